/*
 * Fills a recycler view with rows that each host a child fragment: the header row holds an
 * editor's picks fragment, and each basic row holds the latest-videos fragment for one show.
 * Binding clears the row's LinearLayout and creates a FrameLayout with an id derived from the
 * position. It then places the fragment into that id through FragmentHelper.popBackStackAndReplace
 * on the fragment manager given at construction, and adds the frame to the row. Header and basic
 * rows inflate the same layout and share one view holder type.
 */
package com.velvino.auto.videos.home.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velvino.auto.R;
import com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter;
import com.velvino.auto.common.utils.FragmentHelper;
import com.velvino.auto.videos.home.dto.ShowLatestVideosResponse;
import com.velvino.auto.videos.home.ui.EditorPicksFragment;
import com.velvino.auto.videos.home.ui.ShowLatestVideosFragment;

import java.util.ArrayList;

/**
 * Custom adapter for the Videos recyclerview used in Videos Module Home Collapsing Layout
 */

public class VideosHomeCustomAdapter extends HeaderRecyclerViewAdapter {

    private final FragmentManager mFragmentManager;
    /**
     * onBindBasicItemView reads this list by position, and its size sets the number of show rows.
     */
    private final ArrayList<ShowLatestVideosResponse.Response.ShowLatestVideosItem> mShowLatestVideosItems;

    public VideosHomeCustomAdapter(FragmentManager fragmentManager, ArrayList<ShowLatestVideosResponse.Response.ShowLatestVideosItem> showLatestVideosItems) {
        this.mFragmentManager = fragmentManager;
        this.mShowLatestVideosItems = showLatestVideosItems;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // inflate the layout for each item of recyclerview
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.videos_fragment_home_item,
                parent, false);
        return new VideoHomeViewHolder(view);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoHomeViewHolder) {
            VideoHomeViewHolder videoHomeViewHolder = (VideoHomeViewHolder) holder;
            // A recycled holder may still contain the frame from an earlier bind, so the row is
            // emptied first.
            videoHomeViewHolder.linearLayout.removeAllViews();

            FrameLayout frameLayout = new FrameLayout(videoHomeViewHolder.linearLayout.getContext());
            // The header frame id is its position plus 100, apart from the basic ids, which run
            // from 1 up to the number of shows.
            frameLayout.setId(position + 100);
            FragmentHelper.popBackStackAndReplace(mFragmentManager, frameLayout.getId(), new EditorPicksFragment());
            videoHomeViewHolder.linearLayout.addView(frameLayout);
        }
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.videos_fragment_home_item,
                parent, false);
        return new VideoHomeViewHolder(view);
    }

    @Override
    protected void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoHomeViewHolder) {
            VideoHomeViewHolder videoHomeViewHolder = (VideoHomeViewHolder) holder;
            videoHomeViewHolder.linearLayout.removeAllViews();
            FrameLayout frameLayout = new FrameLayout(videoHomeViewHolder.linearLayout.getContext());
            // position indexes the show list below, so ids run from 1 to its size; three shows
            // give frames 1, 2 and 3.
            frameLayout.setId(position + 1);
            // A new fragment instance is created on every bind, including rebinds of a recycled
            // row.
            FragmentHelper.popBackStackAndReplace(mFragmentManager, frameLayout.getId(), ShowLatestVideosFragment.getInstance(mShowLatestVideosItems.get(position)));
            videoHomeViewHolder.linearLayout.addView(frameLayout);
        }
    }

    @Override
    protected int getBasicItemCount() {
        // A null list gives zero basic rows.
        return mShowLatestVideosItems != null ? mShowLatestVideosItems.size() : 0;
    }

    @Override
    protected int getBasicItemType(int position) {
        return 0;
    }

    @Override
    protected boolean useFooter() {
        return false;
    }

    @Override
    protected boolean useHeader() {
        // Turns on the header row bound in onBindHeaderView; the footer stays off.
        return true;
    }

    /**
     * Custom ViewHolder to hold the LinearLayout object of recyclerview items
     */
    public class VideoHomeViewHolder extends RecyclerView.ViewHolder {

        final LinearLayout linearLayout;

        public VideoHomeViewHolder(View view) {
            super(view);
            linearLayout = (LinearLayout) view.findViewById(R.id.frame_layout_video_home_item_1);

        }
    }
}
