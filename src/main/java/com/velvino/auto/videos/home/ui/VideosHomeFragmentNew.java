/*
 * Builds the videos home screen as a vertical stack of child fragments inside a scroll view: one
 * editor's picks row, then one row per show from the latest-videos response. onActivityCreated
 * first clears child fragments left from an earlier view, records the page visit and then starts
 * the download. The success callback creates each FrameLayout, attaches a child fragment to its id
 * and appends the frame to the container. Row ids run consecutively from 9, and the clearing loop
 * relies on that by stopping at the first id with no fragment.
 */
package com.velvino.auto.videos.home.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.MyNestedScrollView;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.videos.home.VideosHomeManager;
import com.velvino.auto.videos.home.dto.ShowLatestVideosResponse;

/**
 * Inside Videos Module, it will be used as First/Home Fragment. It is responsible for displaying
 * all the Latest Show Videos from all shows and also Editor's Picks from various Shows on
 * Videos Module Home Screen.
 */

public class VideosHomeFragmentNew extends BaseFragment {

    private static final String TAG = VideosHomeFragmentNew.class.getSimpleName();

    /**
     * Receives the row frames in id order; only the success callback fills it.
     */
    LinearLayout show_latest_videos_item_container;
    MyNestedScrollView MyNestedScrollViewVideo;

    public VideosHomeFragmentNew() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.videos_fragment_show_latest_videos_new_1, container, false);
        show_latest_videos_item_container = (LinearLayout) view.findViewById(R.id.show_latest_videos_item_container);
        MyNestedScrollViewVideo = (MyNestedScrollView) view.findViewById(R.id.MyNestedScrollViewVideo);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rows from an earlier view have no container in this one, so they are dropped before
        // the rows are built again.
        for (int id = 9; getChildFragmentManager().findFragmentById(id) != null; id++) {
            // Removals are queued one per id and run together below; with three earlier shows, ids
            // 9 to 12 are removed and the scan ends at 13.
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentById(id)).commitAllowingStateLoss();
        }
        // Runs the queued removals now, so the old fragments are gone before new ones are added
        // under the same ids.
        getChildFragmentManager().executePendingTransactions();
        AnalyticsHelper.getInstance().sendPageVisited("video");
        downloadShowLatestVideos();
    }

    private void downloadShowLatestVideos() {
        // Without a connection the method returns before the progress dialog is shown, so there is
        // nothing to hide.
        if (!NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            return;
        }
        mFragmentInteractionListener.showProgressDialog();
        VideosHomeManager.getInstance().getShowLatestVideos(getActivity().getApplication(), getClass().getSimpleName(), new BaseManager.UiCallbacks<ShowLatestVideosResponse>() {
            @Override
            public void onDownloadSuccess(ShowLatestVideosResponse showLatestVideosResponse) {
                // The dialog is hidden before the view check, so it is dismissed even if the
                // screen went away during the download.
                mFragmentInteractionListener.hideProgressDialog();
                // The callback can arrive after the fragment has lost its activity or view; rows
                // are built only while both exist, which also keeps getFrameLayout from returning
                // null.
                if (getActivity() != null && getView() != null) {
                    FrameLayout frameLayout1 = getFrameLayout(9);
                    getChildFragmentManager().beginTransaction().add(frameLayout1.getId(), new EditorPicksFragment()).commitAllowingStateLoss();
                    show_latest_videos_item_container.addView(frameLayout1);
                    for (int i = 0; i < showLatestVideosResponse.response.showLatestVideos.size(); i++) {
                        // Show i gets id i + 10, so a response with two shows yields frames 9, 10
                        // and 11, the same ids the clearing loop scans.
                        FrameLayout frameLayout = getFrameLayout(i + 10);
                        getChildFragmentManager().beginTransaction().add(frameLayout.getId(), ShowLatestVideosFragment.getInstance(showLatestVideosResponse.response.showLatestVideos.get(i))).commitAllowingStateLoss();
                        show_latest_videos_item_container.addView(frameLayout);
                    }
                    MyNestedScrollViewVideo.smoothScrollTo(0, 0);
                }
            }

            @Override
            public void onDownloadFail(String errorMessage) {
                mFragmentInteractionListener.hideProgressDialog();
                showErrorMessage(errorMessage);
            }
        });
    }

    public int getUniqueId() {
        return (int) SystemClock.currentThreadTimeMillis();
    }

    /**
     * Gives the new frame the requested id; returns null when the fragment has no activity or
     * view.
     */
    private FrameLayout getFrameLayout(int fragmentId) {
        if (getActivity() != null && getView() != null) {
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setId(fragmentId);
            return frameLayout;
        } else
            return null;
    }
}
