/*
 * Fetches the latest posts section and shows it as a tabbed pager, one tab per news, reviews or
 * videos group in the reply. onViewCreated sets the section title and creates the header and type
 * lists, and onActivityCreated then starts the download. On success, the handler fills those lists
 * and the matching page data, and initTabs inflates the pager, attaches its adapter and links the
 * TabLayout. The lists must exist before the reply arrives, because the handler appends to them
 * and the page-change listener reads types by position.
 */
package com.velvino.auto.home.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.home.HomeManager;
import com.velvino.auto.home.dto.LastestPostsResult;
import com.velvino.auto.home.ui.adapter.HomeNewsReviewVideoAdapter;
import com.velvino.auto.search.dto.NewsData;

import java.util.ArrayList;

public class HomeNewsReviewVideoTab extends BaseFragment {
    private LinearLayout search_result_container;
    /**
     * The raw groups from the last reply; only the news, reviews and videos entries become tabs.
     */
    private ArrayList<LastestPostsResult.Response.Data> mDataItem;
    /**
     * Tab titles, indexed by page position.
     */
    private ArrayList<String> mSectionHeaders;
    /**
     * Lower-case type for each page position, kept parallel to mSectionHeaders and read by the
     * page-change listener.
     */
    private ArrayList<String> mSectionTypes;

