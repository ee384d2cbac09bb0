/*
 * Shows a featured section with a two-way car/bike toggle. When the activity is created, it
 * fetches the featured section URL through HomeManager under a progress dialog. On success, the
 * first two vehicle types name the two buttons, and the first one (cars) is rendered. Rendering a
 * type keeps only its sections titled Latest, Trending or Upcoming, and turns each into a page of
 * a ViewPager with a tab row. The section headers are kept in the same order as the pages. The
 * fetched list stays in vehicleTypeList, so the toggle re-renders from memory without another
 * request.
 */
package com.velvino.auto.home;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.home.dto.FeaturedItem;
import com.velvino.auto.home.ui.adapter.HomeFeaturedAdapter;

import java.util.ArrayList;

public class HomeFeaturedTab extends BaseFragment implements View.OnClickListener,OnRecyclerViewItemClickListener, Constants.AnalyticsKeys {
    private static final String TAG = HomeFeaturedTab.class.getSimpleName();

    private LinearLayout search_result_container;
    private Button mCarButton, mBikeButton;
    /**
     * Index 0 feeds the car button and index 1 the bike button; it stays null until a successful
     * download fills it.
     */
    ArrayList<FeaturedItem.vehicleType> vehicleTypeList;
    /**
     * The same list object is handed to every new adapter and is cleared and refilled on each
     * render, so header i always matches page i of the current page list.
     */
    private ArrayList<String> mSectionHeaders;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_featured_tab, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initializeViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            getDataFromServer();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initializeViews(View view) {

        search_result_container = (LinearLayout) view.findViewById(R.id.search_result_container_featured_tab);
        TextView tvSectionTitle = (TextView) view.findViewById(R.id.section_title);
        // The title text is still set even though the view is hidden, so making it visible later
        // would show the section title.
        tvSectionTitle.setVisibility(View.GONE);
        tvSectionTitle.setText(HomeManager.getSectionTitle("featured"));


        mCarButton = (Button) view.findViewById(R.id.car_btn);
        mBikeButton = (Button) view.findViewById(R.id.bike_btn);

        mCarButton.setOnClickListener(this);
        mBikeButton.setOnClickListener(this);
        mCarButton.setSelected(true);

        mSectionHeaders = new ArrayList<>();

        mCarButton.setSelected(true);
    }

    private void initTabs(ArrayList<ArrayList<FeaturedItem.CarOrBikeItem>> mFeaturedData) {

        // findViewById on a view matches the view itself when its id equals the target, so this
        // returns the same container held in the field.
        LinearLayout search_result_container = (LinearLayout) this.search_result_container.findViewById(R.id.search_result_container_featured_tab);

        // Clears the previous pager so that each toggle replaces the content instead of stacking a
        // second pager below it.
        search_result_container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View carListLayout = inflater.inflate(R.layout.home_screen_featured_tab_view_pager, search_result_container, false);
        if (carListLayout == null) {

            return;
        }

        ViewPager viewPager = (ViewPager) carListLayout.findViewById(R.id.pager_featured_tab);
        search_result_container.addView(carListLayout);
        setupViewPager(viewPager, mFeaturedData);

        TabLayout tabLayout = (TabLayout) carListLayout.findViewById(R.id.tabLayout_featured_tab);

        // Runs after setupViewPager, so the tab row is built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager, ArrayList<ArrayList<FeaturedItem.CarOrBikeItem>> mFeaturedData) {

        // Uses the child fragment manager because the pages are fragments nested inside this
        // fragment.
        HomeFeaturedAdapter adapter = new HomeFeaturedAdapter(getChildFragmentManager(), mFeaturedData, mSectionHeaders);
        viewPager.setAdapter(adapter);

    }

