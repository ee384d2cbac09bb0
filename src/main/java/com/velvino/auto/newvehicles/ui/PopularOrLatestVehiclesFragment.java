/*
 * Shows a paged list of new cars or bikes in one of three modes, popular, latest or view-all,
 * chosen by the navigation link in the fragment's arguments. Arguments are read in onCreateView,
 * the views are wired in onViewCreated, and the first page is requested in onActivityCreated. Each
 * downloaded page is copied into a fresh list and checked against the favourites stored in the
 * local database. Page 1 then builds a new adapter and later pages are appended to it. A scroll
 * listener requests the next page until the server's max page is reached, and a filter chosen in
 * the filter fragment comes back through HomeActivity into onFilterDataPassed, which restarts at
 * page 1.
 */
package com.velvino.auto.newvehicles.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.dto.Favourite;
import com.velvino.auto.common.enums.NavigationLinks;
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.custom.LoadMoreItemRecyclerViewScrollListener;
import com.velvino.auto.db.IDataBaseResultNotifier;
import com.velvino.auto.db.QueryExecutor;
import com.velvino.auto.db.QueryProvider;
import com.velvino.auto.db.SelectQuery;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.newvehicles.FilterStateManager;
import com.velvino.auto.newvehicles.VehicleManager;
import com.velvino.auto.newvehicles.dto.Bikes;
import com.velvino.auto.newvehicles.dto.Cars;
import com.velvino.auto.newvehicles.dto.Data;
import com.velvino.auto.newvehicles.dto.LatestPopularBikesResponse;
import com.velvino.auto.newvehicles.dto.LatestPopularCarsResponse;
import com.velvino.auto.newvehicles.dto.NewCarLandingResponse;
import com.velvino.auto.newvehicles.dto.Vehicle;
import com.velvino.auto.newvehicles.intf.FilterDataPassListener;
import com.velvino.auto.newvehicles.ui.adapter.FeaturedVehicleAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopularOrLatestVehiclesFragment extends BaseFragment implements View.OnClickListener, ItemClickListener<Vehicle>, FilterDataPassListener, Constants.BundleKeys, Constants.AnalyticsKeys {

  private RecyclerView mPopularOrLatestVehiclesRecyclerView;
  private TextView mNumOfPopularOrLatestVehicles;
  private LoadMoreItemRecyclerViewScrollListener mLoadMoreListener;
  private FeaturedVehicleAdapter mFeaturedVehicleAdapter;
  private LinearLayoutManager mLinearLayoutManager;
  private NavigationLinks mNavigationLinks;
  private Constants.VehicleType mVehicleType;
  /**
   * Page count from the last popular or latest response. It stays 0 until a response arrives, and
   * onLoadMore requests nothing while it is 0.
   */
  private int mMaxPage = 0;
  /**
   * The view-all counterpart of mMaxPage, with the same 0 rule.
   */
  private int mMaxPageForViewAll = 0;
  /**
   * Filter key from the last onFilterDataPassed call; null means unfiltered. Scroll-triggered
   * pages read it, so they keep the filter that page 1 used.
   */
  private String mFilterKey = null;
  /**
   * Set to "popular" or "latest" in onActivityCreated. In view-all mode it stays null and is
   * passed to the adapter as null.
   */
  private String mScreenType;
  /**
   * Endpoint URL from the arguments, sent with every VehicleManager request in all three modes.
   */
  private String mUrl;


  /**
   * Packs the three values into the argument Bundle. onCreateView reads them back under the same
   * keys, so the keys here and there must stay identical.
   */
  public static PopularOrLatestVehiclesFragment getInstance(Constants.VehicleType vehicleType, String url, NavigationLinks navigation_links) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("vehicle_type", vehicleType);
    bundle.putString("webview_url", url);
    bundle.putSerializable("navigation_link_type", navigation_links);
    PopularOrLatestVehiclesFragment popularOrLatestVehiclesFragment = new PopularOrLatestVehiclesFragment();
    popularOrLatestVehiclesFragment.setArguments(bundle);
    return popularOrLatestVehiclesFragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // getArguments() must be non-null here, so the fragment has to be created through getInstance.
    mNavigationLinks = (NavigationLinks) getArguments().getSerializable("navigation_link_type");
    mVehicleType = (Constants.VehicleType) getArguments().getSerializable("vehicle_type");
    mUrl = (String) getArguments().get("webview_url");
    return inflater.inflate(R.layout.fragment_popular_vehicles, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews(view);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Registers for filter results only when the host is HomeActivity. onDestroy undoes this with
    // remove(this) on the same activity.
    if (context instanceof HomeActivity) {
      ((HomeActivity) context).setFilterDataPassListener(this);
    }
  }

  private void initViews(View view) {
    mPopularOrLatestVehiclesRecyclerView = (RecyclerView) view.findViewById(R.id.popular_cars);
    mNumOfPopularOrLatestVehicles = (TextView) view.findViewById(R.id.num_vehicles);
    ImageView filter = (ImageView) view.findViewById(R.id.filter);

    view.findViewById(R.id.container).setOnClickListener(this);
    filter.setOnClickListener(this);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // mNavigationLinks was set in onCreateView, which runs earlier. Switching on a null enum
    // throws, so the argument must be present.
    switch (mNavigationLinks) {

      case POPULAR:
        mScreenType = "popular";
        downloadPopularOrLatestVehicles(1, mVehicleType);
        Log.e("", mVehicleType.name() + "");
        break;

      case LATEST:
        mScreenType = "latest";
        downloadPopularOrLatestVehicles(1, mVehicleType);
        break;
      // VIEW_ALL leaves mScreenType null and uses the new-vehicles endpoint rather than the
      // popular/latest one.
      case VIEW_ALL:
        downloadNewVehicles(1);
        break;
    }
  }

  /**
   * i is the page number. Without a connection a toast is shown and nothing else happens. The list
   * is created per call and captured by the callback, so each page starts empty.
   */
  private void downloadNewVehicles(final int i) {
    final ArrayList<Vehicle> allFeaturedCars = new ArrayList<>();
    if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
      mFragmentInteractionListener.showProgressDialog();
      VehicleManager.getInstance().getNewCars(getActivity().getApplication(), getClass().getName(), mUrl, null, null, i, new BaseManager.UiCallbacks<NewCarLandingResponse>() {
        @Override
        public void onDownloadSuccess(NewCarLandingResponse newCarLandingResponse) {
          // Results can arrive after the fragment has left its activity or lost its view. The
          // guard skips all UI work then, including hiding the progress dialog.
          if (getActivity() != null && getView() != null) {
            handleViewAllCarSuccessResponse(newCarLandingResponse, allFeaturedCars, i);
          }
        }

        @Override
        public void onDownloadFail(String errorMessage) {
          if (getActivity() != null && getView() != null) {
            mFragmentInteractionListener.hideProgressDialog();
            showErrorMessage(errorMessage);
          }
        }
      });
    }
  }

  /**
   * Cars take precedence: if getCars() is non-null, bikes are ignored even when present.
   * vehicleType 0 means cars and 1 means bikes, matching the cases in markFavorites.
   */
  private void handleViewAllCarSuccessResponse(NewCarLandingResponse newCarLandingResponse, ArrayList<Vehicle> allFeaturedCars, int i) {
    setVisibilityOfLayout();
    mFragmentInteractionListener.hideProgressDialog();
    if (newCarLandingResponse != null) {
      Data data = newCarLandingResponse.getResponse().getData();
      if (data != null) {
        // Stored before the list is checked, so the next onLoadMore compares against this
        // response's max page.
        mMaxPageForViewAll = data.getMaxPage();
        int vehicleType = 0;
        if (data != null) {
          if (data.getCars() != null) {
            allFeaturedCars.addAll(data.getCars());
          } else if (data.getBikes() != null) {
            allFeaturedCars.addAll(data.getBikes());
            vehicleType = 1;
          }
        }
        // Runs even when neither cars nor bikes came back. In that case an empty list is passed,
        // and on page 1 that yields an empty adapter.
        queryAndMarkFavorites(allFeaturedCars, vehicleType, i);
      }
    }
  }

  /**
   * Reads all favourites asynchronously through QueryExecutor. The callback marks the page's
   * vehicles, then page 1 replaces the adapter and any later page is appended. A page below 1 is
   * marked but never shown.
   */
  private void queryAndMarkFavorites(final ArrayList<Vehicle> featuredCars, final int vehicleType, final int i) {
    SelectQuery selectQuery = QueryProvider.getAllFavouriteQuery(new IDataBaseResultNotifier() {
      @Override
      public <T> void OnDataBaseDataUpdated(T favourites) {
        if (getActivity() != null && getView() != null) {
          markFavorites((List<Favourite>) favourites, featuredCars, vehicleType);
          if (i == 1) {
            initViewAllRecyclerView(featuredCars);
          } else if (i > 1) {
            mFeaturedVehicleAdapter.addData(featuredCars);
          }
        }
      }
    });
    new QueryExecutor(getActivity().getApplicationContext(), selectQuery).execute();
  }

  /**
   * Same query as the view-all overload, but for popular/latest. The page number comes first in
   * the parameter list, and that order is what selects this overload. Display goes through
   * populateRecyclerView.
   */
  private void queryAndMarkFavorites(final int i, final ArrayList<Vehicle> featuredCars, final int vehicleType) {
    SelectQuery selectQuery = QueryProvider.getAllFavouriteQuery(new IDataBaseResultNotifier() {
      @Override
      public <T> void OnDataBaseDataUpdated(T favourites) {
        if (getActivity() != null && getView() != null) {
          markFavorites((List<Favourite>) favourites, featuredCars, vehicleType);
          populateRecyclerView(i, featuredCars);
        }
      }
    });
    new QueryExecutor(getActivity().getApplicationContext(), selectQuery).execute();
  }

  /**
   * Stamps each vehicle with its favourite item type, then compares its model id with every
   * favourite's vehicle id. A match only ever sets the flag to true, never clears it. For example,
   * 10 cars and 3 favourites make 30 comparisons. Type 0 casts every item to Cars and type 1 to
   * Bikes, so the list must be all of one kind.
   */
  private void markFavorites(List<Favourite> favourites, ArrayList<Vehicle> featuredCars, int vehicleType) {
    switch (vehicleType) {
      case 0: {
        for (Vehicle vehicle : featuredCars) {
          Cars cars = (Cars) vehicle;
          cars.setFavouriteItemType("new_car");
          for (Favourite favourite : favourites) {
            if (cars.getCarModel().equals(favourite.getVehicleID())) {
              cars.setIsFavourite(true);
            }
          }
        }
      }
      break;
      case 1: {
        for (Vehicle vehicle : featuredCars) {
          Bikes carsData = (Bikes) vehicle;
          carsData.setFavouriteItemType("new_bike");
          for (Favourite favourite : favourites) {
            if (carsData.getBikeModelId().equals(favourite.getVehicleID())) {
              carsData.setFavourite(true);
            }
          }
        }
      }
      break;
      default:
        break;
    }
  }

  /**
   * Page 1 rebuilds the list and later pages append. onFilterDataPassed relies on the page-1 path
   * to replace the old results.
   */
  private void populateRecyclerView(int i, ArrayList<Vehicle> featuredCars) {
    if (i == 1) {
      initPopularOrLatestVehicleRecyclerView(featuredCars);
    } else if (i > 1) {
      mFeaturedVehicleAdapter.addData(featuredCars);
    }
  }

  /**
   * A new LinearLayoutManager is created on each rebuild, and setPaginationForViewAll must run
   * afterwards because its listener is built around this manager.
   */
  private void initViewAllRecyclerView(ArrayList<Vehicle> allFeaturedCars) {

    if (allFeaturedCars != null && mPopularOrLatestVehiclesRecyclerView != null) {

      mLinearLayoutManager = new LinearLayoutManager(getActivity());
      mPopularOrLatestVehiclesRecyclerView.setLayoutManager(mLinearLayoutManager);

      mFeaturedVehicleAdapter = new FeaturedVehicleAdapter(allFeaturedCars, getActivity(), mScreenType);
      mPopularOrLatestVehiclesRecyclerView.setAdapter(mFeaturedVehicleAdapter);
      mFeaturedVehicleAdapter.setOnItemClickListener(this);

      mPopularOrLatestVehiclesRecyclerView.setItemAnimator(new DefaultItemAnimator());
      setPaginationForViewAll();
    }
  }

  /**
   * The previous listener is removed first so only one is ever attached; two would each request
   * the next page. The listener passes the page it reports. For example, with mMaxPageForViewAll
   * 3, page 2 requests page 3 and page 3 requests nothing.
   */
  private void setPaginationForViewAll() {
    if (mLoadMoreListener != null) {
      mPopularOrLatestVehiclesRecyclerView.removeOnScrollListener(mLoadMoreListener);
    }
    mLoadMoreListener = new LoadMoreItemRecyclerViewScrollListener(mLinearLayoutManager, Constants.PAGINATION_THRESHOLD) {
      @Override
      public void onLoadMore(int page) {
        if (mMaxPageForViewAll > 0 && page < mMaxPageForViewAll) {
          downloadNewVehicles(page + 1);
        }
      }
    };

    mPopularOrLatestVehiclesRecyclerView.addOnScrollListener(mLoadMoreListener);
  }

  /**
   * Later pages reuse the current filter key, so paging stays within the filtered result.
   */
  private void downloadPopularOrLatestVehicles(final int i, Constants.VehicleType vehicleType) {
    // The current mFilterKey, null or not, is what reaches the download call for either vehicle
    // type.
    switch (vehicleType) {
      case CAR:
        if (mFilterKey != null) {
          downloadLatestPopularCars(i, mFilterKey);
        } else {
          downloadLatestPopularCars(i, null);
        }
        break;
      case BIKE:
        if (mFilterKey != null) {
          downloadLatestPopularBikes(i, mFilterKey);
        } else {
          downloadLatestPopularBikes(i, null);
        }
        break;
      // Vehicle types other than CAR and BIKE request nothing.
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // All four selected filters, popular and latest for both cars and bikes, are cleared
    // regardless of this instance's mode and vehicle type.
    FilterStateManager.getInstance().setSelectedPopularNewCarFilter(null);
    FilterStateManager.getInstance().setSelectedPopularNewBikeFilter(null);
    FilterStateManager.getInstance().setSelectedLatestNewCarFilter(null);
    FilterStateManager.getInstance().setSelectedLatestNewBikeFilter(null);

    // Pairs with the registration in onAttach.
    if (getActivity() instanceof HomeActivity) {
      ((HomeActivity) getActivity()).remove(this);
    }
  }

  /**
   * Handles a bike page. The page count and total come from the response before its list is
   * copied. The list is then marked with vehicle type 1, matching the Bikes branch of
   * markFavorites.
   */
  private void handleSuccessOfDownloadPopularLatestBikes(final LatestPopularBikesResponse latestPopularBikesResponse, final int i) {
    final ArrayList<Vehicle> carsDataList = new ArrayList<>();
    mMaxPage = latestPopularBikesResponse.getLatestPopularBike().getMaxPage();
    setVisibilityOfLayout();
    mFragmentInteractionListener.hideProgressDialog();
    // The count shown is the server's total for the query, not the number of items loaded so far.
    setNumberOfVehiclesAndModelType(latestPopularBikesResponse.getLatestPopularBike().getTotalItems(), getActivity().getString(R.string.bike_models));
    if (latestPopularBikesResponse != null && getActivity() != null) {
      if (latestPopularBikesResponse.getLatestPopularBike().getData() != null) {
        carsDataList.addAll(latestPopularBikesResponse.getLatestPopularBike().getData());
        queryAndMarkFavorites(i, carsDataList, 1);
      }
    }
  }

  /**
   * filterKey is forwarded unchanged to the request, and null means no filter. The page list is
   * created here and handed to the success handler to fill.
   */
  private void downloadLatestPopularCars(final int i, String filterKey) {
    final ArrayList<Vehicle> popularVehicles = new ArrayList<>();
    if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
      mFragmentInteractionListener.showProgressDialog();
      VehicleManager.getInstance().getPopularOrLatestCars(getActivity().getApplication(), getClass().getName(), mUrl, filterKey, i, new BaseManager.UiCallbacks<LatestPopularCarsResponse>() {
        @Override
        public void onDownloadSuccess(LatestPopularCarsResponse latestPopularCarsResponse) {
          // The dialog is hidden before the view check, so it closes even when the view is gone. A
          // failure also hides it before showing the error.
          mFragmentInteractionListener.hideProgressDialog();
          if (getView() == null) {
            return;
          }
          handleSuccessOfDownloadPopularLatestCars(latestPopularCarsResponse, popularVehicles, i);
        }

        @Override
        public void onDownloadFail(String errorMessage) {
          mFragmentInteractionListener.hideProgressDialog();
          showErrorMessage(errorMessage);
        }
      });
    }
  }

  private void downloadLatestPopularBikes(final int i, String filterKey) {
    if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
      mFragmentInteractionListener.showProgressDialog();
      // Unlike the car callback, a null response or a missing activity here skips everything,
      // including hiding the progress dialog.
      VehicleManager.getInstance().getPopularOrLatestBikes(getActivity().getApplication(), getClass().getName(), mUrl, filterKey, i, new BaseManager.UiCallbacks<LatestPopularBikesResponse>() {
        @Override
        public void onDownloadSuccess(LatestPopularBikesResponse latestPopularBikesResponse) {
          if (latestPopularBikesResponse != null && getActivity() != null) {
            mFragmentInteractionListener.hideProgressDialog();
            if (getView() == null) {
              return;
            }
            handleSuccessOfDownloadPopularLatestBikes(latestPopularBikesResponse, i);
          }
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
   * Handles a car page. It stores mMaxPage and sets the count text, then marks the page with
   * vehicle type 0 to match the Cars branch of markFavorites.
   */
  private void handleSuccessOfDownloadPopularLatestCars(LatestPopularCarsResponse latestPopularCarsResponse, final ArrayList<Vehicle> popularVehicles, final int i) {
    mMaxPage = latestPopularCarsResponse.getLatestPopularCar().getMaxPage();
    setVisibilityOfLayout();
    mFragmentInteractionListener.hideProgressDialog();
    setNumberOfVehiclesAndModelType(latestPopularCarsResponse.getLatestPopularCar().getTotalItems(), getActivity().getString(R.string.car_models));
    if (latestPopularCarsResponse != null && getActivity() != null) {
      popularVehicles.addAll(latestPopularCarsResponse.getLatestPopularCar().getData());
      queryAndMarkFavorites(i, popularVehicles, 0);
    }
  }

  private void setNumberOfVehiclesAndModelType(final int vehicleTotalItems, String cars) {
    // Joins the showing string, the total and the model label with single spaces. For example, a
    // total of 25 with the car-models string gives "<showing> 25 <car models>".
    mNumOfPopularOrLatestVehicles.setText(getActivity().getString(R.string.showing) + " " + vehicleTotalItems + " " + cars);
  }

  private void setVisibilityOfLayout() {
    if (getView() != null) {
      // Repeated calls have no further effect once the holder is visible, and a missing holder or
      // view is skipped.
      LinearLayout linearLayout = (LinearLayout) getView().findViewById(R.id.result_holder);
      if (linearLayout != null) {
        linearLayout.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Called only for page 1. It replaces the layout manager and adapter, so any earlier results,
   * such as those before a new filter, are dropped.
   */
  private void initPopularOrLatestVehicleRecyclerView(ArrayList<Vehicle> popularVehicles) {

    if (popularVehicles != null && mPopularOrLatestVehiclesRecyclerView != null) {
      mLinearLayoutManager = new LinearLayoutManager(getActivity());
      mPopularOrLatestVehiclesRecyclerView.setLayoutManager(mLinearLayoutManager);

      mFeaturedVehicleAdapter = new FeaturedVehicleAdapter(popularVehicles, getActivity(), mScreenType);
      mFeaturedVehicleAdapter.setOnItemClickListener(this);
      mPopularOrLatestVehiclesRecyclerView.setAdapter(mFeaturedVehicleAdapter);

      mPopularOrLatestVehiclesRecyclerView.setItemAnimator(new DefaultItemAnimator());

      setPagination();

    }
  }

  /**
   * Mirrors setPaginationForViewAll but checks mMaxPage and goes through
   * downloadPopularOrLatestVehicles, so scroll-loaded pages reuse mFilterKey. For example, with
   * mMaxPage 4, reaching page 4 stops loading.
   */
  private void setPagination() {
    if (mLoadMoreListener != null) {
      mPopularOrLatestVehiclesRecyclerView.removeOnScrollListener(mLoadMoreListener);
    }
    mLoadMoreListener = new LoadMoreItemRecyclerViewScrollListener(mLinearLayoutManager, Constants.PAGINATION_THRESHOLD) {
      @Override
      public void onLoadMore(int page) {
        if (mMaxPage > 0 && page < mMaxPage) {
          downloadPopularOrLatestVehicles(page + 1, mVehicleType);
        }
      }
    };

    mPopularOrLatestVehiclesRecyclerView.addOnScrollListener(mLoadMoreListener);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.container:
        break;
      case R.id.filter:
        // Analytics only. Any vehicle type other than CAR is logged as bikes, and VIEW_ALL logs
        // nothing.
        switch (mNavigationLinks) {
          case POPULAR:
            if (mVehicleType.equals(Constants.VehicleType.CAR)) {
              AnalyticsHelper.getInstance().sendEvent("new_cars", "popular", "onclick_filter");
            } else {
              AnalyticsHelper.getInstance().sendEvent("new_bikes", "popular", "onclick_filter");
            }
            break;
          case LATEST:
            if (mVehicleType.equals(Constants.VehicleType.CAR)) {
              AnalyticsHelper.getInstance().sendEvent("new_cars", "latest", "onclick_filter");
            } else {
              AnalyticsHelper.getInstance().sendEvent("new_bikes", "latest", "onclick_filter");
            }
            break;
        }


        // The filter screen is added on the back stack in the dialog container. Its choice returns
        // through HomeActivity to onFilterDataPassed.
        PopularOrLatestFilterFragment popularOrLatestFilterFragment = new PopularOrLatestFilterFragment();
        Bundle args = new Bundle();
        // Both enums travel as their toString() strings, not as serializable values like this
        // fragment's own arguments.
        args.putString("vehicle_type", mVehicleType.toString());
        args.putString("navigation_type", mNavigationLinks.toString());
        popularOrLatestFilterFragment.setArguments(args);
        mFragmentInteractionListener.loadFragment(R.id.dialog_container_base, popularOrLatestFilterFragment, null, 0, 0, FragmentTransactionType.ADD_TO_BACK_STACK_AND_ADD);
        break;
    }
  }

  /**
   * The item type selects the cast and the analytics label. For example, manufacturer "M" and
   * model "X" log "onclick_M X". An item type matching neither case still opens the detail screen,
   * with an empty URL and title.
   */
  @Override
  public void OnItemClick(Vehicle vehicle) {
    if (vehicle != null) {
      String vehicleUrl = "";
      String carModel = "";
      switch (vehicle.getItemType()) {
        case Vehicle.CARS:
          Cars carsData = (Cars) vehicle;
          if (carsData != null) {
            vehicleUrl = carsData.getUrl();
            carModel = carsData.getManufacturerName().concat(" ").concat(carsData.getModelName());
            if (mNavigationLinks.equals(NavigationLinks.POPULAR)) {
              AnalyticsHelper.getInstance().sendEvent("new_cars", "popular", "onclick_" + carModel);
            }
            if (mNavigationLinks.equals(NavigationLinks.LATEST)) {
              AnalyticsHelper.getInstance().sendEvent("new_cars", "latest", "onclick_" + carModel);
            }
          }
          break;

        case Vehicle.BIKES:
          Bikes carsDataList = (Bikes) vehicle;
          if (carsDataList != null) {
            vehicleUrl = carsDataList.getUrl();
            carModel = carsDataList.getManufacturerName().concat(" ").concat(carsDataList.getModelName());
            if (mNavigationLinks.equals(NavigationLinks.POPULAR)) {
              AnalyticsHelper.getInstance().sendEvent("new_bikes", "popular", "onclick_" + carModel);
            }
            if (mNavigationLinks.equals(NavigationLinks.LATEST)) {
              AnalyticsHelper.getInstance().sendEvent("new_bikes", "latest", "onclick_" + carModel);
            }
          }
          break;
      }
      // Opens the detail activity in web-view mode with the vehicle's URL and the "manufacturer
      // model" string built above.
      Intent intent = CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, vehicleUrl, carModel);
      getActivity().startActivity(intent);
    }
  }

  @Override
  public void onFilterDataPassed(String filterKey) {
    // A null key clears mFilterKey, so this page-1 request and later pages go out unfiltered.
    mFilterKey = filterKey;
    // Only the vehicle type is checked, not the navigation link. Page 1 goes through
    // populateRecyclerView, which rebuilds the adapter and resets the scroll listener.
    switch (mVehicleType) {
      case CAR:
        downloadLatestPopularCars(1, filterKey);
        break;
      case BIKE:
        downloadLatestPopularBikes(1, filterKey);
        break;
      default:
        break;
    }
  }
}
