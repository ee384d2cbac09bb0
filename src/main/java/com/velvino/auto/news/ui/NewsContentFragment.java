/*
 * Pages through the news stories of one category in a vertical ViewPager, one
 * NewsContentDetailsFragment per story. Stories are fetched one page at a time from NewsManager
 * for the "selected_item_id" argument. The first page is requested in onActivityCreated, and each
 * success appends a fragment per story and notifies the adapter. onPageSelected logs an analytics
 * event for every story shown. When the reader reaches the second-to-last story, it asks for the
 * next page, until the server's mMaxPageCount is reached. mFragmentList and mNewsIdList grow in
 * step, so one position indexes both.
 */
package com.velvino.auto.news.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.VerticalPageTransformer;
import com.velvino.auto.common.ui.views.VerticalViewPager;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.news.NewsManager;
import com.velvino.auto.news.dto.NewsByCategoryResponse;
import com.velvino.auto.reviews.dto.ReviewsListItem;

import java.util.ArrayList;
import java.util.List;

public class NewsContentFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private PagerAdapter mPagerAdapter;
    /**
     * Number of the last page requested; starting at 0 makes the first request ask for page 1.
     */
    private int mPageNumber = 0;
    /**
     * Page total from the latest successful response; it stays 0 until then, so no further page is
     * requested before a response arrives.
     */
    private int mMaxPageCount = 0;
    private String mCategoryID;
    String TAG = "NewsContentFragment";
    /**
     * Last selected position; the flip button advances from it.
     */
    private int mPagePosition = 0;
    /**
     * Owned by this fragment; the inner adapter appends to it and reads from it.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Story ids in the same order as mFragmentList, used for the analytics event of the selected
     * page.
     */
    private ArrayList<String> mNewsIdList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment_news_content, container, false);
        // The adapter is created here, before onActivityCreated starts the download whose results
        // it will receive.
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        downloadNewsContents();
    }

    private void initViews(View view) {
        final VerticalViewPager verticalViewPager = (VerticalViewPager) view.findViewById(R.id.verticalViewPager_news_content);
        mPagerAdapter = new PagerAdapter(getChildFragmentManager());
        verticalViewPager.setAdapter(mPagerAdapter);
        verticalViewPager.setPageTransformer(true, new VerticalPageTransformer());
        verticalViewPager.addOnPageChangeListener(this);
        // mPagePosition is 0 until a page has been selected.
        verticalViewPager.setCurrentItem(mPagePosition);
        view.findViewById(R.id.textViewflip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves one page down from the last selected position.
                verticalViewPager.setCurrentItem(mPagePosition + 1);
            }
        });

    }

    private void downloadNewsContents() {
        // The page number rises only when the request is made, not when the category or the
        // network is missing.
        mCategoryID = getArguments().getString("selected_item_id");
        if (mCategoryID != null && NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            mPageNumber++;

            NewsManager.getInstance().getNewsByCategory(getActivity().getApplication(), getClass().getSimpleName(), mCategoryID, mPageNumber,new BaseManager.UiCallbacks<NewsByCategoryResponse>() {
                @Override
                public void onDownloadSuccess(NewsByCategoryResponse newsByCategoryResponse) {
                    // The response can arrive after the fragment has lost its activity or its
                    // view. Its stories are then dropped, and mPageNumber is stepped back so the
                    // page is requested again.
                    if (getActivity() == null || getView() == null) {
                        mPageNumber--;
                        return;
                    }

                    // Refreshed on every success, so the latest response decides whether more
                    // pages exist.
                    mMaxPageCount = newsByCategoryResponse.response.maxPageCount;
                    List<ReviewsListItem> newsContentItemList = newsByCategoryResponse.response.articlesList;

                    // Each story adds one id and one fragment, keeping the lists aligned; a first
                    // page of 10 stories fills positions 0 to 9.
                    for (ReviewsListItem reviewsListItem : newsContentItemList) {
                        mNewsIdList.add(reviewsListItem.storyID);
                        NewsContentDetailsFragment newsContentDetailsFragment = new NewsContentDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("selected_item", reviewsListItem);
                        bundle.putString("category", mCategoryID);
                        newsContentDetailsFragment.setArguments(bundle);
                        mPagerAdapter.addFragment(newsContentDetailsFragment);
                    }
                    // Without this notification getCount would not be re-read and the new pages
                    // would stay hidden.
                    mPagerAdapter.notifyDataSetChanged();
                }

                @Override
                public void onDownloadFail(String errorMessage) {
                    // Stepping back lets the next trigger request the same page again.
                    mPageNumber--;
                    showErrorMessage(errorMessage);
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Relies on mNewsIdList matching the pager positions one to one.
        AnalyticsHelper.getInstance().sendEvent("news", mCategoryID, mNewsIdList.get(position));
        this.mPagePosition = position;
        Utility.debug(TAG, " onPageSelected " + position);

            // Load the next page when the second-to-last item is reached
            if(position==(mFragmentList.size()-2)){
               // Example: with 10 stories held, mPageNumber 1 and mMaxPageCount 3, selecting
               // position 8 requests page 2; once mPageNumber reaches 3, no more pages are
               // fetched.
               if(mPageNumber<mMaxPageCount){
                   downloadNewsContents();
               }
            }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves pages straight from mFragmentList; FragmentPagerAdapter keeps pages it has already
     * created in the child FragmentManager, so getItem is called only for positions not yet
     * instantiated.
     */
    class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Only appends to the list; the caller must call notifyDataSetChanged afterwards.
         */
        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
}
