/*
 * Shows one full-screen image per ViewPager page in landscape, reading its URL from the caller's
 * list of gallery items. instantiateItem inflates and adds a page and returns the view itself as
 * the page key. destroyItem removes that same view, and isViewFromObject matches page and key by
 * identity.
 */
package com.velvino.auto.photos.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.velvino.auto.R;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.photos.dto.PhotoGalleryItem;

import java.util.List;

public class PhotoGalleryLandscapePagerAdapter extends PagerAdapter {

    private final List<PhotoGalleryItem> mGalleryItems;

    public PhotoGalleryLandscapePagerAdapter(List<PhotoGalleryItem> galleryItems) {
        this.mGalleryItems = galleryItems;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.photos_view_photos_gallery_landscape_item, container, false);
        NetworkImageView mImgPhotoGalleryItem = (NetworkImageView) view.findViewById(R.id.img_photo_gallery_item);
        mImgPhotoGalleryItem.setDefaultImageResId(R.drawable.placeholder_26);
        mImgPhotoGalleryItem.setErrorImageResId(R.drawable.placeholder_26);
        // The cast keeps only the low 32 bits of the clock, so t may be negative. Appending it as
        // a query parameter gives every page creation a distinct URL for the image loader.
        int t = (int) System.currentTimeMillis();
        mImgPhotoGalleryItem.setImageUrl(mGalleryItems.get(position).fullImageUrl + "?timestamp=" + String.valueOf(t), VolleyHelper.getInstance(view.getContext()).getImageLoader());

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Assumes the inflated layout's root is a LinearLayout; otherwise the cast throws.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return mGalleryItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
