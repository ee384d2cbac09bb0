/*
 * Shows a paged list of new cars or bikes loaded from a URL, with optional sort and filter keys,
 * and marks each item as a favourite by checking it against a local favourites query. onCreate
 * reads the arguments and onActivityCreated asks VehicleManager for page 1. A successful reply
 * goes through handleSuccessOfDownloadNewCars into queryAndMarkFavorites: page 1 builds a fresh
 * adapter and scroll pagination, and later pages are appended. Sort and filter choices arrive as
 * callbacks on listeners registered with the host activity in onAttach, and each one reloads from
 * page 1. Fields shared across these steps are mSortKey, mFilterKey, mMaxPage, featuredCars,
 * vehicleType and favoritesList.
 */
package com.velvino.auto.newvehicles.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.dto.Favourite;
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.KeyboardUtils;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.custom.LoadMoreItemRecyclerViewScrollListener;
import com.velvino.auto.db.IDataBaseResultNotifier;
import com.velvino.auto.db.QueryExecutor;
import com.velvino.auto.db.QueryProvider;
import com.velvino.auto.db.SelectQuery;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.HomeDetailActivity;
import com.velvino.auto.newvehicles.FilterStateManager;
import com.velvino.auto.newvehicles.VehicleManager;
import com.velvino.auto.newvehicles.dto.Bikes;
import com.velvino.auto.newvehicles.dto.Cars;
import com.velvino.auto.newvehicles.dto.Data;
import com.velvino.auto.newvehicles.dto.NewCarLandingResponse;
import com.velvino.auto.newvehicles.dto.Sort;
import com.velvino.auto.newvehicles.dto.Vehicle;
import com.velvino.auto.newvehicles.intf.FilterDataPassListener;
import com.velvino.auto.newvehicles.intf.SortOptionChangeListener;
import com.velvino.auto.newvehicles.ui.adapter.FeaturedVehicleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the host's sort and filter listener, as the adapter's item-click listener, and as the
 * IToolbar that supplies the header icons, title and back handling through the getters near the
 * end.
 */
