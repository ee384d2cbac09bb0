/*
 * Shows a show's earlier episodes in a grid that loads further pages on demand. Page numbers, the
 * page limit and the loading flag are inherited from BaseGridRecyclerViewFragment, and the first
 * page is requested once the activity exists. When the base class calls onLoadNextPage, it
 * advances the page, shows the adapter's footer, and requests the next page while it stays within
 * the maximum reported by the last response. Each successful response appends its videos to one
 * list shared with the adapter, and a failure or a missing connection steps the counter back. Item
 * taps go to the hosting activity together with the screen title.
 */
package com.velvino.auto.videos.show.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.BaseGridRecyclerViewFragment;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.videos.show.ShowManager;
import com.velvino.auto.videos.show.dto.GetPreviousEpisodesResponse;
import com.velvino.auto.videos.show.ui.adapter.PreviousEpisodesEndlessAdapter;

import java.util.ArrayList;
import java.util.List;

public class PreviousEpisodesListFragment extends BaseGridRecyclerViewFragment implements OnRecyclerViewItemClickListener {

    private PreviousEpisodesEndlessAdapter mPreviousEpisodesEndlessAdapter;
    /**
     * The adapter is given this same list instance, so appending here and calling
     * notifyDataSetChanged is how new items reach the screen. Assigning a new list would leave the
     * adapter showing the old one.
     */
    private List<GetPreviousEpisodesResponse.Response.VideoItem> mPreviousEpisodesList;
    private OnFragmentInteractionListener mListener;
    String title;

    public PreviousEpisodesListFragment() {
        // Required empty public constructor
    }

    public interface OnFragmentInteractionListener {
        void navigateToVideoDetailsScreen(String videoId, String title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created in onCreate, not when the view is built. A view rebuilt after
        // returning from the back stack therefore reuses the loaded items instead of fetching them
        // again.
        initializeVariables();
    }

    private void initializeVariables() {
        mPreviousEpisodesList = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initToolBar();
        mPreviousEpisodesEndlessAdapter = new PreviousEpisodesEndlessAdapter(this, mPreviousEpisodesList);
        // Both branches set the adapter. Only an empty list shows the centre spinner and requests
        // the current page.
        if (mPreviousEpisodesList != null && mPreviousEpisodesList.size() > 0) {
            mRecyclerView.setAdapter(mPreviousEpisodesEndlessAdapter);
        } else {
            mRecyclerView.setAdapter(mPreviousEpisodesEndlessAdapter);
            showProgressBarAtCenter();
            downloadPrevEpisodesList(mCurrentPageCount);
        }


        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Span size follows the adapter's view type at each position, so this lookup has
                // to be installed after the adapter is created above.
                switch (mPreviousEpisodesEndlessAdapter.getItemViewType(position)) {
                    // footer view type spans the full row
                    case -2147483647:
                        return 2;
                    case 2:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
    }

    private void initToolBar() {
        // getArguments must be non-null, so arguments have to be set before the fragment is shown.
        // The title is kept in a field because item clicks forward it.
        title = getArguments().getString("title");
        final Toolbar toolBar = initializeDetailToolbar(getView(), R.id.toolbar_common_recyclerview);
        toolBar.setVisibility(View.VISIBLE);
        clearToolbarTitle();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        setToolBarBackButtonVisibility(true);
        setToolBarBackButtonColor(R.color.gray);
        setToolbarBackgroundColor(getToolBar(), R.color.very_light_gray);
    }

    private void downloadPrevEpisodesList(int currentPageCount) {
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            // Marks a page request as in flight; both callbacks clear it again.
            isLoading = true;
            String selectedItemId = getArguments().getString("selected_item_id");
            ShowManager.getInstance().getPreviousEpisodesInfo(getActivity().getApplication(), getClass().getSimpleName(), selectedItemId,
                    currentPageCount, new BaseManager.UiCallbacks<GetPreviousEpisodesResponse>() {
                        @Override
                        public void onDownloadSuccess(GetPreviousEpisodesResponse getPreviousEpisodesResponse) {
                            hideProgressBarAtCenter();
                            // Stops view and list updates once the fragment has lost its activity
                            // or view while the request was running.
                            if (getActivity() == null || getView() == null)
                                return;

                            isLoading = false;
                            // The latest response's max_page becomes the limit that onLoadNextPage
                            // compares against.
                            mMaxPageCount = getPreviousEpisodesResponse.response.maxPageCount;
                            mPreviousEpisodesList.addAll(getPreviousEpisodesResponse.response.videosList);
                            mPreviousEpisodesEndlessAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onDownloadFail(String message) {
                            hideProgressBarAtCenter();
                            isLoading = false;
                            // Steps the page counter back so the next load asks for the same page
                            // again.
                            undoNextPage();
                            showErrorMessage(message);
                        }
                    });
        } else {
            // With no connection no request is made, so the counter is rolled back at once, just
            // as on failure.
            undoNextPage();
        }
    }

    private void undoNextPage() {
        // Items are already shown only when the request was for a later page.
        if (!mPreviousEpisodesList.isEmpty()) {
            // For example, if page 3 failed, the counter returns to 2 and the footer disappears,
            // so the next onLoadNextPage asks for page 3 again.
            mCurrentPageCount--;
            mPreviousEpisodesEndlessAdapter.hideFooterView();
            mPreviousEpisodesEndlessAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected synchronized void onLoadNextPage(int page, int totalItemsCount) {
        // The counter is advanced before the check. With max 4, going from 3 to 4 requests page 4;
        // going from 4 to 5 only hides the footer and sends no request.
        mCurrentPageCount++;
        if (mCurrentPageCount <= mMaxPageCount) {
            mPreviousEpisodesEndlessAdapter.showFooterView();
            mPreviousEpisodesEndlessAdapter.notifyDataSetChanged();
            downloadPrevEpisodesList(mCurrentPageCount);
        } else {
            mPreviousEpisodesEndlessAdapter.hideFooterView();
            mPreviousEpisodesEndlessAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRecyclerViewItemClick(RecyclerView rv, int position, String id) {
        // Forwards the tapped item's id together with the title read from the arguments.
        if (mListener != null) {
            mListener.navigateToVideoDetailsScreen(id, title);
        }
    }

    @Override
    public void onRecyclerViewItemClick(RecyclerView rv, int position, String id, String segmentRefId) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity has to implement the listener; any other host fails with a
        // RuntimeException as soon as the fragment attaches.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
}
