/*
 * Shows a paged list of used cars or bikes loaded from a URL passed in the fragment arguments,
 * with each item flagged as a favourite when it matches a stored favourite. onCreate copies the
 * arguments into fields, onViewCreated binds the views, and onActivityCreated asks for page 1.
 * getUsedVehicleData builds the paged URL and calls UsedVehicleManager; a successful response goes
 * through handleUsedVehicleSuccessResponse and then queryAndMarkFavorites, which reads favourites
 * from the database before page 1 builds the adapter or a later page is appended. Sort and filter
 * choices arrive through listener callbacks registered on the host activity in onAttach, are kept
 * in mSortKey and mFilterKey, and reload page 1 with both. onResume reads the favourites again and
 * flags the kept page-1 list again.
 */
package com.velvino.auto.usedvehicles.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.auto.AutoApplication;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.dto.Favourite;
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.custom.LoadMoreItemRecyclerViewScrollListener;
import com.velvino.auto.db.IDataBaseResultNotifier;
import com.velvino.auto.db.QueryExecutor;
import com.velvino.auto.db.QueryProvider;
import com.velvino.auto.db.SelectQuery;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.HomeDetailActivity;
import com.velvino.auto.newvehicles.FilterStateManager;
import com.velvino.auto.newvehicles.dto.Bikes;
import com.velvino.auto.newvehicles.dto.Cars;
import com.velvino.auto.newvehicles.dto.Sort;
import com.velvino.auto.newvehicles.dto.Vehicle;
import com.velvino.auto.newvehicles.intf.FilterDataPassListener;
import com.velvino.auto.newvehicles.intf.SortOptionChangeListener;
import com.velvino.auto.newvehicles.ui.FindNewFilterFragmentNew;
import com.velvino.auto.newvehicles.ui.SortFragment;
import com.velvino.auto.usedvehicles.UsedVehicleManager;
import com.velvino.auto.usedvehicles.adapter.UsedVehicleListAdapter;
import com.velvino.auto.usedvehicles.dto.UsedVehicleResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own filter and sort buttons, opens a detail web view when an item is tapped, takes
 * sort and filter keys from its host activity, and supplies the header icons, title and click
 * handling for the shared toolbar.
 */
public class BuyUsedVehicleFragment extends BaseFragment implements View.OnClickListener, ItemClickListener<Vehicle>, SortOptionChangeListener, Constants.BundleKeys, FilterDataPassListener, IToolbar, Constants.AnalyticsKeys {

    /**
     * Takes two arguments, the total item count and a noun, so 42 and "car" give "Showing 42 car
     * model(s)".
     */
    private static String sUsedVehicleLabel = "Showing %s %s model(s)";
    private final String TYPE = "buy_used_cars";
    private final String TYPE_BIKES = "buy_used_bikes";

    private static final String TAG = BuyUsedVehicleFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private UsedVehicleListAdapter mUsedVehicleListAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private TextView mItemCountView;
    /**
     * Rebuilt by setPagination on every page-1 load; the old instance is removed first so only one
     * load-more listener is attached to the RecyclerView at a time.
     */
    private LoadMoreItemRecyclerViewScrollListener mLoadMoreListener;
    private TextView textViewEmptyList;
    private ArrayList<Sort> mSortOptionList;
    /**
     * Base endpoint from the "webview_url" argument; sort, filter, page and the optional key/value
     * pair are added to it by UrlUtils on each request.
     */
    private String mUrl;
    private boolean mIsToolbarRequired;
    private boolean mIsFromSearch;

