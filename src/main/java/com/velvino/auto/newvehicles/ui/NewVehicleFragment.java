/*
 * Shows a landing screen for one vehicle category passed in as a parcelable argument. The screen
 * has a horizontal row of navigation links and a vertical, paginated list of featured cars or
 * bikes. Once the activity is created, page 1 is requested from the category URL with a "page"
 * query parameter. That response fills the shared featured list and builds both rows, and a scroll
 * listener then fetches later pages up to the server-reported maximum, appending to the same list.
 * Tapping a link swaps a child fragment into the detail container, and tapping a featured vehicle
 * opens its web page through the host listener.
 */
package com.velvino.auto.newvehicles.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvino.auto.AutoApplication;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.common.enums.NavigationLinks;
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.common.interfaces.NavigationItemsClickListener;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.custom.LoadMoreItemRecyclerViewScrollListener;
import com.velvino.auto.home.WebViewFragment;
import com.velvino.auto.home.WebViewFragmentInside;
import com.velvino.auto.newvehicles.VehicleManager;
import com.velvino.auto.newvehicles.dto.Bikes;
import com.velvino.auto.newvehicles.dto.Cars;
import com.velvino.auto.newvehicles.dto.Data;
import com.velvino.auto.newvehicles.dto.Links;
import com.velvino.auto.newvehicles.dto.NewCarLandingResponse;
import com.velvino.auto.newvehicles.dto.Vehicle;
import com.velvino.auto.newvehicles.dto.VehicleCategory;
import com.velvino.auto.newvehicles.ui.adapter.FeaturedVehicleAdapter;
import com.velvino.auto.newvehicles.ui.adapter.NavigationLinksAdapter;

import java.util.ArrayList;

/**
 * New car tab fragment
 *
 */
