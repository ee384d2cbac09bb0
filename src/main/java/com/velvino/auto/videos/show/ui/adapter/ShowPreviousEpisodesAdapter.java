/*
 * Builds a show page as one scrolling list read from a single GetShowResponse. A header row
 * describes the show and its most recent episode, and one row follows for each previous episode.
 * The header holder also hosts a nested vertical list of the show's anchors, backed by
 * AboutAnchorAdapter. Clicks go to the hosting Fragment, cast to OnVideoClickListener for video
 * taps and to OnCustomClickListener for the view-all and info buttons, so that fragment has to
 * implement both interfaces. The recent episode's description starts collapsed to four lines and
 * expands through a more/less toggle, whose state is kept in the toggle's own text.
 */
package com.velvino.auto.videos.show.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.OnCustomClickListener;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.common.ui.views.DividerItemDecoration;
import com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter;
import com.velvino.auto.common.utils.DateUtils;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.videos.common.interfaces.OnVideoClickListener;
import com.velvino.auto.videos.show.dto.GetShowResponse;

import java.util.List;

public class ShowPreviousEpisodesAdapter extends HeaderRecyclerViewAdapter {
    /**
     * Stored as a plain Fragment and cast only when a click happens. A fragment that lacks the
     * needed interface throws ClassCastException at the moment the matching view is tapped.
     */
    private final Fragment mListener;
    /**
     * Every bind, count and click reads this response. response, recentEpisode, previousEpisodes,
     * videosList and anchors must all be non-null for the page to build.
     */
    private final GetShowResponse mGetShowResponse;
    /**
     * Used both as the collapsed height of the description and as the line count below which there
     * is nothing to expand.
     */
    private final int DESCRIPTION_MIN_LINE_COUNT = 4;

    public ShowPreviousEpisodesAdapter(final Fragment mListener, final GetShowResponse mGetShowResponse) {
        super();
        this.mListener = mListener;
        this.mGetShowResponse = mGetShowResponse;
    }

    @Override
    protected boolean useFooter() {
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(final ViewGroup parent, final int viewType) {
        return null;
    }

    @Override
    protected void onBindFooterView(final RecyclerView.ViewHolder holder, final int position) {

    }

    @Override
    protected boolean useHeader() {
        // The header is always present, so each episode row's adapter position is one higher than
        // its index in videosList.
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup parent, final int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.show_header_view_show, parent, false);
        return new RecentEpisodeHeaderViewHolder(v);
    }

    @Override
    protected void onBindHeaderView(final RecyclerView.ViewHolder holder, final int position) {
        // Fills the show title and thumbnail, the recent episode block and the previous-episodes
        // section title, all taken from the response.
        if (holder instanceof ShowPreviousEpisodesAdapter.RecentEpisodeHeaderViewHolder) {
            final RecentEpisodeHeaderViewHolder vh = (RecentEpisodeHeaderViewHolder) holder;

            vh.showTitle.setText(mGetShowResponse.response.showTitle);
            vh.showThumbnail.setImageUrl(mGetShowResponse.response.showThumbnail, VolleyHelper.getInstance(vh.showTitle.getContext()).getImageLoader());
            vh.showThumbnail.setDefaultImageResId(R.drawable.placeholder_cnb);
            vh.showThumbnail.setErrorImageResId(R.drawable.placeholder_cnb);

            vh.recentEpisodeHeader.setText(mGetShowResponse.response.recentEpisode.title);
            vh.recentEpisodeImage.setImageUrl(mGetShowResponse.response.recentEpisode.video.thumbnailImage, VolleyHelper.getInstance(vh.showTitle.getContext()).getImageLoader());
            vh.recentEpisodeImage.setDefaultImageResId(R.drawable.placeholder_25);
            vh.recentEpisodeImage.setErrorImageResId(R.drawable.placeholder_25);

            vh.duration.setText(mGetShowResponse.response.recentEpisode.video.duration);
            vh.recentEpisodeTitle.setText(mGetShowResponse.response.recentEpisode.video.vehicleTitle);
            // Same server-to-local date conversion and pattern as the episode grid.
            vh.recentEpisodePublishDate.setText(DateUtils.convertServerDateToLocal(mGetShowResponse.response.recentEpisode.video.publishedDate, "MMM dd, yyyy"));

            vh.recentEpisodeDescription.setText(mGetShowResponse.response.recentEpisode.video.description);
            // setLines fixes the height at exactly four lines even for shorter text, and END
            // ellipsize marks any cut-off text. Each rebind therefore resets the header to the
            // collapsed state.
            vh.recentEpisodeDescription.setLines(DESCRIPTION_MIN_LINE_COUNT);
            vh.recentEpisodeDescription.setEllipsize(TextUtils.TruncateAt.END);
            // The label doubles as the toggle's state: onClick compares it with the "more" string
            // to decide whether to expand or collapse.
            vh.recentEpisodeDescriptionMore.setText(vh.recentEpisodeDescriptionMore.getContext().getString(R.string.more));

            vh.previousEpisodeHeader.setText(mGetShowResponse.response.previousEpisodes.title);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBasicItemViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.show_view_previous_episodes_list_item, parent, false);
        return new PreviousEpisodesViewHolder(v);
    }