    /**
     * Last page number reported by the server. It stays 0 until the first response with data, and
     * the load-more listener requests nothing while it is 0.
     */
    private int mMaxPage = 0;
    /**
     * Sort choices taken from the page-1 response and handed to SortFragment; it stays empty until
     * page 1 has loaded, so the sort sheet then has no options.
     */
    private ArrayList<Sort> mSortOptionsList = new ArrayList<>();
    /**
     * Current sort and filter choices. Both are passed on each page-1 reload from the sort or
     * filter callbacks and on each further page requested by pagination.
     */
    private String mSortKey = null;
    private String mFilterKey = null;
    private String title = "";
    private boolean mISFromHomeScreen;
    /**
     * The next three fields are written by markFavorites and the page-1 handler and read again in
     * onResume to flag the same list with fresh favourites.
     */
    List<Favourite> favoritesList;
    /**
     * 0 when the list holds Cars and 1 when it holds Bikes; markFavorites casts each item by this
     * value.
     */
    int vehicleType;
    ArrayList<Vehicle> featuredCars;

    /**
     * Defaults to CAR. Only the getInstance overload that takes a VehicleType stores
     * "vehicle_type", so fragments made by the other overloads always treat their list as cars.
     */
    private Constants.VehicleType mVehicleType = Constants.VehicleType.CAR;

    /**
     * Android recreates fragments through a public no-argument constructor, so all setup values
     * travel in the arguments Bundle set by the getInstance factories.
     */
    public BuyUsedVehicleFragment() {

    }

