/*
 * Shows a paged list of push notifications fetched from the server and routes a tap on one either
 * to an in-app detail screen or to a deep-link screen. onActivityCreated wraps the fragment's list
 * in an endless adapter and, when that list is empty, shows a progress dialog and requests page
 * mCurrentPageCount. Each successful download appends the page's items, records the page number
 * and the server's maximum page count, and refreshes the adapter. onLoadNextPage then asks for the
 * following page until the maximum is reached, after which it hides the adapter's footer.
 */
package com.velvino.auto.home.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvino.auto.R;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.BaseRecyclerViewFragment;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.deeplinking.DeepLinkingActivity;
import com.velvino.auto.home.HomeManager;
import com.velvino.auto.home.dto.NotificationHubResponse;
import com.velvino.auto.home.ui.adapter.NotificationHubEndlessAdapter;
import com.velvino.auto.pushnotifications.dto.PushNotification;

import java.util.ArrayList;
import java.util.List;

public class NotificationHubFragment extends BaseRecyclerViewFragment implements OnRecyclerViewItemClickListener, IToolbar {
    private NotificationHubEndlessAdapter mNotificationHubEndlessAdapter;
    /**
     * Created in the constructor and handed to the adapter. Downloads append to it and then notify
     * the adapter, and item clicks index into it by adapter position.
     */
    private List<PushNotification> mNotificationHubList;

    public NotificationHubFragment() {
        mNotificationHubList = new ArrayList<PushNotification>();
        // The page visit is logged once per fragment instance, at construction rather than on each
        // display.
        AnalyticsHelper.getInstance().sendPageVisited("notification_hub");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        mNotificationHubEndlessAdapter = new NotificationHubEndlessAdapter(this, mNotificationHubList);
        // Both branches attach the same adapter. Only an empty list shows the progress dialog and
        // starts a download, so a list that already holds items is shown without refetching.
        if (mNotificationHubList != null && mNotificationHubList.size() > 0) {
            mRecyclerView.setAdapter(mNotificationHubEndlessAdapter);
        } else {
            mRecyclerView.setAdapter(mNotificationHubEndlessAdapter);
            mFragmentInteractionListener.showProgressDialog();
            downloadNotificationHubList(mCurrentPageCount);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbarInteractionListener.updateToolbar(this, false);
        mFragmentInteractionListener.hideToolbar(false);
    }

    /**
     * When the connectivity check fails, only the progress dialog is hidden. isLoading is not
     * touched and no request is made.
     */
    private void downloadNotificationHubList(final int pageNumber) {
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            isLoading = true;
            HomeManager.getInstance().getNotificationHubData(getActivity().getApplication(), getClass().getSimpleName(), pageNumber, new BaseManager.UiCallbacks<NotificationHubResponse>() {
                @Override
                public void onDownloadSuccess(NotificationHubResponse response) {
                    mFragmentInteractionListener.hideProgressDialog();
                    isLoading = false;
                    // The page counter advances only on success, so a failed page is requested
                    // again with the same number on the next onLoadNextPage. For example, current
                    // 1 and max 3 requests page 2, and only a successful reply sets current to 2.
                    mCurrentPageCount = pageNumber;
                    // The maximum is refreshed from every reply, not only the first, so the last
                    // reply's value bounds the next onLoadNextPage check.
                    mMaxPageCount = response.response.maxPageCount;
                    mNotificationHubList.addAll(response.response.dataList);
                    mNotificationHubEndlessAdapter.notifyDataSetChanged();
                    // The empty view appears only when the list is still empty after appending,
                    // which in practice means the first page came back with no items.
                    if (mNotificationHubList.size() == 0) {
                        showEmptyView(getString(R.string.no_contents_available));
                    }
                }

                @Override
                public void onDownloadFail(String errorMessage) {
                    mFragmentInteractionListener.hideProgressDialog();
                    // The page counter is left unchanged, so the list keeps what it had and paging
                    // resumes from the same page.
                    isLoading = false;
                    showErrorMessage(errorMessage);
                }
            });
        } else {
            mFragmentInteractionListener.hideProgressDialog();
        }
    }

    @Override
    protected synchronized void onLoadNextPage(int page, int totalItemCount) {
        // The page and totalItemCount arguments are ignored; the fragment's own counters decide.
        // For example, current 3 and max 3 gives 4 <= 3, which is false, so no request is made and
        // the footer is hidden.
        if (mCurrentPageCount + 1 <= mMaxPageCount) {
            downloadNotificationHubList(mCurrentPageCount + 1);
        } else {
            mNotificationHubEndlessAdapter.hideFooterView();
        }
    }

    @Override
    public void onRecyclerViewItemClick(final RecyclerView c, final int pos, final String type) {
        // pos is used directly as an index into mNotificationHubList, so it must match the
        // adapter's data positions.
        final PushNotification pushNotification = mNotificationHubList.get(pos);
        AnalyticsHelper.getInstance().sendEvent("notification_hub", "onclick", pushNotification.notification_title);
        // Native items open an in-app detail screen by content id. The others open their url
        // through DeepLinkingActivity.
        if(pushNotification.is_native){
            // Native items carry their content id in the first param. No param, or a null or
            // empty id, closes the host activity instead of navigating.
            if(pushNotification.param == null || pushNotification.param.isEmpty() || pushNotification.param.get(0).value == null || pushNotification.param.get(0).value.length() == 0) {
                getActivity().finish();
                return;
            }
            // "review" maps to the "reviews" screen key while the other three pass through
            // unchanged. Any other type matches no case, so the tap only logs the analytics event.
            switch (pushNotification.type) {
                case "news":
                    ActivityHelper.navigateToDetailScreenActivity(getContext(), "news", pushNotification.param.get(0).value);
                    break;
                case "review":
                    ActivityHelper.navigateToDetailScreenActivity(getContext(), "reviews", pushNotification.param.get(0).value);
                    break;
                case "photos":
                    ActivityHelper.navigateToDetailScreenActivity(getContext(), "photos", pushNotification.param.get(0).value);
                    break;
                case "videos":
                    ActivityHelper.navigateToDetailScreenActivity(getContext(), "videos", pushNotification.param.get(0).value);
                    break;
            }
        } else{
            // The notification's url becomes the intent's data URI, and DeepLinkingActivity
            // decides where it leads.
            Intent navigationIntent = new Intent(getActivity(), DeepLinkingActivity.class);
            navigationIntent.setData(Uri.parse(pushNotification.url));
            getActivity().startActivity(navigationIntent);
        }
    }

    @Override
    public View.OnClickListener getHeaderViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the left header icon (the back arrow) is handled; clicks on other header
                // views are ignored.
                switch (v.getId()) {
                    case R.id.header_left_img:
                        if (getActivity() != null)
                            getActivity().onBackPressed();
                        break;
                }
            }
        };
    }

    /**
     * The four-argument click overload does nothing here; only the three-argument one is acted on.
     */
    @Override
    public void onRecyclerViewItemClick(RecyclerView c, int id, String type, String subType) {

    }

    @Override
    public String getToolbarTitleId() {
        // Returns the resolved title text, not a resource id, so it needs an attached context.
        return getContext().getString(R.string.notification_hub);
    }

    @Override
    public int getHeaderLeftIconId() {
        return R.drawable.back_arrow;
    }

    @Override
    public int getHeaderRightIconId() {
        return 0;
    }

    @Override
    public int getHeaderShareIconId() {
        return 0;
    }

}
