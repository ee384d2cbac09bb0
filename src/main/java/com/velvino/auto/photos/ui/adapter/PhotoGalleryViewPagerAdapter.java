/*
 * Pages through gallery items in portrait, each page showing the full image with its description.
 * Tapping the image hands the image view to the supplied click listener. Pages are added to and
 * removed from the container, with the page view itself serving as the key. Every page is reported
 * as changed, so a data refresh rebuilds them all.
 */
package com.velvino.auto.photos.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.OnCustomClickListener;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.photos.dto.PhotoGalleryItem;

import java.util.List;

public class PhotoGalleryViewPagerAdapter extends PagerAdapter {

    private final OnCustomClickListener mOnCustomClickListener;
    private final List<PhotoGalleryItem> mGalleryItems;

    public PhotoGalleryViewPagerAdapter(OnCustomClickListener mOnCustomClickListener, List<PhotoGalleryItem> galleryItems) {
        this.mOnCustomClickListener = mOnCustomClickListener;
        this.mGalleryItems = galleryItems;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.photos_fragment_photos_gallery_item, container, false);
        final NetworkImageView vehicleImg = (NetworkImageView) view.findViewById(R.id.img_photo_gallery_item);
        vehicleImg.setDefaultImageResId(R.drawable.placeholder_26);
        vehicleImg.setErrorImageResId(R.drawable.placeholder_26);
        TextView descriptionView = (TextView) view.findViewById(R.id.txt_photo_gallery_item_description);
        // Unlike the landscape adapter, no timestamp is added, so the image loader gets the same
        // URL each time this page is recreated.
        vehicleImg.setImageUrl(mGalleryItems.get(position).fullImageUrl, VolleyHelper.getInstance(view.getContext()).getImageLoader());
        descriptionView.setText(mGalleryItems.get(position).description);

        container.addView(view);
        // The listener gets only the image view, not the position or the item.
        vehicleImg.setOnClickListener((v) -> mOnCustomClickListener.onClicked(vehicleImg));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Requires the layout root to be a ScrollView, or the cast throws.
        container.removeView((ScrollView) object);
    }

    @Override
    public int getCount() {
        return mGalleryItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page instead
        // of keeping the existing ones.
        return POSITION_NONE;
    }
}