    /**
     * Stores the vehicle type used for analytics labels, filter and sort modes, adapter type and
     * empty-list text, together with the endpoint and the toolbar and sort-icon flags.
     */
    public static BuyUsedVehicleFragment getInstance(Constants.VehicleType vehicleType, String uri, boolean toolbarStatus, boolean sortIconStatus) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("vehicle_type", vehicleType);
        bundle.putString("webview_url", uri);
        bundle.putBoolean("toolbar_status", toolbarStatus);
        bundle.putBoolean("sort_icon_status", sortIconStatus);
        BuyUsedVehicleFragment usedVehicleFragment = new BuyUsedVehicleFragment();
        usedVehicleFragment.setArguments(bundle);
        return usedVehicleFragment;
    }

    /**
     * Endpoint only; every flag keeps its default, so the list is cars, no toolbar update is made
     * and a stored filter is applied.
     */
    public static BuyUsedVehicleFragment getInstance(String uri) {
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", uri);
        BuyUsedVehicleFragment usedVehicleFragment = new BuyUsedVehicleFragment();
        usedVehicleFragment.setArguments(bundle);
        return usedVehicleFragment;
    }

    public static BuyUsedVehicleFragment getInstance(String uri, boolean isToolbarRequired) {
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", uri);
        bundle.putBoolean("isToolbarRequired", isToolbarRequired);
        BuyUsedVehicleFragment usedVehicleFragment = new BuyUsedVehicleFragment();
        usedVehicleFragment.setArguments(bundle);
        return usedVehicleFragment;
    }

    /**
     * With is_from_home true, onActivityCreated hides the filter button and loads page 1 with no
     * filter.
     */
    public static BuyUsedVehicleFragment getInstance(boolean isFromHomeScreen, String uri, boolean isToolbarRequired) {
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", uri);
        bundle.putBoolean("isToolbarRequired", isToolbarRequired);
        bundle.putBoolean("is_from_home", isFromHomeScreen);
        BuyUsedVehicleFragment usedVehicleFragment = new BuyUsedVehicleFragment();
        usedVehicleFragment.setArguments(bundle);
        return usedVehicleFragment;
    }

    /**
     * The key and value strings are read back in getUsedVehicleData on every request and passed to
     * UrlUtils alongside sort and filter.
     */
    public static BuyUsedVehicleFragment getInstance(boolean isFromHomeScreen, String uri, String key, String valueString, boolean isToolbarRequired) {
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", uri);
        bundle.putString("key", key);
        bundle.putString("value", valueString);
        bundle.putBoolean("isToolbarRequired", isToolbarRequired);
        bundle.putBoolean("is_from_home", isFromHomeScreen);
        BuyUsedVehicleFragment usedVehicleFragment = new BuyUsedVehicleFragment();
        usedVehicleFragment.setArguments(bundle);
        return usedVehicleFragment;
    }

    /**
     * The title is reworded by getToolbarTitleId before it is shown in the toolbar.
     */
    public static BuyUsedVehicleFragment getInstance(boolean isFromHomeScreen, String uri, String key, String valueString, boolean isToolbarRequired, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", uri);
        bundle.putString("key", key);
        bundle.putString("value", valueString);
        bundle.putBoolean("isToolbarRequired", isToolbarRequired);
        bundle.putBoolean("is_from_home", isFromHomeScreen);
        bundle.putString("title", title);
        BuyUsedVehicleFragment usedVehicleFragment = new BuyUsedVehicleFragment();
        usedVehicleFragment.setArguments(bundle);
        return usedVehicleFragment;
    }

    /**
     * With is_from_search true, page 1 loads without the stored filter and the filter screen opens
     * through its four-argument factory.
     */
    public static BuyUsedVehicleFragment getInstance(String uri, boolean isToolbarRequired, boolean isFromSearch) {
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", uri);
        bundle.putBoolean("isToolbarRequired", isToolbarRequired);
        bundle.putBoolean("is_from_search", isFromSearch);

        BuyUsedVehicleFragment usedVehicleFragment = new BuyUsedVehicleFragment();
        usedVehicleFragment.setArguments(bundle);
        return usedVehicleFragment;
    }

    public static BuyUsedVehicleFragment getInstance(String uri, boolean isToolbarRequired, boolean isFromSearch, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", uri);
        bundle.putBoolean("isToolbarRequired", isToolbarRequired);
        bundle.putBoolean("is_from_search", isFromSearch);
        bundle.putString("title", title);

        BuyUsedVehicleFragment usedVehicleFragment = new BuyUsedVehicleFragment();
        usedVehicleFragment.setArguments(bundle);
        return usedVehicleFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset so that a fragment created without a "title" argument returns an empty toolbar
        // title.
        title = "";
        if (getArguments() != null && getArguments().getString("webview_url") != null) {
            mUrl = getArguments().getString("webview_url");
        }
        // containsKey checks leave each flag at its field default when a factory did not set it.
        if (getArguments() != null && getArguments().containsKey("isToolbarRequired")) {
            mIsToolbarRequired = getArguments().getBoolean("isToolbarRequired", false);
        }
        if (getArguments() != null && getArguments().containsKey("is_from_search")) {
            mIsFromSearch = getArguments().getBoolean("is_from_search", false);
        }
        if (getArguments() != null) {
            mISFromHomeScreen = getArguments().getBoolean("is_from_home", false);
        }
        if (getArguments() != null && getArguments().containsKey("title")) {
            title = getArguments().getString("title");
        }
        if (getArguments() != null && getArguments().containsKey("vehicle_type")) {
            // Stored with putSerializable by the first factory, so it is read back with get and
            // cast to the enum.
            mVehicleType = (Constants.VehicleType) getArguments().get("vehicle_type");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy_used_vehicle, container, false);
        return view;
    }

    /**
     * Only acts when the isToolbarRequired argument was true; otherwise the toolbar is left as the
     * host set it.
     */
    private void decideIfToolbarHasToBeShown() {
        if (mIsToolbarRequired) {
            mFragmentInteractionListener.hideToolbar(false);
            mToolbarInteractionListener.updateToolbar(this, false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CarDetailActivity) {
            ((CarDetailActivity) context).setSortOptionChangeListener(BuyUsedVehicleFragment.this);
        }
        if (context instanceof CarDetailActivity) {
            ((CarDetailActivity) context).setFilterDataPassListener(BuyUsedVehicleFragment.this);
        }
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setSortOptionChangeListener(BuyUsedVehicleFragment.this);
        }
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setFilterDataPassListener(this);
        }
        if (context instanceof DetailScreenActivity) {
            ((DetailScreenActivity) context).setFilterDataPassListener(BuyUsedVehicleFragment.this);
        }
        if (context instanceof HomeDetailActivity) {
            ((HomeDetailActivity) context).setSortOptionChangeListener(this);
        }
        if (context instanceof DetailScreenActivity) {
            ((DetailScreenActivity) context).setSortOptionChangeListener(this);
        }
        if (context instanceof HomeDetailActivity) {
            ((HomeDetailActivity) context).setFilterDataPassListener(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUI(view);
        decideIfToolbarHasToBeShown();
    }

    /**
     * The empty-list message starts hidden and is shown only when page 1 comes back with no items.
     */
    private void initializeUI(View view) {
        mItemCountView = (TextView) view.findViewById(R.id.num_cars);
        textViewEmptyList = (TextView) view.findViewById(R.id.textViewEmptyList);
        textViewEmptyList.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.used_vehicle);
        view.findViewById(R.id.toolbar_filter).setOnClickListener(this);
        view.findViewById(R.id.toolbar_sort).setOnClickListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).remove((SortOptionChangeListener) this);
            ((HomeActivity) getActivity()).remove((FilterDataPassListener) this);
        }
        if (getActivity() instanceof CarDetailActivity) {
            ((CarDetailActivity) getActivity()).remove((FilterDataPassListener) this);
            ((CarDetailActivity) getActivity()).remove((SortOptionChangeListener) this);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_filter:
                if (mVehicleType.equals(Constants.VehicleType.CAR)) {
                    AnalyticsHelper.getInstance().sendEvent("used_cars", "Buy", "onclick_filter");
                }
                if (mVehicleType.equals(Constants.VehicleType.BIKE)) {
                    AnalyticsHelper.getInstance().sendEvent("used_bikes", "Buy", "onclick_filter");
                }
                FindNewFilterFragmentNew findCarFragment = null;
                // Search mode passes an extra true to the filter factory; otherwise the
                // three-argument factory is used.
                if (mIsFromSearch) {
                    if (mVehicleType.equals(Constants.VehicleType.CAR)) {
                        findCarFragment = FindNewFilterFragmentNew.getInstance(this, "buy_used_cars", false, true);
                    }
                    if (mVehicleType.equals(Constants.VehicleType.BIKE)) {
                        findCarFragment = FindNewFilterFragmentNew.getInstance(this, "buy_used_bikes", false, true);
                    }
                } else {
                    if (mVehicleType.equals(Constants.VehicleType.CAR)) {
                        findCarFragment = FindNewFilterFragmentNew.getInstance(BuyUsedVehicleFragment.this, "buy_used_cars", false);
                    }
                    if (mVehicleType.equals(Constants.VehicleType.BIKE)) {
                        findCarFragment = FindNewFilterFragmentNew.getInstance(BuyUsedVehicleFragment.this, "buy_used_bikes", false);
                    }
                }
                // Added on the back stack in the dialog container, so Back closes the filter
                // screen and returns to this list.
                mFragmentInteractionListener.loadFragment(R.id.dialog_container_base, findCarFragment, null, 0, 0, FragmentTransactionType.ADD_TO_BACK_STACK_AND_ADD);
                break;
            case R.id.toolbar_sort:
                if (mVehicleType.equals(Constants.VehicleType.CAR)) {
                    AnalyticsHelper.getInstance().sendEvent("used_cars", "Buy", "onclick_sorting");
                }
                if (mVehicleType.equals(Constants.VehicleType.BIKE)) {
                    AnalyticsHelper.getInstance().sendEvent("used_bikes", "Buy", "onclick_sorting");
                }
                SortFragment sortFragment = new SortFragment();
                Bundle args = new Bundle();
                // Empty until page 1 has loaded, because the list is replaced only by the page-1
                // response.
                args.putParcelableArrayList("sort_options", mSortOptionsList);
                // SortFragment carries this type, and onSortOptionChanged acts only on USED_CAR or
                // USED_BIKE.
                if (mVehicleType.equals(Constants.VehicleType.CAR)) {
                    args.putSerializable("car_type", Constants.CarType.USED_CAR);
                } else {
                    args.putSerializable("car_type", Constants.CarType.USED_BIKE);
                }
                sortFragment.setArguments(args);
                // Added without a back-stack entry, unlike the filter screen.
                mFragmentInteractionListener.loadFragment(R.id.linear_container, sortFragment, null, 0, 0, FragmentTransactionType.ADD);
                break;
            case R.id.back_button:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mIsFromSearch) {
            getUsedVehicleData(null, 1, null);
        } else {
            // A list opened from the home screen hides the filter button and loads page 1
            // unfiltered.
            if (mISFromHomeScreen) {
                getView().findViewById(R.id.toolbar_filter).setVisibility(View.GONE);
                getUsedVehicleData(null, 1, null);
            } else {
                if (mVehicleType.equals(Constants.VehicleType.CAR)) {
                    // Otherwise a filter key kept in FilterStateManager for the current vehicle
                    // type is applied to page 1 if one exists.
                    if (FilterStateManager.getInstance().getFilterKeyForUsedCar() != null) {
                        getUsedVehicleData(null, 1, FilterStateManager.getInstance().getFilterKeyForUsedCar());
                    } else {
                        getUsedVehicleData(null, 1, null);
                    }
                } else if (mVehicleType.equals(Constants.VehicleType.BIKE)) {
                    if (FilterStateManager.getInstance().getFilterKeyForUsedBike() != null) {
                        getUsedVehicleData(null, 1, FilterStateManager.getInstance().getFilterKeyForUsedBike());
                    } else {
                        getUsedVehicleData(null, 1, null);
                    }
                }
            }
        }
    }

    /**
     * Called after each new layout manager is made, because the scroll listener is built around
     * that layout manager.
     */
    private void setPagination() {
        if (mLoadMoreListener != null) {
            mRecyclerView.removeOnScrollListener(mLoadMoreListener);
        }
        mLoadMoreListener = new LoadMoreItemRecyclerViewScrollListener(mLinearLayoutManager, Constants.PAGINATION_THRESHOLD) {
            @Override
            public void onLoadMore(int page) {
                // page comes from the scroll listener, and the next request is for page + 1 while
                // page is below mMaxPage; with mMaxPage 3, page 2 asks for page 3 and page 3 asks
                // for nothing.
                if (mMaxPage > 0) {
                    if (page < mMaxPage) {
                        getUsedVehicleData(mSortKey, page + 1, mFilterKey);
                    }
                }
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreListener);
    }

    /**
     * Returns early with no activity or no connection; NetworkUtils shows a toast in the offline
     * case. Otherwise a progress dialog is shown, which the success and failure callbacks hide.
     */
    private void getUsedVehicleData(String sort, final int page, String filter) {
        if (getActivity() == null)
            return;

        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            mFragmentInteractionListener.showProgressDialog();
        } else {
            return;
        }

        // Both are null unless a factory with key and value was used; every factory sets
        // arguments, so getArguments is not null here.
        String key = getArguments().getString("key");
        String value = getArguments().getString("value");
        Log.i("URL", mUrl + "");

        AutoApplication application = AutoApplication.getInstance();
        String url = UrlUtils.getUrlWithVersionAndPagination(sort, filter, mUrl, "8", page, key, value);
        // The class name is passed to UsedVehicleManager as the request tag.
        String tag = getClass().getName();
        UsedVehicleManager.getInstance().getUsedVehicleCategories(url, application, tag, new BaseManager.UiCallbacks<UsedVehicleResponse>() {
            @Override
            public void onDownloadSuccess(UsedVehicleResponse response) {
                // The response can arrive after the fragment has left its activity or lost its
                // view, and the callbacks then stop before touching the UI.
                if (getActivity() == null || getView() == null)
                    return;
                mFragmentInteractionListener.hideProgressDialog();
                setVisibilityOfLayout();
                handleUsedVehicleSuccessResponse(page, response);
            }

            @Override
            public void onDownloadFail(String errorMsg) {
                if (getActivity() == null || getView() == null)
                    return;
                mFragmentInteractionListener.hideProgressDialog();
            }

        });

    }

    /**
     * Cars are added first and then bikes, and vehicleType becomes 1 whenever the bikes list is
     * present. A null response ends here with no update; null data still passes an empty list with
     * type 0, so page 1 shows the empty message.
     */
    private void handleUsedVehicleSuccessResponse(int page, UsedVehicleResponse response) {
        final ArrayList<Vehicle> featuredCars = new ArrayList<>();
        int vehicleType = 0;
        if (response != null) {
            UsedVehicleResponse.Data data = response.getResponse().getData();
            if (data != null) {
                mMaxPage = response.getResponse().getData().getMaxPage();
                if (data.getCars() != null) {
                    featuredCars.addAll(data.getCars());
                }
                if (data.getBikes() != null) {
                    vehicleType = 1;
                    featuredCars.addAll(data.getBikes());
                }
            }
            queryAndMarkFavorites(featuredCars, vehicleType, response, page);
        }
    }

    /**
     * Nothing reaches the screen until the favourites query returns, so items are flagged before
     * they are shown. Page 1 replaces the adapter and keeps the list for onResume; later pages are
     * appended to the existing adapter.
     */
    private void queryAndMarkFavorites(final ArrayList<Vehicle> featuredCars, final int vehicleType,
                                       final UsedVehicleResponse response, final int page) {
        SelectQuery selectQuery = QueryProvider.getAllFavouriteQuery(new IDataBaseResultNotifier() {
            @Override
            public <T> void OnDataBaseDataUpdated(T data) {
                if (getActivity() == null || getView() == null)
                    return;

                // The query result is cast to List<Favourite> without a check.
                markFavorites((List<Favourite>) data, featuredCars, vehicleType);
                if (page == 1) {
                    // Sort options are replaced only from the page-1 response, so later pages
                    // cannot change them.
                    mSortOptionsList = response.getResponse().getSort();
                    BuyUsedVehicleFragment.this.featuredCars = featuredCars;
                    initFeaturedVehicleRecyclerView(featuredCars);
                } else if (page > 1) {
                    mUsedVehicleListAdapter.addData(featuredCars);
                }
                if (response.getResponse().getData() != null) {
                    if (mVehicleType.equals(Constants.VehicleType.CAR)) {
                        // For example, a total of 120 gives "Showing 120 car model(s)".
                        mItemCountView.setText(String.format(sUsedVehicleLabel, response.getResponse().getData().getTotalItems(), "car"));
                    } else {
                        mItemCountView.setText(String.format(sUsedVehicleLabel, response.getResponse().getData().getTotalItems(), "bike"));
                    }
                }
            }
        });

        // The query runs through the application context, and its result comes back through the
        // notifier above.
        QueryExecutor executor = new QueryExecutor(getActivity().getApplicationContext(), selectQuery);
        executor.execute();
    }

    /**
     * Flags each vehicle in the batch against the stored favourites and keeps the favourites and
     * type in fields; the page-1 list, which the adapter grows with later pages, is kept in
     * featuredCars so onResume can flag all shown vehicles again. vehicleType 0 treats every item
     * as Cars and 1 as Bikes, so the type must match what the list holds or the cast fails.
     */
    private void markFavorites(List<Favourite> favoritesList, ArrayList<Vehicle> featuredCars, int vehicleType) {
        this.favoritesList = favoritesList;
        this.vehicleType = vehicleType;

        switch (vehicleType) {
            case 0:
                for (Vehicle vehicle : featuredCars) {
                    Cars cars = (Cars) vehicle;
                    cars.setFavouriteItemType("used_car");
                    if (favoritesList != null && favoritesList.size() > 0) {
                        for (Favourite favourite : favoritesList) {
                            if (cars.getUsedVechicleID().equals(favourite.getVehicleID())) {
                                cars.setIsFavourite(true);
                                break;
                            } else {
                                cars.setIsFavourite(false);
                            }
                        }
                    } else {
                        cars.setIsFavourite(false);
                    }
                }
                break;
            case 1:
                for (Vehicle vehicle : featuredCars) {
                    Bikes bikes = (Bikes) vehicle;
                    bikes.setFavouriteItemType("used_bike");
                    if (favoritesList != null && favoritesList.size() > 0) {
                        for (Favourite favourite : favoritesList) {
                            if (bikes.getId_bike_classified().equals(favourite.getVehicleID())) {
                                bikes.setFavourite(true);
                                break;
                            } else {
                                bikes.setFavourite(false);
                            }
                        }
                    } else {
                        bikes.setFavourite(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A new layout manager and adapter are built for every page-1 load, so a sort or filter change
     * resets the list and its scroll position, and pagination is attached again to the new layout
     * manager.
     */
    private void initFeaturedVehicleRecyclerView(final ArrayList<Vehicle> featuredCars) {
        if (mRecyclerView != null) {
            mLinearLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            textViewEmptyList.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            if(mVehicleType.equals(Constants.VehicleType.CAR)){
                mUsedVehicleListAdapter = new UsedVehicleListAdapter(featuredCars, getActivity(),"used_cars");
            }else{
                mUsedVehicleListAdapter = new UsedVehicleListAdapter(featuredCars, getActivity(),"used_bikes");
            }
            mRecyclerView.setAdapter(mUsedVehicleListAdapter);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mUsedVehicleListAdapter.setItemClickListener(this);
            setPagination();
            // Only an empty list hides the RecyclerView and shows the type-specific message; a
            // null list leaves the RecyclerView visible.
            if (featuredCars != null && featuredCars.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                if (mVehicleType.equals(Constants.VehicleType.CAR)) {
                    textViewEmptyList.setVisibility(View.VISIBLE);
                    textViewEmptyList.setText("No matching cars available for your search, please expand your search criteria");
                } else {
                    textViewEmptyList.setVisibility(View.VISIBLE);
                    textViewEmptyList.setText("No matching bikes available for your search, please expand your search criteria");
                }
            }
        }
    }

    /**
     * The results container becomes visible on every successful response, before the favourites
     * query has finished.
     */
    private void setVisibilityOfLayout() {
        ((LinearLayout) getView().findViewById(R.id.result_holder)).setVisibility(View.VISIBLE);
    }

    @Override
    public void OnItemClick(Vehicle featuredVehicle) {
        // getItemType chooses the cast. An unknown type leaves name and url empty but still opens
        // the detail screen.
        if (featuredVehicle == null) {
            return;
        }
        int itemType = featuredVehicle.getItemType();
        String name = "";
        String url = "";
        switch (itemType) {
            case Vehicle.CARS:
                Cars cars = (Cars) featuredVehicle;
                name = cars.getClassifiedName();
                url = cars.getUrl();
                AnalyticsHelper.getInstance().sendEvent("used_cars", "Buy", "onclick_" + name);
                break;
            case Vehicle.BIKES:
                Bikes bikes = (Bikes) featuredVehicle;
                name = bikes.getClassified_name();
                url = bikes.getUrl();
                AnalyticsHelper.getInstance().sendEvent("used_bikes", "Buy", "onclick_" + name);
                break;
            default:
                break;
        }
        // The tapped item's URL opens in CarDetailActivity's web-view mode, with the vehicle name
        // passed along with it.
        final Intent intent = CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, url, name);
        getActivity().startActivity(intent);
    }

    @Override
    public void onSortOptionChanged(String sortKey, Constants.CarType carType) {
        // A null key only brings the toolbar back. Otherwise the key is stored for pagination and
        // page 1 reloads with the current filter; a key with any type other than USED_CAR or
        // USED_BIKE is not stored.
        if (sortKey != null) {
            mFragmentInteractionListener.hideToolbar(false);
            Log.d(TAG, "SortKey Received:" + sortKey);
            if (carType == Constants.CarType.USED_CAR) {
                mSortKey = sortKey;
                if (mFilterKey != null) {
                    getUsedVehicleData(mSortKey, 1, mFilterKey);
                } else {
                    getUsedVehicleData(mSortKey, 1, null);
                }
            } else if (carType == Constants.CarType.USED_BIKE) {
                mSortKey = sortKey;
                if (mFilterKey != null) {
                    getUsedVehicleData(mSortKey, 1, mFilterKey);
                } else {
                    getUsedVehicleData(mSortKey, 1, null);
                }
            }
        } else {
            mFragmentInteractionListener.hideToolbar(false);
        }
    }

    @Override
    public void onFilterDataPassed(String filterKey) {
        // The filter is stored first so that later pages use it. A null filter reloads page 1 with
        // neither sort nor filter, while mSortKey keeps its value for later calls.
        mFilterKey = filterKey;
        if (mFilterKey != null) {
            if (mSortKey != null) {
                getUsedVehicleData(mSortKey, 1, mFilterKey);
            } else {
                getUsedVehicleData(null, 1, mFilterKey);
            }
        } else {
            getUsedVehicleData(null, 1, null);
        }
    }

    @Override
    public android.view.View.OnClickListener getHeaderViewClickListener() {
        return new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                switch (v.getId()) {

                    case R.id.header_left_img:
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                        Log.d(TAG, "Clicked:" + TAG);
                        break;
                    case R.id.header_right_img:
                        Log.d(TAG, "Clicked:" + TAG);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public int getHeaderLeftIconId() {
        return R.drawable.back_arrow;
    }

    @Override
    public int getHeaderRightIconId() {
        return R.drawable.search_icn;
    }

    @Override
    public int getHeaderShareIconId() {
        return 0;
    }

    @Override
    public String getToolbarTitleId() {
        // For example, "New SUVs Under Budget" becomes "Used SUVs Under Budget " with a trailing
        // space, and a one-word title becomes "Used ". An empty title is returned as it is.
        if (!TextUtils.isEmpty(title)) {
            StringBuffer mTitle = new StringBuffer();
            try {
                // Replace the first word of the title with "Used"
                String option[] = title.split(" ");
                if (option != null) {
                    mTitle.append("Used ");
                    for (int i = 1; i < option.length; i++) {
                        mTitle.append(option[i] + " ");
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }

            return mTitle.toString();
        }
        return title;
    }

    @Override
    public void onResume() {
        super.onResume();
        Utility.debug(TAG, " onResume ");
        // Favourites can change while another screen is in front, so on every resume they are read
        // again and the shown list is flagged again. The list is scrolled to the top before
        // the adapter gets the list.
        SelectQuery selectQuery = QueryProvider.getAllFavouriteQuery(new IDataBaseResultNotifier() {
            @Override
            public <T> void OnDataBaseDataUpdated(T data) {
                if (getActivity() == null || getView() == null)
                    return;
                favoritesList = (List<Favourite>) data;
                // Nothing happens until page 1 has loaded; vehicleType keeps the value from the
                // last markFavorites call, so the casts match the kept list.
                if (featuredCars != null && featuredCars.size() > 0) {
                    Utility.debug(TAG, " onResume markFavorites ");
                    markFavorites((List<Favourite>) data, featuredCars, vehicleType);
                    if (mUsedVehicleListAdapter != null) {
                        mLinearLayoutManager.scrollToPositionWithOffset(0, 0);
                        mUsedVehicleListAdapter.UpdateList(featuredCars);
                    }
                }
            }
        });

        // The query runs again on every resume, including the first one, when featuredCars is
        // still null and the callback only stores the favourites.
        QueryExecutor executor = new QueryExecutor(getActivity().getApplicationContext(), selectQuery);
        executor.execute();
    }

}
