/*
 * Shows the results of a vehicle search as stacked sections: the searched name comes in through
 * the fragment arguments and is sent to SearchManager with its spaces removed. On success the
 * saved favourites are loaded from the local database before any view is built, so items can be
 * flagged first. Each vehicle section in the response (new, used and upcoming cars, new and
 * upcoming bikes) becomes a titled list with a View All link, and the news, reviews and videos
 * sections become tabs of one ViewPager. mSectionHeaders and mSectionTypes are filled in the same
 * order as the tab data, so one tab position indexes all three.
 */
package com.velvino.auto.search.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.common.utils.Utils;
import com.velvino.auto.db.IDataBaseResultNotifier;
import com.velvino.auto.db.QueryExecutor;
import com.velvino.auto.db.QueryProvider;
import com.velvino.auto.db.SelectQuery;
import com.velvino.auto.newvehicles.FilterStateManager;
import com.velvino.auto.newvehicles.dto.Bikes;
import com.velvino.auto.newvehicles.dto.Cars;
import com.velvino.auto.newvehicles.dto.Vehicle;
import com.velvino.auto.newvehicles.ui.BuyNewVehiclesFragment;
import com.velvino.auto.newvehicles.ui.adapter.FeaturedVehicleAdapter;
import com.velvino.auto.search.SearchManager;
import com.velvino.auto.search.adapter.SearchResultsPagerAdapter;
import com.velvino.auto.search.dto.NewBikes;
import com.velvino.auto.search.dto.NewCars;
import com.velvino.auto.search.dto.News;
import com.velvino.auto.search.dto.NewsData;
import com.velvino.auto.search.dto.SearchResult;
import com.velvino.auto.usedvehicles.adapter.UsedVehicleListAdapter;
import com.velvino.auto.usedvehicles.ui.BuyUsedVehicleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own item click listener for both vehicle adapters and as the IToolbar that supplies
 * the title, back arrow and header click handling.
 */
public class SearchResultFragment extends BaseFragment implements ItemClickListener<Vehicle>, View.OnClickListener, IToolbar {


