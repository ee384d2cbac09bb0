/*
 * Fragment for one show on the videos home screen, with a title, a thumbnail and a horizontal list
 * of that show's latest videos. getInstance stores the show item as a Parcelable in the arguments,
 * and onCreate reads it back. onViewCreated then either fills the views or leaves the screen when
 * no item arrived. Taps on the show header open ShowsActivity for the show, and taps on a video go
 * to the detail screen. Both first send an analytics event labelled with the show title.
 */
package com.velvino.auto.videos.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.common.ui.views.DividerItemDecoration;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.videos.home.dto.ShowLatestVideosResponse;
import com.velvino.auto.videos.home.ui.adapter.ShowLatestVideosAdapter;
import com.velvino.auto.videos.show.ui.ShowsActivity;

/**
 * Shows a show's info and its latest videos in a horizontal list.
 */
public class ShowLatestVideosFragment extends BaseFragment implements View.OnClickListener,
        OnRecyclerViewItemClickListener {
    /**
     * Stays null when the arguments lack the item, and the click handlers read it, so the views
     * are wired only when it is set.
     */
    private ShowLatestVideosResponse.Response.ShowLatestVideosItem mShowLatestVideosItem;

    public ShowLatestVideosFragment() {
        // Required empty public constructor
    }

    /**
     * This method will return a new instance of {@link ShowLatestVideosFragment}.
     *
     * @param showLatestVideosItem videos and show info to pass to the fragment.
     * @return A new instance of fragment ShowLatestVideosFragment.
     */
    public static ShowLatestVideosFragment getInstance(ShowLatestVideosResponse.Response.ShowLatestVideosItem
                                                               showLatestVideosItem) {
        ShowLatestVideosFragment showLatestVideosFragment = new ShowLatestVideosFragment();
        Bundle args = new Bundle();
        // Stored under the key "latestVideos", which onCreate reads back, and because the item is
        // parceled it survives the fragment being recreated from its arguments.
        args.putParcelable("latestVideos", showLatestVideosItem);
        showLatestVideosFragment.setArguments(args);
        return showLatestVideosFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the item the field stays null, and onViewCreated then backs out of the screen.
        if (getArguments() != null && getArguments().getParcelable("latestVideos") != null) {
            mShowLatestVideosItem = getArguments().getParcelable("latestVideos");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.videos_fragment_show_latest_videos_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mShowLatestVideosItem == null) {
            // Instead of showing empty views, the screen is left by simulating a back press.
            getActivity().onBackPressed();
        } else {
            initializeViews(view);
        }
    }

    private void initializeViews(View view) {
        ((TextView) view.findViewById(R.id.txt_show_latest_videos_show_title_latest_video))
                .setText(mShowLatestVideosItem.show_title);

        NetworkImageView showThumbnail = (NetworkImageView)
                view.findViewById(R.id.img_show_latest_videos_show_thumbnail_latest_video);
        showThumbnail.setImageUrl(mShowLatestVideosItem.show_thumbnail,
                VolleyHelper.getInstance(getContext()).getImageLoader());
        // The placeholder is shown while the image loads and when loading fails.
        showThumbnail.setDefaultImageResId(R.drawable.placeholder_cnb);
        showThumbnail.setErrorImageResId(R.drawable.placeholder_cnb);

        RecyclerView recyclerView = (RecyclerView) view
                .findViewById(R.id.recycler_view_show_latest_videos_latest_video);
        // The list's own size does not change with its content, which lets RecyclerView skip some
        // layout passes.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // A transparent divider drawable spaces the horizontal items.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                R.drawable.transparent_divider_horizontal_recycler_view));

        // Set RecyclerView adapter
        recyclerView.setAdapter(new ShowLatestVideosAdapter(this,
                mShowLatestVideosItem.videosList));

        view.findViewById(R.id.lyt_show_latest_videos_show_info).setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lyt_show_latest_videos_show_info) {
            AnalyticsHelper.getInstance().sendEvent("video",
                    mShowLatestVideosItem.show_title, "onclick_more");
            navigateToDetailActivity();
        }
    }

    private void navigateToDetailActivity() {
        Intent intent = new Intent(getActivity(), ShowsActivity.class);
        // ShowsActivity receives the show ID and title under the extras "selected_item_id" and
        // "title".
        intent.putExtra("selected_item_id", mShowLatestVideosItem.show_id);
        intent.putExtra("title", mShowLatestVideosItem.show_title);
        startActivity(intent);
    }

    @Override
    public void onRecyclerViewItemClick(RecyclerView view, int position, String itemId) {
        // The action carries the video ID, so a tap on video "42" is logged as
        // "onclick_video_id_42" under the show title.
        AnalyticsHelper.getInstance().sendEvent("video",
                mShowLatestVideosItem.show_title, "onclick_video_id_" + itemId);
        // The "videos" argument and the show title go to ActivityHelper along with the video ID.
        ActivityHelper.navigateToDetailScreenActivity(getContext(),
                "videos", itemId, mShowLatestVideosItem.show_title);
    }

    /**
     * This overload, which also carries a duration, does nothing here.
     */
    @Override
    public void onRecyclerViewItemClick(RecyclerView view, int position, String itemId, String duration) {
    }

    public interface OnFragmentInteractionListener {
        void navigateToShowDetailsScreen(String showId);

        void navigateToVideoDetailsScreen(String videoId);
    }
}
