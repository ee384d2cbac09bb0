/*
 * Shows a used-vehicle home screen built from a VehicleCategory passed in the arguments. It has a
 * horizontal strip of navigation links, a paged list of vehicles fetched from the category's URL,
 * and a child container whose screen is swapped when a link is tapped. Control runs from onCreate,
 * which reads the category and derives the vehicle type, to onViewCreated, which finds the views,
 * to onActivityCreated, which requests page 1. The page 1 response builds both lists and attaches
 * a scroll listener, and later pages that listener requests are appended to the same adapter.
 * mMaxPage, refreshed by every response, bounds how far paging goes.
 */
package com.velvino.auto.usedvehicles.ui;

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
import android.widget.TextView;

import com.velvino.auto.AutoApplication;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.common.interfaces.NavigationItemsClickListener;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.KeyboardUtils;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.custom.LoadMoreItemRecyclerViewScrollListener;
import com.velvino.auto.home.WebViewFragment;
import com.velvino.auto.home.WebViewFragmentInside;
import com.velvino.auto.newvehicles.dto.Bikes;
import com.velvino.auto.newvehicles.dto.Cars;
import com.velvino.auto.newvehicles.dto.Links;
import com.velvino.auto.newvehicles.dto.Vehicle;
import com.velvino.auto.newvehicles.dto.VehicleCategory;
import com.velvino.auto.usedvehicles.UsedVehicleManager;
import com.velvino.auto.usedvehicles.adapter.UsedVehicleListAdapter;
import com.velvino.auto.usedvehicles.adapter.UsedVehicleNavigationAdapter;
import com.velvino.auto.usedvehicles.dto.UsedVehicleResponse;

import java.util.ArrayList;

public class UsedVehicleHomeFragment extends BaseFragment implements View.OnClickListener, NavigationItemsClickListener<Links>, Constants.AnalyticsKeys {

	private static final String TAG = UsedVehicleHomeFragment.class.getName();

	private TextView mViewAll;

	/**
	 * Recycler view to show the list of navigation text
	 */
	private RecyclerView mNavigationLinksRecyclerView;

	/**
	 * Recycler view to show the Featured cars
	 */
	private RecyclerView mUsedVehicleRecyclerView;



	private VehicleCategory mVehicleCategory;

	/**
	 * Link keys that OnItemClick compares against Links.getKey() to choose which screen goes into
	 * the child container.
	 */
	public static final String SELL_USED_CAR = "sell_used_cars";
	public static final String USED_CAR_VALUATION = "used_car_valuation";
	public static final String WANTED_ADS = "wanted_ads";
	public static final String BUY_USED_CAR = "buy_used_cars";
	public static final String BUY_USED_CARS = "buy_used_cars";
	public static final String BUY_USED_BIKE = "buy_used_bikes";
	public static final String SELL_USED_BIKE = "sell_used_bikes";

	private UsedVehicleListAdapter mUsedCarListAdapter;

	/**
	 * Category keys compared in decideOnTheVehicleType; USED_CARS is also used as the analytics
	 * name and as the list adapter's tag.
	 */
	public final static String USED_CARS = "used_cars";
	public final static String USED_BIKE = "used_bikes";
	private Constants.VehicleType mVehicleType;

	private LoadMoreItemRecyclerViewScrollListener mLoadMoreListener;
	private LinearLayoutManager mLinearLayoutManager;
	private String mViewAllUrl;
	/**
	 * Last page number reported by the server; it stays 0 until a response sets it, and while it
	 * is 0 the scroll listener requests no further pages.
	 */
	private int mMaxPage = 0;

	/**
	 * The flag is stored as a byte, 1 for true and 0 for false, next to the URL under
	 * "webview_url".
	 */
	public static UsedVehicleHomeFragment create(String webViewUrl, boolean isFromHomeScreen) {
		Bundle bundle = new Bundle();
		bundle.putString("webview_url", webViewUrl);
		bundle.putByte("isFromHomeScreen", (byte) (isFromHomeScreen ? 1 : 0));
		UsedVehicleHomeFragment usedVehicleHomeFragment = new UsedVehicleHomeFragment();
		usedVehicleHomeFragment.setArguments(bundle);
		return usedVehicleHomeFragment;
	}