    private static final String TAG = SearchResultFragment.class.getSimpleName();
    /**
     * Search text from the vehicle_name argument; used unchanged as toolbar title, analytics
     * suffix and no-result text, and with all spaces removed as the search query.
     */
    private String mVehicleName;
    /**
     * Root of the inflated layout; vehicle sections and the tab view are added to its
     * search_result_container child.
     */
    private LinearLayout searchResultHolder;
    private String mParamKey, mParamValue;
    /**
     * Param name and id of the used-car section, passed to BuyUsedVehicleFragment as key and value
     * when that section's View All is tapped.
     */
    private String mParamKeyUsed, mParamValueUsed;
    /**
     * Tab titles, one per news, reviews or videos section present, in that order.
     */
    private ArrayList<String> mSectionHeaders;
    /**
     * Section code for the tab at the same index: 0 news, 1 reviews, 2 videos; read by
     * onPageSelected for analytics.
     */
    private ArrayList<Integer> mSectionTypes;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The search runs only when a non-empty name was given; with no name no request is made
        // and the holder stays empty.
        if (!TextUtils.isEmpty(mVehicleName) && mVehicleName != null) {

            try {
                // The checked NameNotFoundException declared by getSearchVehicleResults is caught
                // and printed here, so the lifecycle call itself does not fail.
                getSearchVehicleResults();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the search request only when hasInternetConnectionOtherwiseShowToast returns true;
     * otherwise nothing else happens here. The request carries this class name, the trimmed search
     * name and the app version code as a string.
     */
    private void getSearchVehicleResults() throws PackageManager.NameNotFoundException {

        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            mFragmentInteractionListener.showProgressDialog();

            // The callbacks arrive later, after the request completes, possibly when the user has
            // already left this screen.
            SearchManager.getInstance().getSearchResult(getActivity().getApplication(), this.getClass().getName(),
                    getTrimmedVehicleName(), String.valueOf(Utils.getVersionCode(getActivity())), new BaseManager.UiCallbacks<SearchResult>() {
                @Override
                public void onDownloadSuccess(SearchResult o) {
                    // Results are processed only while the fragment still has an activity and a
                    // view; the response goes to the favourites query, which builds the sections
                    // in its own callback.
                    if (o != null && getActivity() != null && getView() != null) {
                        //Fetch data
                        final SearchResult response = o;
                        queryAndMarkFavorites(response);
                        // The dialog is hidden as soon as the database query is started, before
                        // its callback has built any section.
                        mFragmentInteractionListener.hideProgressDialog();
                    }

                }

                @Override
                public void onDownloadFail(String string) {
                    // On failure the message from the manager is shown and no section or tab is
                    // added.
                    mFragmentInteractionListener.hideProgressDialog();
                    showErrorMessage(string);
                }
            });
        }

    }

    /**
     * Removes every space, not only those at the ends: "Honda City" becomes "HondaCity".
     */
    private String getTrimmedVehicleName() {
        return mVehicleName.replace(" ", "");
    }

    /**
     * Builds the screen from the search response and the saved favourites. Each non-null vehicle
     * section is turned into a Vehicle list, flagged against the favourites and added through
     * initVehicleView, in the fixed order new cars, used cars, upcoming cars, new bikes, upcoming
     * bikes. Each View All URL is the section url plus "?" + param + "=" + id. News, reviews and
     * videos are then gathered for the tabs, and initTabs is called last even when no section
     * exists.
     */
    private void handlegetSearchVehicleResultsSuccess(SearchResult response, List<Favourite> response1) {

        int favouriteItemType;
        ArrayList<Vehicle> items;
        // One entry per tab section, kept index-aligned with mSectionHeaders and mSectionTypes.
        ArrayList<ArrayList<NewsData>> newsDatas = new ArrayList<>();
        ArrayList<NewsData> News = new ArrayList<>();
        News reviews;
        News news, videos;

        if (response.getSearchResultResponse().getSearchResultsData().getNewCars() != null) {
            items = getCarsList(response.getSearchResultResponse().getSearchResultsData().getNewCars());
            //Mark favourites
            favouriteItemType = 0;
            // Type 0 makes markFavorites treat every item as Cars.
            markFavorites(response1, items, favouriteItemType);
            mParamKey = response.getSearchResultResponse().getSearchResultsData().getNewCars().getParam();
            mParamValue = response.getSearchResultResponse().getSearchResultsData().getNewCars().getId();
            // Example: url "cars/new-car/all", param "brand" and id "7" give
            // "cars/new-car/all?brand=7", whose new-car segment later picks the new-car View All
            // target.
            initVehicleView(response.getSearchResultResponse().getSearchResultsData().getNewCars().getTitle(), items, false, response.getSearchResultResponse().getSearchResultsData().getNewCars().getUrl() + "?" + response.getSearchResultResponse().getSearchResultsData().getNewCars().getParam() + "=" + response.getSearchResultResponse().getSearchResultsData().getNewCars().getId());

        }
        //Used cars
        if (response.getSearchResultResponse().getSearchResultsData().getUsedCars() != null) {
            items = getCarsList(response.getSearchResultResponse().getSearchResultsData().getUsedCars());
            //Mark favourites
            favouriteItemType = 0;
            markFavorites(response1, items, favouriteItemType);
            // Used cars are the only section shown with the used-car adapter (isUsedCars true).
            initVehicleView(response.getSearchResultResponse().getSearchResultsData().getUsedCars().getTitle(), items, true, response.getSearchResultResponse().getSearchResultsData().getUsedCars().getUrl() + "?" + response.getSearchResultResponse().getSearchResultsData().getUsedCars().getParam() + "=" + response.getSearchResultResponse().getSearchResultsData().getUsedCars().getId());
            // Kept for the used-car View All, which adds them to BuyUsedVehicleFragment's
            // arguments.
            mParamKeyUsed = response.getSearchResultResponse().getSearchResultsData().getUsedCars().getParam();
            mParamValueUsed = response.getSearchResultResponse().getSearchResultsData().getUsedCars().getId();

        }

        //Upcoming cars
        if (response.getSearchResultResponse().getSearchResultsData().getUpcomingCars() != null) {
            items = getCarsList(response.getSearchResultResponse().getSearchResultsData().getUpcomingCars());
            favouriteItemType = 0;
            markFavorites(response1, items, favouriteItemType);
            mParamKey = response.getSearchResultResponse().getSearchResultsData().getUpcomingCars().getParam();
            mParamValue = response.getSearchResultResponse().getSearchResultsData().getUpcomingCars().getId();

            // Upcoming cars share the new-car adapter and the same favourite type as new cars.
            initVehicleView(response.getSearchResultResponse().getSearchResultsData().getUpcomingCars().getTitle(), items, false,
                    response.getSearchResultResponse().getSearchResultsData().getUpcomingCars().getUrl() + "?" + response.getSearchResultResponse().getSearchResultsData().getUpcomingCars().getParam() + "=" + response.getSearchResultResponse().getSearchResultsData().getUpcomingCars().getId());

        }

        //New Bikes
        if (response.getSearchResultResponse().getSearchResultsData().getNewBikes() != null) {
            NewBikes newBikes = response.getSearchResultResponse().getSearchResultsData().getNewBikes();
            // Bikes are copied into a List<Vehicle> so they fit markFavorites and initVehicleView;
            // getCarsList does the same for cars.
            ArrayList<Bikes> bikes = newBikes.getBikes();
            ArrayList<Vehicle> vehicles = new ArrayList<>();
            vehicles.addAll(bikes);
            // Type 1 makes markFavorites treat every item as Bikes and match them by bike model
            // id.
            favouriteItemType = 1;
            markFavorites(response1, vehicles, favouriteItemType);
            mParamKey = response.getSearchResultResponse().getSearchResultsData().getNewBikes().getParam();
            mParamValue = response.getSearchResultResponse().getSearchResultsData().getNewBikes().getId();

            initVehicleView(response.getSearchResultResponse().getSearchResultsData().getNewBikes().getTitle(), vehicles, false,
                    response.getSearchResultResponse().getSearchResultsData().getNewBikes().getUrl() + "?" + response.getSearchResultResponse().getSearchResultsData().getNewBikes().getParam() + "=" + response.getSearchResultResponse().getSearchResultsData().getNewBikes().getId());
        }

        //Upcoming Bikes
        if (response.getSearchResultResponse().getSearchResultsData().getUpcomingBikes() != null) {
            NewBikes upComingbikes = response.getSearchResultResponse().getSearchResultsData().getUpcomingBikes();
            ArrayList<Bikes> bikes = upComingbikes.getBikes();
            ArrayList<Vehicle> vehicles = new ArrayList<>();
            vehicles.addAll(bikes);
            favouriteItemType = 1;
            markFavorites(response1, vehicles, favouriteItemType);
            mParamKey = response.getSearchResultResponse().getSearchResultsData().getUpcomingBikes().getParam();
            mParamValue = response.getSearchResultResponse().getSearchResultsData().getUpcomingBikes().getId();

            initVehicleView(response.getSearchResultResponse().getSearchResultsData().getUpcomingBikes().getTitle(), vehicles, false,
                    response.getSearchResultResponse().getSearchResultsData().getUpcomingBikes().getUrl() + "?" + response.getSearchResultResponse().getSearchResultsData().getUpcomingBikes().getParam() + "=" + response.getSearchResultResponse().getSearchResultsData().getUpcomingBikes().getId());
        }

        //News
        if (response.getSearchResultResponse().getSearchResultsData().getNews() != null) {
            news = response.getSearchResultResponse().getSearchResultsData().getNews();
            // Header, type code and data are added together so all three lists stay index-aligned
            // for the pager.
            mSectionHeaders.add(news.getTitle());
            mSectionTypes.add(0);
            News = news.getNewsDatas();
            newsDatas.add(News);

        }

        //Reviews
        if (response.getSearchResultResponse().getSearchResultsData().getReviews() != null) {
            reviews = response.getSearchResultResponse().getSearchResultsData().getReviews();
            mSectionHeaders.add(reviews.getTitle());
            mSectionTypes.add(1);
            News = reviews.getNewsDatas();
            newsDatas.add(News);
        }

        //Videos
        if (response.getSearchResultResponse().getSearchResultsData().getVideos() != null) {
            videos = response.getSearchResultResponse().getSearchResultsData().getVideos();
            mSectionHeaders.add(videos.getTitle());
            mSectionTypes.add(2);
            News = videos.getNewsDatas();
            newsDatas.add(News);
        }

        // Called even when no section came back; initTabs then shows the no-result view.
        initTabs(newsDatas);

    }

    /**
     * Sets the pager's layout height to the full display height in pixels, e.g. 1920 on a
     * 1080x1920 screen, so the tabs fill the screen when no vehicle section sits above them.
     */
    private void increaseViewPagerWidth(ViewPager viewPager) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = height;
        viewPager.setLayoutParams(params);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the toolbar and lets the activity redraw it from this fragment's IToolbar values.
        mFragmentInteractionListener.hideToolbar(false);
        mToolbarInteractionListener.updateToolbar(this, false);
        // Runs before onActivityCreated starts the search, so the container and section lists
        // exist by the time results arrive.
        initViews(view);
    }