public class BuyNewVehiclesFragment extends BaseFragment implements View.OnClickListener, SortOptionChangeListener,
        ItemClickListener<Vehicle>, FilterDataPassListener, Constants.BundleKeys, Constants.AnalyticsKeys, IToolbar {
    private static final String TAG = BuyNewVehiclesFragment.class.getSimpleName();
    /**
     * Only CAR and BIKE choose a stored filter key, count label and analytics category. In
     * onActivityCreated, any other value just logs the class name and loads nothing.
     */
    private Constants.VehicleType mVehicleType;
    private boolean isToolbarRequired;
    private boolean mIsSortNeeded;
    private boolean mIsFromSearch;
    private LinearLayoutManager mLinearLayoutManager;
    private TextView mNumOfCars;
    private TextView textViewEmptyList;
    private RecyclerView mNewCarsRecyclerView;
    /**
     * Page count taken from the latest response's Data. While it is 0, the load-more listener
     * never requests another page.
     */
    private int mMaxPage = 0;
    /**
     * Endpoint handed to VehicleManager for every page. When it is null or empty,
     * onActivityCreated makes no first request.
     */
    private String mUrl;
    /**
     * Holds the latest favourites query result, kept up to date by markFavorites and by onResume.
     */
    List<Favourite> favoritesList;
    /**
     * List that onResume re-marks. After paging it holds the items of every page fetched so far.
     * downloadNewVehicles and queryAndMarkFavorites have locals or parameters with the same name
     * that hold a single page.
     */
    ArrayList<Vehicle> featuredCars;
    Context mContext;
    private FeaturedVehicleAdapter mFeaturedVehicleAdapter;
    private LoadMoreItemRecyclerViewScrollListener mLoadMoreListener;
    private ArrayList<Sort> mSortOptionsList = new ArrayList<>();
    /**
     * Null means no sort or filter is chosen. The load-more listener sends both values again, so
     * later pages keep the same sort and filter as page 1.
     */
    private String mSortKey = null;
    private String mFilterKey = null;
    private String title="";
    /**
     * 0 means the list holds Cars and 1 means Bikes, matching the value
     * handleSuccessOfDownloadNewCars picks. markFavorites stores it here, and onResume reuses it.
     */
    int vehicleType;

    /**
     * Builds the fragment with only type, URL, toolbar flag and sort flag. onCreate then reads
     * is_from_search as false, because getBoolean returns false for a missing key.
     */
    public static BuyNewVehiclesFragment getInstance(Constants.VehicleType vehicleType, String url,
                                                     boolean isToolbarRequired, boolean mIsSortNeeded) {
        BuyNewVehiclesFragment buyNewVehiclesFragment = new BuyNewVehiclesFragment();
        Bundle args = new Bundle();
        args.putSerializable("vehicle_type", vehicleType);
        args.putString("webview_url", url);
        args.putBoolean("toolbar_status", isToolbarRequired);
        args.putBoolean("sort_icon_status", mIsSortNeeded);
        buyNewVehiclesFragment.setArguments(args);
        return buyNewVehiclesFragment;
    }

    /**
     * Same as the four-argument factory, but also stores is_from_search, which makes the first
     * load and the filter screen skip the stored filter state.
     */
    public static BuyNewVehiclesFragment getInstance(Constants.VehicleType vehicleType, String url,
                                                     boolean isToolbarRequired, boolean mIsSortNeeded, boolean mIsFromSearch) {
        BuyNewVehiclesFragment buyNewVehiclesFragment = new BuyNewVehiclesFragment();
        Bundle args = new Bundle();
        args.putSerializable("vehicle_type", vehicleType);
        args.putString("webview_url", url);
        args.putBoolean("toolbar_status", isToolbarRequired);
        args.putBoolean("sort_icon_status", mIsSortNeeded);
        args.putBoolean("is_from_search", mIsFromSearch);
        buyNewVehiclesFragment.setArguments(args);
        return buyNewVehiclesFragment;
    }

    /**
     * Adds a toolbar title. Without this argument, onCreate leaves title as "", and
     * getToolbarTitleId returns that.
     */
    public static BuyNewVehiclesFragment getInstance(Constants.VehicleType vehicleType, String url,
                                                     boolean isToolbarRequired, boolean mIsSortNeeded, boolean mIsFromSearch, String title) {
        BuyNewVehiclesFragment buyNewVehiclesFragment = new BuyNewVehiclesFragment();
        Bundle args = new Bundle();
        args.putSerializable("vehicle_type", vehicleType);
        args.putString("webview_url", url);
        args.putBoolean("toolbar_status", isToolbarRequired);
        args.putBoolean("sort_icon_status", mIsSortNeeded);
        args.putBoolean("is_from_search", mIsFromSearch);
        args.putString("title", title);
        buyNewVehiclesFragment.setArguments(args);
        return buyNewVehiclesFragment;
    }


    /**
     * Same as the five-argument factory, with two extra strings stored under "key" and "value".
     */
    public static BuyNewVehiclesFragment getInstance(Constants.VehicleType vehicleType, String url,
                                                     boolean isToolbarRequired, boolean mIsSortNeeded, boolean mIsFromSearch, String key,String value) {
        BuyNewVehiclesFragment buyNewVehiclesFragment = new BuyNewVehiclesFragment();
        Bundle args = new Bundle();
        args.putSerializable("vehicle_type", vehicleType);
        args.putString("webview_url", url);
        args.putBoolean("toolbar_status", isToolbarRequired);
        args.putBoolean("sort_icon_status", mIsSortNeeded);
        args.putBoolean("is_from_search", mIsFromSearch);
        args.putString("key", key);
        args.putString("value", value);
        buyNewVehiclesFragment.setArguments(args);
        return buyNewVehiclesFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buy_new_car, container, false);
    }

    /**
     * Copies the factory arguments into fields before any view exists. title is reset to "" first,
     * so it is only replaced when a "title" argument was given.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = "";
        if (getArguments() != null) {
            mVehicleType = (Constants.VehicleType) this.getArguments().get("vehicle_type");
            mUrl = this.getArguments().getString("webview_url");
            if (getArguments().containsKey("title")){
                title = getArguments().getString("title");
            }
            isToolbarRequired = this.getArguments().getBoolean("toolbar_status");
            mIsSortNeeded = this.getArguments().getBoolean("sort_icon_status");
            mIsFromSearch = this.getArguments().getBoolean("is_from_search");
            Log.d(TAG, "Url used by SortFragment:" + mUrl);
        }
    }

    /**
     * Binds the views first, then shows the toolbar if asked, then hides the sort and filter icons
     * when sorting is off.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        decideIfToolbarHasToBeShown();
        decideIfSortIconHasToBeShown(view);
    }

    /**
     * The single sort flag controls both icons, so a list without sorting also has no filter entry
     * point.
     */
    private void decideIfSortIconHasToBeShown(View view) {
        if (!mIsSortNeeded) {
            (view.findViewById(R.id.sort)).setVisibility(View.GONE);
            (view.findViewById(R.id.filter)).setVisibility(View.GONE);
        }
    }

    /**
     * With the toolbar flag off, the host's toolbar state is left as the previous screen set it.
     */
    private void decideIfToolbarHasToBeShown() {
        if (isToolbarRequired) {
            initToolbar();
        }
    }

    /**
     * Registers this fragment as both the sort listener and the filter listener on whichever host
     * class the context is an instance of. A context matching several checks registers with each
     * of them. The context is also kept in mContext so launchRespectiveScreens can load detail
     * screens in place.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof CarDetailActivity) {
            ((CarDetailActivity) context).setSortOptionChangeListener(this);

        }
        if (context instanceof CarDetailActivity) {
            ((CarDetailActivity) context).setFilterDataPassListener(this);

        }
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setSortOptionChangeListener(this);
        }
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setFilterDataPassListener(this);
        }
        if (context instanceof HomeDetailActivity) {
            ((HomeDetailActivity) context).setSortOptionChangeListener(this);
        }
        if (context instanceof DetailScreenActivity) {
            ((DetailScreenActivity) context).setSortOptionChangeListener(this);
        }
        if (context instanceof DetailScreenActivity) {
            ((DetailScreenActivity) context).setFilterDataPassListener(this);
        }
        if (context instanceof HomeDetailActivity) {
            ((HomeDetailActivity) context).setFilterDataPassListener(this);
        }
    }

    /**
     * Removes both listener registrations from the same host classes checked in onAttach, so a
     * host does not keep delivering sort or filter keys to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() instanceof HomeActivity) {

            ((HomeActivity) getActivity()).remove((SortOptionChangeListener) this);
            ((HomeActivity) getActivity()).remove((FilterDataPassListener) this);
        }
        if (getActivity() instanceof HomeDetailActivity) {

            ((HomeDetailActivity) getActivity()).remove((SortOptionChangeListener) this);
            ((HomeDetailActivity) getActivity()).remove((FilterDataPassListener) this);
        }
        if (getActivity() instanceof DetailScreenActivity) {

            ((DetailScreenActivity) getActivity()).remove((SortOptionChangeListener) this);
            ((DetailScreenActivity) getActivity()).remove((FilterDataPassListener) this);
        }
        if (getActivity() instanceof CarDetailActivity) {
            ((CarDetailActivity) getActivity()).remove((FilterDataPassListener) this);
            ((CarDetailActivity) getActivity()).remove((SortOptionChangeListener) this);
        }
    }

    /**
     * Passing this to updateToolbar lets the host read the back-arrow icon, the 0 right and share
     * icon ids, the title and the header click listener from the IToolbar getters below.
     */
    private void initToolbar() {
        mFragmentInteractionListener.hideToolbar(false);
        mToolbarInteractionListener.updateToolbar(this, false);

    }

    /**
     * Wires the sort and filter icons to onClick. The empty-list message stays hidden until a
     * page-1 result comes back empty. Clicks on the container view reach onClick, but no case
     * there matches its id.
     */
    private void initViews(View view) {
        mNewCarsRecyclerView = (RecyclerView) view.findViewById(R.id.new_cars);
        mNumOfCars = (TextView) view.findViewById(R.id.num_cars);
        textViewEmptyList = (TextView) view.findViewById(R.id.textViewEmptyList);
        textViewEmptyList.setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.sort)).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.filter)).setOnClickListener(this);
        view.findViewById(R.id.container).setOnClickListener(this);
    }

    /**
     * Starts the first load at page 1. A search-based list ignores saved filters. Otherwise the
     * filter saved in FilterStateManager for the matching type is copied into mFilterKey, so
     * sorting and later pages keep that filter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        if (mUrl != null && !TextUtils.isEmpty(mUrl)) {
            Log.e(TAG, "onActivityCreated FilterKey Car=" + FilterStateManager.getInstance().getFilterKeyForCar());
            Log.e(TAG, "onActivityCreated FilterKey Bike=" + FilterStateManager.getInstance().getFilterKeyForBike());
            if (mIsFromSearch) {
                downloadNewVehicles("",1, null);
            } else {
                if (mVehicleType.equals(Constants.VehicleType.CAR)) {
                    if (FilterStateManager.getInstance().getFilterKeyForCar() != null) {
                        mFilterKey = FilterStateManager.getInstance().getFilterKeyForCar();
                        downloadNewVehicles("",1, mFilterKey);
                    } else {
                        downloadNewVehicles("",1, null);
                    }
                } else if (mVehicleType.equals(Constants.VehicleType.BIKE)) {
                    if (FilterStateManager.getInstance().getFilterKeyForBike() != null) {
                        mFilterKey = FilterStateManager.getInstance().getFilterKeyForBike();
                        downloadNewVehicles("",1, mFilterKey);
                    } else {
                        downloadNewVehicles("",1, null);
                    }
                } else {
                    Log.e(TAG,this.getClass().getSimpleName());
                }
            }
        }
    }

    /**
     * Every call creates its own result list, so concurrent page requests do not share one. When
     * the connectivity check fails, no progress dialog is shown and no request is sent. pageCount
     * is passed through to queryAndMarkFavorites, which uses it to choose between replacing the
     * list and appending to it.
     */
    private void downloadNewVehicles(String sortFlag,int pageCount, String key) {
        final ArrayList<Vehicle> featuredCars = new ArrayList<>();
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            mFragmentInteractionListener.showProgressDialog();
            VehicleManager.getInstance().getNewCars(getActivity().getApplication(), getClass().getName(), mUrl, sortFlag, key, pageCount,
                    new BaseManager.UiCallbacks<NewCarLandingResponse>() {
                        @Override
                        public void onDownloadSuccess(NewCarLandingResponse newCarLandingResponse) {
                            // The reply can arrive after the fragment has left its activity or
                            // lost its view. These checks stop the code from touching views that
                            // are gone. When the activity is already gone, the progress dialog is
                            // not hidden here.
                            if (getActivity() == null) {
                                return;
                            }
                            mFragmentInteractionListener.hideProgressDialog();
                            if (getView() == null) {
                                return;
                            }
                            handleSuccessOfDownloadNewCars(newCarLandingResponse, featuredCars, pageCount);
                        }

                        @Override
                        public void onDownloadFail(String errorMessage) {
                            mFragmentInteractionListener.hideProgressDialog();
                            showErrorMessage(errorMessage);
                        }
                    });
        }
    }

    /**
     * Makes the result area visible, updates mMaxPage and fills the page list from Data. Cars are
     * checked first, and bikes are used only when the cars list is null. When both are null, the
     * list stays empty and the type stays 0. A null response ends here without querying
     * favourites.
     */
    private void handleSuccessOfDownloadNewCars(final NewCarLandingResponse newCarLandingResponse,
                                                final ArrayList<Vehicle> featuredCars, final int pageCount) {
        setVisibilityOfLayout();
        mFragmentInteractionListener.hideProgressDialog();
        if (newCarLandingResponse != null) {
            Data data = newCarLandingResponse.getResponse().getData();
            // This local value is passed along. The field of the same name changes only in
            // markFavorites.
            int vehicleType = 0;
            if (data != null) {
                this.mMaxPage = data.getMaxPage();
                if (data.getCars() != null) {
                    vehicleType = 0;
                    featuredCars.addAll(data.getCars());
                } else if (data.getBikes() != null) {
                    vehicleType = 1;
                    featuredCars.addAll(data.getBikes());
                }

            }
            queryAndMarkFavorites(featuredCars, vehicleType, newCarLandingResponse, pageCount);

        }
    }

    /**
     * Runs the favourites query on a QueryExecutor and does all list updates in its callback, so
     * every item is marked before it is shown. On page 1 it keeps the response's sort options,
     * builds a new adapter and writes the count label. On later pages it appends. For example,
     * with 10 items on page 1 and 10 on page 2, the field ends with 20 items, while addData
     * receives only the 10 new ones.
     */
    private void queryAndMarkFavorites(final ArrayList<Vehicle> featuredCars, final int vehicleType, final NewCarLandingResponse newCarLandingResponse, final int pageCount) {
        SelectQuery selectQuery = QueryProvider.getAllFavouriteQuery(new IDataBaseResultNotifier() {
            @Override
            public <T> void OnDataBaseDataUpdated(T result) {
                if (getActivity() == null) {
                    return;
                }
                if (getView() == null) {
                    return;
                }
                // Captured before markFavorites runs, because markFavorites replaces the field
                // with just this page's list. Reading the field afterwards would lose the earlier
                // pages.
                ArrayList<Vehicle> shownCars = BuyNewVehiclesFragment.this.featuredCars;
                markFavorites((List<Favourite>) result, featuredCars, vehicleType);

                mFragmentInteractionListener.hideProgressDialog();
                if (pageCount == 1) {
                    mSortOptionsList = newCarLandingResponse.getResponse().getSort();
                    initNewCarsRecyclerView(featuredCars);
                    Data data = newCarLandingResponse.getResponse().getData();
                    if (data != null) {
                        setTitleAndNumberOfVehicles(data);
                    }
                } else if (pageCount > 1) {
                    if (shownCars != null) {
                        // Copies into a new list instead of adding to the page-1 list, because
                        // that list object was also handed to the adapter's constructor. When no
                        // earlier list exists, the field stays as this page only.
                        shownCars = new ArrayList<>(shownCars);
                        shownCars.addAll(featuredCars);
                        BuyNewVehiclesFragment.this.featuredCars = shownCars;
                    }

                    // Page numbers below 1 match neither branch, so they update only the favourite
                    // flags and the stored fields.
                    mFeaturedVehicleAdapter.addData(featuredCars);

                }

            }
        });
        new QueryExecutor(getActivity().getApplicationContext(), selectQuery).execute();

    }

    /**
     * Stores the latest list and type, which onResume re-marks later. After paging,
     * queryAndMarkFavorites widens the stored list to the items of every page shown.
     */
    private void markFavorites(List<Favourite> result, ArrayList<Vehicle> featuredCars, int vehicleType) {
        this.favoritesList = result;
        this.featuredCars = featuredCars;
        this.vehicleType = vehicleType;
        // The cast in each branch requires the list to hold only Cars for type 0 and only Bikes
        // for type 1. Any other type value leaves the items untouched.
        if (vehicleType == 0) {
            for (Vehicle vehicle : featuredCars) {
                Cars cars = (Cars) vehicle;
                // The item type must be set before matching, because a favourite matches only when
                // its vehicle type equals this string, ignoring case, and its vehicle ID equals
                // the car model.
                cars.setFavouriteItemType("new_car");
                Utility.debug(TAG, " ");
                if (result != null && result.size() > 0) {
                    // The inner loop sets false on each non-matching favourite and breaks on the
                    // first match, so the final flag is true only if some favourite matches. For
                    // example, with favourites [bike X, car M], car M is set false after the first
                    // entry, then true at the second. A null or empty result marks every item
                    // false.
                    for (Favourite favourite : result) {
                        if (cars.getFavouriteItemType().equalsIgnoreCase(favourite.getFavouriteVehicleType()) && cars.getCarModel().equals(favourite.getVehicleID())) {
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
        } else if (vehicleType == 1) {
            for (Vehicle vehicle : featuredCars) {
                Bikes bikes = (Bikes) vehicle;
                bikes.setFavouriteItemType("new_bike");
                if (result != null && result.size() > 0) {
                    for (Favourite favourite : result) {
                        // Bikes match on the model id from getBikeModelId, with "new_bike" as the
                        // item type. Apart from that, they follow the same scan-and-break rule as
                        // cars.
                        if (bikes.getFavouriteItemType().equalsIgnoreCase(favourite.getFavouriteVehicleType()) && bikes.getBikeModelId().equals(favourite.getVehicleID())) {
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
        }
    }

    /**
     * The count shown is totalItems from the server, not the size of the page list. For example,
     * 42 shows the "showing" string, then 42, then the car or bike models string, joined by
     * spaces. Types other than CAR and BIKE leave the label unchanged.
     */
    private void setTitleAndNumberOfVehicles(final Data data) {
        switch (mVehicleType) {
            case CAR:
                setNumberOfVehiclesAndModelType(data.getTotalItems(), getActivity().getString(R.string.car_models));
                break;
            case BIKE:
                setNumberOfVehiclesAndModelType(data.getTotalItems(), getActivity().getString(R.string.bike_models));
                break;
            default:
                break;
        }
    }

    private void setNumberOfVehiclesAndModelType(int totalItems, String vehicleModelType) {
        mNumOfCars.setText(getActivity().getString(R.string.showing) + " " +
                totalItems + " " + vehicleModelType);
    }

    /**
     * The result holder is shown on each successful reply. It is skipped when the view is already
     * gone.
     */
    private void setVisibilityOfLayout() {
        if (getView() != null) {
            LinearLayout mResultHolderLayout = (LinearLayout) getView().findViewById(R.id.result_holder);
            mResultHolderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only for page 1, which includes each sort or filter reload. It replaces the layout
     * manager and the adapter, so the list starts over from the top. The adapter tag depends on
     * the type. When page 1 is empty, the RecyclerView is hidden and a type-specific message is
     * shown instead.
     */
    private void initNewCarsRecyclerView(ArrayList<Vehicle> featuredCars) {

        if (this.mNewCarsRecyclerView != null) {
            mLinearLayoutManager = new LinearLayoutManager(getActivity());
            mNewCarsRecyclerView.setLayoutManager(mLinearLayoutManager);
            textViewEmptyList.setVisibility(View.GONE);
            mNewCarsRecyclerView.setVisibility(View.VISIBLE);
            if (mVehicleType.equals(Constants.VehicleType.CAR)) {
                mFeaturedVehicleAdapter = new FeaturedVehicleAdapter(featuredCars, getActivity(), "find_new_car");
            } else {
                mFeaturedVehicleAdapter = new FeaturedVehicleAdapter(featuredCars, getActivity(), "find_new_bike");
            }
            mFeaturedVehicleAdapter.setOnItemClickListener(this);
            mNewCarsRecyclerView.setAdapter(mFeaturedVehicleAdapter);
            mNewCarsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Pagination has to be set up after the new layout manager is created, because the
            // scroll listener is built around mLinearLayoutManager.
            setPagination();
            Utility.debug(TAG, " featuredCars " + featuredCars.size());
            if (featuredCars != null && featuredCars.size() == 0) {
                mNewCarsRecyclerView.setVisibility(View.GONE);
                if (mVehicleType.equals(Constants.VehicleType.CAR)) {
                    textViewEmptyList.setVisibility(View.VISIBLE);
                    textViewEmptyList.setText("No matching cars available for your search, please expand your search criteria");
                }else{
                    textViewEmptyList.setVisibility(View.VISIBLE);
                    textViewEmptyList.setText("No matching bikes available for your search, please expand your search criteria");
                }
            }
        }
    }

    /**
     * The old listener is removed first, so each reload leaves exactly one load-more listener
     * attached. A new page is requested only while the reported page number is below mMaxPage. For
     * example, with mMaxPage 3, page 1 fetches 2, page 2 fetches 3, and page 3 fetches nothing.
     */
    private void setPagination() {
        if (mLoadMoreListener != null) {
            mNewCarsRecyclerView.removeOnScrollListener(mLoadMoreListener);
        }
        mLoadMoreListener = new LoadMoreItemRecyclerViewScrollListener(mLinearLayoutManager, Constants.PAGINATION_THRESHOLD) {
            @Override
            public void onLoadMore(int pageNumber) {
                if (mMaxPage > 0 && pageNumber < mMaxPage) {
                    downloadNewVehicles(mSortKey,pageNumber + 1, mFilterKey);
                }
            }
        };
        mNewCarsRecyclerView.addOnScrollListener(mLoadMoreListener);
    }

    /**
     * Sort opens SortFragment with the sort options from the last page-1 response. It passes
     * NEW_CAR for cars and NEW_BIKE for any other type. Sort keys come back through
     * onSortOptionChanged, which is registered with the host in onAttach. Filter opens
     * FindNewFilterFragmentNew with this fragment and the type name. A search-based list passes an
     * extra true flag.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sort:
                if (getActivity()!=null){
                    KeyboardUtils.hideKeyboard(getActivity(),getView());
                }
                if (mVehicleType.equals(Constants.VehicleType.CAR)) {
                    // Analytics events are sent only for CAR and BIKE. Other types open the
                    // screens without an event.
                    AnalyticsHelper.getInstance().sendEvent("new_cars", "find_new_car", "onclick_sorting");
                }
                if (mVehicleType.equals(Constants.VehicleType.BIKE)) {
                    AnalyticsHelper.getInstance().sendEvent("new_bikes", "find_new_bike", "onclick_sorting");
                }
                SortFragment sortFragment = new SortFragment();
                Bundle args = new Bundle();
                args.putParcelableArrayList("sort_options", mSortOptionsList);
                if (mVehicleType.equals(Constants.VehicleType.CAR))
                    args.putSerializable("car_type", Constants.CarType.NEW_CAR);
                else {
                    args.putSerializable("car_type", Constants.CarType.NEW_BIKE);
                }
                sortFragment.setArguments(args);
                mFragmentInteractionListener.loadFragment(R.id.linear_container, sortFragment, null, 0, 0,
                        BaseFragment.FragmentTransactionType.ADD_TO_BACK_STACK_AND_ADD);
                break;
            case R.id.filter:
                if (mVehicleType.equals(Constants.VehicleType.CAR)) {
                    AnalyticsHelper.getInstance().sendEvent("new_cars", "find_new_car", "onclick_filter");
                }
                if (mVehicleType.equals(Constants.VehicleType.BIKE)) {
                    AnalyticsHelper.getInstance().sendEvent("new_bikes", "find_new_bike", "onclick_filter");
                }
                KeyboardUtils.hideKeyboard(getActivity(),getView());

                FindNewFilterFragmentNew findNewFilterFragment;
                if (mIsFromSearch) {
                    findNewFilterFragment = FindNewFilterFragmentNew.getInstance(this, mVehicleType.toString(), true, true);
                } else {
                    findNewFilterFragment = FindNewFilterFragmentNew.getInstance(this, mVehicleType.toString(), true);
                }
                mFragmentInteractionListener.loadFragment(R.id.dialog_container_base, findNewFilterFragment, null, 0, 0,
                        BaseFragment.FragmentTransactionType.ADD_TO_BACK_STACK_AND_ADD);

                break;
            case R.id.toolbar_search_image:
                openSearchFragment();
                break;

        }
    }

    /**
     * A null key only restores the toolbar. Any other key is kept for pagination and triggers a
     * page-1 reload with the current filter key. The two branches pass the same value, since
     * mFilterKey is null in the else branch. The reload happens only when the reported type is
     * NEW_CAR or NEW_BIKE.
     */
    @Override
    public void onSortOptionChanged(String sortKey, Constants.CarType mIsNewCar) {
        if (sortKey != null) {
            mFragmentInteractionListener.hideToolbar(false);
            Log.d(TAG, "SortKey Received:" + sortKey);
            if (mIsNewCar == Constants.CarType.NEW_CAR || mIsNewCar.equals(Constants.CarType.NEW_BIKE)) {
                this.mSortKey = sortKey;
                if (mFilterKey != null) {
                    downloadNewVehicles(mSortKey,1, mFilterKey);
                } else {
                    downloadNewVehicles(mSortKey,1, null);
                }

            }
        }else{
            mFragmentInteractionListener.hideToolbar(false);
        }
    }

    /**
     * Queries favourites again on every resume and re-marks the stored list, which after paging
     * covers all pages. The adapter is then refreshed, so changes made on other screens show up
     * when the user returns. Before the first list arrives, only favoritesList is updated.
     */
    @Override
    public void onResume() {
        super.onResume();
        Utility.debug(TAG, " onResume ");
        SelectQuery selectQuery = QueryProvider.getAllFavouriteQuery(new IDataBaseResultNotifier() {
            @Override
            public <T> void OnDataBaseDataUpdated(T result) {
                if (getActivity() == null) {
                    return;
                }
                if (getView() == null) {
                    return;
                }
                favoritesList = (List<Favourite>) result;
                if (featuredCars != null && featuredCars.size() > 0) {
                    Utility.debug(TAG, " onResume markFavorites ");
                    markFavorites((List<Favourite>) result, featuredCars, vehicleType);
                    if (mFeaturedVehicleAdapter != null)
                        mFeaturedVehicleAdapter.notifyDataSetChanged();
                }

            }
        });
        new QueryExecutor(getActivity().getApplicationContext(), selectQuery).execute();
    }

    /**
     * A non-null key reloads page 1 with that filter and the current sort key, or null when there
     * is none. A null key clears both keys and reloads with "" as the filter, which returns the
     * list to its unsorted, unfiltered request.
     */
    @Override
    public void onFilterDataPassed(String key) {
        mFilterKey = key;
        if (mFilterKey != null) {
            if (mSortKey != null) {
                downloadNewVehicles(mSortKey,1, mFilterKey);
            } else {
                downloadNewVehicles(null,1, mFilterKey);
            }
        } else {
            mSortKey = null;
            downloadNewVehicles(null,1, "");
        }
    }


    /**
     * Ad items send their URL through launchDeepLinking. Other items open CarDetailActivity's web
     * view with the title "<manufacturer> <model>", and an analytics event named "onclick_" plus
     * that title. Other item types do nothing.
     */
    @Override
    public void OnItemClick(Vehicle item) {
        if (item != null) {
            switch (item.getItemType()) {
                case Vehicle.CARS: // car
                    Cars cars = (Cars) item;
                    if (cars != null) {
                        if (cars.isIs_ad()) {
                            String link = cars.getUrl();
                            launchDeepLinking(Uri.parse(link), cars.getUrl());
                        } else {
                            String url = cars.getUrl();
                            String title = cars.getManufacturerName().concat(" ").concat(cars.getModelName());
                            AnalyticsHelper.getInstance().sendEvent("new_cars", "find_new_car", "onclick_" + title);
                            getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, url, title));

                        }
                    }
                    break;
                case Vehicle.BIKES: // bike
                    Bikes bikes = (Bikes) item;
                    if (bikes != null) {
                        if (bikes.isIs_ad()) {
                            String link = bikes.getUrl();
                            launchDeepLinking(Uri.parse(link), bikes.getUrl());
                        } else {
                            String url = bikes.getUrl();
                            String title = bikes.getManufacturerName().concat(" ").concat(bikes.getModelName());
                            AnalyticsHelper.getInstance().sendEvent("new_bikes", "find_new_bike", "onclick_" + title);
                            getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, url, title));
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Only the left header image reacts: it triggers the activity's back press, which is skipped
     * once the fragment is detached.
     */
    @Override
    public View.OnClickListener getHeaderViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.header_left_img) {
                    Log.d(TAG, "CLICKED:");
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                    Log.d(TAG, "CLICKED:" + TAG);

                }

            }
        };
    }

    /**
     * The toolbar gets a back arrow on the left. It gets 0 instead of a drawable id for the right
     * and share icons, and the title from the arguments or "".
     */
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

    @Override
    public String getToolbarTitleId() {
        return title;
    }

    // Link paths look like /<type>/<slug>-<id>
    private void launchDeepLinking(Uri uri, String fullLink) {
        // With no path segments, the home screen opens. With one segment, the full link opens in
        // the web view. With two or more, the first segment becomes the type and the second
        // becomes the id, and the rest are ignored.
        List<String> segments = uri.getPathSegments();
        Utility.debug(TAG, "Size:" + segments.size());
        for (String s : segments) {
            Utility.debug(TAG, "Segments:" + s);
        }

        if (segments == null || segments.size() <= 0) {
            launchHomeScreen();
            return;
        }
        String id = "";
        String type = "";
        if (segments.size() > 1) {
            type = segments.get(0);
            id = segments.get(1);
            if (id != null) {
                // The id is whatever follows the last '-'. For example, "some-title-123" gives
                // "123". A segment with no '-' gives lastIndexOf -1, so the substring starts at 0
                // and keeps the whole segment.
                id = id.substring((id.lastIndexOf("-")) + 1);
            }
            Utility.debug(TAG, "ID:" + (id.substring(id.lastIndexOf("-") + 1)));
            launchRespectiveScreens(type, id, fullLink);
        } else {
            startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, fullLink, ""));
        }

    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity in the task forward and closes the
     * activities above it, instead of stacking a new copy.
     */
    private void launchHomeScreen() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * News and review links need a numeric id. With any other id, the type is blanked and the
     * default case opens the full link in the web view. For example, ("news", "abc") opens the web
     * view, while ("reviews", "45") opens review 45. Photos and videos accept any id. Inside a
     * DetailScreenActivity, the detail loads in place; elsewhere ActivityHelper opens a new detail
     * screen.
     */
    private void launchRespectiveScreens(String type, String id, String data) {
        Utility.debug(TAG, " launchRespectiveScreens  type " + type);
        Utility.debug(TAG, " launchRespectiveScreens  id " + id);
        Utility.debug(TAG, " launchRespectiveScreens  data " + data);
        Utility.debug(TAG, " launchRespectiveScreens  matches " + id.matches("[0-9]+"));
        if (!id.matches("[0-9]+") && (type.equalsIgnoreCase("news") || type.equalsIgnoreCase("reviews"))) {
            type = "";
        }

        switch (type) {
            case "photos":
                if (mContext != null && mContext instanceof DetailScreenActivity) {
                    ((DetailScreenActivity) mContext).loadDetailScreen("photos", id);
                } else {
                    ActivityHelper.navigateToDetailScreenActivity(getActivity(), "photos", id);
                }
                break;
            case "videos":
                if (mContext != null && mContext instanceof DetailScreenActivity) {
                    ((DetailScreenActivity) mContext).loadDetailScreen("videos", id);
                } else {
                    ActivityHelper.navigateToDetailScreenActivity(getActivity(), "videos", id);
                }
                break;
            case "reviews":
                if (mContext != null && mContext instanceof DetailScreenActivity) {
                    ((DetailScreenActivity) mContext).loadDetailScreen("reviews", id);
                } else {
                    ActivityHelper.navigateToDetailScreenActivity(getActivity(), "reviews", id);
                }
                break;
            case "news":
                if (mContext != null && mContext instanceof DetailScreenActivity) {
                    ((DetailScreenActivity) mContext).loadDetailScreen("news", id);
                } else {
                    ActivityHelper.navigateToDetailScreenActivity(getActivity(), "news", id);
                }
                break;
            default:
                startActivity(CarDetailActivity.getActivityIntent(getActivity(),CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW,data,""));
                break;
        }
    }
    private void openSearchFragment() {
    }

}
