/*
 * Hosts a tabbed pager of review categories, with one review list per category. onActivityCreated
 * turns on the options menu and, if the device is online, asks ReviewsManager for the category
 * list while a progress dialog shows. On success the response is stored and handed to the inner
 * PagerAdapter, which builds one ReviewsListFragment per category, and the TabLayout is tied to
 * the pager to show the titles. Page changes send an analytics page visit keyed by the category id
 * from the stored response. onStart and onStop wrap an App Indexing view action around a URL built
 * from the package name, connecting a GoogleApiClient in onStart and disconnecting it in onStop.
 */
package com.velvino.auto.reviews.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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
import com.velvino.auto.reviews.ReviewsManager;
import com.velvino.auto.reviews.dto.ReviewCategoriesResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Reviews Home Container Fragment
 */
public class ReviewsHomeFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    private static final String TAG = ReviewsHomeFragment.class.getSimpleName();

    //region variables
    private GoogleApiClient mClient;

    /**
     * For deeplinking URL
     */
    private static String sBaseAppIndexingUrl = "android-app://%s/https/motoring.example/reviews";

    /**
     * Holds the last successful category response and stays null until a download succeeds, which
     * is why onPageSelected checks it before indexing into the category list.
     */
    private ReviewCategoriesResponse mReviewsCategoriesResponse;
    //endregion


    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    public ReviewsHomeFragment() {
        // Required empty public constructor
    }

    // region LifeCycle Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.reviews_fragment_reviews_home, container, false);

        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {

        mViewPager = (ViewPager) rootView.findViewById(R.id.viewPager_reviews_home);
        mTabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout_reviews_home);

        // The first argument asks the pager to draw its pages in reverse order while the
        // transformer animates them.
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        // Runs on every view creation, so the base "reviews" visit is reported again whenever the
        // view is rebuilt.
        AnalyticsHelper.getInstance().sendPageVisited("reviews");
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions match indexes in categoriesList because the adapter was built
                // from that same list, so position 2 reports "reviews_" followed by the third
                // category's id.
                if (mReviewsCategoriesResponse != null) {

                    String id = mReviewsCategoriesResponse.response.categoriesList.get(position).id;
                    AnalyticsHelper.getInstance().sendPageVisited("reviews_" + id);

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
        // Lets onCreateOptionsMenu run so the search menu is added.
        setHasOptionsMenu(true);
        // Runs here rather than in onCreate so that getActivity() is available for the network
        // check and for the application object passed to the manager.
        downloadReviewCategories();
    }
    //endregion

    // region Other Action Callbacks


    /**
     * Renders all reviews categories tabs
     */
    private void downloadReviewCategories() {

        // When there is no connection, the helper shows a toast and nothing else happens: no
        // dialog and no adapter.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {

            mFragmentInteractionListener.showProgressDialog();

            ReviewsManager.getInstance().getReviewsCategories(getActivity().getApplication(), ReviewsHomeFragment.this.getClass().getName(), new BaseManager.UiCallbacks<ReviewCategoriesResponse>() {
                @Override
                public void onDownloadSuccess(ReviewCategoriesResponse response) {

                    // The reply can arrive after the fragment has left its activity or lost its
                    // view, and returning early keeps the pager and views from being touched then;
                    // onStop hides the dialog separately.
                    if (getActivity() == null || getView() == null) {
                        return;
                    } else {
                        mReviewsCategoriesResponse = response;
                        mFragmentInteractionListener.hideProgressDialog();
                        // The child fragment manager nests the per-category list fragments inside
                        // this fragment, not in the activity.
                        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(), response.response.categoriesList);

                        mViewPager.setAdapter(adapter);
                        // Tab titles come from the adapter's getPageTitle, so the adapter must be
                        // set before this call.
                        mTabLayout.setupWithViewPager(mViewPager);

                    }
                }

                @Override
                public void onDownloadFail(String errorMessage) {
                    if (getActivity() == null || getView() == null) {
                        return;
                    }

                    mFragmentInteractionListener.hideProgressDialog();
                    showErrorMessage(errorMessage);

                }


            });
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // getAction returns null only when getUri returns null, and in that case no client is
        // built or connected.
        if (getAction() == null) { //if URL is null
            return;
        }
        buildGoogleApiClient();
        mClient.connect();
        // The result callback only logs whether the index start succeeded and changes no state.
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
        // Hiding the dialog here means a download that is still running when the fragment stops
        // does not leave the dialog on screen.
        mFragmentInteractionListener.hideProgressDialog();
        if (getAction() == null) { //if URL is null
            return;
        }
        if (getAction() != null) {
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

            // The client is disconnected after the end request has been issued on it.
            mClient.disconnect();
        }

    }

    /**
     * Wraps the indexing URI in a Thing named "Reviews" inside a completed VIEW action, and builds
     * a new object on each call, so onStart and onStop each build their own.
     */
    private Action getAction() {
        Thing thing = null;

        if (getUri() != null) {
            Uri url = getUri();

            thing = new Thing.Builder()
                    .setName("Reviews")
                    .setUrl(url)
                    .build();
        }

        if (thing == null) {
            return null;
        }
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(thing)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }


    /**
     * Returns the app indexing url for this screen
     */
    private Uri getUri() {

        String url = String.format(sBaseAppIndexingUrl, getActivity().getApplicationContext().getPackageName());

        // Parsing and then rebuilding adds no parameters, so the returned Uri is the formatted URL
        // as it stands.
        Uri.Builder builder = Uri.parse(url).buildUpon();

        android.util.Log.d(TAG, "App indexing Url:" + url);
        return builder.build();
    }


    //endregion
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Builds a standalone list for the category id held in the tab's tag and puts it in
        // linear_container after popping the activity's back stack.
        ReviewsListFragment reviewListFragment = new ReviewsListFragment();
        Bundle bundleData = new Bundle();
        bundleData.putString("selected_item_id", tab.getTag().toString());
        reviewListFragment.setArguments(bundleData);
        FragmentHelper.popBackStackAndReplace(getActivity().getSupportFragmentManager(), R.id.linear_container, reviewListFragment);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Because this is a state adapter, list fragments for pages that scroll far off screen are
     * destroyed and their saved state is kept.
     */
    class PagerAdapter extends FragmentStatePagerAdapter {
        private List<ReviewCategoriesResponse.Response.Categories> mCategoriesList = new ArrayList<ReviewCategoriesResponse.Response.Categories>();

        public PagerAdapter(FragmentManager fragmentManager, List<ReviewCategoriesResponse.Response.Categories> categoriesList) {
            super(fragmentManager);
            // Keeps the caller's list reference, so getCount and the page titles follow that list.
            this.mCategoriesList = categoriesList;
        }

        public void addFragment(List<ReviewCategoriesResponse.Response.Categories> categoriesList) {
            mCategoriesList = categoriesList;
        }

        @Override
        public Fragment getItem(int position) {
            ReviewsListFragment fragment = new ReviewsListFragment();
            Bundle data = new Bundle();
            // The "selected_item_id" key is the one ReviewsListFragment reads in
            // downloadReviewsList to choose the category.
            data.putString("selected_item_id", mCategoriesList.get(position).id);
            fragment.setArguments(data);
            return fragment;
        }

        @Override
        public int getCount() {
            return mCategoriesList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mCategoriesList.get(position).title;
        }
    }
}
