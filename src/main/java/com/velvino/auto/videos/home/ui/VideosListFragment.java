/*
 * Shows a paged grid of videos titled Editor's Picks, using the recycler view, grid layout manager
 * and page counters inherited from BaseGridRecyclerViewFragment. onActivityCreated attaches the
 * adapter and downloads the current page when the list is empty. After that, onLoadNextPage
 * advances the page counter and fetches again until the response's maximum page count is passed.
 * Each successful page is appended to one list that the adapter was given, and every failed or
 * offline attempt moves the counter back so the same page is requested next time. Tapping a video
 * opens the detail screen.
 */
package com.velvino.auto.videos.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.BaseGridRecyclerViewFragment;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.videos.home.VideosHomeManager;
import com.velvino.auto.videos.show.dto.GetPreviousEpisodesResponse;
import com.velvino.auto.videos.show.ui.adapter.PreviousEpisodesEndlessAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideosListFragment extends BaseGridRecyclerViewFragment implements OnRecyclerViewItemClickListener {

    /**
     * Created once in onCreate and only appended to, so pages accumulate; it is passed to the
     * adapter, and each addition is followed by notifyDataSetChanged.
     */
    private List<GetPreviousEpisodesResponse.Response.VideoItem> mPreviousEpisodesList;
    private PreviousEpisodesEndlessAdapter mPreviousEpisodesEndlessAdapter;

    public interface OnFragmentInteractionListener {
        void navigateToVideoDetailsScreen(String videoId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeVariables();
        setHasOptionsMenu(true);
    }

    private void initializeVariables() {
        mPreviousEpisodesList = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initToolBar();

        mPreviousEpisodesEndlessAdapter = new PreviousEpisodesEndlessAdapter(this, mPreviousEpisodesList);
        // A non-empty list means this fragment instance already loaded pages, so the rebuilt view
        // reuses them without downloading again.
        if (mPreviousEpisodesList != null && mPreviousEpisodesList.size() > 0) {
            mRecyclerView.setAdapter(mPreviousEpisodesEndlessAdapter);
        } else {
            // Set adapter, show progressbar at the center and download the previous episodes list
            mRecyclerView.setAdapter(mPreviousEpisodesEndlessAdapter);
            showProgressBarAtCenter();
            downloadPrevEpisodesList(mCurrentPageCount);
        }

        // Set span size lookup so that a full width item is assigned two span size
        // and a video item is assigned one span size.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = mPreviousEpisodesEndlessAdapter.getItemViewType(position);
                // The two types are checked in this order; any other view type returns -1.
                if (itemViewType == -2147483647) {
                    return 2;
                }
                if (itemViewType == 2) {
                    return 1;
                }
                return -1;
            }
        });
    }

    private void initToolBar() {
        // initialize toolbar and changes it's background color to very light gray.
        initializeDetailToolbar(getView(),R.id.toolbar_common_recyclerview).setVisibility(View.VISIBLE);

        clearToolbarTitle();
        setToolBarBackButtonVisibility(true);
        setToolBarBackButtonColor(R.color.gray);
        setToolbarBackgroundColor(getToolBar(), R.color.very_light_gray);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.getSupportActionBar().setTitle("Editor's Picks");
    }

    private void downloadPrevEpisodesList(final int pageNumber) {
        if (!NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            // Rolls the counter back so the next scroll asks for the same page; for example,
            // onLoadNextPage raises it to 3, this resets it to 2, and the next call tries 3 again.
            mCurrentPageCount = pageNumber - 1;
            return;
        }

        // Both callbacks clear isLoading, but on success it is cleared only while the fragment
        // still has its activity and view.
        isLoading = true;

        // Download the given page of the videos list
        VideosHomeManager.getInstance().getVideosInfo(getActivity().getApplication(),
                getClass().getSimpleName(), pageNumber, new
                        BaseManager.UiCallbacks<GetPreviousEpisodesResponse>() {
                            @Override
                            public void onDownloadSuccess(GetPreviousEpisodesResponse
                                                                  getPreviousEpisodesResponse) {
                                hideProgressBarAtCenter();
                                if (getActivity() != null && getView() != null) {
                                    isLoading = false;
                                    // The maximum is refreshed on every successful page and bounds
                                    // the counter checked in onLoadNextPage.
                                    mMaxPageCount = getPreviousEpisodesResponse.response.maxPageCount;
                                    mPreviousEpisodesList.addAll(getPreviousEpisodesResponse.response
                                            .videosList);
                                    mPreviousEpisodesEndlessAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onDownloadFail(String errorMessage) {
                                hideProgressBarAtCenter();
                                isLoading = false;
                                // Same rollback as the offline case, so a failed page is retried
                                // on the next load.
                                mCurrentPageCount = pageNumber - 1;
                                showErrorMessage(errorMessage);
                            }
                        });
    }


    @Override
    protected synchronized void onLoadNextPage(int pageNumber, int totalItemCounts) {
        // The counter is raised before the bound check: with a maximum of 3 and a counter of 3, it
        // becomes 4, the footer is hidden and no request is made.
        mCurrentPageCount++;
        if (mCurrentPageCount <= mMaxPageCount) {
            // The footer is shown and the adapter refreshed before the request starts.
            mPreviousEpisodesEndlessAdapter.showFooterView();
            mPreviousEpisodesEndlessAdapter.notifyDataSetChanged();
            downloadPrevEpisodesList(mCurrentPageCount);
        } else {
            mPreviousEpisodesEndlessAdapter.hideFooterView();
            mPreviousEpisodesEndlessAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This overload does nothing here; the three-argument overload below opens the video.
     */
    @Override
    public void onRecyclerViewItemClick(RecyclerView parent, int position, String id, String title) {

    }

    @Override
    public void onRecyclerViewItemClick(RecyclerView parent, int position, String videoId) {
        // Opens the detail screen for the tapped video id, passing "videos" and the screen's
        // Editor's Picks title.
        ActivityHelper.navigateToDetailScreenActivity(getContext() , "videos" , videoId , "Editor's Picks");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
