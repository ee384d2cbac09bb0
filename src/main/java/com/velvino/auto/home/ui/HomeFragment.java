/*
 * Builds the home screen as a vertical stack of child fragments, one per section returned by the
 * home-data download. When the activity is created, it either rebuilds from the sections cached in
 * mSections or calls HomeManager.getHomeData. A successful reply is laid out through
 * setDataToHomeScreen and addSectionToContainer, cached in mSections and passed to
 * HomeManager.saveSections. Each section gets a new FrameLayout with a fixed id, a child fragment
 * added into it, and the frame appended to mHomeContainer, which is only set in onViewCreated.
 */
package com.velvino.auto.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velvino.auto.AutoApplication;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.HomeFeaturedTab;
import com.velvino.auto.home.HomeManager;
import com.velvino.auto.home.dto.HomeResponse;
import com.velvino.auto.search.ui.SearchFragment;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements IToolbar {
    private static final String TAG = HomeFragment.class.getSimpleName();
    private LinearLayout mHomeContainer;
    /**
     * Sections from the last successful download by this instance; when the view is created again,
     * the screen is rebuilt from them without a new request.
     */
    private ArrayList<HomeResponse.Response.Sections> mSections;

    public HomeFragment() {

    }

    /**
     * Takes no arguments and sets no Bundle; all content comes from the download.
     */
    public static HomeFragment create() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_screen_new, container, false);
        String hash = TAG;
        Utility.debug(hash, hash);
        AutoApplication.getInstance().setResetSelectedType();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables onCreateOptionsMenu, so the search menu gets inflated.
        setHasOptionsMenu(true);
        // Runs after onViewCreated, so mHomeContainer is already found here. A non-null mSections
        // means this instance has already downloaded once, and that list is reused instead of
        // requesting again.
        if (mSections != null) {
            setDataToHomeScreen(mSections);
        } else {
            downloadHomePageData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initToolbar();
    }

    private void initToolbar() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((HomeActivity) context).setCarHomeScreenVisible(false);
    }


    private void initView(View view) {
        mHomeContainer = (LinearLayout) view.findViewById(R.id.home_item_container);
    }

    private void downloadHomePageData() {
        // With no connection the helper shows a toast and nothing is requested, so no sections are
        // added.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            // Both callbacks below hide this dialog, on success and on failure.
            mFragmentInteractionListener.showProgressDialog();
            HomeManager.getInstance().getHomeData(getActivity().getApplication(), getClass().getSimpleName(), new BaseManager.UiCallbacks<HomeResponse>() {
                @Override
                public void onDownloadSuccess(HomeResponse response) {
                    Utility.debug(TAG, " response " + response);
                    // The reply can arrive after the view is destroyed; in that case nothing is
                    // built, but the dialog is still hidden.
                    if (getActivity() != null && getView() != null) {
                        if (null != response) {
                            setDataToHomeScreen(response.response.sections);
                            // Cached only after building and only while the view exists, so a
                            // reply that arrives late is neither shown nor cached.
                            mSections = response.response.sections;
                        }
                        // A null response is saved as null sections.
                        HomeManager.saveSections(response == null ? null : response.response.sections);
                    }
                    mFragmentInteractionListener.hideProgressDialog();
                }

                @Override
                public void onDownloadFail(String errorMsg) {
                    Utility.debug(TAG, " errorMsg " + errorMsg);
                    mFragmentInteractionListener.hideProgressDialog();
                }
            });

        }
    }

    /**
     * Sections are added in list order, so the reply's order is the top-to-bottom order on screen.
     * A null or empty list, or a missing container, adds nothing.
     */
    private void setDataToHomeScreen(ArrayList<HomeResponse.Response.Sections> sections) {
        if (sections != null && sections.size() > 0 && mHomeContainer != null) {
            for (int i = 0; i < sections.size(); i++) {
                addSectionToContainer(sections.get(i));
            }
        }
    }

    private void addSectionToContainer(HomeResponse.Response.Sections section) {
        if (getActivity() != null && getView() != null) {
            Utility.debug(TAG, " addSectionToContainer  " + section.sectionKey);
            // Each known key maps to one child fragment class and one fixed frame id from 111 to
            // 119; for example, "used_cars" gets frame 114 holding a UsedCarsFragment. Unknown
            // keys fall to default and add nothing.
            switch (section.sectionKey) {
                case "featured_news":
                    FrameLayout fragmentFeaturedNews = getFrameLayout(111);
                    // commitAllowingStateLoss only schedules the transaction, so the frame added
                    // to mHomeContainer on the next line is in the hierarchy when the child
                    // fragment looks for its container by id. It also avoids an exception if the
                    // state has already been saved.
                    getChildFragmentManager().beginTransaction().add(fragmentFeaturedNews.getId(), new FeaturedNewsFragment(), null).commitAllowingStateLoss();
                    mHomeContainer.addView(fragmentFeaturedNews);
                    break;
                case "tools_services":
                    FrameLayout fragmentHomeMenu = getFrameLayout(112);
                    getChildFragmentManager().beginTransaction().add(fragmentHomeMenu.getId(), new HomeScreenMenuFragment(), null).commitAllowingStateLoss();
                    mHomeContainer.addView(fragmentHomeMenu);
                    break;
                case "exclusive_shop":
                    FrameLayout fragmentExclusiveProducts = getFrameLayout(113);
                    getChildFragmentManager().beginTransaction().add(fragmentExclusiveProducts.getId(), new ExclusiveShopFragment(), null).commitAllowingStateLoss();
                    mHomeContainer.addView(fragmentExclusiveProducts);
                    break;
                case "used_cars":
                    FrameLayout fragmentUsedCars = getFrameLayout(114);
                    getChildFragmentManager().beginTransaction().add(fragmentUsedCars.getId(), new UsedCarsFragment(), null).commitAllowingStateLoss();
                    mHomeContainer.addView(fragmentUsedCars);
                    break;
                case "trending":
                    FrameLayout fragmentTrending = getFrameLayout(115);
                    getChildFragmentManager().beginTransaction().add(fragmentTrending.getId(), new TrendingFragment(), null).commitAllowingStateLoss();
                    mHomeContainer.addView(fragmentTrending);
                    break;
                case "comparisons":
                    FrameLayout fragmentComparison = getFrameLayout(116);
                    getChildFragmentManager().beginTransaction().add(fragmentComparison.getId(), new ComparisonFragment(), null).commitAllowingStateLoss();
                    mHomeContainer.addView(fragmentComparison);
                    break;
                case "latest_posts":
                    FrameLayout fragmentHomeNews = getFrameLayout(117);
                    getChildFragmentManager().beginTransaction().add(fragmentHomeNews.getId(), new HomeNewsReviewVideoTab(), null).commitAllowingStateLoss();
                    mHomeContainer.addView(fragmentHomeNews);
                    break;
                case "featured":
                    FrameLayout fragmentFeatured = getFrameLayout(118);
                    getChildFragmentManager().beginTransaction().add(fragmentFeatured.getId(), new HomeFeaturedTab(), null).commitAllowingStateLoss();
                    mHomeContainer.addView(fragmentFeatured);
                    break;
                case "videos":
                    FrameLayout fragmentVideos = getFrameLayout(119);
                    getChildFragmentManager().beginTransaction().add(fragmentVideos.getId(), new TrendingVideoHomeFragment(), null).commitAllowingStateLoss();
                    mHomeContainer.addView(fragmentVideos);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns a bare frame carrying the given id, or null once the fragment has lost its activity
     * or view; the only caller has already made the same check.
     */
    private FrameLayout getFrameLayout(int fragmentId) {
        if (getActivity() != null && getView() != null) {
            FrameLayout fragment = new FrameLayout(getContext());
            fragment.setId(fragmentId);
            return fragment;
        }
        return null;
    }

    @Override
    public int getHeaderLeftIconId() {
        return 0;
    }

    @Override
    public int getHeaderRightIconId() {
        return 0;
    }

    @Override
    public int getHeaderShareIconId() {
        return 0;
    }

    @Override
    public String getToolbarTitleId() {
        return null;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Reached because setHasOptionsMenu(true) is called in onActivityCreated.
        inflater.inflate(R.menu.menu_search, menu);
    }

    /**
     * Returns a new listener on each call. Only a click on header_right_img reacts, loading
     * SearchFragment into linear_container with an ADD transaction; other ids are ignored.
     */
    @Override
    public View.OnClickListener getHeaderViewClickListener() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.header_right_img:
                        mFragmentInteractionListener.loadFragment(R.id.linear_container, SearchFragment.getInstance(), null, 0, 0, FragmentTransactionType.ADD);
                        break;
                    default:
                        break;
                }
            }
        };
        return onClickListener;

    }

    @Override
    public void onResume() {
        Log.d(TAG, "OnResume called:");
        super.onResume();
    }
}