public class NewVehicleFragment extends BaseFragment implements NavigationItemsClickListener<Links>,
        View.OnClickListener, IToolbar, Constants.AnalyticsKeys {

    public static final String USED_CARS = "new_bikes";
    public static final String USED_BIKES = "new_bikes";
    /**
     * NEW_CARS and NEW_BIKES are the category keys that decideOnTheVehicleType matches against;
     * they are also sent as analytics page and category names, and NEW_CARS is the tag given to
     * the featured adapter.
     */
    public static final String NEW_CARS = "new_cars";
    public static final String NEW_BIKES = "new_bikes";
    public static final String BUY_NEW_CARS = "buy_new_cars";
    public static final String BUY_NEW_BIKES = "buy_new_bikes";
    private static final String TAG = NewVehicleFragment.class.getSimpleName();
    /**
     * The link list and the featured list below live for the whole fragment and are handed
     * directly to the adapters, so anything added to or cleared from them is what the adapters
     * display.
     */
    private ArrayList<Links> mNavigationLinks;
    private ArrayList<Vehicle> mFeaturedVehicle;
    private FeaturedVehicleAdapter mFeaturedVehicleAdapter;
    /**
     * Created in setPagination each time the featured list is initialised, and attached to the
     * featured recycler view.
     */
    private LoadMoreItemRecyclerViewScrollListener mLoadMoreListener;
    private VehicleCategory mVehicleCategory;
    private RecyclerView mNavigationLinksRecyclerView;
    private RecyclerView mFeaturedCarsRecyclerView;
    /**
     * Stays null when no category argument was given, or when the category key is neither NEW_CARS
     * nor NEW_BIKES.
     */
    private Constants.VehicleType mVehicleType;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Highest page the server reported. It is 0 until a response with a data block arrives, and
     * while it is 0 the scroll listener requests no further pages.
     */
    private int mMaxPage = 0;

    /**
     * Stores the category under the "newVehicle" key, which onCreate reads back.
     */
    public static NewVehicleFragment create(VehicleCategory vehicleCategory) {
        NewVehicleFragment newVehicleFragment = new NewVehicleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("newVehicle", vehicleCategory);
        newVehicleFragment.setArguments(bundle);
        return newVehicleFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this argument mVehicleCategory stays null, so onViewCreated skips the view
        // lookup and both recycler views stay null; the two lists are created either way.
        if (getArguments() != null && getArguments().getParcelable("newVehicle") != null) {
            mVehicleCategory = getArguments().getParcelable("newVehicle");
            mVehicleType = decideOnTheVehicleType();
        }
        mNavigationLinks = new ArrayList<>();
        mFeaturedVehicle = new ArrayList<>();
    }

    /**
     * Maps the category key exactly and case-sensitively: "new_bikes" gives BIKE, "new_cars" gives
     * CAR, and any other key gives null. The key must not be null.
     */
    private Constants.VehicleType decideOnTheVehicleType() {
        return ((mVehicleCategory.getKey().equals(NEW_BIKES)) ? Constants.VehicleType.BIKE : ((mVehicleCategory.getKey().equals(NEW_CARS))
                ? Constants.VehicleType.CAR : null));
    }

    //Featured Vehicle Pagination
    private void setPagination() {
        // Built on mLinearLayoutManager, so it can only run after initFeaturedVehicleRecyclerView
        // has created that manager. The next page is requested only once mMaxPage is known and not
        // yet reached. For example, with mMaxPage 3, a current page of 2 requests page 3, and a
        // current page of 3 requests nothing.
        mLoadMoreListener = new LoadMoreItemRecyclerViewScrollListener(mLinearLayoutManager, Constants.PAGINATION_THRESHOLD) {
            @Override
            public void onLoadMore(int lfltCurrentPage) {
                if (mMaxPage > 0 && lfltCurrentPage < mMaxPage) {
                    downloadNavigationLinksAndFeaturedItems(lfltCurrentPage + 1);
                }
            }
        };
        mFeaturedCarsRecyclerView.addOnScrollListener(mLoadMoreListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mVehicleCategory != null) {
            initViews(view);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onViewCreated, so the recycler views have already been looked up before the
        // first response tries to fill them. Page 1 is always the first request.
        super.onActivityCreated(savedInstanceState);
        //Get nav links and featured vehicle
        downloadNavigationLinksAndFeaturedItems(1);
    }

    private void downloadNavigationLinksAndFeaturedItems(final int pageNumber) {
        // With no connection nothing is requested, and the progress dialog is not shown.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            Log.d("showProgressDialog", "showProgressDialog" + TAG);
            mFragmentInteractionListener.showProgressDialog();
            // The page URL is built from the category URL. The callbacks can arrive after the
            // fragment has lost its activity or view, which is why both of them check for that
            // first.
            VehicleManager.getInstance().getFeaturedVehicleAndNavigationLinks(getActivity().getApplication(), getClass().getName(), getPaginationUrl(pageNumber), new
                    BaseManager.UiCallbacks<NewCarLandingResponse>() {
                        @Override
                        public void onDownloadSuccess(NewCarLandingResponse aobjDownloadData) {
                            // All UI work is skipped once the fragment is detached or its view is
                            // gone, and in that case the progress dialog is not hidden here.
                            if (getActivity() != null && getView() != null) {
                                // The results container is made visible before the lists are
                                // filled. A null response still hides the dialog but leaves both
                                // lists untouched.
                                setVisibilityOfLayout();
                                Log.d("showProgressDialog", "hideProgressDialog" + TAG);
                                mFragmentInteractionListener.hideProgressDialog();
                                if (aobjDownloadData != null) {
                                    handleFeaturedVehicleSuccessResponse(aobjDownloadData, pageNumber);
                                }
                            }
                        }

                        @Override
                        public void onDownloadFail(String aStrErrorMessage) {
                            if (getActivity() != null && getView() != null) {
                                Log.d("showProgressDialog", "hideProgressDialog" + TAG);
                                mFragmentInteractionListener.hideProgressDialog();
                                // On failure the lists and mMaxPage keep their previous contents,
                                // and only the message is shown.
                                showErrorMessage(aStrErrorMessage);
                            }
                        }
                    });
        }
    }

    private void handleFeaturedVehicleSuccessResponse(NewCarLandingResponse aobjDownloadData, int pageNumber) {
        // Requires getResponse() to be non-null. A null data block leaves mMaxPage unchanged; page 1
        // still clears both lists.
        Data objData = aobjDownloadData.getResponse().getData();
        // Page 1 starts from empty lists, so loading the first page again replaces the data
        // instead of appending duplicates.
        if (pageNumber == 1) {
            mNavigationLinks.clear();
            mFeaturedVehicle.clear();
        }
        if (objData != null) {
            // Each response overwrites mMaxPage, so the scroll listener always checks against the
            // most recent value.
            mMaxPage = objData.getMaxPage();
            //Parsing cars data
            if (objData.getCars() != null) {
                for (Cars aobjCars : objData.getCars()) {
                    mFeaturedVehicle.add(aobjCars);
                }
            } else {
                //Parsing bikes data
                for (Bikes aobjBikes : objData.getBikes()) {
                    mFeaturedVehicle.add(aobjBikes);
                }
            }
        }
        //Add navigation links only in the first call.
        if (pageNumber == 1) {
            // Navigation links come from the category argument, not from the response, and they
            // are copied only on page 1.
            if (mVehicleCategory != null && mVehicleCategory.getLinksArrayList() != null && mVehicleCategory.getLinksArrayList().size() > 0) {
                for (Links aobjLinks : mVehicleCategory.getLinksArrayList()) {
                    mNavigationLinks.add(aobjLinks);
                }
            }
            // Page 1 gives both recycler views new adapters over the lists that were just filled.
            initNavigationLinksRecyclerView(mNavigationLinks);
            initFeaturedVehicleRecyclerView(mFeaturedVehicle);
        } else {
            //Add featured car data page no > 1
            if (pageNumber > 1) {
                // The adapter exists here because pages above 1 are only requested by the scroll
                // listener, which is installed after the first page created the adapter. It shows
                // mFeaturedVehicle itself, which already holds this page.
                mFeaturedVehicleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends a "page" parameter to the category URL while keeping its existing query. The number
     * is turned into text by concatenation, so page 2 adds "page=2".
     */
    private String getPaginationUrl(int pageNumber) {
        Log.d(TAG, "Url:" + mVehicleCategory.getUrl());
        return Uri.parse(mVehicleCategory.getUrl()).buildUpon().appendQueryParameter("page", pageNumber + "").build().toString();
    }

    /**
     * Needs the fragment's view. It is only called after the getView() check in the success
     * callback.
     */
    private void setVisibilityOfLayout() {
        ((LinearLayout) getView().findViewById(R.id.result_holder)).setVisibility(View.VISIBLE);
    }

    /**
     * Only looks up the two recycler views; their adapters are attached later, when the first page
     * arrives.
     */
    private void initViews(View root) {
        mNavigationLinksRecyclerView = (RecyclerView) root.findViewById(R.id.links);
        mFeaturedCarsRecyclerView = (RecyclerView) root.findViewById(R.id.featured_items);
    }

    private void initFeaturedVehicleRecyclerView(ArrayList<Vehicle> aobjFeaturedVehicles) {
        // Does nothing if initViews never ran. The layout manager is created before setPagination
        // because the scroll listener depends on it. The click handler is set afterwards because
        // it needs the new adapter.
        if (mFeaturedCarsRecyclerView != null) {
            mLinearLayoutManager = new LinearLayoutManager(getActivity());
            mFeaturedCarsRecyclerView.setLayoutManager(mLinearLayoutManager);
            mFeaturedVehicleAdapter = new FeaturedVehicleAdapter(aobjFeaturedVehicles, getActivity(), NEW_CARS);
            mFeaturedCarsRecyclerView.setAdapter(mFeaturedVehicleAdapter);
            mFeaturedCarsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            setPagination();
            setFeaturedItemClickListener();
        }
    }

    /**
     * Must run after the adapter is created, since it sets the listener on
     * mFeaturedVehicleAdapter.
     */
    private void setFeaturedItemClickListener() {
        mFeaturedVehicleAdapter.setOnItemClickListener(new ItemClickListener<Vehicle>() {
            @Override
            public void OnItemClick(Vehicle aobjVehicle) {
                if (aobjVehicle != null) {
                    String mBuyNewVehicleUrl = "";
                    String mVehicleName = "";
                    // The item type decides which subclass the vehicle is cast to. Both branches
                    // read a URL and a model name and record an analytics page visit.
                    switch (aobjVehicle.getItemType()) {
                        // Car item
                        case Vehicle.CARS:
                            AnalyticsHelper.getInstance().sendPageVisited(NEW_CARS);
                            Log.e(getClass().getSimpleName(), "PAGE=" + NEW_CARS);
                            Cars objCars = (Cars) aobjVehicle;
                            if (objCars != null) {
                                mBuyNewVehicleUrl = objCars.getUrl();
                                mVehicleName = objCars.getModelName();
                            }
                            break;
                        // Bike item
                        case Vehicle.BIKES:
                            AnalyticsHelper.getInstance().sendPageVisited(NEW_BIKES);
                            Log.e(getClass().getSimpleName(), "PAGE=" + NEW_BIKES);
                            Bikes objBikes = (Bikes) aobjVehicle;
                            if (objBikes != null) {
                                mBuyNewVehicleUrl = objBikes.getUrl();
                                mVehicleName = objBikes.getModelName();
                            }
                            break;
                        // For an unknown item type both strings stay empty, and the web view below
                        // is still loaded with them.
                        default:
                            break;
                    }
                    // The web page replaces the content of linear_container through the host
                    // listener, using the ADD_TO_BACK_STACK_AND_REPLACE transaction type.
                    mFragmentInteractionListener.loadFragment(R.id.linear_container, WebViewFragment.getInstance(mVehicleName, mBuyNewVehicleUrl, false), null,
                            0, 0, FragmentTransactionType.ADD_TO_BACK_STACK_AND_REPLACE);
                }
            }
        });
    }

    private void initNavigationLinksRecyclerView(ArrayList<Links> aobjNavigationLinks) {
        if (mNavigationLinksRecyclerView != null) {
            // The links scroll horizontally and are not reversed.
            mNavigationLinksRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            NavigationLinksAdapter adapter = new NavigationLinksAdapter(aobjNavigationLinks, getActivity(), this);
            mNavigationLinksRecyclerView.setAdapter(adapter);
            boolean isMatched = false;
            Utility.debug(TAG, "getSelectedType " + AutoApplication.getInstance().getSelectedType());
            // When the application-wide selected type is set, the first link whose key matches it,
            // ignoring case, is highlighted and scrolled into view. The selected type is then
            // reset, so it applies only once. With no selected type or no match, position 0 is
            // highlighted, even if the list is empty.
            if (!TextUtils.isEmpty(AutoApplication.getInstance().getSelectedType())) {
                for (int position = 0; position < aobjNavigationLinks.size(); position++) {
                    Utility.debug(TAG, "getKey " + aobjNavigationLinks.get(position).getKey());
                    Utility.debug(TAG, "getSelectedType " + AutoApplication.getInstance().getSelectedType());
                    if (aobjNavigationLinks.get(position).getKey().equalsIgnoreCase(AutoApplication.getInstance().getSelectedType())) {
                        adapter.setSelectedPosition(position);
                        mNavigationLinksRecyclerView.scrollToPosition(position);
                        isMatched = true;
                        AutoApplication.getInstance().setResetSelectedType();
                        break;
                    }
                }
            }
            if (!isMatched) {
                adapter.setSelectedPosition(0);
            }
            mNavigationLinksRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Native links are routed by their exact key. Each car and bike pair shares a branch and
     * differs only in the analytics category sent. A native key not listed here falls through the
     * switch and does nothing.
     */
    @Override
    public void OnItemClick(Links aobjClicked, View v) {
        if (aobjClicked.isIs_native()) {
            switch (aobjClicked.getKey()) {
                case "popular_cars":
                case "popular_bikes":
                    if (aobjClicked.getKey().equalsIgnoreCase("popular_cars")) {
                        AnalyticsHelper.getInstance().sendEvent(NEW_CARS, aobjClicked.getKey(), null);
                    } else {
                        AnalyticsHelper.getInstance().sendEvent(NEW_BIKES, aobjClicked.getKey(), null);
                    }
                    // The links row is scrolled before the child fragment is swapped.
                    smoothScroll(v);
                    // commitAllowingStateLoss lets the swap go ahead even after the fragment's
                    // state has been saved, at the cost of losing the swap if that state is later
                    // restored.
                    getChildFragmentManager().beginTransaction().replace(R.id.vehicle_detail_container, PopularOrLatestVehiclesFragment.getInstance(mVehicleType,
                            aobjClicked.getUrl(), NavigationLinks.POPULAR)).commitAllowingStateLoss();
                    break;
                case "buy_new_cars":
                case "buy_new_bikes":
                    if (aobjClicked.getKey().equalsIgnoreCase("buy_new_cars")) {
                        AnalyticsHelper.getInstance().sendEvent(NEW_CARS, aobjClicked.getKey(), null);
                    } else {
                        AnalyticsHelper.getInstance().sendEvent(NEW_BIKES, aobjClicked.getKey(), null);
                    }
                    smoothScroll(v);
                    getChildFragmentManager().beginTransaction().replace(R.id.vehicle_detail_container, BuyNewVehiclesFragment.getInstance(mVehicleType,
                            aobjClicked.getUrl(), false, true)).commitAllowingStateLoss();
                    break;
                case "latest_cars":
                case "latest_bikes":
                    if (aobjClicked.getKey().equalsIgnoreCase("latest_cars")) {
                        AnalyticsHelper.getInstance().sendEvent(NEW_CARS, aobjClicked.getKey(), null);
                    } else {
                        AnalyticsHelper.getInstance().sendEvent(NEW_BIKES, aobjClicked.getKey(), null);
                    }
                    smoothScroll(v);
                    getChildFragmentManager().beginTransaction().replace(R.id.vehicle_detail_container, PopularOrLatestVehiclesFragment.getInstance(mVehicleType,
                            aobjClicked.getUrl(), NavigationLinks.LATEST)).commitAllowingStateLoss();
                    break;
                case "compare_cars":
                case "compare_bikes":
                    if (aobjClicked.getKey().equalsIgnoreCase("compare_cars")) {
                        AnalyticsHelper.getInstance().sendEvent(NEW_CARS, aobjClicked.getKey(), null);
                    } else {
                        AnalyticsHelper.getInstance().sendEvent(NEW_BIKES, aobjClicked.getKey(), null);
                    }
                    smoothScroll(v);
                    // The compare screen receives the link key itself instead of the vehicle type
                    // and URL.
                    getChildFragmentManager().beginTransaction().replace(R.id.vehicle_detail_container, CompareCarsLandingFragment.getInstance(aobjClicked.getKey(), null,
                            false)).commitAllowingStateLoss();
                    break;
                case "upcoming_cars":
                case "upcoming_bikes":
                    if (aobjClicked.getKey().equalsIgnoreCase("upcoming_cars")) {
                        AnalyticsHelper.getInstance().sendEvent(NEW_CARS, aobjClicked.getKey(), null);
                    } else {
                        AnalyticsHelper.getInstance().sendEvent(NEW_BIKES, aobjClicked.getKey(), null);
                    }
                    smoothScroll(v);
                    getChildFragmentManager().beginTransaction().replace(R.id.vehicle_detail_container, UpcomingVehiclesFragment.getInstance(mVehicleType,
                            aobjClicked.getUrl())).commitAllowingStateLoss();
                    break;

                case "recommend_cars":
                case "recommend_bikes":
                    if (aobjClicked.getKey().equalsIgnoreCase("recommend_cars")) {
                        AnalyticsHelper.getInstance().sendEvent(NEW_CARS, aobjClicked.getKey(), null);
                    } else {
                        AnalyticsHelper.getInstance().sendEvent(NEW_BIKES, aobjClicked.getKey(), null);
                    }
                    smoothScroll(v);
                    // The recommended screen receives the whole Links object.
                    getChildFragmentManager().beginTransaction().replace(R.id.vehicle_detail_container, RecommendedCarsFragment.create(aobjClicked)).commitAllowingStateLoss();
                    break;
            }
        } else {
            // Non-native links open in an embedded web view titled by the link key. No analytics
            // event is sent and the row is not scrolled.
            getChildFragmentManager().beginTransaction().replace(R.id.vehicle_detail_container, WebViewFragmentInside.getInstance(false, aobjClicked.getKey(),
                    aobjClicked.getUrl(), false)).commitAllowingStateLoss();
        }
    }

    /**
     * Scrolls the links row horizontally by the tapped view's x position inside the row, which
     * moves the tapped link toward the leading edge. For example, a link at x = 240.7 px scrolls
     * the row by 240 px after truncation.
     */
    private void smoothScroll(View v) {
        if (v != null) {
            float lFltXDimension = v.getX();
            mNavigationLinksRecyclerView.smoothScrollBy((int) lFltXDimension, 0);
        }
    }

    /**
     * The zero icon ids, null title and null click listener below mean this fragment adds no
     * icons, title or header clicks to the toolbar.
     */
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
    public View.OnClickListener getHeaderViewClickListener() {
        return null;
    }

    /**
     * Present to satisfy View.OnClickListener; clicks delivered here do nothing.
     */
    @Override
    public void onClick(View v) {

    }
}
