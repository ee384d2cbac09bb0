/*
 * Shows a paged list of photo galleries that loads more pages as the list scrolls and opens a
 * detail screen for the tapped item. The first page is fetched when the activity is created and
 * the list is empty; later pages come through onLoadNextPage, which the base class calls. Each
 * successful download appends its items to mPhotosDataList, records the page and the server's
 * maximum page count, and notifies the adapter. isLoading stays set for the length of each
 * request.
 */
package com.velvino.auto.photos.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.BaseRecyclerViewFragment;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.photos.PhotosManager;
import com.velvino.auto.photos.dto.PhotoListResponse;
import com.velvino.auto.photos.dto.PhotosListItem;
import com.velvino.auto.photos.ui.adapter.PhotosListEndlessAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotosListFragment extends BaseRecyclerViewFragment implements OnRecyclerViewItemClickListener {

    private PhotosListEndlessAdapter mPhotosListCustomAdapter;
    /**
     * Kept in the fragment field, so when onActivityCreated runs again with items already loaded,
     * the list is shown again without a new download.
     */
    private List<PhotosListItem> mPhotosDataList = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        AnalyticsHelper.getInstance().sendPageVisited("pictures");
        mPhotosListCustomAdapter = new PhotosListEndlessAdapter(this, mRecyclerView, mPhotosDataList);
        if ((mPhotosDataList != null) && (mPhotosDataList.size() > 0)) {
            mRecyclerView.setAdapter(mPhotosListCustomAdapter);
        } else {
            mRecyclerView.setAdapter(mPhotosListCustomAdapter);
            mFragmentInteractionListener.showProgressDialog();
            // The first request asks for the base class's current page count. The progress dialog
            // shown here is hidden by either callback or by the no-network branch.
            downloadPhotosList(mCurrentPageCount);
        }
    }

    /**
     * Download photos list.
     *
     * @param currentPage the current page
     */
    private void downloadPhotosList(final int currentPage) {
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            // Set before the request and cleared in both callbacks, so it is true only while a
            // page is in flight.
            isLoading = true;
            PhotosManager.getInstance().getPhotosInfo(getActivity().getApplication(), getClass().getSimpleName(),
                    currentPage, new BaseManager.UiCallbacks<PhotoListResponse>() {
                        @Override
                        public void onDownloadSuccess(PhotoListResponse photoListResponse) {
                            mFragmentInteractionListener.hideProgressDialog();
                            isLoading = false;
                            // Only a page that arrived advances the counter and the maximum taken
                            // from the response.
                            mCurrentPageCount = currentPage;
                            mMaxPageCount = photoListResponse.response.maxPageCount;
                            mPhotosDataList.addAll(photoListResponse.response.photosList);
                            mPhotosListCustomAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onDownloadFail(String errorMessage) {
                            mFragmentInteractionListener.hideProgressDialog();
                            isLoading = false;
                            showErrorMessage(errorMessage);
                        }
                    });
        } else {
            // Hides the dialog that onActivityCreated may have shown, since no request will close
            // it.
            mFragmentInteractionListener.hideProgressDialog();
        }
    }

    @Override
    protected synchronized void onLoadNextPage(int pageCount, int totalItemCount) {
        // The counter advances only when a page arrives, so a page that failed is requested again.
        // With a maximum of 3, a call after page 3 only hides the footer.
        int nextPage = mCurrentPageCount + 1;
        if (nextPage <= mMaxPageCount) {
            // The footer is shown while the next page is requested; the success callback does not
            // hide it.
            mPhotosListCustomAdapter.showFooterView();
            mPhotosListCustomAdapter.notifyDataSetChanged();
            downloadPhotosList(nextPage);
        } else {
            mPhotosListCustomAdapter.hideFooterView();
            mPhotosListCustomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRecyclerViewItemClick(RecyclerView view, int position, String id) {
        // The event uses the title of the item at the clicked position in this fragment's list.
        AnalyticsHelper.getInstance().sendEvent("pictures", mPhotosDataList.get(position).photoTitle, null);
        Intent detailIntent = new Intent(getContext(), DetailScreenActivity.class);
        // The detail screen gets the "photos" fragment type and the clicked item's id under
        // "selected_item_id".
        detailIntent.putExtra("fragment_type", "photos");
        detailIntent.putExtra("selected_item_id", id);
        startActivity(detailIntent);
    }

    @Override
    public void onRecyclerViewItemClick(RecyclerView view, int position, String itemType, String id) {

    }
}
