/*
 * Fragment form of the full-screen photo pager: it reads image URLs from the "webview_url"
 * argument and the start page from "image_path", then fills a pager whose inner adapter inflates
 * one page per URL and loads it with Glide. Unlike the activity viewer, it sets no window flags,
 * uses a plain ImageView and returns no result. getArguments must be non-null, and the URL list
 * must be set before the adapter is attached, since getCount reads it.
 */
package com.velvino.auto.photos.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.ui.ZoomOutPageTransformer;

import java.util.ArrayList;

public class PhotoFullScreenFragment extends BaseFragment {

    private ArrayList<String> mImageUrlList;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.photos_full_screen_photo, container, false);
        initializeViews(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initializeViews(View rootView) {
        // Asks for the options menu callback; onCreateOptionsMenu only passes the call to the base
        // class and adds no items.
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        mImageUrlList = args.getStringArrayList("webview_url");
        // getActivity supplies the context for the page inflater, so this runs while the fragment
        // is attached, as it is during onCreateView.
        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(getActivity());
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_photos_full_screen);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setAdapter(mCustomPagerAdapter);
        // Set after the adapter so the start page exists; without the argument the first image is
        // shown.
        viewPager.setCurrentItem(args.getInt("image_path", 0));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    class CustomPagerAdapter extends PagerAdapter {
        final Context mContext;
        final LayoutInflater mLayoutInflater;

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
            // The page key returned by instantiateItem is its inflated view, so identity is the
            // match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.photos_full_screen_photo_item, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.img_photos_full_screen_vehicle);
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
        private void setItemImage(ImageView imageView, String imageUrl) {
            // The placeholder covers both loading and a failed load; the loaded image cross-fades
            // in over it.
            Glide.with(imageView.getContext()).load(imageUrl)
                    .placeholder(R.drawable.placeholder_26)
                    .error(R.drawable.placeholder_26)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Casting to LinearLayout requires the item layout's root to be one.
            container.removeView((LinearLayout) object);
        }
    }
}
