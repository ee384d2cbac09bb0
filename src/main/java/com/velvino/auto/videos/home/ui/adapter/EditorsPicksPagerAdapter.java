/*
 * Supplies one view pager page per editor's pick. Each page is inflated and filled with the item's
 * thumbnail, vehicle, show, duration and formatted publish date, and tapping the thumbnail reports
 * the video id to the listener. The inflated view itself is returned as the page key, which is why
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.velvino.auto.videos.home.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.common.utils.DateUtils;
import com.velvino.auto.videos.common.interfaces.OnVideoClickListener;
import com.velvino.auto.videos.home.dto.EditorPicksResponse;

import java.util.List;

/**
 * Custom adapter used for Grallery/Carousel view in Editor's Picks module of Videos module
 */

public class EditorsPicksPagerAdapter extends PagerAdapter {

    private final List<EditorPicksResponse.Response.VideoItem> mVideoItems;
    private final OnVideoClickListener mListener;

    public EditorsPicksPagerAdapter(OnVideoClickListener listener, List<EditorPicksResponse.Response.VideoItem> list) {
        this.mListener = listener;
        this.mVideoItems = list;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {

        LayoutInflater inflater = LayoutInflater.from(collection.getContext());
        View layout = inflater.inflate(R.layout.videos_view_editor_picks_gallery_item, collection, false);
        ImageView imgThumbnail = (ImageView) layout.findViewById(R.id.img_editor_picks_gallery_item);
        TextView txtVehicleName = (TextView) layout.findViewById(R.id.txt_editor_picks_gallery_row_vehicle_name);
        TextView txtShowName = (TextView) layout.findViewById(R.id.txt_editor_picks_gallery_row_show_name);
        TextView txtDate = (TextView) layout.findViewById(R.id.txt_editor_picks_gallery_row_show_date);
        TextView txtVideoDuration = (TextView) layout.findViewById(R.id.txt_editor_picks_gallery_row_duration);

        // Load the video thumbnail
        Glide.with(layout.getContext())
                .load(mVideoItems.get(position).thumbnailImage)
                .transition(new DrawableTransitionOptions().crossFade())
                .placeholder(R.drawable.placeholder_25)
                .fitCenter()
                .into(imgThumbnail);
        txtVehicleName.setText(mVideoItems.get(position).vehicleTitle);
        txtShowName.setText(mVideoItems.get(position).showTitle);
        txtVideoDuration.setText(mVideoItems.get(position).duration);
        txtDate.setText(DateUtils.convertServerDateToLocal(mVideoItems.get(position).publishedDate, "MMM dd, yyyy"));
        imgThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor accepts a null listener, and taps are then ignored.
                if(mListener != null){
                    // position is captured as final, so each page reports its own item's id.
                    mListener.onVideoClicked(mVideoItems.get(position).videoId);
                }
            }
        });
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The cast requires the page layout's root view to be a RelativeLayout.
        collection.removeView((RelativeLayout) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so the list must not be null.
        return mVideoItems.size();
    }
}
