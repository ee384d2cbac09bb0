/*
 * Shows a list of image URLs as full-screen, swipeable pages and reports back which page the user
 * left on. onCreate sets full-screen window flags, inflates the layout, reads the URL list from
 * the "webview_url" extra and the start index from "image_path", and attaches a pager. The pager's
 * inner adapter inflates one zoomable image page per URL and loads each with Glide. Because the
 * adapter reads the activity's URL list, the list must be set before the adapter is attached.
 * Pressing back puts the current index under "image_path" in the result with code 1 and finishes.
 */
package com.velvino.auto.photos.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseActivity;
import com.velvino.auto.common.ui.ZoomOutPageTransformer;
import com.velvino.auto.custom.TouchImageView;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;

import java.util.ArrayList;

public class PhotoFullScreenActivity extends BaseActivity {

    /**
     * Set once in initializeViews from the launching intent. The adapter reads it for its page
     * count and for each page's URL, so it must not be null once the adapter is attached.
     */
    private ArrayList<String> mImageUrlList;
    private CustomPagerAdapter mCustomPagerAdapter;
    private ViewPager mViewPager;

    @Override
    protected int getHeaderLayoutId() {
        return getCommonHeaderLayoutId();
    }

    @Override
    protected void initHeaderView(View headerView) {
        initCommonHeaderViews(headerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the decor view flags set in hideNavigationBar, this hides both the status
        // bar and the navigation bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.photos_full_screen_photo);
        initializeViews();
        hideNavigationBar();
    }

    @Override
    public void setVoiceSearchListener(VoiceSearchListener voiceSearchListener) {

    }

    private void hideNavigationBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private void initializeViews() {
        mImageUrlList = getIntent().getStringArrayListExtra("webview_url");
        mCustomPagerAdapter = new CustomPagerAdapter(this);
        mViewPager = (ViewPager) findViewById(R.id.viewPager_photos_full_screen);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewPager.setAdapter(mCustomPagerAdapter);
        // Called after setAdapter so the requested start page exists in the adapter; with no
        // "image_path" extra the viewer opens on the first image.
        mViewPager.setCurrentItem(getIntent().getIntExtra("image_path", 0));
        hideAdView();
    }

    @Override
    public void onBackPressed() {
        // The same "image_path" key carries the index back, so the caller can move its own pager
        // to the page shown here when the viewer closes.
        Intent data = new Intent();
        data.putExtra("image_path", mViewPager.getCurrentItem());
        setResult(1, data);
        finish();
    }

    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mImageUrlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its inflated view, so a page matches only its own view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, then added by hand and returned, so the view also serves
            // as the page's key object.
            View itemView = mLayoutInflater.inflate(R.layout.photos_full_screen_photo_item, container, false);
            TouchImageView imageView = (TouchImageView) itemView.findViewById(R.id.img_photos_full_screen_vehicle);
            setItemImage(imageView, mImageUrlList.get(position));
            container.addView(itemView);
            return itemView;
        }

        /**
         * Load the image using Glide
         *
         * @param imageView given instance of Image-view
         * @param imageUrl  image URL
         */
        private void setItemImage(TouchImageView imageView, String imageUrl) {
            // The same placeholder shows while the image loads and stays if the load fails; a
            // cross-fade replaces it once the image arrives.
            Glide.with(imageView.getContext()).load(imageUrl)
                    .placeholder(R.drawable.placeholder_26)
                    .error(R.drawable.placeholder_26)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast expects the item layout's root to be a LinearLayout, because the page
            // object is the view returned by instantiateItem.
            container.removeView((LinearLayout) object);
        }
    }
}