    /**
     * An empty section URL means no request and no dialog. With no connection, the helper shows a
     * toast and nothing is fetched. The declared exception is caught and only printed in
     * onActivityCreated.
     */
    private void getDataFromServer() throws PackageManager.NameNotFoundException {

        String homeUrl = HomeManager.getSectionUrl("featured");
        if (TextUtils.isEmpty(homeUrl)) {
            return;
        }

        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            // The dialog is hidden in both callbacks, also when the fragment has detached.
            mFragmentInteractionListener.showProgressDialog();
            HomeManager.getInstance().getFeaturedData(getActivity().getApplication(), getClass().getSimpleName(), homeUrl, new BaseManager.UiCallbacks<FeaturedItem>() {
                @Override
                public void onDownloadSuccess(FeaturedItem result) {

                    // The callback can arrive after the fragment has detached, when its views and
                    // activity are gone, so it hides the host's dialog and returns early.
                    if (getActivity() == null || getView() == null) {
                        mFragmentInteractionListener.hideProgressDialog();
                        return;
                    }

                    if (result != null) {
                        if (getActivity() == null || getView() == null) {
                            return;
                        }
                        if (result != null && result.getResponse() != null) {
                            if (result.getResponse().getData() != null) {
                                vehicleTypeList = result.getResponse().getData();
                                // Expects the response to list at least two vehicle types, car
                                // first and bike second; a shorter list throws
                                // IndexOutOfBoundsException here.
                                mCarButton.setText(vehicleTypeList.get(0).getTitle());
                                mBikeButton.setText(vehicleTypeList.get(1).getTitle());
                                // Cars are rendered first to match the car button, which was
                                // marked selected in initializeViews.
                                setCars();
                            }

                        }
                        mFragmentInteractionListener.hideProgressDialog();
                    }
                    mFragmentInteractionListener.hideProgressDialog();
                }

                @Override
                public void onDownloadFail(String msg) {
                    if (getActivity() == null || getView() == null) {
                        mFragmentInteractionListener.hideProgressDialog();
                        return;
                    }
                    mFragmentInteractionListener.hideProgressDialog();
                    // The dialog is hidden before the error is shown, so the message is not left
                    // behind a spinner.
                    showErrorMessage(msg);

                }
            });
        }
    }

    /**
     * Walks the sections in response order, so page order follows the server rather than a fixed
     * Latest/Trending/Upcoming order. Titles are matched ignoring case, and a section with null
     * data is skipped. For example, sections [Trending, Other, Latest with null data, Upcoming]
     * give headers [Trending, Upcoming] and two pages. Every section must have a non-null title,
     * or equalsIgnoreCase throws. A null input still reaches initTabs and leaves an empty pager.
     */
    private void handlegetVehicleResultsSuccess(ArrayList<FeaturedItem.FeaturedType> mFeaturedData) {

        mSectionHeaders.clear();
        ArrayList<ArrayList<FeaturedItem.CarOrBikeItem>> featuredList = new ArrayList<ArrayList<FeaturedItem.CarOrBikeItem>>();
        ArrayList<FeaturedItem.CarOrBikeItem> latestList = new ArrayList<>();
        ArrayList<FeaturedItem.CarOrBikeItem> trendingList = new ArrayList<>();
        ArrayList<FeaturedItem.CarOrBikeItem> upcoming = new ArrayList<>();

        if (mFeaturedData != null) {

            for (int i = 0; i < mFeaturedData.size(); i++) {

                if (mFeaturedData.get(i).getTitle().equalsIgnoreCase("Latest")) {
                    if (mFeaturedData.get(i).getData() != null) {
                        mSectionHeaders.add(mFeaturedData.get(i).getTitle());
                        featuredList.add(mFeaturedData.get(i).getData());
                    }
                }
                if (mFeaturedData.get(i).getTitle().equalsIgnoreCase("Trending")) {
                    if (mFeaturedData.get(i).getData() != null) {
                        mSectionHeaders.add(mFeaturedData.get(i).getTitle());
                        featuredList.add(mFeaturedData.get(i).getData());
                    }
                }
                if (mFeaturedData.get(i).getTitle().equalsIgnoreCase("Upcoming")) {
                    if (mFeaturedData.get(i).getData() != null) {
                        mSectionHeaders.add(mFeaturedData.get(i).getTitle());
                        featuredList.add(mFeaturedData.get(i).getData());
                    }
                }

            }
        }
        initTabs(featuredList);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.car_btn:
                // The analytics event is sent before the toggle, so it is recorded even when no
                // data has arrived yet.
                AnalyticsHelper.getInstance().sendEvent("home_screen", "featured_toggle", "onclick_cars");
                setCarButtonToggle(true);
                setBikeButtonToggle(false);

                setCars();
                break;

            case R.id.bike_btn:
                AnalyticsHelper.getInstance().sendEvent("home_screen", "featured_toggle", "onclick_bikes");
                setCarButtonToggle(false);
                setBikeButtonToggle(true);
                setBikes();
                break;
        }

    }

    private void setCarButtonToggle(boolean selected) {
        mCarButton.setSelected(selected);
        mBikeButton.setSelected(!selected);
    }

    private void setBikeButtonToggle(boolean selected) {
        mCarButton.setSelected(!selected);
        mBikeButton.setSelected(selected);
    }

    /**
     * Before data arrives, or if the response has fewer than two types, the toggle changes only
     * the button states and leaves the current pages as they are.
     */
    private void setBikes() {
        if (vehicleTypeList != null) {
            if (vehicleTypeList.size() > 1) {
                if (vehicleTypeList.get(1).getData() != null) {
                    handlegetVehicleResultsSuccess(vehicleTypeList.get(1).getData());
                }
            }
        }
    }

    private void setCars() {
        if (vehicleTypeList != null) {
            if (vehicleTypeList.size() > 0) {
                if (vehicleTypeList.get(0).getData() != null) {
                    handlegetVehicleResultsSuccess(vehicleTypeList.get(0).getData());
                }
            }
        }
    }


    @Override
    public void onRecyclerViewItemClick(RecyclerView recyclerView, int position, String redirectUrl) {

    }
    @Override
    public void onRecyclerViewItemClick(RecyclerView recyclerView, int position, String redirectUrl, String webUrl) {

    }
}