    private void initViews(View view) {
        searchResultHolder = view.findViewById(R.id.search_result_holder);
        mSectionHeaders = new ArrayList<>();
        mSectionTypes = new ArrayList<>();
    }


    private void initToolbar(View view) {
        (view.findViewById(R.id.toolBarTitle_image)).setVisibility(View.GONE);
        ImageView backButton = view.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        (view.findViewById(R.id.toolbar_search_image)).setVisibility(View.GONE);
    }

    /**
     * Stores the name under "vehicle_name", the key onCreate reads back; fragment arguments are
     * kept when Android re-creates the fragment.
     */
    public static SearchResultFragment getInstance(String vehicleName) {
        Bundle bundle = new Bundle();
        bundle.putString("vehicle_name", vehicleName);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        return inflater.inflate(R.layout.search_result_fragment, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments mVehicleName stays null, and onActivityCreated then skips the search.
        if (getArguments() != null) {
            mVehicleName = getArguments().getString("vehicle_name");
            // The page name uses the untrimmed name, e.g. "search_screen_Honda City".
            AnalyticsHelper.getInstance().sendPageVisited("search_screen_" + mVehicleName);

        }
    }

    /**
     * Loads all saved favourites from the local database through QueryExecutor and builds the
     * screen in its callback; the response is final so the callback can capture it.
     */
    private void queryAndMarkFavorites(final SearchResult response) {
        SelectQuery dBQuery = QueryProvider.getAllFavouriteQuery(new IDataBaseResultNotifier() {
            @Override
            public <T> void OnDataBaseDataUpdated(T value) {

                // The database result can arrive after the fragment has lost its activity or view;
                // then nothing is built.
                if (getActivity() != null && getView() != null) {
                    // The notifier is generic, so the value is cast unchecked to the favourites
                    // list it is expected to carry.
                    handlegetSearchVehicleResultsSuccess(response, (List<Favourite>) value);
                }
            }
        });
        // execute() starts the query; nothing after it waits for the result.
        new QueryExecutor(getActivity().getApplicationContext(), dBQuery).execute();

    }

    /**
     * itemtype 0 casts every item to Cars and itemtype 1 casts every item to Bikes. Any other
     * value does nothing. Items are only ever set to favourite, never cleared. Bikes are always
     * tagged "new_bike", the tag FavouriteTable stores them by; cars are always tagged "new_car"
     * or "used_car" by whether they have a model.
     */
    private void markFavorites(List<Favourite> response, ArrayList<Vehicle> vehicles, int itemtype) {

        switch (itemtype) {
            case 0:
                for (Vehicle vehicle : vehicles) {
                    Cars cars = (Cars) vehicle;
                    // The tag is set before the favourites loop, so every car is tagged even when
                    // the favourites list is empty.
                    cars.setFavouriteItemType(cars.getCarModel() != null ? "new_car" : "used_car");

                    // Every car is compared with every favourite, so the work grows as cars times
                    // favourites; a match sets the flag and later favourites cannot unset it.
                    for (Favourite favourite : response) {

                        // New cars are matched by model, used cars by used vehicle id
                        if (cars.getCarModel() != null) {
                            cars.setFavouriteItemType("new_car");
                            if (cars.getCarModel().equals(favourite.getVehicleID())) {
                                cars.setIsFavourite(true);
                            }

                        } else {
                            cars.setFavouriteItemType("used_car");
                            if (cars.getUsedVechicleID() != null && cars.getUsedVechicleID().equals(favourite.getVehicleID())) {
                                cars.setIsFavourite(true);
                            }

                        }
                    }
                }
                break;
            case 1:
                for (Vehicle vehicle : vehicles) {
                    Bikes bikes = (Bikes) vehicle;
                    bikes.setFavouriteItemType("new_bike");
                    for (Favourite favourite : response) {
                        // A bike with a null model id is tagged but never marked.
                        if (bikes.getBikeModelId() != null && bikes.getBikeModelId().equals(favourite.getVehicleID())) {
                            bikes.setFavourite(true);
                        }
                    }
                }
                break;
        }

    }

    /**
     * Copies the cars into a new list because an ArrayList<Cars> cannot be passed where
     * ArrayList<Vehicle> is expected under Java generics.
     */
    private ArrayList<Vehicle> getCarsList(NewCars carsDatas) {
        ArrayList<Vehicle> carsList = new ArrayList<>();
        for (Cars car : carsDatas.getNewCars()) {
            carsList.add(car);
        }
        return carsList;
    }


    /**
     * Inflates the news, reviews and videos block, adds it below any vehicle sections and binds
     * its tabs to the pager.
     */
    private void initTabs(ArrayList<ArrayList<NewsData>> newsDatas) {


        LinearLayout parentView = searchResultHolder.findViewById(R.id.search_result_container);
        // attachToRoot is false, so the parent is used only for layout params and the view is
        // added explicitly further down.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_reveiws_videos_fragment, parentView, false);
        if (view == null) {
            return;
        }

        ViewPager viewPager = view.findViewById(R.id.pager);
        // This check must come before addView: a child count of 0 means initVehicleView added no
        // section. The no-result text then gets a space and the searched name appended, both "also
        // see" views become visible, and the pager is stretched to screen height.
        if (parentView.getChildCount() == 0) {
            // No vehicle results were added: show the no results view
            TextView txtNoResult = getView().findViewById(R.id.txt_search_result_no_result);
            txtNoResult.setText(txtNoResult.getText() + " " + mVehicleName);
            getView().findViewById(R.id.lyt_search_result_no_result).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.txt_search_result_also_see).setVisibility(View.VISIBLE);
            increaseViewPagerWidth(viewPager);

        }
        parentView.addView(view);
        // The adapter is set before setupWithViewPager, which builds the tabs from the pager's
        // adapter.
        setupViewPager(viewPager, newsDatas);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager, ArrayList<ArrayList<NewsData>> newsDatas) {
        // Uses the child fragment manager, so the tab pages are owned by this fragment.
        SearchResultsPagerAdapter adapter = new SearchResultsPagerAdapter(getChildFragmentManager(), newsDatas, mSectionHeaders);
        viewPager.setAdapter(adapter);
        // The listener looks up mSectionTypes by page position, which holds because pages follow
        // the order of newsDatas; codes other than 0, 1 and 2 send nothing.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Each tab is reported by the section it shows: news, review or video.
                switch (mSectionTypes.get(position)) {
                    case 0:
                        AnalyticsHelper.getInstance().sendPageVisited("search_screen_news");
                        break;
                    case 1:
                        AnalyticsHelper.getInstance().sendPageVisited("search_screen_review");
                        break;
                    case 2:
                        AnalyticsHelper.getInstance().sendPageVisited("search_screen_video");
                        break;


                }
            }
        });
    }

    /**
     * Adds one titled vehicle section with its list and wires View All. The target comes from the
     * path segments of url: the last segment equal, ignoring case, to new-car, new-bike or usedcar
     * decides it, and with none the link is made invisible, still keeping its space. The query is
     * joined to the last segment, so a type word there reads e.g. "new-car?brand=7" and is not
     * matched.
     */
    private void initVehicleView(String vehicleType, ArrayList<Vehicle> items, boolean isUsedCars, String url) {

        final String title = vehicleType;
        final String argUrl = url;
        LinearLayout mainView = searchResultHolder.findViewById(R.id.search_result_container);
        // Checked before any inflation, so a detached fragment adds nothing to the container.
        if (getActivity() == null || getView() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View parentView = inflater.inflate(R.layout.search_vehicle_result_holder, mainView, false);
        if (parentView == null)
            return;

        // Attached right away, so initTabs later sees a non-zero child count.
        mainView.addView(parentView);

        ((TextView) parentView.findViewById(R.id.vehicle_type)).setText(vehicleType);
        RecyclerView searchVehicleRecyclerView = parentView.findViewById(R.id.search_vehicles);
        initSearchedVehicleRecyclerView(items, searchVehicleRecyclerView, isUsedCars);
        //Use the URL to decide where View All leads

        if (url != null) {
            if (url != "") {
                Log.d(TAG, "View All Clicked:");
                Utility.debug(TAG, "Url:" + url);
                String inizio = "";
                // Example: "cars/new-car/all?brand=7" splits into cars, new-car and all?brand=7,
                // so inizio becomes new-car.
                String[] parts = url.split("/");
                for (int i = 0; i < parts.length; i++) {
                    if (parts[i].equalsIgnoreCase("new-car")) {
                        inizio = parts[i];
                    }
                    if (parts[i].equalsIgnoreCase("new-bike")) {
                        inizio = parts[i];
                    }
                    if (parts[i].equalsIgnoreCase("usedcar")) {
                        inizio = parts[i];
                    }

                }
                Utility.debug(TAG, " tempType " + inizio);
                //The last URL segment among new-car, new-bike and usedcar decides the type
                final String type = inizio;
                if (!TextUtils.isEmpty(inizio) && inizio != null) {
                    parentView.findViewById(R.id.view_all).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The captured argUrl, query included, and the section title go to the
                            // list screen; the shared FilterStateManager search state is set to
                            // null before each one is loaded.
                            switch (type) {
                                case "new-car":
                                    FilterStateManager.getInstance().setFilterSearchState(null);
                                    mFragmentInteractionListener.loadFragment(R.id.linear_container, BuyNewVehiclesFragment.getInstance(Constants.VehicleType.CAR, argUrl, true, true, true, title), null,
                                            0, 0, FragmentTransactionType.ADD_TO_BACK_STACK_AND_REPLACE);
                                    AnalyticsHelper.getInstance().sendEvent("search_screen", "new_cars", "onclick_more");
                                    break;
                                case "new-bike":
                                    FilterStateManager.getInstance().setFilterSearchState(null);
                                    mFragmentInteractionListener.loadFragment(R.id.linear_container, BuyNewVehiclesFragment.getInstance(Constants.VehicleType.BIKE, argUrl, true, true, true, title), null,
                                            0, 0, FragmentTransactionType.ADD_TO_BACK_STACK_AND_REPLACE);
                                    AnalyticsHelper.getInstance().sendEvent("search_screen", "new_bikes", "onclick_more");
                                    break;
                                case "usedcar":
                                    //Load the used car list
                                    FilterStateManager.getInstance().setFilterSearchState(null);
                                    BuyUsedVehicleFragment buyUsedVehicleFragment = BuyUsedVehicleFragment.getInstance(argUrl, true, true, title);
                                    Bundle bundle = buyUsedVehicleFragment.getArguments();
                                    // The used-car screen gets the section's param name and id
                                    // under "key" and "value", added to the arguments its
                                    // getInstance built.
                                    bundle.putString("key", mParamKeyUsed);
                                    bundle.putString("value", mParamValueUsed);
                                    buyUsedVehicleFragment.setArguments(bundle);
                                    mFragmentInteractionListener.loadFragment(R.id.linear_container, buyUsedVehicleFragment, "buy_used_car", 0,
                                            0, FragmentTransactionType.ADD_TO_BACK_STACK_AND_REPLACE);
                                    AnalyticsHelper.getInstance().sendEvent("search_screen", "used_cars", "onclick_more");
                                    break;
                            }
                        }
                    });
                } else
                    parentView.findViewById(R.id.view_all).setVisibility(View.INVISIBLE);

            } else
                parentView.findViewById(R.id.view_all).setVisibility(View.INVISIBLE);

        } else
            parentView.findViewById(R.id.view_all).setVisibility(View.INVISIBLE);
    }

    /**
     * Picks the adapter: used cars get UsedVehicleListAdapter, every other section
     * FeaturedVehicleAdapter, and both report clicks to OnItemClick. A null list or view leaves
     * the section header without a list.
     */
    private void initSearchedVehicleRecyclerView(ArrayList<Vehicle> items, RecyclerView searchVehicleRecyclerView, boolean isUsedCars) {
        if (items == null || searchVehicleRecyclerView == null)
            return;
        searchVehicleRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        FeaturedVehicleAdapter featuredVehicleAdapter;

        if (!isUsedCars) {
            featuredVehicleAdapter = new FeaturedVehicleAdapter(items, getActivity(), "serach_result");
            // With nested scrolling off, the list does not take part in a parent's nested
            // scrolling.
            searchVehicleRecyclerView.setNestedScrollingEnabled(false);
            searchVehicleRecyclerView.setAdapter(featuredVehicleAdapter);
            featuredVehicleAdapter.setOnItemClickListener(this);
            searchVehicleRecyclerView.setItemAnimator(new DefaultItemAnimator());

        } else {
            UsedVehicleListAdapter usedVehicleListadapter = new UsedVehicleListAdapter(items, getActivity(), "serach_result");
            searchVehicleRecyclerView.setNestedScrollingEnabled(false);
            searchVehicleRecyclerView.setAdapter(usedVehicleListadapter);
            searchVehicleRecyclerView.setItemAnimator(new DefaultItemAnimator());
            usedVehicleListadapter.setItemClickListener(this);
        }

    }


    /**
     * Opens the vehicle's page in CarDetailActivity's web view mode and logs an analytics event.
     * Cars use the classified name, or manufacturer and model when it is null, e.g. "Honda" and
     * "City" give "Honda City"; the event label is used_cars when the car has a used vehicle id
     * and new_cars otherwise. Bikes always use manufacturer plus model under new_bikes. Other item
     * types send no event and open the page with an empty url and name.
     */
    @Override
    public void OnItemClick(Vehicle item) {
        if (item != null) {
            String CarUrl = "", classifiedName = "";
            int itemType = item.getItemType();
            switch (itemType) {

                case Vehicle.CARS:
                    Cars car = (Cars) item;
                    if (car != null) {
                        CarUrl = car.getUrl();
                        if (car.getClassifiedName() != null)
                            classifiedName = car.getClassifiedName();
                        else
                            classifiedName = car.getManufacturerName() + " " + car.getModelName();
                    }
                    if (car.getUsedVechicleID() != null)
                        AnalyticsHelper.getInstance().sendEvent("search_screen", "used_cars", classifiedName);
                    else
                        AnalyticsHelper.getInstance().sendEvent("search_screen", "new_cars", classifiedName);
                    break;
                case Vehicle.BIKES:
                    Bikes bike = (Bikes) item;
                    if (bike != null) {
                        CarUrl = bike.getUrl();
                        classifiedName = bike.getManufacturerName() + " " + bike.getModelName();
                    }
                    AnalyticsHelper.getInstance().sendEvent("search_screen", "new_bikes", classifiedName);
                    break;
            }

            Intent carDetailIntent = CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, CarUrl, classifiedName);
            getActivity().startActivity(carDetailIntent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_all:
                Log.d(TAG, "View All Cliclked:");
                break;
            default:
                break;
        }
    }

    /**
     * Only header_left_img is handled: it goes back through the activity and then logs the click.
     */
    @Override
    public View.OnClickListener getHeaderViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.header_left_img:
                        getActivity().onBackPressed();
                        Log.d(TAG, "Clicked:" + TAG);
                        break;
                }
            }
        };
    }

    /**
     * The searched name as typed serves as the toolbar title.
     */
    @Override
    public String getToolbarTitleId() {
        return mVehicleName;
    }

    @Override
    public int getHeaderLeftIconId() {
        return R.drawable.back_arrow;
    }

    /**
     * Returns 0, which is never a valid Android resource id, here and for the share icon below.
     */
    @Override
    public int getHeaderRightIconId() {
        return 0;
    }

    @Override
    public int getHeaderShareIconId() {
        return 0;
    }

}
