/*
 * Shows a paged carousel of featured news fetched from the network, with left and right arrow
 * buttons. onViewCreated finds the pager and arrows and hides the left arrow. onActivityCreated
 * starts the download, showing a progress dialog, when a section URL exists and the device is
 * online. On success the pager gets one page per item, the item count is stored, and the right
 * arrow is shown when there is more than one page. The current position and the count are shared
 * by the page-change listener, which logs analytics and updates arrow visibility, and by the arrow
 * handlers, which move the pager one page.
 */
package com.velvino.auto.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.custom.PagerContainer;
import com.velvino.auto.home.HomeManager;
import com.velvino.auto.home.dto.FeatureNewsItem;
import com.velvino.auto.home.ui.adapter.FeaturedNewsAdapter;

import java.util.ArrayList;

public class FeaturedNewsFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, Constants.AnalyticsKeys
{
    private ViewPager mViewPager;
    /**
     * Index of the page on screen; updated only in onPageSelected and read by both arrow handlers.
     */
    private int mPhotoSelctedPosition = 0;
    /**
     * Number of pages; it stays 0 until data arrives, so before then the right-arrow handler never
     * moves the pager.
     */
    private int mMaxPhotos = 0;
    private PagerContainer mContainer;
    private ImageView mLeftButton, mRightButton;
    /**
     * Read in onPageSelected to find the link of the newly selected item for analytics.
     */
    private ArrayList<FeatureNewsItem.Data> mNewsList;

    public static FeaturedNewsFragment getInstance() {
        return new FeaturedNewsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_featured_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view)
    {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager_center_imageView);
        mLeftButton = (ImageView) view.findViewById(R.id.photo_left_arrow);
        mRightButton = (ImageView) view.findViewById(R.id.photo_right_arrow);

        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        // The carousel starts on page 0, where there is nothing to the left.
        enableOrDisableLeftButton(false);
    }

    private void initViewPager(java.util.ArrayList<com.velvino.auto.home.dto.FeatureNewsItem.Data> data) {
        FeaturedNewsAdapter adapter = new FeaturedNewsAdapter(getChildFragmentManager(), data);
        mViewPager.setAdapter(adapter);
        // Setting the offscreen limit to the item count keeps every page alive; with 5 items, no
        // page is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.addOnPageChangeListener(this);
    }

    private void enableOrDisableLeftButton(boolean val)
    {
        if (val)
            mLeftButton.setVisibility(View.VISIBLE);
        else
            mLeftButton.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        getFeaturedDataList();
    }

    private void getFeaturedDataList()
    {
        // With no URL configured for "featured_news", nothing is requested and no progress dialog
        // is shown.
        String sectionUrl = HomeManager.getSectionUrl("featured_news");
        if (TextUtils.isEmpty(sectionUrl)){
            return;
        }
        // The progress dialog is shown only when a request is sent; both callbacks hide it on
        // every path, including when the view is gone.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            mFragmentInteractionListener.showProgressDialog();
            HomeManager.getInstance().getFeaturedNewsData(getActivity().getApplication(), getClass().getSimpleName(), sectionUrl, new BaseManager.UiCallbacks<FeatureNewsItem>()
            {
                @Override
                public void onDownloadSuccess(FeatureNewsItem responseObject)
                {
                    // The response can arrive after the fragment has lost its activity or view, so
                    // only the dialog is dismissed.
                    if (getActivity() == null || getView() == null){
                        mFragmentInteractionListener.hideProgressDialog();
                        return;
                    }
                    if (responseObject != null){
                        // The list is stored before its null check; the pager and count are set
                        // only when data is present.
                        mNewsList = responseObject.getResponse().getData();
                        if (responseObject.getResponse().getData() != null){
                            initViewPager(responseObject.getResponse().getData());
                            mMaxPhotos = responseObject.getResponse().getData().size();
                        }
                    }
                    // Right arrow is shown only with two or more items; with one item or no data,
                    // mMaxPhotos is 1 or 0 and it stays hidden.
                    enableOrDisableRightButton(mMaxPhotos > 1);
                    mFragmentInteractionListener.hideProgressDialog();
                }

                @Override
                public void onDownloadFail(final String message) {
                    if (getActivity() == null || getView() == null){
                        mFragmentInteractionListener.hideProgressDialog();
                        return;
                    }
                    mFragmentInteractionListener.hideProgressDialog();
                    showErrorMessage(message);
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Logs the link of the page just selected, whether it was reached by swiping or by an
        // arrow.
        AnalyticsHelper.getInstance().sendEvent("home_screen", "carousel_prev_next_onchange", mNewsList.get(position).getLink());

        mPhotoSelctedPosition = position;
        // Left arrow is hidden on page 0 and shown on reaching page 1; other positions leave it
        // unchanged. Moving from page 0 to 1 shows it, and moving back to 0 hides it.
        if (position == 0)
            enableOrDisableLeftButton(false);
        else if (position == 1)
            enableOrDisableLeftButton(true);
        // Right arrow is hidden on the last page; with 4 pages, position 3 hides it and positions
        // 0 to 2 show it.
        if (position == (mMaxPhotos - 1))
            enableOrDisableRightButton(false);
        else
            enableOrDisableRightButton(true);
    }

    private void enableOrDisableRightButton(boolean val)
    {
        if (val)
            mRightButton.setVisibility(View.VISIBLE);
        else
            mRightButton.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.photo_left_arrow:
                AnalyticsHelper.getInstance().sendEvent("home_screen", "carousel_onclick", "previous");
                onPhotoLeftArrowClicked();
                break;
            case R.id.photo_right_arrow:
                AnalyticsHelper.getInstance().sendEvent("home_screen", "carousel_onclick", "next");
                onPhotoRightArrowClicked();
                break;
        }
    }

    private void onPhotoRightArrowClicked()
    {
        // Bounds check keeps the target within 0 to mMaxPhotos - 1; the animated move fires
        // onPageSelected, which updates the stored position.
        if (mPhotoSelctedPosition < (mMaxPhotos - 1)) {
            mViewPager.setCurrentItem(mPhotoSelctedPosition + 1, true);
        }
    }

    private void onPhotoLeftArrowClicked()
    {
        if (mPhotoSelctedPosition > 0){
            mViewPager.setCurrentItem(mPhotoSelctedPosition - 1, true);
        }
    }
}
