/*
 * Shows a grid of previous-episode videos from a caller-supplied list, with an optional loading
 * footer and no header. The base HeaderRecyclerViewAdapter drives row creation and binding through
 * the overridden hooks. Basic rows are inflated from one grid layout and filled from the list by
 * index. The footer row is reported only while the flag set by showFooterView and cleared by
 * hideFooterView is true. Taps on a grid row go to the supplied listener with the row position and
 * that episode's video id.
 */
package com.velvino.auto.videos.show.ui.adapter;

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
import com.velvino.auto.videos.show.dto.GetPreviousEpisodesResponse;

import java.util.List;

public class PreviousEpisodesEndlessAdapter extends HeaderRecyclerViewAdapter {

    /**
     * Held by reference from the constructor, so changes the caller makes to this list later are
     * what binding and getBasicItemCount see.
     */
    private final List<GetPreviousEpisodesResponse.Response.VideoItem> mPreviousEpisodesList;
    private final OnRecyclerViewItemClickListener mListener;

    //flag variable to determine footer visibility status.
    private boolean footerViewVisibilityStatus = false;

    public PreviousEpisodesEndlessAdapter(final OnRecyclerViewItemClickListener mListener, final List<GetPreviousEpisodesResponse.Response.VideoItem> mPreviousEpisodesList) {
        super();
        this.mPreviousEpisodesList = mPreviousEpisodesList;
        this.mListener = mListener;
    }

    //Initially footer view is hidden; it becomes visible only after showFooterView() is called.
    @Override
    protected boolean useFooter() {
        if (footerViewVisibilityStatus) return true;
        else return false;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(final ViewGroup parent, final int viewType) {
        // The footer layout carries no data, and onBindFooterView leaves it as inflated.
        final View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.common_view_recycler_footer, parent, false);
        return new CustomFooterViewHolder(v);
    }

    @Override
    protected void onBindFooterView(final RecyclerView.ViewHolder holder, final int position) {

    }

    @Override
    protected boolean useHeader() {
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup parent, final int viewType) {
        return null;
    }

    @Override
    protected void onBindHeaderView(final RecyclerView.ViewHolder holder, final int position) {

    }

    @Override
    protected RecyclerView.ViewHolder onCreateBasicItemViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.show_view_previous_episodes_grid_item, parent, false);
        return new PreviousEpisodesViewHolder(v);
    }

    @Override
    protected void onBindBasicItemView(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PreviousEpisodesViewHolder) {
            final PreviousEpisodesViewHolder vh = (PreviousEpisodesViewHolder) holder;

            // Every field is read from the item at the same index. The thumbnail loads through the
            // shared Volley image loader, and placeholder_25 (set in the holder) shows while it
            // loads or if it fails.
            vh.thumbnailImage.setImageUrl(mPreviousEpisodesList.get(position).thumbnailImage, VolleyHelper.getInstance(vh.duration.getContext()).getImageLoader());
            vh.duration.setText(mPreviousEpisodesList.get(position).duration);
            vh.title.setText(mPreviousEpisodesList.get(position).vehicleTitle);
            // The server date string is reformatted by DateUtils into an abbreviated month, a
            // two-digit day and a four-digit year.
            vh.publishDate.setText(DateUtils.convertServerDateToLocal(mPreviousEpisodesList.get(position).publishedDate, "MMM dd, yyyy"));
        }
    }

    class PreviousEpisodesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;
        final NetworkImageView thumbnailImage;
        final TextView duration;
        final TextView publishDate;

        public PreviousEpisodesViewHolder(View itemView) {
            super(itemView);
            thumbnailImage = (NetworkImageView) itemView.findViewById(R.id.img_prev_episodes_grid_row_thumbnail);
            thumbnailImage.setDefaultImageResId(R.drawable.placeholder_25);
            thumbnailImage.setErrorImageResId(R.drawable.placeholder_25);

            duration = itemView.findViewById(R.id.txt_prev_episodes_grid_row_duration);
            title = itemView.findViewById(R.id.txt_prev_episodes_grid_row_title);
            publishDate = itemView.findViewById(R.id.txt_prev_episodes_grid_row_date);
            itemView.findViewById(R.id.lyt_prev_episodes_grid_row).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int position = getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to a data row, so the guard keeps
            // get() from being called with -1. With no header, the adapter position is used
            // directly as the list index.
            if (v.getId() == R.id.lyt_prev_episodes_grid_row && position != RecyclerView.NO_POSITION) {
                // The listener gets null instead of the clicked View, plus the position and the
                // episode's video id.
                mListener.onRecyclerViewItemClick(null, position, mPreviousEpisodesList.get(position).videoId);
            }
        }
    }

    class CustomFooterViewHolder extends RecyclerView.ViewHolder {

        public CustomFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected int getBasicItemCount() {
        // A null list counts as zero rows instead of throwing.
        if (mPreviousEpisodesList != null) {
            return mPreviousEpisodesList.size();
        }
        return 0;
    }

    @Override
    protected int getBasicItemType(int position) {
        // Every grid row has view type 0, so one grid item layout serves all rows.
        return 0;
    }

    /**
     * Changes the Visibility status of Footer View to Hide
     */
    public void hideFooterView() {
        // Only clears the flag read by useFooter; nothing here notifies the RecyclerView that the
        // footer row is gone.
        footerViewVisibilityStatus = false;
    }

    /**
     * Changes the Visibility status of Footer View to Visible
     */
    public void showFooterView() {
        // Only sets the flag read by useFooter; nothing here notifies the RecyclerView of the
        // added footer row.
        footerViewVisibilityStatus = true;
    }
}
