/*
 * Shows one section of search results, a list of NewsData items, as RecyclerView rows with a
 * title, subtitle and image. Binding takes the story image or, failing that, a thumbnail shown
 * with a play icon, and hides any text that is null. A tap on a row passes that row's NewsData to
 * a listener set through setOnItemClickListener; until one is set, taps do nothing.
 */
package com.velvino.auto.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.search.dto.NewsData;

import java.util.ArrayList;

/**
 * search request adapter
 * adds News,Reviews,Videos in Search Section
 * */
public class SearchDetailAdapter extends RecyclerView.Adapter<SearchDetailAdapter.ViewHolder> {
    /**
     * Log tag used for the debug output in onBindViewHolder.
     */
    String TAG = "SearchDetailAdapter";
    private ArrayList<NewsData> mSearchDetailData;
    private ItemClickListener<NewsData> mItemClickListener;

    public SearchDetailAdapter(ArrayList<NewsData> data) {
        mSearchDetailData = data;
    }

    @Override
    public SearchDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_search_detail_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SearchDetailAdapter.ViewHolder holder, int position) {
        NewsData detailData = mSearchDetailData.get(position);
        // Reset first because holders are recycled: a row that showed the play icon must not keep
        // it when rebound to an item without a thumbnail.
        holder.imageViewPlay.setVisibility(View.GONE);

        // Both branches set visibility, so a recycled row that hid its title for one item shows it
        // again for the next.
        if (detailData.getTitle() != null) {
            Utility.debug(TAG, "  getTitle " + detailData.getTitle());
            holder.mTitle.setText(detailData.getTitle());
            holder.mTitle.setVisibility(View.VISIBLE);
        } else {
            holder.mTitle.setVisibility(View.GONE);
        }
        if (detailData.getSubTitle() != null) {
            holder.mSubTitle.setText(detailData.getSubTitle());
            holder.mSubTitle.setVisibility(View.VISIBLE);
        } else {
            holder.mSubTitle.setVisibility(View.GONE);
        }
        // Story image wins over thumbnail. An item with both shows the story image and no play
        // icon; an item with only a thumbnail shows it with the play icon.
        if (detailData.getStoryImage() != null) {
            setVehicleImage(holder.mImage, detailData.getStoryImage());
            holder.imageViewPlay.setVisibility(View.GONE);


        } else if (detailData.getThumbNail() != null) {
            setVehicleImage(holder.mImage, detailData.getThumbNail());
            holder.imageViewPlay.setVisibility(View.VISIBLE);

        } else {
            // Clearing cancels any Glide load still pending on this recycled view, so an earlier
            // item's image cannot replace the placeholder once that load finishes.
            Glide.with(holder.mImage.getContext()).clear(holder.mImage);
            holder.mImage.setImageResource(R.drawable.placeholder_cnb);
        }
    }

    public void setOnItemClickListener(final ItemClickListener<NewsData> itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTitle;
        TextView mSubTitle;
        ImageView mImage, imageViewPlay;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mTitle = (TextView) itemLayoutView.findViewById(R.id.title);
            mSubTitle = (TextView) itemLayoutView.findViewById(R.id.sub_title);
            mImage = (ImageView) itemLayoutView.findViewById(R.id.image);
            imageViewPlay = (ImageView) itemLayoutView.findViewById(R.id.imageViewPlay);
            itemLayoutView.findViewById(R.id.section_container).setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.section_container:
                    int position = getAdapterPosition();
                    // Skips the tap when no listener is set or the holder no longer has a
                    // position.
                    if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mItemClickListener.OnItemClick(mSearchDetailData.get(position));
                    }
                    break;


            }
        }
    }
    /**
     * Uses the same drawable as the placeholder during loading and as the fallback when loading
     * fails, then cross-fades to the loaded image.
     */
    private void setVehicleImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url)
                .error(R.drawable.placeholder_cnb)
                .placeholder(R.drawable.placeholder_cnb)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);

    }

    @Override
    public int getItemCount() {
        return mSearchDetailData.size();
    }
}
