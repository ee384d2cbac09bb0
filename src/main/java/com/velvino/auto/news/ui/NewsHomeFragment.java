/*
 * Shows news categories as swipeable tabs. After the activity is created it downloads the category
 * list, builds one NewsContentFragment per category into the inner PagerAdapter, and binds the
 * ViewPager to the TabLayout. The pager and adapter are created in onCreateView through initViews,
 * and the download callback relies on them already existing when it fills the adapter. The stored
 * category response is shared with the page-change listener, which maps the selected page index to
 * a category id for analytics. onStart and onStop bracket an app-indexing view action for the news
 * URI: onStart connects a GoogleApiClient, and onStop ends the action and disconnects.
 */
package com.velvino.auto.news.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.ZoomOutPageTransformer;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.FragmentHelper;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.news.NewsManager;
import com.velvino.auto.news.dto.NewsCategoriesResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to Load News Fragment with view pager
 */
public class NewsHomeFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    private static final String TAG = NewsHomeFragment.class.getSimpleName();

    /**
     * Format pattern whose %s is filled with the application's package name in getUri to form the
     * app-indexing deep link.
     */
    private static final String sBaseAppIndexingUrl = "android-app://%s/https/auto.velvino.com/news";

    /**
     * A new client is built on each onStart that gets a non-null action, and onStop uses that same
     * instance to end the indexing action and disconnect.
     */
    private GoogleApiClient mClient;

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Null until the category download succeeds. Pages are added in the order of its
     * categoriesList, so a pager position is also an index into that list.
     */
    private NewsCategoriesResponse mNewsCategoriesResponse;

    public NewsHomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.news_fragment_news_home, container, false);
        initViews(rootView);

        return rootView;
    }

    /**
     * Initializing views
     */
    private void initViews(final View rootView) {
        mViewPager = (ViewPager) rootView.findViewById(R.id.frameLayout_news_content);
        // Uses the child fragment manager so the page fragments are nested in, and owned by, this
        // fragment rather than the activity.
        mPagerAdapter = new PagerAdapter(getChildFragmentManager());
        /* setup animation transformer */
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        registerForAnalyticsPageVist("News_PV");

        // Analytics - News Page Visited
        AnalyticsHelper.getInstance().sendPageVisited("news");

        // Only page selection matters here; scroll callbacks are left empty.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Skips analytics until categories have loaded. For example, selecting position 2
                // sends "news_" followed by the id of the third category in the list.
                if (mNewsCategoriesResponse != null) {
                    String tabId = mNewsCategoriesResponse.response.categoriesList.get(position).id;
                    // Analytics - News Tab Visited
                    AnalyticsHelper.getInstance().sendPageVisited("news_" + tabId);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables onCreateOptionsMenu, which inflates the search menu into the toolbar.
        setHasOptionsMenu(true);
        // The download starts here, after onCreateView has created mViewPager and mPagerAdapter,
        // which the success callback fills.
        downloadNewsCategories();
    }

    /** Method to download news categories from server */
    private void downloadNewsCategories() {
        // With no connection the helper shows a toast and nothing is requested, so the pager stays
        // empty with no tabs.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            mFragmentInteractionListener.showProgressDialog();

            NewsManager.getInstance().getNewsCategories(getActivity().getApplication(), getClass().getName(), new BaseManager.UiCallbacks<NewsCategoriesResponse>() {

                @Override
                public void onDownloadSuccess(NewsCategoriesResponse data) {
                    // The result can arrive after the fragment has lost its activity or view; the
                    // code below touches the view hierarchy, so late results are dropped.
                    if (getActivity() == null || getView() == null) {
                        return;
                    }
                    mNewsCategoriesResponse = data;
                    mFragmentInteractionListener.hideProgressDialog();
                    // Each category becomes a page that receives its id under "selected_item_id"
                    // and shows its title as the tab label. The adapter is attached only after
                    // every page is added, so the pager reads the final count once.
                    for (NewsCategoriesResponse.Response.Categories categories : data.response.categoriesList) {
                        NewsContentFragment newsContentFragment = new NewsContentFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("selected_item_id", categories.id);
                        newsContentFragment.setArguments(bundle);
                        mPagerAdapter.addFragment(newsContentFragment, categories.title);
                    }
                    mViewPager.setAdapter(mPagerAdapter);
                    TabLayout tabLayout = (TabLayout) getView().findViewById(R.id.tabLayout_news_home);
                    // setupWithViewPager creates one tab per page, labelled by
                    // PagerAdapter.getPageTitle, and keeps tab selection and swiping in step.
                    tabLayout.setupWithViewPager(mViewPager);
                }

                @Override
                public void onDownloadFail(String errResponse) {
                    // On failure the progress dialog is hidden and the server's error text is
                    // shown; no pages are added.
                    mFragmentInteractionListener.hideProgressDialog();
                    showErrorMessage(errResponse);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getAction returns null only when getUri does; in that case no client is built or
        // connected.
        Action action = getAction();
        if (null == action)
            return;

        buildGoogleApiClient();
        mClient.connect();
        // The result is only logged; indexing failure does not affect the screen.
        AppIndex.AppIndexApi.start(mClient, getAction()).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                if (status.isSuccess()) {
                    Log.d(TAG, "App Index Success");
                } else {
                    Log.d(TAG, "App Index Failure");
                }
            }
        });
    }

    private void buildGoogleApiClient() {
        mClient = new GoogleApiClient.Builder(getActivity()).addApi(AppIndex.API).build();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides a progress dialog that may still be showing if the category download has not
        // finished when the fragment stops.
        mFragmentInteractionListener.hideProgressDialog();

        final Action action = getAction();
        if (null == action)
            return;

        final Action viewAction = getAction();
        if (viewAction != null) {
            AppIndex.AppIndexApi.end(mClient, getAction()).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    if (status.isSuccess()) {
                        Log.d(TAG, "App Index Success");
                    } else {
                        Log.d(TAG, "App Index Failure");
                    }
                }
            });
            // Disconnects after the end call has been issued on the client connected in onStart.
            mClient.disconnect();
        }
    }

    /**
     * Builds a VIEW action, marked completed, on a Thing named "News" whose URL is the
     * app-indexing URI. It returns null only if getUri returns null.
     */
    private Action getAction() {
        Thing object = null;
        String title = "News";
        if (getUri() != null) {
            object =
                    new Thing.Builder().setName(title)
                            .setUrl(getUri()).build();
        }
        if (object == null)
            return null;
        return new Action.Builder(Action.TYPE_VIEW).setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
    }

    /** Gets app indexing URI */
    private Uri getUri() {
        // Add deep link information about your app.
        String appIndexUrl = String.format(sBaseAppIndexingUrl, getActivity().getApplicationContext().getPackageName());
        // Parsing and rebuilding through Uri.Builder yields the same URI as the formatted string,
        // which is logged before it is returned.
        Uri.Builder builder = Uri.parse(appIndexUrl).buildUpon();
        android.util.Log.d(TAG, "App indexing Url:" + appIndexUrl);
        return builder.build();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
    }

    /**
     * Creates a content page from the tab's tag, which must be non-null because its toString
     * becomes the "selected_item_id". It then replaces the content container through the
     * activity's fragment manager after popping the back stack.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        NewsContentFragment newsContentFragment = new NewsContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("selected_item_id", tab.getTag().toString());
        newsContentFragment.setArguments(bundle);
        FragmentHelper.popBackStackAndReplace(getActivity().getSupportFragmentManager(), R.id.frameLayout_news_content, newsContentFragment);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Holds pages and titles in two parallel lists that addFragment keeps in step, so index i in
     * each list describes the same page. getCount is the page list size.
     */
    class PagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentTitleList = new ArrayList<>();

        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Pages must be added before the adapter is set on the pager; the pager learns the count
         * only when the adapter is attached.
         */
        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            fragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position);
        }
    }
}