    public HomeNewsReviewVideoTab() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_news_reviews_video_tab, container, false);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDataFromServer declares NameNotFoundException; it is caught here and only its stack
        // trace is printed.
        try {
            getDataFromServer();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void initializeViews(View view) {
        search_result_container = (LinearLayout) view.findViewById(R.id.search_result_container);
        ((TextView) view.findViewById(R.id.section_title)).setText(HomeManager.getSectionTitle("latest_posts"));
        mSectionHeaders = new ArrayList<>();
        mSectionTypes = new ArrayList<>();
    }

    private void initTabs(ArrayList<ArrayList<NewsData>> mNewsDataListAfterFilter) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        //Creating a view
        View tabView = inflater.inflate(R.layout.home_screen_news_reveiws_videos_fragment, search_result_container, false);
        if (tabView == null) {
            return;
        }
        ViewPager viewPager = (ViewPager) tabView.findViewById(R.id.pager);
        search_result_container.addView(tabView);

        // The adapter is set before setupWithViewPager, so the TabLayout builds its tabs from the
        // adapter already in place.
        setupViewPager(viewPager, mNewsDataListAfterFilter);
        TabLayout tabLayout = (TabLayout) tabView.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

    }

    private void setupViewPager(ViewPager viewPager, ArrayList<ArrayList<NewsData>> arrayListArrayList) {

        HomeNewsReviewVideoAdapter adapter = new HomeNewsReviewVideoAdapter(getChildFragmentManager(), arrayListArrayList, mSectionHeaders, mSectionTypes);
        // A final alias of the same mSectionTypes list, so the anonymous listener can read it;
        // position n gives the type of page n.
        final ArrayList<String> sectionTypes = mSectionTypes;
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page event is chosen by the section type shown at this position.
                switch (sectionTypes.get(position)) {
                    // For example, with types [videos, news], selecting position 1 sends
                    // "search_screen_news".
                    case "news":
                        AnalyticsHelper.getInstance().sendPageVisited("search_screen_news");
                        break;
                    case "reviews":
                        AnalyticsHelper.getInstance().sendPageVisited("search_screen_review");
                        break;
                    case "videos":
                        AnalyticsHelper.getInstance().sendPageVisited("search_screen_video");
                        break;
                }
            }
        });

    }


    private void getDataFromServer() throws PackageManager.NameNotFoundException {
        // A null or empty url for "latest_posts" ends here, with no dialog, no toast and no tabs.
        String url = HomeManager.getSectionUrl("latest_posts");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // With no connection the helper shows a toast and no request is made.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            mFragmentInteractionListener.showProgressDialog();
            HomeManager.getInstance().getLatestPostData(getActivity().getApplication(), getClass().getSimpleName(), url, new BaseManager.UiCallbacks<LastestPostsResult>() {
                @Override
                public void onDownloadSuccess(LastestPostsResult data) {
                    // The reply can arrive after the view is destroyed; then no tabs are built, but
                    // the dialog is still hidden.
                    if (getActivity() != null && getView() != null) {
                        if (null != data) {
                            if (getActivity() != null && getView() != null) {
                                handlegetSearchVehicleResultsSuccess(data);
                                mFragmentInteractionListener.hideProgressDialog();
                            }
                        }
                    }
                    mFragmentInteractionListener.hideProgressDialog();
                }

                @Override
                public void onDownloadFail(String errorMsg) {
                    // Hidden first, so the dialog goes away even when the view is gone.
                    mFragmentInteractionListener.hideProgressDialog();
                    if (getActivity() != null && getView() != null) {
                        // The error depends on the view still existing.
                        showErrorMessage(errorMsg);
                    }
                }
            });

        }


    }

    /**
     * Builds parallel lists: mSectionHeaders.get(n) is the tab title and mSectionTypes.get(n) the
     * detail type for mNewsDataList.get(n).
     * Both are appended in the same step, so their indexes stay aligned. For example, types
     * [videos, News, promo] give two tabs, the videos group first and then the news group; "promo"
     * is dropped. Types match case-insensitively, and entries with a null type or null dataList
     * are skipped.
     */
    private void handlegetSearchVehicleResultsSuccess(LastestPostsResult data) {
        // Page data for each tab, in the same order as the headers and types.
        ArrayList<ArrayList<NewsData>> mNewsDataList = new ArrayList<ArrayList<NewsData>>();
        ArrayList<NewsData> mNewsDataListAfterFilterNews = new ArrayList<NewsData>();
        ArrayList<NewsData> mNewsDataListAfterFilterReview = new ArrayList<NewsData>();
        ArrayList<NewsData> mNewsDataListAfterFilterVideo = new ArrayList<NewsData>();


        // A reply without response or data builds no tabs. Data with no matching type still calls
        // initTabs with an empty list, which gives a pager with no pages.
        if (data != null && data.response != null && data.response.data != null) {
            mDataItem = data.response.data;

            if (mDataItem != null) {

                for (int i = 0; i < mDataItem.size(); i++) {
                    if (mDataItem!=null && mDataItem.get(i) != null) {
                        // Filter News
                        if (mDataItem.get(i).type != null && mDataItem.get(i).type.equalsIgnoreCase("news") && mDataItem.get(i).dataList != null) {
                            mSectionHeaders.add(mDataItem.get(i).title);
                            mSectionTypes.add("news");
                            // Holds a reference to the reply's own dataList, so the tab shows that
                            // same list object.
                            mNewsDataListAfterFilterNews = mDataItem.get(i).dataList;
                            mNewsDataList.add(mNewsDataListAfterFilterNews);
                        }

                        // Filter Review
                        if (mDataItem.get(i).type != null && mDataItem.get(i).type.equalsIgnoreCase("reviews") && mDataItem.get(i).dataList != null) {
                            mSectionHeaders.add(mDataItem.get(i).title);
                            mSectionTypes.add("reviews");
                            mNewsDataListAfterFilterReview = mDataItem.get(i).dataList;
                            mNewsDataList.add(mNewsDataListAfterFilterReview);
                        }

                        // Filter Videos
                        if (mDataItem.get(i).type != null && mDataItem.get(i).type.equalsIgnoreCase("videos") && mDataItem.get(i).dataList != null) {
                            mSectionHeaders.add(mDataItem.get(i).title);
                            mSectionTypes.add("videos");
                            mNewsDataListAfterFilterVideo = mDataItem.get(i).dataList;
                            mNewsDataList.add(mNewsDataListAfterFilterVideo);
                        }
                    }
                }


            }

            initTabs(mNewsDataList);

        }
    }
}
