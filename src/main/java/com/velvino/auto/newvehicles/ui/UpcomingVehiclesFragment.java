/*
 * Shows a scrolling list of upcoming cars or bikes, loaded one month at a time. After the activity
 * is created, the month list is fetched using the URL from the arguments, and the first month is
 * requested as page 1. Each batch of vehicles is marked against the favourites held in the local
 * database before it is shown. Page 1 builds a new adapter and later pages append to it. mMaxPage
 * indexes mMonthList as the month last requested, and the download flag keeps the scroll listener
 * from asking for more while a request is running.
 */
package com.velvino.auto.newvehicles.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.dto.Favourite;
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
import com.velvino.auto.newvehicles.VehicleManager;
import com.velvino.auto.newvehicles.dto.Bikes;
import com.velvino.auto.newvehicles.dto.Cars;
import com.velvino.auto.newvehicles.dto.LatestPopularBikesResponse;
import com.velvino.auto.newvehicles.dto.LatestPopularCarsResponse;
import com.velvino.auto.newvehicles.dto.Month;
import com.velvino.auto.newvehicles.dto.UpcomingVehicleMonths;
import com.velvino.auto.newvehicles.dto.Vehicle;
import com.velvino.auto.newvehicles.ui.adapter.FeaturedVehicleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link BaseFragment} subclass. Use the
 * {@link UpcomingVehiclesFragment#getInstance(Constants.VehicleType, String)} method to
 * create an instance of this fragment.
 */
public class UpcomingVehiclesFragment extends BaseFragment implements View.OnClickListener, ItemClickListener<Vehicle>, Constants.AnalyticsKeys {

	/**
	 * Log tag, used when logging the month count in getNextMonth.
	 */
	private static final String TAG = UpcomingVehiclesFragment.class.getSimpleName();

	/**
	 * Index of the month that is requested first, once the month list arrives.
	 */
	public static final int FIRST_MONTH = 0;

	private RecyclerView mUpcomingCarsRecyclerView;

	private Constants.VehicleType mVehicleType;

	/**
	 * Months returned by the month request, in the order they are fetched; it is replaced on each
	 * successful month response.
	 */
	private ArrayList<Month> mMonthList = new ArrayList<>();

	private FeaturedVehicleAdapter mFeaturedVehicleAdapter;

	private LinearLayoutManager mLinearLayoutManager;

	/**
	 * True while a bike or car request is running; the scroll listener reads it so it does not
	 * start a second load.
	 */
	private boolean download;
	/**
	 * Index into mMonthList of the month last requested; the page sent with a request is always
	 * mMaxPage + 1.
	 */
	private int mMaxPage = 0;
	private LoadMoreItemRecyclerViewScrollListener mLoadMoreListener;
	/**
	 * URL passed on to the month request.
	 */
	private String mUrl;

	public UpcomingVehiclesFragment() {
		// Required empty public constructor

	}

	/**
	 * Use this factory method to create a new instance
	 *
	 * @return A new instance of fragment UpcomingVehiclesFragment.
	 */
	public static UpcomingVehiclesFragment getInstance(Constants.VehicleType vehicleType, String webviewUrl) {
		// The arguments are stored under "vehicle_type" and "webview_url", the same keys that
		// onCreate reads back.
		UpcomingVehiclesFragment fragment = new UpcomingVehiclesFragment();
		Bundle args = new Bundle();
		args.putSerializable("vehicle_type", vehicleType);
		args.putString("webview_url", webviewUrl);
		fragment.setArguments(args);
		return fragment;
	}

	public void setDownload(boolean value) {
		this.download = value;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mVehicleType = (Constants.VehicleType) getArguments().get("vehicle_type");
			mUrl = (String) getArguments().get("webview_url");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_upcoming_vehicles, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	/**
	 * Keeps the RecyclerView for later population and makes this fragment the click listener of
	 * the container view.
	 */
	private void initView(View view) {
		mUpcomingCarsRecyclerView = (RecyclerView) view.findViewById(R.id.upcoming_cars);
		View rlLoading = view.findViewById(R.id.container);
		rlLoading.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts here rather than in onCreate, because the callbacks use getActivity() and
		// the progress listener.
		getUpcomingVehiclesMonth();
	}

	private void getUpcomingVehiclesMonth() {
		// With no connection, this call shows a toast and nothing is requested, so the list stays
		// empty.
		if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
			mFragmentInteractionListener.showProgressDialog();
			VehicleManager.getInstance().getUpComingVehiclesMonth(getActivity().getApplication(), getClass().getName(),mUrl,
					new BaseManager.UiCallbacks<UpcomingVehicleMonths>() {
				@Override
				public void onDownloadSuccess(UpcomingVehicleMonths response) {
					mFragmentInteractionListener.hideProgressDialog();
					// The response may arrive after the fragment has lost its activity or view; in
					// that case the result is dropped.
					if (getActivity() != null && getView() != null && response != null) {
						handleUpcomingVehiclesMonthsSuccess(response);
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
	 * Resets mMaxPage to 0 so that paging restarts at the first month. An empty month list ends
	 * loading here. Only the BIKE and CAR types start a request.
	 */
	private void handleUpcomingVehiclesMonthsSuccess(UpcomingVehicleMonths response) {
		if (response != null) {
			mMonthList = response.getVehicleMonthsList().getMonths();
			mMaxPage = 0;
			if (mMonthList.isEmpty()) {
				return;
			}
			switch (mVehicleType) {
				case BIKE:
					getUpcomingBikes(mMonthList.get(FIRST_MONTH).getValue(), 1);
					break;

				case CAR:
					getUpcomingCars(mMonthList.get(FIRST_MONTH).getValue(), 1);
					break;
			}
		}
	}

	private void getUpcomingBikes(String month, int page) {
		if (getActivity() != null) {
			setDownload(true);
			mFragmentInteractionListener.showProgressDialog();
			VehicleManager.getInstance().getUpcomingBikes(getActivity().getApplication(), getClass().getName(),month,new BaseManager.UiCallbacks<LatestPopularBikesResponse>() {
				@Override
				public void onDownloadSuccess(LatestPopularBikesResponse response) {
					if (response != null) {
						setDownload(false);
						mFragmentInteractionListener.hideProgressDialog();
						if (getActivity() != null && getView() != null) {
							handleUpcomingBikesSuccessResponse(response, page);
						}
					}
				}

				@Override
				public void onDownloadFail(String errorMessage) {
					setDownload(false);
					mFragmentInteractionListener.hideProgressDialog();
					showErrorMessage(errorMessage);
				}
			});
		}
	}

	/**
	 * Copies the bike data into a Vehicle list and passes type code 1 (bikes) to the favourites
	 * step.
	 */
	private void handleUpcomingBikesSuccessResponse(LatestPopularBikesResponse response, int page) {
		ArrayList<Vehicle> vehicleList = new ArrayList<>();
		vehicleList.addAll(response.getLatestPopularBike().getData());
		final ArrayList<Vehicle> finalVehicleList = vehicleList;
		queryAndMarkFavorites(page, finalVehicleList, 1);
	}

	/**
	 * Runs the all-favourites query off the UI path, and populates the list when it returns.
	 * vehicleType is 0 for cars and 1 for bikes; markFavorites uses it to cast each item.
	 */
	private void queryAndMarkFavorites(final int page, final ArrayList<Vehicle> finalVehicleList, final int vehicleType) {
		SelectQuery selectAllFavouritesQuery = QueryProvider.getAllFavouriteQuery(new IDataBaseResultNotifier() {
			@SuppressWarnings("unchecked")
			@Override
			public <T> void OnDataBaseDataUpdated(T data) {
				if (getActivity() != null && getView() != null) {
					List<Favourite> favourites = (List<Favourite>) data;
					markFavorites(favourites, finalVehicleList, vehicleType);
					populateRecyclerView(page, finalVehicleList);
					// Too few items to scroll: fetch the next month right away
					if (mFeaturedVehicleAdapter.getItemCount() <= 3) {
						++mMaxPage;
						if (!getNextMonth().equals("")) {
							if (vehicleType == 1) {
								getUpcomingBikes(getNextMonth(), mMaxPage + 1);
							} else {
								getUpcomingCars(getNextMonth(), mMaxPage + 1);
							}
						}
					}
				}
			}
		});
		// Needs a live activity when called; the null check only guards the callback.
		new QueryExecutor(getActivity().getApplicationContext(), selectAllFavouritesQuery).execute();
	}

	/**
	 * Sets the favourite item type on every vehicle and flags the ones whose model id matches a
	 * stored favourite's vehicle id. Nothing is cleared when there is no match. Each item must
	 * really be a Cars (type 0) or a Bikes (type 1), or the cast throws.
	 */
	private void markFavorites(List<Favourite> favouriteList, ArrayList<Vehicle> bannerVehicles, int vehicleType) {
		switch (vehicleType) {
			case 0:
				for (Vehicle v : bannerVehicles) {
					Cars c= (Cars) v;
					c.setFavouriteItemType("new_car");
					for (Favourite item : favouriteList) {
						if (c.getCarModel().equals(item.getVehicleID())) {
							c.setIsFavourite(true);
						}
					}
				}
				break;

			case 1:
				for (Vehicle v : bannerVehicles) {
					Bikes bike = (Bikes) v;
					bike.setFavouriteItemType("new_bike");
					for (Favourite item : favouriteList) {
						if (bike.getBikeModelId().equals(item.getVehicleID())) {
							bike.setFavourite(true);
						}
					}
				}
				break;
		}
	}

	/**
	 * Car counterpart of getUpcomingBikes. It passes the month value and keeps page only for the
	 * callback, which decides whether to create the adapter or append.
	 */
	private void getUpcomingCars(String month, int page) {
		mFragmentInteractionListener.showProgressDialog();
		setDownload(true);
		VehicleManager.getInstance().getUpcomingCars(getActivity().getApplication(), getClass().getName(),month, new
				BaseManager.UiCallbacks<LatestPopularCarsResponse>() {
			@Override
			public void onDownloadSuccess(LatestPopularCarsResponse response) {
				setDownload(false);
				if (response != null) {
					mFragmentInteractionListener.hideProgressDialog();
					if (getActivity() != null && getView() != null) {
						handleUpcomingCarsSuccessResponse(response, page);
					}
				}
			}

			@Override
			public void onDownloadFail(String errorMessage) {
				setDownload(false);
				mFragmentInteractionListener.hideProgressDialog();
				showErrorMessage(errorMessage);
			}
		});
	}

	/**
	 * Copies the car data and passes type code 0 (cars) to the favourites step.
	 */
	private void handleUpcomingCarsSuccessResponse(LatestPopularCarsResponse response, int page) {
		ArrayList<Vehicle> vehicleList = new ArrayList<>();
		vehicleList.addAll(response.getLatestPopularCar().getData());
		final ArrayList<Vehicle> finalVehicleList = vehicleList;
		queryAndMarkFavorites(page, finalVehicleList, 0);
	}

	/**
	 * Page 1 replaces the adapter, so the list restarts. Pages above 1 append, so
	 * mFeaturedVehicleAdapter must already exist. A page of 0 or less is ignored.
	 */
	private void populateRecyclerView(int page, ArrayList<Vehicle> vehicleList) {
		if (page == 1) {
			initUpcomingVehicleRecyclerView(vehicleList);
		} else if (page > 1) {
			mFeaturedVehicleAdapter.addData(vehicleList);
		}
	}

	/**
	 * Builds a fresh layout manager and adapter around this list and registers this fragment for
	 * item clicks. It also adds a scroll listener that loads the next month once the last item is
	 * on screen.
	 */
	private void initUpcomingVehicleRecyclerView(final ArrayList<Vehicle> vehicleList) {
		if (vehicleList != null) {
			if (mUpcomingCarsRecyclerView != null) {
				mLinearLayoutManager = new LinearLayoutManager(getActivity());
				mUpcomingCarsRecyclerView.setLayoutManager(mLinearLayoutManager);
				mFeaturedVehicleAdapter = new FeaturedVehicleAdapter(vehicleList, getActivity(), "upcoming");
				mUpcomingCarsRecyclerView.setAdapter(mFeaturedVehicleAdapter);
				mFeaturedVehicleAdapter.setOnItemClickListener(this);
				mUpcomingCarsRecyclerView.setItemAnimator(new DefaultItemAnimator());
				mUpcomingCarsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
						// Only downward scrolls can trigger a load.
						if (dy > 0) //check for scroll down
						{

							visibleItemCount = mLinearLayoutManager.getChildCount();
							totalItemCount = mLinearLayoutManager.getItemCount();
							pastVisiblesItems = mLinearLayoutManager.findFirstVisibleItemPosition();

							if (!download) {
								// For example, with 10 items, the first visible item at position 7
								// and 3 children visible, 7 + 3 >= 10 triggers a load.
								if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
									// Advances to the next month before checking it, so mMaxPage
									// is incremented even when the months have run out.
									mMaxPage++;
									if (!getNextMonth().equals("")){
									switch (mVehicleType) {
										case BIKE:
											getUpcomingBikes(getNextMonth(), mMaxPage + 1);
											break;

										case CAR:
											getUpcomingCars(getNextMonth(), mMaxPage + 1);
											break;
									}
									}

									//Do pagination.. i.e. fetch new data
								}
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Scroll metrics written on each downward scroll by the listener in
	 * initUpcomingVehicleRecyclerView.
	 */
	int pastVisiblesItems, visibleItemCount, totalItemCount;

	private void setPagination() {
		mLoadMoreListener = new LoadMoreItemRecyclerViewScrollListener(mLinearLayoutManager, Constants.PAGINATION_THRESHOLD_UPCOMING) {
			@Override
			public void onLoadMore(int page) {
				mMaxPage++;
				if (!getNextMonth().equals("")){
				switch (mVehicleType) {
					case BIKE:
						getUpcomingBikes(getNextMonth(), page + 1);
						break;

					case CAR:
						getUpcomingCars(getNextMonth(), page + 1);
						break;
				}
				}
			}
		};
			mUpcomingCarsRecyclerView.addOnScrollListener(mLoadMoreListener);
	}

	/**
	 * Returns the value of the month at mMaxPage, or an empty string once mMaxPage reaches the
	 * list size. Callers test for the empty string to stop paging. For example, with 3 months,
	 * indexes 0 to 2 return values and 3 returns empty.
	 */
	private String getNextMonth() {
		Log.d(TAG,"No.of. months:" + String.valueOf(mMonthList.size()));
		if(mMaxPage < mMonthList.size()) {
			return mMonthList.get(mMaxPage).getValue();
		} else {
			return "";
		}
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void OnItemClick(Vehicle data) {
		if (data != null) {
			String vehicleUrl = "";
			String vehicleName = "";
			String eventLabel = "";
			switch (data.getItemType()) {
				case Vehicle.CARS:
					Cars car = (Cars) data;
					if (car != null) {
						vehicleUrl = car.getUrl();
						vehicleName = car.getManufacturerName().concat(" ").concat(car.getModelName());
						eventLabel = "onclick_"+vehicleName;
						AnalyticsHelper.getInstance().sendEvent("new_cars", "upcoming", eventLabel);
					}
					break;

				case Vehicle.BIKES:
					Bikes bike = (Bikes) data;
					if (bike != null) {
						vehicleUrl = bike.getUrl();
						vehicleName = bike.getManufacturerName().concat(" ").concat(bike.getModelName());
						eventLabel = "onclick_"+vehicleName;
						AnalyticsHelper.getInstance().sendEvent("new_bikes", "upcoming", eventLabel);
					}
					break;

				default:
					break;
			}
			// Runs for every non-null item, whatever branch was taken above.
			getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, vehicleUrl, vehicleName));
		}
	}
}
