/*
 * Shows the reviews of one category as a list that loads more pages as it scrolls. The category id
 * arrives in the arguments under "selected_item_id". onActivityCreated attaches a
 * ReviewsListEndlessAdapter over mReviewsDataList and, when that list is empty, downloads the page
 * in mCurrentPageCount. Each successful download appends items, records the page number and the
 * maximum page count, and refreshes the adapter, and onLoadNextPage asks for the next page while
 * one remains. Tapping an item sends an analytics event and opens DetailScreenActivity with the
 * review's story id and category.
 */
package com.velvino.auto.reviews.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.BaseRecyclerViewFragment;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.reviews.ReviewsManager;
import com.velvino.auto.reviews.dto.ReviewsListItem;
import com.velvino.auto.reviews.dto.ReviewsListResponse;
import com.velvino.auto.reviews.ui.adapter.ReviewsListEndlessAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Reviews List fragment
 */

public class ReviewsListFragment extends BaseRecyclerViewFragment implements OnRecyclerViewItemClickListener {

    private OnFragmentInteractionListener mListener;

    //Data variables
    private List<ReviewsListItem> mReviewsDataList;

    //Adapter
    private ReviewsListEndlessAdapter mReviewsListCustomAdapter;

    /**
     * Read again from the arguments on every download; the click handler uses it for the analytics
     * label and the category extra.
     */
    private String mCategoryID;

    public ReviewsListFragment() { }

    //region LifeCycle Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the list in onCreate rather than with the view lets already-loaded items
        // survive view recreation while the same instance is kept.
        initializeVariables();
    }


    private void initializeVariables() {
        mReviewsDataList = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideToolBar();
        mReviewsListCustomAdapter = new ReviewsListEndlessAdapter(this, mRecyclerView, mReviewsDataList);
        // Items that were already loaded are shown again without a network call; otherwise the
        // center spinner shows and the current page is fetched.
        if (mReviewsDataList != null && mReviewsDataList.size() > 0) {
            mRecyclerView.setAdapter(mReviewsListCustomAdapter);
            mReviewsListCustomAdapter.notifyDataSetChanged();
        } else {
            mRecyclerView.setAdapter(mReviewsListCustomAdapter);
            showProgressBarAtCenter();
            downloadReviewsList(mCurrentPageCount);
        }
    }


    /*
     * Download Reviews by categories
     * @param itemCount page to download
     */
    private void downloadReviewsList(final int itemCount) {

        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {

            // isLoading is cleared in both callbacks, so a failed request does not leave it set.
            isLoading = true;
            // getArguments() must hold the category id, as set by PagerAdapter.getItem or
            // onTabSelected in ReviewsHomeFragment.
            mCategoryID = getArguments().getString("selected_item_id");

            ReviewsManager.getInstance().getReviewsByCategory(getActivity().getApplication(),
                    ReviewsListFragment.this.getClass().getSimpleName(),mCategoryID,itemCount, new BaseManager.UiCallbacks<ReviewsListResponse>() {
                @Override
                public void onDownloadSuccess(ReviewsListResponse response) {
                    hideProgressBarAtCenter();
                    isLoading = false;
                    // The page counter moves only on success, so after a failed page the next
                    // onLoadNextPage asks for the same page number again.
                    mCurrentPageCount = itemCount;

                    // The server's maximum page count is the upper bound that onLoadNextPage
                    // checks.
                    mMaxPageCount = response.response.maxPageCount;
                    // New items are added after the existing ones, so pages build up into one
                    // list.
                    mReviewsDataList.addAll(response.response.reviewsList);
                    mReviewsListCustomAdapter.hideFooterView();
                    mReviewsListCustomAdapter.notifyDataSetChanged();
                }

                @Override
                public void onDownloadFail(String errorMessage) {
                    hideProgressBarAtCenter();
                    isLoading = false;
                    showErrorMessage(errorMessage);
                }
            });

        }
    }


    /*
     * Handles Endless loading pagination callback from adapter
     */
    @Override
    synchronized protected void onLoadNextPage(int page, int totalItemCount) {
        // The counter advances only when a page downloads. For example, with current 1 and max 3,
        // pages 2 and 3 load, then the call after 3 only hides the footer.
        if (mCurrentPageCount + 1 <= mMaxPageCount) {

            // The loading footer shows while the next page downloads and is hidden again in
            // onDownloadSuccess.
            mReviewsListCustomAdapter.showFooterView();
            mReviewsListCustomAdapter.notifyDataSetChanged();

            downloadReviewsList(mCurrentPageCount + 1);
        } else {
            mReviewsListCustomAdapter.hideFooterView();
            mReviewsListCustomAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    //endregion

    // region Other Action Callbacks

    /**
     * Opens the detail screen for the selected review
     */
    @Override
    public void onRecyclerViewItemClick(RecyclerView view, int position, String selectedRecyclerItemId) {
        // The position indexes mReviewsDataList directly, and the id argument passed by the
        // adapter is not used.
        AnalyticsHelper.getInstance().sendEvent("reviews_detail", mCategoryID, mReviewsDataList.get(position).storyID);

        Intent intent = new Intent(getContext(), DetailScreenActivity.class);
        // These extras tell DetailScreenActivity the content type, the review's story id and the
        // category id.
        intent.putExtra("fragment_type", "reviews");
        intent.putExtra("selected_item_id", mReviewsDataList.get(position).storyID);
        intent.putExtra("category", mCategoryID);

        startActivity(intent);
    }

    @Override
    public void onRecyclerViewItemClick(RecyclerView v, int position, String selectedRecyclerItemId, String parentViewType) {

    }
    //endregion


    public interface OnFragmentInteractionListener {

        void navigateToWebViewActivity(String url);
    }

}