    @Override
    protected void onBindBasicItemView(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PreviousEpisodesViewHolder) {
            final PreviousEpisodesViewHolder vh = (PreviousEpisodesViewHolder) holder;

            // The position is used directly as the index into this list.
            final List<GetShowResponse.Response.PreviousEpisodes.VideoItem> list = mGetShowResponse.response.previousEpisodes.videosList;

            vh.vehicleImage.setImageUrl(list.get(position).thumbnailImage, VolleyHelper.getInstance(vh.title.getContext()).getImageLoader());
            vh.vehicleImage.setDefaultImageResId(R.drawable.placeholder_25);
            vh.vehicleImage.setErrorImageResId(R.drawable.placeholder_25);

            vh.title.setText(list.get(position).vehicleTitle);
            // For example, showName "Drive" and duration "12:30" produce "Drive (12:30)".
            vh.duration.setText(list.get(position).showName + " (" + list.get(position).duration + ")");
        }
    }

    @Override
    protected int getBasicItemCount() {
        // Counts only episode rows; the header row is not included here.
        return mGetShowResponse.response.previousEpisodes.videosList.size();
    }

    @Override
    protected int getBasicItemType(int position) {
        // All episode rows share view type 0 and one list item layout.
        return 0;
    }

    /**
     * Looks up the header views once per holder, sets up the nested anchors list and routes four
     * clickable views to a single onClick.
     */
    public class RecentEpisodeHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView showTitle;
        final NetworkImageView showThumbnail;
        final ImageView showInfo;

        final TextView recentEpisodeHeader;
        final NetworkImageView recentEpisodeImage;
        final TextView duration;
        final TextView recentEpisodeTitle;
        final TextView recentEpisodePublishDate;
        final TextView recentEpisodeDescription;
        final TextView recentEpisodeDescriptionMore;

        final TextView previousEpisodeHeader;
        final TextView previousEpisodeViewAll;
        final RecyclerView aboutAnchorRecycler;

        public RecentEpisodeHeaderViewHolder(View itemView) {
            super(itemView);
            showTitle = itemView.findViewById(R.id.txt_show_header_show_title);
            showThumbnail = (NetworkImageView) itemView.findViewById(R.id.img_show_header_show_thumbnail);
            showInfo = itemView.findViewById(R.id.img_show_header_info);

            recentEpisodeHeader = itemView.findViewById(R.id.txt_show_header_recent_episode_header);
            recentEpisodeImage = (NetworkImageView) itemView.findViewById(R.id.img_show_header_recent_episode_thumbnail);
            duration = itemView.findViewById(R.id.txt_show_header_recent_episode_duration);
            recentEpisodeTitle = itemView.findViewById(R.id.txt_show_header_recent_episode_title);
            recentEpisodePublishDate = itemView.findViewById(R.id.txt_show_header_recent_episode_date);
            recentEpisodeDescription = itemView.findViewById(R.id.txt_show_header_recent_episode_description);
            recentEpisodeDescriptionMore = itemView.findViewById(R.id.txt_show_header_description_more);

            previousEpisodeHeader = itemView.findViewById(R.id.txt_show_header_previous_episode_header);
            previousEpisodeViewAll = itemView.findViewById(R.id.txt_show_header_previous_episode_view_all);
            aboutAnchorRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_show_header_about_anchor);
            // The nested anchors list gets a vertical LinearLayoutManager and a drawable divider
            // between rows.
            aboutAnchorRecycler.setHasFixedSize(true);
            LinearLayoutManager aboutAnchorRecyclerLayoutManager = new LinearLayoutManager(aboutAnchorRecycler.getContext());
            aboutAnchorRecyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            aboutAnchorRecycler.setLayoutManager(aboutAnchorRecyclerLayoutManager);
            aboutAnchorRecycler.addItemDecoration(new DividerItemDecoration(aboutAnchorRecycler.getContext(), R.drawable.divider_recycler_view));
            // Created once per header holder from the response at construction time;
            // onBindHeaderView never replaces this adapter.
            aboutAnchorRecycler.setAdapter(new AboutAnchorAdapter(mGetShowResponse.response.anchors.anchorsList, mGetShowResponse.response.anchors.title));

            // All four views share this holder as their listener, and onClick tells them apart by
            // view id.
            recentEpisodeDescriptionMore.setOnClickListener(this);
            recentEpisodeImage.setOnClickListener(this);
            previousEpisodeViewAll.setOnClickListener(this);
            showInfo.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_show_header_description_more:
                    // A label equal to "more" means the description is currently collapsed.
                    if (recentEpisodeDescriptionMore.getText().toString().equals(recentEpisodeDescriptionMore.getContext().getString(R.string.more))) {

                        // Fewer laid-out lines than four means nothing is cut off, so the toggle
                        // is hidden with INVISIBLE, which keeps its space, instead of switching to
                        // "less".
                        if (recentEpisodeDescription.getLineCount() < DESCRIPTION_MIN_LINE_COUNT) {
                            recentEpisodeDescriptionMore.setVisibility(View.INVISIBLE);
                        } else {
                            recentEpisodeDescriptionMore.setText(recentEpisodeDescriptionMore.getContext().getString(R.string.less));
                            // Integer.MAX_VALUE lifts the line cap, and clearing the ellipsize
                            // shows the whole description.
                            recentEpisodeDescription.setMaxLines(Integer.MAX_VALUE);
                            recentEpisodeDescription.setEllipsize(null);
                        }
                    } else {
                        recentEpisodeDescriptionMore.setText(recentEpisodeDescriptionMore.getContext().getString(R.string.more));
                        // setMaxLines and then setLines restore the same fixed four-line,
                        // ellipsized state that binding sets.
                        recentEpisodeDescription.setMaxLines(DESCRIPTION_MIN_LINE_COUNT);
                        recentEpisodeDescription.setLines(DESCRIPTION_MIN_LINE_COUNT);
                        recentEpisodeDescription.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    break;
                // Tapping the recent episode thumbnail hands its video id to the fragment as an
                // OnVideoClickListener.
                case R.id.img_show_header_recent_episode_thumbnail:
                    ((OnVideoClickListener) mListener).onVideoClicked(mGetShowResponse.response.recentEpisode.video.videoId);
                    break;
                // View-all and info both pass the tapped view itself, so the fragment can tell the
                // two apart.
                case R.id.txt_show_header_previous_episode_view_all:
                    ((OnCustomClickListener) mListener).onClicked(previousEpisodeViewAll);
                    break;
                case R.id.img_show_header_info:
                    ((OnCustomClickListener) mListener).onClicked(showInfo);
                    break;
            }
        }
    }

    public class PreviousEpisodesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final LinearLayout parentLayout;
        final NetworkImageView vehicleImage;
        final TextView title;
        final TextView duration;

        public PreviousEpisodesViewHolder(View itemView) {
            super(itemView);
            // The whole row layout is the click target, not the image or the texts alone.
            parentLayout = itemView.findViewById(R.id.lyt_parent_show_prev_episodes_row);

            vehicleImage = (NetworkImageView) itemView.findViewById(R.id.img_show_prev_episodes_row_vehicle);
            title = itemView.findViewById(R.id.txt_show_prev_episodes_row_title);
            duration = itemView.findViewById(R.id.txt_show_prev_episodes_row_duration);

            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.lyt_parent_show_prev_episodes_row) {
                // The logged position includes the header row. For example, the first episode row
                // sits at adapter position 1 and maps to videosList index 0.
                Log.v("TAG", "getAdapterPosition: " + getAdapterPosition());
                // Adapter position includes the header row, so shift back by one
                ((OnVideoClickListener) mListener).onVideoClicked(mGetShowResponse.response.previousEpisodes.videosList.get(getAdapterPosition() - 1).videoId);
            }
        }
    }

    /**
     * Lists the show's anchors, one row each, showing the anchor's image and name along with the
     * shared anchors section title.
     */
    class AboutAnchorAdapter extends RecyclerView.Adapter<AboutAnchorAdapter.AnchorViewHolder> {
        final String title;
        final List<GetShowResponse.Response.Anchors.AnchorsItem> anchorsItems;

        public AboutAnchorAdapter(List<GetShowResponse.Response.Anchors.AnchorsItem> anchorsItems, String title) {
            this.anchorsItems = anchorsItems;
            this.title = title;
        }

        @Override
        public AnchorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_view_about_anchor_item, parent, false);
            return new AnchorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AnchorViewHolder holder, int position) {
            // Binding is skipped entirely when the holder is null.
            if (null != holder) {
                holder.anchorImage.setImageUrl(anchorsItems.get(position).anchorImage, VolleyHelper.getInstance(holder.anchorImage.getContext()).getImageLoader());
                holder.anchorImage.setDefaultImageResId(R.drawable.placeholder_cnb);
                holder.anchorImage.setErrorImageResId(R.drawable.placeholder_cnb);

                // Every anchor row shows the same section title passed to the constructor.
                holder.title.setText(title);
                holder.name.setText(anchorsItems.get(position).anchorName);
            }
        }

        public class AnchorViewHolder extends RecyclerView.ViewHolder {
            final NetworkImageView anchorImage;
            final TextView title;
            final TextView name;

            public AnchorViewHolder(View itemView) {
                super(itemView);
                anchorImage = (NetworkImageView) itemView.findViewById(R.id.img_anchor_list_row_anchor);
                title = itemView.findViewById(R.id.txt_anchor_list_row_title);
                name = itemView.findViewById(R.id.txt_anchor_list_row_name);
            }
        }

        @Override
        public int getItemCount() {
            // anchorsItems must be non-null; its size is the row count.
            return anchorsItems.size();
        }
    }
}
