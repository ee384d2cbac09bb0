/*
 * Binds one recycler row per latest video of a single show: a Glide thumbnail, duration, title and
 * formatted publish date, all read by position from the list given at construction. It builds on
 * HeaderRecyclerViewAdapter with header and footer switched off, so only the basic-item hooks do
 * work and every row uses type 0. Each view holder listens for taps on its row container and
 * reports the current adapter position and that item's video id to the listener.
 */
package com.velvino.auto.videos.home.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter;
import com.velvino.auto.common.utils.DateUtils;
import com.velvino.auto.videos.home.dto.ShowLatestVideosResponse;

import java.util.List;

/**
 * Custom adapter for the Videos recyclerview used in Show Latest Videos Fragment
 */

public class ShowLatestVideosAdapter extends HeaderRecyclerViewAdapter {

    /**
     * Both binding and click handling read this list by position, so row positions map directly to
     * list indices.
     */
    private final List<ShowLatestVideosResponse.Response.ShowLatestVideosItem.LatestVideoItem> mLatestVideoItems;
    private final OnRecyclerViewItemClickListener mListener;

    public ShowLatestVideosAdapter(OnRecyclerViewItemClickListener listener, List<ShowLatestVideosResponse.Response.ShowLatestVideosItem.LatestVideoItem> latestVideoItems) {
        this.mListener = listener;
        this.mLatestVideoItems = latestVideoItems;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // The header and footer hooks return null and bind nothing, matching useHeader and
        // useFooter returning false below.
        return null;
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // inflate the layout for each item of recyclerview
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.videos_view_show_latest_videos_item, parent, false);
        return new ShowLatestVideosViewHolder(view);
    }

    @Override
    protected void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {

        // The base class passes a plain ViewHolder, so the type is checked before the cast.
        if (holder instanceof ShowLatestVideosViewHolder) {
            ShowLatestVideosViewHolder showLatestVideosViewHolder = (ShowLatestVideosViewHolder) holder;

            // load the video thumbnail image
            Glide.with(showLatestVideosViewHolder.duration.getContext())
                    .load(mLatestVideoItems.get(position).thumbnailImage)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .placeholder(R.drawable.placeholder_25)
                    .fitCenter()
                    .into(showLatestVideosViewHolder.thumbnailImage);
            showLatestVideosViewHolder.duration.setText(mLatestVideoItems.get(position).duration);
            showLatestVideosViewHolder.title.setText(mLatestVideoItems.get(position).title);
            showLatestVideosViewHolder.publishDate.setText(DateUtils.convertServerDateToLocal(mLatestVideoItems.get(position).publishedDate, "MMM dd, yyyy"));
        }
    }

    @Override
    protected int getBasicItemCount() {
        // A null list gives zero rows instead of an exception.
        return mLatestVideoItems != null ? mLatestVideoItems.size() : 0;
    }

    @Override
    protected int getBasicItemType(int position) {
        // Every row shares type 0, since there is one row layout.
        return 0;
    }

    @Override
    protected boolean useFooter() {
        return false;
    }

    @Override
    protected boolean useHeader() {
        return false;
    }

    /**
     * Custom ViewHolder to hold the ImageView, TextView objects of recyclerview items
     */
    public class ShowLatestVideosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView thumbnailImage;
        final TextView duration;
        final TextView title;
        final TextView publishDate;

        public ShowLatestVideosViewHolder(View view) {
            super(view);
            thumbnailImage = (ImageView) view.findViewById(R.id.img_show_latest_videos_row_thumbnail);
            duration = (TextView) view.findViewById(R.id.txt_show_latest_videos_row_duration);
            title = (TextView) view.findViewById(R.id.txt_show_latest_videos_row_title);
            publishDate = (TextView) view.findViewById(R.id.txt_show_latest_videos_row_date);

            View rowFirstLayoutView = view.findViewById(R.id.lyt_parent_show_latest_videos_row);
            // Taps are caught on the row's parent layout; the holder itself is the listener and
            // tells the source apart by id in onClick.
            rowFirstLayoutView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.lyt_parent_show_latest_videos_row:
                    // During layout changes the holder may have no position, so the tap is dropped
                    // rather than reading the list at -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) break;
                    // The parent argument is passed as null, and the listener must be non-null
                    // because it is called without a check.
                    mListener.onRecyclerViewItemClick( null , getAdapterPosition(),
                            mLatestVideoItems.get(getAdapterPosition()).videoId);
                    break;
                default:
                    break;
            }

        }
    }
}
