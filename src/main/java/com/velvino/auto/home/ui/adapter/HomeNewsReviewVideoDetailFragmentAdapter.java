/*
 * Binds a list of NewsData into rows with a title, an optional subtitle, and an image with an
 * optional play icon. Taps on a row are reported as the tapped NewsData to a listener that is set
 * after construction. Each bind resets every view whose content or visibility it controls, so
 * recycled holders do not carry images or titles over from earlier rows. Images load through Glide
 * with a placeholder and a cross-fade.
 */
package com.velvino.auto.home.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.search.dto.NewsData;

import java.util.ArrayList;

public class HomeNewsReviewVideoDetailFragmentAdapter extends RecyclerView.Adapter<HomeNewsReviewVideoDetailFragmentAdapter.ViewHolder> {
    /**
     * Tag used with Utility.debug to log the title and subtitle while binding.
     */
    String TAG = "HomeNewsReviewVideoDetailFragmentAdapter";

    /**
     * Held by reference. getItemCount reads its size, and taps index into it at tap time.
     */
    private ArrayList<NewsData> mSearchDetailData;

    /**
     * Null until setOnItemClickListener is called; taps before then are ignored.
     */
    private ItemClickListener<NewsData> mItemClickListener;

    public HomeNewsReviewVideoDetailFragmentAdapter(ArrayList<NewsData> searchDetailData) {
        this.mSearchDetailData = searchDetailData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_search_detail_item, parent, false);
        return new HomeNewsReviewVideoDetailFragmentAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final HomeNewsReviewVideoDetailFragmentAdapter.ViewHolder holder, int position) {
        NewsData newsData = mSearchDetailData.get(position);

        // A null title clears the text, so a reused holder does not keep the title of its
        // previous row.
        if (newsData.getTitle() != null) {
            holder.mTitle.setText(newsData.getTitle());
            Utility.debug(TAG, " getTitle " + newsData.getTitle());
        } else {
            holder.mTitle.setText(null);
        }
        if (newsData.getSubTitle() != null) {
            holder.mSubTitle.setText(newsData.getSubTitle());
            // Set back to VISIBLE because an earlier null subtitle bound to this holder may have
            // left it GONE.
            holder.mSubTitle.setVisibility(View.VISIBLE);
            Utility.debug(TAG, " getSubTitle " + newsData.getSubTitle());
        } else {
            // Only hidden; the old text stays in the view but is not shown.
            holder.mSubTitle.setVisibility(View.GONE);
        }

        // The story image takes precedence and hides the play icon. The play icon appears only
        // when the thumbnail is used. If both are null, the image is cleared and the icon hidden.
        if (newsData.getStoryImage() != null) {
            setVehicleImage(holder.mImage, newsData.getStoryImage());
            holder.imageViewPlay.setVisibility(View.GONE);
        } else if (newsData.getThumbNail() != null) {
            setVehicleImage(holder.mImage, newsData.getThumbNail());
            holder.imageViewPlay.setVisibility(View.VISIBLE);
        } else {
            // Glide's clear cancels any pending load for this view, so a slow request from a
            // previous row cannot fill it later.
            Glide.with(holder.mImage.getContext()).clear(holder.mImage);
            holder.imageViewPlay.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mSearchDetailData.size();
    }

    /**
     * Can be set at any time; the holder reads the field when tapped, so a new listener takes
     * effect without rebinding.
     */
    public void setOnItemClickListener(ItemClickListener<NewsData> mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTitle;
        TextView mSubTitle;
        ImageView mImage;
        ImageView imageViewPlay;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mSubTitle = (TextView) itemView.findViewById(R.id.sub_title);
            mImage = (ImageView) itemView.findViewById(R.id.image);
            imageViewPlay = (ImageView) itemView.findViewById(R.id.imageViewPlay);
            // Clicks are taken on section_container rather than the whole item view, and onClick
            // matches that id.
            itemView.findViewById(R.id.section_container).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.section_container:
                    // The position is read at tap time, and the tap is dropped while it is
                    // NO_POSITION, such as during a pending layout after a change.
                    if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mItemClickListener.OnItemClick(mSearchDetailData.get(getAdapterPosition()));
                    }
                    break;
            }
        }
    }

    private void setVehicleImage(ImageView imageVehicles, String url) {

        // The error and placeholder images share one drawable.
        Glide.with(imageVehicles.getContext())
                .load(url)
                .error(R.drawable.placeholder_cnb)
                .placeholder(R.drawable.placeholder_cnb)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageVehicles);
    }
}
