/*
 * Turns a list of related-video records into RecyclerView rows with no header or footer. Each row
 * shows a network-loaded thumbnail, the duration, the title and a reformatted publish date.
 * HeaderRecyclerViewAdapter calls the create, bind and count hooks; this class fills in only the
 * basic-item ones and returns false or null for the header and footer hooks. Each row holder
 * catches taps on the row's parent layout and passes the RecyclerView, the adapter position and
 * that item's video id to the listener given to the constructor.
 */
package com.velvino.auto.videos.videodetails.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter;
import com.velvino.auto.common.utils.DateUtils;
import com.velvino.auto.videos.videodetails.dto.GetVideoResponse;

import java.util.List;

public class RelatedVideosCustomAdapter extends HeaderRecyclerViewAdapter {

    /**
     * Kept as given, so it may be null. The count treats null as zero rows, and bind and click
     * read items by the position they receive.
     */
    private final List<GetVideoResponse.Response.RelatedVideos.RelatedVideosItem> mRelatedVideosList;
    /**
     * Used both as the context source for the shared image loader and as the view reported to the
     * click listener.
     */
    private final RecyclerView mRecyclerView;
    /**
     * Called from every holder's onClick, so it must be non-null whenever rows can be tapped.
     */
    private final OnRecyclerViewItemClickListener mListener;

    public RelatedVideosCustomAdapter(final OnRecyclerViewItemClickListener listener,
                                 final RecyclerView recyclerView,
                                 List<GetVideoResponse.Response.RelatedVideos.RelatedVideosItem> imageList) {
        mListener = listener;
        mRecyclerView = recyclerView;
        mRelatedVideosList = imageList;
    }

    /**
     * @see HeaderRecyclerViewAdapter#useHeader()
     */
    @Override
    protected boolean useHeader() {
        return false;
    }

    /**
     * @see HeaderRecyclerViewAdapter#useFooter()
     */
    @Override
    protected boolean useFooter() {
        return false;
    }

    /**
     * @see HeaderRecyclerViewAdapter#onCreateBasicItemViewHolder(ViewGroup, int)
     */
    @Override
    protected RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching (false), because the RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_details_view_related_videos_item, parent, false);
        return new RelatedVideosListViewHolder(view);
    }

    /**
     * @see HeaderRecyclerViewAdapter#onBindHeaderView(RecyclerView.ViewHolder, int)
     */
    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        // nothing header to bind
    }

    /**
     * @see HeaderRecyclerViewAdapter#onBindBasicItemView(RecyclerView.ViewHolder, int)
     */
    @Override
    protected void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // The type check skips binding for any holder that is not a related-video row.
        if(holder instanceof RelatedVideosListViewHolder) {
            final RelatedVideosListViewHolder element = (RelatedVideosListViewHolder) holder;
            // The image loader is looked up on every bind through the RecyclerView's context.
            element.thumbnailImage.setImageUrl(mRelatedVideosList.get(position).thumbnailImage, VolleyHelper.getInstance(mRecyclerView.getContext()).getImageLoader());
            // The same placeholder covers both states: NetworkImageView shows the default while
            // the URL loads and the error image if loading fails.
            element.thumbnailImage.setDefaultImageResId(R.drawable.placeholder_25);
            element.thumbnailImage.setErrorImageResId(R.drawable.placeholder_25);
            element.duration.setText(mRelatedVideosList.get(position).duration);
            element.title.setText(mRelatedVideosList.get(position).title);
            // Reformats the server timestamp into an abbreviated month, a two-digit day and a
            // four-digit year, separated as the pattern shows.
            element.publishDate.setText(DateUtils.convertServerDateToLocal(mRelatedVideosList.get(position).publishedDate, "MMM dd, yyyy"));
        }
    }

    /**
     * @see HeaderRecyclerViewAdapter#onBindFooterView(RecyclerView.ViewHolder, int)
     */
    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        // nothing to bind
    }

    /**
     * @see HeaderRecyclerViewAdapter#onCreateHeaderViewHolder(ViewGroup, int)
     */
    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Returns null because useHeader reports false.
        return null;
    }

    /**
     * @see HeaderRecyclerViewAdapter#getBasicItemType(int)
     */
    @Override
    protected int getBasicItemType(int position) {
        // Every row shares view type 0, because only one row layout exists.
        return 0;
    }

    /**
     * @see HeaderRecyclerViewAdapter#getBasicItemCount()
     */
    @Override
    protected int getBasicItemCount() {
        // A null list gives 0 rows, so binding never indexes into it.
        return (mRelatedVideosList != null ? mRelatedVideosList.size() : 0);
    }

    /**
     * @see HeaderRecyclerViewAdapter#onCreateFooterViewHolder(ViewGroup, int)
     */
    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // Returns null because useFooter reports false.
        return null;
    }

    /**
     * Holder for recyclerview element.
     */
    public class RelatedVideosListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final NetworkImageView thumbnailImage;
        final TextView duration, title, publishDate;

        /**
         * Parametrized constructor for RelatedVideosListViewHolder class.
         */
        public RelatedVideosListViewHolder(final View view) {
            super(view);
            thumbnailImage = (NetworkImageView) view.findViewById(R.id.img_related_videos_row_thumbnail);
            duration = (TextView) view.findViewById(R.id.txt_related_videos_row_duration);
            title = (TextView) view.findViewById(R.id.txt_related_videos_row_title);
            publishDate = (TextView) view.findViewById(R.id.txt_related_videos_row_date);
            // The listener goes on the parent layout, which is why onClick compares against that
            // same id.
            view.findViewById(R.id.lyt_parent_related_videos_row).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.lyt_parent_related_videos_row) {
                // The position is read when the tap happens, so it matches the row's current place
                // in the adapter, not its place at bind time.
                mListener.onRecyclerViewItemClick(mRecyclerView, this.getAdapterPosition(), mRelatedVideosList.get(this.getAdapterPosition()).videoId);
            }
        }
    }

}
