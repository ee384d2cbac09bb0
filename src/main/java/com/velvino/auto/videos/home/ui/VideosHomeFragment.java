/*
 * Videos home screen that fetches the latest videos of all shows and lists them with one adapter
 * in the RecyclerView from BaseRecyclerViewFragment. The download starts in onActivityCreated and
 * shows the host's progress dialog. On success it builds a VideosHomeCustomAdapter from the
 * "prime" list of shows.
 */
package com.velvino.auto.videos.home.ui;

import android.os.Bundle;

import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.BaseRecyclerViewFragment;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.videos.home.VideosHomeManager;
import com.velvino.auto.videos.home.dto.ShowLatestVideosResponse;
import com.velvino.auto.videos.home.ui.adapter.VideosHomeCustomAdapter;

/**
 * Videos home screen listing the latest videos of each show.
 */
public class VideosHomeFragment extends BaseRecyclerViewFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A page visit is logged and a new download started each time onActivityCreated runs, so
        // loaded data is not kept between views.
        AnalyticsHelper.getInstance().sendPageVisited("video");
        downloadShowLatestVideos();
    }

    /**
     * This method will initiate network call to download shows latest videos.
     */
    private void downloadShowLatestVideos() {
        // With no connection the helper shows a toast and the list stays empty.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            mFragmentInteractionListener.showProgressDialog();
            VideosHomeManager.getInstance()
                    .getShowLatestVideos(getActivity().getApplication(),
                            getClass().getSimpleName(),
                            new BaseManager.UiCallbacks<ShowLatestVideosResponse>() {
                                @Override
                                public void onDownloadSuccess(ShowLatestVideosResponse showLatestVideosResponse) {
                                    // The dialog is dismissed first so it closes even when the
                                    // view is already gone.
                                    mFragmentInteractionListener.hideProgressDialog();
                                    if (getActivity() != null && getView() != null) {
                                        // The adapter gets the child fragment manager and the
                                        // response's show list, and a new adapter replaces any
                                        // earlier one.
                                        VideosHomeCustomAdapter videosHomeCustomAdapter =
                                                new VideosHomeCustomAdapter(getChildFragmentManager(),
                                                        showLatestVideosResponse.response.showLatestVideos);
                                        mRecyclerView.setAdapter(videosHomeCustomAdapter);
                                    }
                                }

                                @Override
                                public void onDownloadFail(String message) {
                                    mFragmentInteractionListener.hideProgressDialog();
                                    // A failure only hides the dialog and shows the message, and
                                    // nothing is retried.
                                    showErrorMessage(message);
                                }
                            });
        }
    }
}