	/**
	 * The category goes in as a Parcelable under "newVehicle", the same key onCreate reads back.
	 */
	public static UsedVehicleHomeFragment create(VehicleCategory vehicleCategory) {
		UsedVehicleHomeFragment usedVehicleHomeFragment = new UsedVehicleHomeFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("newVehicle", vehicleCategory);
		usedVehicleHomeFragment.setArguments(bundle);
		return usedVehicleHomeFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// The vehicle type is derived only when a category argument exists; otherwise
		// mVehicleCategory and mVehicleType both stay null.
		if (bundle != null && bundle.getParcelable("newVehicle") != null) {
			mVehicleCategory = (VehicleCategory) bundle.getParcelable("newVehicle");
			mVehicleType = decideOnTheVehicleType();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_used_vehicle_home,
				container, false);

		return view;
	}

	private void initUI(View view) {
		mNavigationLinksRecyclerView = (RecyclerView) view.findViewById(R.id.links);
		mUsedVehicleRecyclerView = (RecyclerView) view.findViewById(R.id.featured_items);
		mViewAll = (TextView) view.findViewById(R.id.view_all);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are looked up here so they already exist when onActivityCreated starts the first
		// load and its callback fills them.
		initUI(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Paging starts at 1, and only a page 1 response builds the lists instead of appending to
		// them.
		getUsedVehicleHomeScreenData(1);
	}

	/**
	 * Requests one page of the category, and nothing at all when the network check fails;
	 * pageCount is final so the callback can hand it on to decide between building and appending.
	 */
	private void getUsedVehicleHomeScreenData(final int pageCount) {

		if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {

			mFragmentInteractionListener.showProgressDialog();

			UsedVehicleManager.getInstance().getUsedVehicleCategories(getPaginationUrl(pageCount),
					getActivity().getApplication(), getClass().getName(), new BaseManager.UiCallbacks<UsedVehicleResponse>() {
						@Override
						public void onDownloadSuccess(UsedVehicleResponse result) {
							// The callback can arrive after the fragment has lost its activity or
							// view, so the dialog and views are touched only while both still
							// exist.
							if (getActivity() != null && getView() != null) {
								mFragmentInteractionListener.hideProgressDialog();
								// The results layout is made visible on every successful callback,
								// even when the result itself is null.
								setVisibilityOfLayout();
								if (result != null)
									handleUsedCarVehicleSuccessResponse(pageCount, result);
							}
						}

						@Override
						public void onDownloadFail(String message) {
							if (getActivity() != null && getView() != null) {
								mFragmentInteractionListener.hideProgressDialog();
							}
						}
					});
		}
	}

	/**
	 * Keeps the category URL's existing query and appends the page; for example, a URL with query
	 * a=b and page 3 becomes a=b&page=3.
	 */
	private String getPaginationUrl(int pageCount) {
		Uri uri = Uri.parse(mVehicleCategory.getUrl()).buildUpon()
				.appendQueryParameter("page", "" + pageCount).build();
		Utility.debug(TAG, " getPaginationUrl "+uri.toString());
		return uri.toString();
	}

	private void setPagination() {
		// The listener is built around the current mLinearLayoutManager, so it must be created
		// after that manager. It asks for pageCount + 1 only while pageCount is below mMaxPage;
		// with mMaxPage 3, pageCount 2 loads page 3, and pageCount 3 loads nothing.
		mLoadMoreListener = new LoadMoreItemRecyclerViewScrollListener(mLinearLayoutManager, Constants.PAGINATION_THRESHOLD) {
			@Override
			public void onLoadMore(int pageCount) {
				if (mMaxPage > 0) {
					if (pageCount < mMaxPage) {
						getUsedVehicleHomeScreenData((pageCount + 1));
					}
				}
			}
		};
		mUsedVehicleRecyclerView.addOnScrollListener(mLoadMoreListener);
	}

	private void setVisibilityOfLayout() {
		LinearLayout linearLayout = (LinearLayout) getView().findViewById(R.id.result_holder);
		linearLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * When the data holds a car list, any bike list is ignored. mMaxPage is overwritten from each
	 * page. On page 1 the category's links, if any, build the navigation strip, and the vehicle
	 * list is built even when it is empty. Later pages are appended to the existing adapter.
	 */
	private void handleUsedCarVehicleSuccessResponse(int pageCount, UsedVehicleResponse result) {
		ArrayList<Links> tempLinks = new ArrayList<>();
		ArrayList<Vehicle> vehicles = new ArrayList<>();
		if (result != null) {
			UsedVehicleResponse.Data responseDataObject = result.getResponse().getData();
			if (responseDataObject != null) {
				mMaxPage = responseDataObject.getMaxPage();
				if (responseDataObject.getCars() != null) {
					for (Cars cars : responseDataObject.getCars()) {
						vehicles.add(cars);
					}
				} else if(responseDataObject.getBikes()!=null){
					for (Bikes bikes : responseDataObject.getBikes()) {
						vehicles.add(bikes);
					}
				}
			}
			// The links come from the category argument, not the response, so the strip is built
			// once, with the first page.
			if (pageCount == 1) {
				if (mVehicleCategory.getLinksArrayList() != null) {
					for (Links links : mVehicleCategory.getLinksArrayList()) {
						tempLinks.add(links);
					}
					initNavigationLinksRecyclerView(tempLinks);
				}
				initFeaturedVehicleRecyclerView(vehicles);
			} else if (pageCount > 1) {
				mUsedCarListAdapter.addData(vehicles);
			}
		}
	}


	/**
	 * Replaces the layout manager and adapter on each call; the adapter is tagged USED_CARS
	 * whichever vehicle type the list holds.
	 */
	private void initFeaturedVehicleRecyclerView(ArrayList<Vehicle> featuredVehicles) {
		if (mUsedVehicleRecyclerView != null) {
			mLinearLayoutManager = new LinearLayoutManager(getActivity());
			mUsedVehicleRecyclerView.setLayoutManager(mLinearLayoutManager);

			mUsedCarListAdapter = new UsedVehicleListAdapter(featuredVehicles, getActivity(), USED_CARS);
			mUsedVehicleRecyclerView.setAdapter(mUsedCarListAdapter);
			mUsedVehicleRecyclerView.setItemAnimator(new DefaultItemAnimator());

			// Runs after the new layout manager and adapter are set, because the scroll listener
			// captures that manager and the click listener is attached to that adapter.
			setPagination();
			setUsedCarItemClickListener();
		}
	}

	private void setUsedCarItemClickListener() {
		// The item type picks the analytics page name and the subtype whose classified name and
		// URL are read. Any other type leaves both strings empty, but the web view is still
		// opened. It replaces linear_container and is added to the back stack.
		mUsedCarListAdapter.setItemClickListener(new ItemClickListener<Vehicle>() {
			@Override
			public void OnItemClick(Vehicle vehicle) {
				if (vehicle != null) {
					String iconUrl = "";
					String webviewUrl = "";
					switch (vehicle.getItemType()) {
						case Vehicle.CARS:
							AnalyticsHelper.getInstance().sendPageVisited(USED_CARS);
							iconUrl = ((Cars) vehicle).getClassifiedName();
							webviewUrl = ((Cars) vehicle).getUrl();
							break;
						case Vehicle.BIKES:
							AnalyticsHelper.getInstance().sendPageVisited(USED_BIKE);
							iconUrl = ((Bikes) vehicle).getClassified_name();
							webviewUrl = ((Bikes) vehicle).getUrl();
							break;
					}


					mFragmentInteractionListener.loadFragment(R.id.linear_container, WebViewFragment.getInstance(iconUrl, webviewUrl, false), null, 0, 0, FragmentTransactionType.ADD_TO_BACK_STACK_AND_REPLACE);
				}
			}
		});
	}

	/**
	 * Initialising the navigation items
	 */
	private void initNavigationLinksRecyclerView(ArrayList<Links> links) {
		// Preselects the link whose key matches the app-wide selected type, ignoring case, then
		// resets that selection so it is applied once. With no selected type, or with no match,
		// the first link is selected.
		boolean mIsLinksInitialized = false;
		if (mNavigationLinksRecyclerView != null) {
			mNavigationLinksRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
			UsedVehicleNavigationAdapter usedVehicleNavigationAdapter = new UsedVehicleNavigationAdapter(links, getActivity(), this);

			mNavigationLinksRecyclerView.setAdapter(usedVehicleNavigationAdapter);
			if(!TextUtils.isEmpty(AutoApplication.getInstance().getSelectedType())) {
				for (int linksPosition = 0; linksPosition < links.size(); linksPosition++) {
					Utility.debug(TAG, "getKey "+links.get(linksPosition).getKey());
					Utility.debug(TAG, "getSelectedType "+AutoApplication.getInstance().getSelectedType());
					if (links.get(linksPosition).getKey().equalsIgnoreCase(AutoApplication.getInstance().getSelectedType())) {
						usedVehicleNavigationAdapter.setSelectedPosition(linksPosition);
						AutoApplication.getInstance().setResetSelectedType();
						mIsLinksInitialized = true;
					}
				}
				if (!mIsLinksInitialized) {
					usedVehicleNavigationAdapter.setSelectedPosition(0);
				}
			}else{
				usedVehicleNavigationAdapter.setSelectedPosition(0);
			}
			mNavigationLinksRecyclerView.setItemAnimator(new DefaultItemAnimator());
		}
	}

	/**
	 * getX is the view's offset inside the strip, so scrolling by it moves the tapped item toward
	 * the start edge; for example, x = 240.5 scrolls by 240 pixels.
	 */
	private void smoothScroll(View view) {
		if (view != null) {
			float x = view.getX();
			mNavigationLinksRecyclerView.smoothScrollBy((int) x, 0);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.view_all:
				break;
		}
	}

	@Override
	public void OnItemClick(Links links, View view) {
		if (links != null) {
			AnalyticsHelper.getInstance().sendEvent(USED_CARS, links.getLabel(), null);
			KeyboardUtils.hideKeyboard(getContext(), getView());
			Utility.debug(TAG,"isNative "+links.isIs_native());
			Utility.debug(TAG,"getKey "+links.getKey());
			if (links.isIs_native()) {
				switch (links.getKey()) {
					case BUY_USED_CARS:
						smoothScroll(view);
						getChildFragmentManager().beginTransaction().replace(R.id.vehicle_detail_container, BuyUsedVehicleFragment.getInstance(mVehicleType, links.getUrl(), false, true)).commitAllowingStateLoss();
						break;
					case USED_CAR_VALUATION:
						break;
					case SELL_USED_CAR:
						getChildFragmentManager().beginTransaction().replace(R.id.vehicle_detail_container, WebViewFragmentInside.getInstance(false, links.getKey(), "https://autos.example/used/sell-cars", false)).commitAllowingStateLoss();
						break;
					case SELL_USED_BIKE:
						smoothScroll(view);
						// commit() throws if the fragment's state has already been saved, whereas
						// the other branches use commitAllowingStateLoss, which tolerates that
						// case.
						getChildFragmentManager().beginTransaction().replace(R.id.vehicle_detail_container, SellVehicleFragment.getInstance(mVehicleType, links.getUrl(), false)).commit();
						break;
					case WANTED_ADS:
						break;
					case BUY_USED_BIKE:
						smoothScroll(view);
						getChildFragmentManager().beginTransaction().replace(R.id.vehicle_detail_container, BuyUsedVehicleFragment.getInstance(mVehicleType, links.getUrl(), false, true)).commitAllowingStateLoss();
						break;
					default:
						// Builds the page name from the label; for example, the label Finance
						// gives "used_cars_SellFinancewebview".
						AnalyticsHelper.getInstance().sendPageVisited(USED_CARS + "_Sell" + links.getLabel() +"webview");
						smoothScroll(view);
						getChildFragmentManager().beginTransaction().replace(R.id.vehicle_detail_container, WebViewFragmentInside.getInstance(false, links.getKey(), links.getUrl(), false)).commitAllowingStateLoss();
						break;

				}
			} else {
				AnalyticsHelper.getInstance().sendPageVisited(USED_CARS + "_Sell" + links.getLabel() +"webview");
				smoothScroll(view);
				getChildFragmentManager().beginTransaction().replace(R.id.vehicle_detail_container, WebViewFragmentInside.getInstance(false, links.getKey(), links.getUrl(), false)).commitAllowingStateLoss();
			}

		}
	}

	/**
	 * Uses a case-sensitive equals, unlike the link matching, and returns null for any other key,
	 * leaving mVehicleType null for the child fragments.
	 */
	private Constants.VehicleType decideOnTheVehicleType() {
		if (mVehicleCategory.getKey().equals(USED_BIKE)) {
			return Constants.VehicleType.BIKE;
		} else if (mVehicleCategory.getKey().equals(USED_CARS)) {
			return Constants.VehicleType.CAR;
		}
		return null;
	}
}
