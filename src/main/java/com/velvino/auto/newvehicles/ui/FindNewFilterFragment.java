/*
 * Runs the filter screen for new and used cars and bikes: a left menu of filter sections and a
 * right pane that shows a checkbox list, a range-bar child fragment or a make-and-model child
 * fragment for the chosen section. The menu list is either restored from FilterStateManager for
 * the current mode or downloaded, and the user's choices are written into the section rows of that
 * list. Apply walks the sections, the make-and-model map, the range selections and the chosen
 * location into URL query parameters, saves the state back per mode and hands the encoded string
 * to the listener. A city field requests suggestions on every non-empty edit, and a location
 * button turns the device position, through a geocoding service, into a locality and a pin-code
 * lookup.
 */
package com.velvino.auto.newvehicles.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.BaseActivity;
import com.velvino.auto.common.interfaces.CustomDialogCallBack;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.managers.LocationTracker;
import com.velvino.auto.common.ui.views.DividerItemDecoration;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.DialogUtils;
import com.velvino.auto.common.utils.KeyboardUtils;
import com.velvino.auto.common.utils.LocationUtility;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.common.utils.Utils;
import com.velvino.auto.custom.CustomProgressSpinner;
import com.velvino.auto.newvehicles.FilterStateManager;
import com.velvino.auto.newvehicles.VehicleManager;
import com.velvino.auto.newvehicles.dto.Address;
import com.velvino.auto.newvehicles.dto.FilterItemResponse;
import com.velvino.auto.newvehicles.dto.LocationResponse;
import com.velvino.auto.newvehicles.dto.MyLocationResponse;
import com.velvino.auto.newvehicles.dto.Vehicle;
import com.velvino.auto.newvehicles.intf.AutoCompleteTextViewClickListener;
import com.velvino.auto.newvehicles.intf.CheckboxSelectedItemListener;
import com.velvino.auto.newvehicles.intf.CurrentLocationFetchListener;
import com.velvino.auto.newvehicles.intf.FilterDataPassListener;
import com.velvino.auto.newvehicles.intf.OnModelCheckBoxSelectedListener;
import com.velvino.auto.newvehicles.intf.OnRangeBarValueChangeListener;
import com.velvino.auto.newvehicles.service.GeocodeAddressIntentService;
import com.velvino.auto.newvehicles.ui.adapter.AutoCompleteCustomArrayAdapter;
import com.velvino.auto.newvehicles.ui.adapter.CheckBoxTypeAdapter;
import com.velvino.auto.newvehicles.ui.adapter.FilterMenuAdapter;
import com.velvino.auto.newvehicles.widget.CustomAutoCompleteView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The mode is the pair of a from-new or from-used flag and the vehicle type string: new cars are
 * fromBuyNewVehicle with CAR, new bikes fromBuyNewVehicle with BIKE, used cars fromUsedVehicle
 * with buy_used_cars and used bikes fromUsedVehicle with buy_used_bikes. Each mode keeps its own
 * menu list, make-and-model map and filter key in FilterStateManager, and search mode uses the
 * shared search state instead. The fragment implements the callbacks of its own child fragments
 * and adapters, so they report selections straight back to this instance.
 */
public class FindNewFilterFragment extends BaseFragment implements BaseActivity.OnListViewItemClickListener,
        View.OnClickListener, Constants.FilterSections, CheckboxSelectedItemListener,
        Constants.BundleKeys, AutoCompleteTextViewClickListener,
        CurrentLocationFetchListener, OnModelCheckBoxSelectedListener, Constants.AnalyticsKeys, TextWatcher, OnRangeBarValueChangeListener {

    private static final String TAG = FindNewFilterFragment.class.getSimpleName();
    /**
     * Set on each instance by getInstance; a recreated fragment has none and reports nothing.
     */
    private FilterDataPassListener mFilterDataPassListener;
    /**
     * Left pane: one row per filter section, with a selected count that the selection callbacks
     * update.
     */
    private RecyclerView mMenuRecyclerView;
    /**
     * Right pane list, shown only for checkbox sections and hidden for range and manufacturer
     * sections.
     */
    private RecyclerView mContentRecyclerView;
    private Button mClearAll;
    private Button mApply;
    private ImageView mLocationIcon;
    /**
     * Sections in menu order; each section's SubData rows carry the selected flags and range min
     * and max that apply reads. Indices into this list are the menu positions that the callbacks
     * pass back.
     */
    public ArrayList<FilterItemResponse.Response.FilterMenuData> mFilterMenuList = new ArrayList<>();
    public ArrayList<FilterItemResponse.Response.FilterMenuData> mLocalArrayList = new ArrayList<>();
    FilterItemResponse filterItem = new FilterItemResponse();
    /**
     * Rows of the section last loaded by loadFilterSections; onCheckBoxItemSelected indexes into
     * it, so it must belong to the section the current checkbox adapter was built from.
     */
    ArrayList<FilterItemResponse.Response.FilterMenuData.SubData> mSubDataList = new ArrayList<>();
    /**
     * Passed to every checkbox adapter, whatever the section.
     */
    ArrayList<String> mFuelItems = new ArrayList<>();
    ArrayList<String> mBodyTypeItems = new ArrayList<>();
    ArrayList<Vehicle> featuredCars = new ArrayList<>();
    private boolean mIsFromBuyNewVehicle;
    private boolean mIsFromUsedVehicle;
    private boolean mIsFromSearch;
    /**
     * Passed to each CheckBoxTypeAdapter as its initial selected position, together with
     * mIsSelected; nothing in this class changes them from 0 and false.
     */
    private int mSelectedCheckBoxPosition;
    private boolean mIsSelected;
    private ImageView mCloseButton;
    /**
     * Set from the last fix in onCurrentLocationFetched and read by getAddress to build the
     * geocoding request.
     */
    private double mLongitude;
    private double mLatitude;
    /**
     * City field: it fires a suggestion request on each non-empty text change, including text set
     * by code.
     */
    private CustomAutoCompleteView mLocation;
    private String mCityName;
    private ArrayList<LocationResponse> mLocationResponse = new ArrayList<>();
    private AutoCompleteCustomArrayAdapter mAutoCompleteAdapter;
    /**
     * The location sent on apply; it adds parameters only when both its city id and pin code id
     * are non-null.
     */
    private LocationResponse mSelectedLocation = new LocationResponse();
    /**
     * Menu index of the section in the right pane; range and model callbacks write their counts
     * into this entry.
     */
    private int mSelectedMenuPosition;
    /**
     * Keys are the makes of the manufacturer section, values are each make's model list with a
     * leading All row; iteration follows the section's row order. This map is saved to
     * FilterStateManager on apply and restored in onActivityCreated, so model choices survive
     * between openings.
     */
    private LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> mMakeAndModelMap;
    private String mVehicleType;
    /**
     * Encoded query string of the last apply. It is only overwritten when at least one parameter
     * is collected, so an apply with nothing selected passes on the value an earlier apply on this
     * instance left, or null.
     */
    String getRequestParams;


    /**
     * Stores the listener on the instance and the mode in the arguments. Only one of
     * fromBuyNewVehicle or fromUsedVehicle is put, as true; extractArguments reads the missing key
     * as false, and reads is_from_search, which this variant never puts, as false.
     */
    public static FindNewFilterFragment getInstance(FilterDataPassListener filterDataPassListener, String vehicleType, boolean isFromBuyNewVehicle) {
        FindNewFilterFragment findNewFilterFragment = new FindNewFilterFragment();
        Bundle bundle = new Bundle();
        findNewFilterFragment.mFilterDataPassListener = filterDataPassListener;
        bundle.putString("vehicle_type", vehicleType);
        if (isFromBuyNewVehicle) {
            bundle.putBoolean("fromBuyNewVehicle", true);
        } else {
            bundle.putBoolean("fromUsedVehicle", true);
        }
        findNewFilterFragment.setArguments(bundle);
        return findNewFilterFragment;
    }

    /**
     * Same as the three-argument factory but also records whether the screen was opened from
     * search, which makes apply and clear-all use the shared search state instead of the per-mode
     * menu list.
     */
    public static FindNewFilterFragment getInstance(FilterDataPassListener filterDataPassListener, String vehicleType, boolean isFromBuyNewVehicle, boolean isFromSearch) {
        FindNewFilterFragment findNewFilterFragment = new FindNewFilterFragment();
        Bundle bundle = new Bundle();
        findNewFilterFragment.mFilterDataPassListener = filterDataPassListener;
        bundle.putString("vehicle_type", vehicleType);
        if (isFromBuyNewVehicle) {
            bundle.putBoolean("fromBuyNewVehicle", true);
        } else {
            bundle.putBoolean("fromUsedVehicle", true);
        }
        bundle.putBoolean("is_from_search", isFromSearch);
        findNewFilterFragment.setArguments(bundle);
        return findNewFilterFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds both panes, the location frame, the buttons and the progress overlay
        // that this class finds by id.
        return inflater.inflate(R.layout.fragment_filter_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        extractArguments();
        if (mIsFromUsedVehicle) {
            if (FilterStateManager.getInstance().getSelectedLocation() != null) {
                mSelectedLocation = FilterStateManager.getInstance().getSelectedLocation();
                mLocation.setText(mSelectedLocation.getCity());
            } else {
                setDefaultLocationToDelhi();
            }
        }
    }

    /**
     * Reads the mode from the arguments, which both factories always set; a missing boolean key
     * yields false.
     */
    private void extractArguments() {
        Bundle bundle = getArguments();
        mVehicleType = bundle.getString("vehicle_type");
        mIsFromBuyNewVehicle = bundle.getBoolean("fromBuyNewVehicle");
        mIsFromUsedVehicle = bundle.getBoolean("fromUsedVehicle");
        mIsFromSearch = bundle.getBoolean("is_from_search");
    }

    /**
     * Reports a page visit per vehicle type; a type other than the four listed reports nothing.
     * mVehicleType must be non-null here, as it is when the fragment came from a factory.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mVehicleType.equalsIgnoreCase("CAR")) {
            AnalyticsHelper.getInstance().sendPageVisited("new_cars_filter");
        } else if(mVehicleType.equalsIgnoreCase("BIKE")) {
            AnalyticsHelper.getInstance().sendPageVisited("new_bikes_filter");
        } else if (mVehicleType.equalsIgnoreCase("buy_used_cars")){
            AnalyticsHelper.getInstance().sendPageVisited("used_cars_filter");
        } else if (mVehicleType.equalsIgnoreCase("buy_used_bikes")){
            AnalyticsHelper.getInstance().sendPageVisited("used_bikes_filter");
        }
    }

    /**
     * Binds the widgets and registers this fragment as click listener and text watcher for them.
     */
    private void initViews(View view) {
        mLocationIcon = (ImageView) view.findViewById(R.id.location_image);

        mLocation = (CustomAutoCompleteView) view.findViewById(R.id.city_autocomplete_view);
        // Must follow the lookup of mLocation, since setCursorDrawable writes into that view.
        setCursorDrawable();
        // A threshold of 1 lets the dropdown offer suggestions after a single typed character.
        mLocation.setThreshold(1);


        mClearAll = (Button) view.findViewById(R.id.clear_all_btn);
        mApply = (Button) view.findViewById(R.id.apply_btn);
        mCloseButton = (ImageView) view.findViewById(R.id.filter_close_btn);

        mMenuRecyclerView = (RecyclerView) view.findViewById(R.id.filter_menu_recyclerView);
        mMenuRecyclerView.setHasFixedSize(true);
        mMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMenuRecyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), R.drawable.divider_recycler_view));

        mContentRecyclerView = (RecyclerView) view.findViewById(R.id.checkbox_recyclerview);
        mContentRecyclerView.setHasFixedSize(true);
        mContentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mContentRecyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), R.drawable.divider_recycler_view));

        mCloseButton.setOnClickListener(this);
        mClearAll.setOnClickListener(this);
        mApply.setOnClickListener(this);
        // Apply starts in the selected state; the Clear all and Apply clicks swap which of the two
        // is selected.
        mApply.setSelected(true);
        mLocationIcon.setOnClickListener(this);
        mLocation.addTextChangedListener(this);
        //Click listener to intercept the clicks when user doesn't click on filter options
        view.findViewById(R.id.filter_container).setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The make-and-model map is restored per mode, used cars and used bikes each from their
        // own. Any other combination leaves the map null until the manufacturer section builds it.
        if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("CAR")) {
            mMakeAndModelMap = FilterStateManager.getInstance().getMakeAndModelMapNewCars();
        } else if(mIsFromUsedVehicle && mVehicleType.equalsIgnoreCase("buy_used_cars")) {
            mMakeAndModelMap = FilterStateManager.getInstance().getMakeAndModelMapUsedCars();
        } else if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("BIKE")) {
            mMakeAndModelMap = FilterStateManager.getInstance().getMakeAndModelMapNewBikes();
        } else if (mIsFromUsedVehicle && mVehicleType.equalsIgnoreCase("buy_used_bikes")) {
            mMakeAndModelMap = FilterStateManager.getInstance().getMakeAndModelMapUsedBikes();
        }


        // A search session reuses the saved search state when there is one. Otherwise the per-mode
        // saved list is used only when it exists and the flags match that mode, and the saved
        // search state is then reset to null. A mode with no saved list, or flags that match no
        // mode, downloads the sections.
        if (mIsFromSearch) {
            if ((FilterStateManager.getInstance().getFilterSearchState() == null)) {
                downloadFilterData(false);
            } else {
                mFilterMenuList.addAll(FilterStateManager.getInstance().getFilterSearchState());
                setAdapter();
            }
        } else {
            if ((FilterStateManager.getInstance().getFilterMenuList() != null) && mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("CAR")) {
                FilterStateManager.getInstance().setFilterSearchState(null);
                mFilterMenuList.addAll(FilterStateManager.getInstance().getFilterMenuList());
                setAdapter();
            } else if((FilterStateManager.getInstance().getFilterMenuListUsedVehicle() != null) && mIsFromUsedVehicle && mVehicleType.equalsIgnoreCase("buy_used_cars")){
                FilterStateManager.getInstance().setFilterSearchState(null);
                mFilterMenuList.addAll(FilterStateManager.getInstance().getFilterMenuListUsedVehicle());
                // Used-vehicle screens show the location field; here for a restored list, and in
                // loadFilterSections when the loaded position holds a location section of a
                // downloaded list.
                getView().findViewById(R.id.location_frame).setVisibility(View.VISIBLE);
                setAdapter();
            } else if ((FilterStateManager.getInstance().getFilterMenuListBike() != null) && mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("BIKE")) {
                FilterStateManager.getInstance().setFilterSearchState(null);
                mFilterMenuList.addAll(FilterStateManager.getInstance().getFilterMenuListBike());
                setAdapter();
            } else if ((FilterStateManager.getInstance().getFilterMenuListUsedBike() != null) && mIsFromUsedVehicle && mVehicleType.equalsIgnoreCase("buy_used_bikes")) {
                FilterStateManager.getInstance().setFilterSearchState(null);
                mFilterMenuList.addAll(FilterStateManager.getInstance().getFilterMenuListUsedBike());
                getView().findViewById(R.id.location_frame).setVisibility(View.VISIBLE);
                setAdapter();
            } else {
                downloadFilterData(false);
            }
        }
    }


    /**
     * Fetches the city list for New Delhi and shows the first match as the default location
     */
    private void setDefaultLocationToDelhi() {
        // The query is appended to the city-list URL as q=New_Delhi, the same space-to-underscore
        // form that onTextChanged builds.
        String url = UrlUtils.getUrlToFetchCityLists(getActivity(), getActivity().getString(R.string.get_city_lists));
        url = url + "?q=New_Delhi";
        if (url != null && NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            mFragmentInteractionListener.showProgressDialog();
            // The host progress dialog is shown before the request and hidden on failure and on a
            // non-null success while attached.
            VehicleManager.getInstance().getCity(getActivity().getApplication(), getClass().getName(), url, new BaseManager.UiCallbacks<MyLocationResponse>() {
                @Override
                public void onDownloadSuccess(MyLocationResponse response) {
                    if (response != null && getActivity() != null) {
                        //dismiss the progress dialog
                        mFragmentInteractionListener.hideProgressDialog();
                        // Only the first returned city is shown, so the list must be non-empty.
                        // Only the field text changes; mSelectedLocation keeps its value, and the
                        // text change starts a suggestion request through onTextChanged.
                        mLocation.setText(response.getLocationResponse().get(0).getCity());
                        // Moves the cursor to the end of the filled-in city name.
                        mLocation.setSelection(mLocation.getText().toString().length());
                    }
                }

                @Override
                public void onDownloadFail(String message) {
                    mFragmentInteractionListener.hideProgressDialog();
                    showErrorMessage(message);
                }
            });
        }
    }

    /**
     * Loads the first section into the right pane before the menu adapter is set, so
     * mFilterMenuList must be non-empty. The menu adapter is given this fragment as its listener,
     * which routes row taps to onListViewItemClick.
     */
    private void setAdapter() {
        loadFilterSections(0);
        final FilterMenuAdapter mFilterMenuAdapter = new FilterMenuAdapter(mFilterMenuList, this);
        mMenuRecyclerView.setAdapter(mFilterMenuAdapter);
    }

    /**
     * Fetches the sections for mVehicleType behind the in-fragment progress overlay. On success
     * the list field takes the response's list, the response is stored in FilterStateManager and
     * the panes are rebuilt from section 0; for a clear-all download setAdapter runs a second
     * time. Without a connection only the toast from the network check appears.
     */
    private void downloadFilterData(final boolean isFromClearAllButtonClick) {
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            showProgressDialog();
            VehicleManager.getInstance().getNewCarFilterData(getActivity().getApplication(), getClass().getSimpleName(), mVehicleType, new BaseManager.UiCallbacks<FilterItemResponse>() {
                @Override
                public void onDownloadSuccess(FilterItemResponse filterItemResponse) {
                    hideProgressDialog();
                    if (filterItemResponse != null) {
                        // Replaces the list reference rather than adding to it, so sections held
                        // before a clear-all are dropped.
                        mFilterMenuList = filterItemResponse.mResponse.mFilterMenuList;
                        FilterStateManager.getInstance().setFilterItemResponse(filterItemResponse);
                        setAdapter();
                    }
                    if (isFromClearAllButtonClick) {
                        setAdapter();
                    }
                }

                @Override
                public void onDownloadFail(String error) {
                    // Hides both the host dialog and the in-fragment overlay, since either may be
                    // showing when the download fails.
                    mFragmentInteractionListener.hideProgressDialog();
                    hideProgressDialog();
                    showErrorMessage(error);
                }
            });

        }
    }

    /**
     * Hides the overlay only while the view exists, as callbacks can return after the view is
     * gone.
     */
    private void hideProgressDialog() {
        if (getView() != null) {
            getView().findViewById(R.id.progressbar_layout_filter).setVisibility(View.GONE);
        }
    }

    /**
     * Styles the spinner and shows the overlay layer that stays over the panes until
     * hideProgressDialog.
     */
    private void showProgressDialog() {
        CustomProgressSpinner progressSpinner = (CustomProgressSpinner) getView().findViewById(R.id.spinner);
        progressSpinner.setIconDrawable(R.drawable.blue_icn);
        progressSpinner.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_dark_blue));
        if (getView() != null) {
            getView().findViewById(R.id.progressbar_layout_filter).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows section position in the right pane and makes it the current one: mSubDataList and
     * mSelectedMenuPosition are set before the switch, and the callbacks from that pane rely on
     * both. Range keys load a range fragment into checkbox_container and hide the checkbox list,
     * checkbox keys show the list with a new adapter, manufacturer loads the make-and-model
     * fragment, and any other key changes nothing in the pane.
     */
    private void loadFilterSections(int position) {
        String menuKey = mFilterMenuList.get(position).key;
        // A location section is not kept in the menu: the location field is made visible, the
        // entry is removed and the entry that moves into this index is loaded by the recursive
        // call. The outer call then continues with the key location, which matches no case of the
        // switch.
        if (menuKey.equalsIgnoreCase("location") && getView() != null) {
            getView().findViewById(R.id.location_frame).setVisibility(View.VISIBLE);
            mFilterMenuList.remove(position);
            loadFilterSections(position);
        }
        mSubDataList = mFilterMenuList.get(position).mSubDataList;
        mSelectedMenuPosition = position;
        switch (menuKey) {
            // Mileage, odometer and year pass the rows, the menu position and the key as arguments
            // to a new range fragment; only price goes through getInstance, which also receives
            // this fragment.
            case "mileage":
                mContentRecyclerView.setVisibility(View.GONE);
                MileageRangeFragment mileageRangeFragment = new MileageRangeFragment();
                Bundle mileageBundle = new Bundle();
                mileageBundle.putParcelableArrayList("rangeData", mSubDataList);
                mileageBundle.putInt("menu_position", mSelectedMenuPosition);
                mileageBundle.putString("type", menuKey);
                mileageRangeFragment.setArguments(mileageBundle);
                mFragmentInteractionListener.loadFragment(R.id.checkbox_container, mileageRangeFragment,
                        "MileageRangeFragment", 0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;

            case "price":
                mContentRecyclerView.setVisibility(View.GONE);
                MileageRangeFragment priceRangeFragment = MileageRangeFragment.getInstance(this, mSubDataList, mSelectedMenuPosition, menuKey);
                mFragmentInteractionListener.loadFragment(R.id.checkbox_container, priceRangeFragment,
                        "MileageRangeFragment", 0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;

            case "odometer":
                mContentRecyclerView.setVisibility(View.GONE);
                MileageRangeFragment odometerRangeFragment = new MileageRangeFragment();
                Bundle odometerbundle = new Bundle();
                odometerbundle.putParcelableArrayList("rangeData", mSubDataList);
                odometerbundle.putInt("menu_position", mSelectedMenuPosition);
                odometerbundle.putString("type", menuKey);
                odometerRangeFragment.setArguments(odometerbundle);
                mFragmentInteractionListener.loadFragment(R.id.checkbox_container, odometerRangeFragment,
                        "MileageRangeFragment", 0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;

            case "year":
                mContentRecyclerView.setVisibility(View.GONE);
                MileageRangeFragment yearRangeFragment = new MileageRangeFragment();
                Bundle yearBundle = new Bundle();
                yearBundle.putParcelableArrayList("rangeData", mSubDataList);
                yearBundle.putInt("menu_position", mSelectedMenuPosition);
                yearBundle.putString("type", menuKey);
                yearRangeFragment.setArguments(yearBundle);
                mFragmentInteractionListener.loadFragment(R.id.checkbox_container, yearRangeFragment,
                        "MileageRangeFragment", 0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;

            // Every checkbox section builds the same kind of adapter over the current rows and
            // menu position; ticks come back through onCheckBoxItemSelected.
            case "fuel":
                mContentRecyclerView.setVisibility(View.VISIBLE);
                final CheckBoxTypeAdapter fuelTypeAdapter = new CheckBoxTypeAdapter(mSubDataList, mSelectedMenuPosition,
                        mSelectedCheckBoxPosition, mIsSelected, this, mFuelItems);
                mContentRecyclerView.setAdapter(fuelTypeAdapter);
                break;

            case "category":
                mContentRecyclerView.setVisibility(View.VISIBLE);
                final CheckBoxTypeAdapter categoryTypeAdapter = new CheckBoxTypeAdapter(mSubDataList, mSelectedMenuPosition,
                        mSelectedCheckBoxPosition, mIsSelected, this, mFuelItems);
                mContentRecyclerView.setAdapter(categoryTypeAdapter);
                break;

            case "transmission":
                mContentRecyclerView.setVisibility(View.VISIBLE);
                final CheckBoxTypeAdapter transmissionTypeAdapter = new CheckBoxTypeAdapter(mSubDataList, mSelectedMenuPosition,
                        mSelectedCheckBoxPosition, mIsSelected, this, mFuelItems);
                mContentRecyclerView.setAdapter(transmissionTypeAdapter);
                break;

            case "engine":
                mContentRecyclerView.setVisibility(View.VISIBLE);
                final CheckBoxTypeAdapter engineTypeAdapter = new CheckBoxTypeAdapter(mSubDataList, mSelectedMenuPosition,
                        mSelectedCheckBoxPosition, mIsSelected, this, mFuelItems);
                mContentRecyclerView.setAdapter(engineTypeAdapter);
                break;

            case "manufacturer":
                // The map, restored in onActivityCreated or built below, is handed to the
                // make-and-model fragment, which reports model changes through
                // onModelCheckBoxSelected.
                mContentRecyclerView.setVisibility(View.GONE);
                //the make and model map is built only when it is null
                if (mMakeAndModelMap == null) {
                    mMakeAndModelMap = new LinkedHashMap<>();
                    for (FilterItemResponse.Response.FilterMenuData.SubData subData : mFilterMenuList.get(mSelectedMenuPosition).mSubDataList) {
                        // This inserts an "All" model at index 0 of each make's own model list.
                        // That list is mutated in place, which is why the map is built only while
                        // it is null. Building it again over the same data would add a second
                        // "All" row, so a list that already starts with it (the search state,
                        // kept without its map) is left as it is.
                        if (subData.model.isEmpty() || !getString(R.string.all).equals(subData.model.get(0).idModel))
                            subData.model.add(0, new FilterItemResponse.Response.FilterMenuData.SubData.Model(getString(R.string.all),
                                    getString(R.string.all_models), false));
                        // Each make maps to its own model list, so the All row sits at index 0 of
                        // the list the fragment shows. Example: a make with models X and Y is
                        // stored as All, X, Y.
                        mMakeAndModelMap.put(subData, subData.model);
                    }
                }
                // The manufacturer fragment is added with an empty tag, unlike the range
                // fragments.
                mFragmentInteractionListener.loadFragment(R.id.checkbox_container, MakeAndModelFragment.getInstance(this, mMakeAndModelMap),
                        "", 0, 0, BaseFragment.FragmentTransactionType.REPLACE);
                break;

            case "owner":
                mContentRecyclerView.setVisibility(View.VISIBLE);
                final CheckBoxTypeAdapter ownerTypeAdapter = new CheckBoxTypeAdapter(mSubDataList, mSelectedMenuPosition,
                        mSelectedCheckBoxPosition, mIsSelected, this, mFuelItems);
                mContentRecyclerView.setAdapter(ownerTypeAdapter);
                break;

            case "seller":
                mContentRecyclerView.setVisibility(View.VISIBLE);
                final CheckBoxTypeAdapter sellerTypeAdapter = new CheckBoxTypeAdapter(mSubDataList, mSelectedMenuPosition,
                        mSelectedCheckBoxPosition, mIsSelected, this, mFuelItems);
                mContentRecyclerView.setAdapter(sellerTypeAdapter);
                break;

            case "registration_number":
                mContentRecyclerView.setVisibility(View.VISIBLE);
                final CheckBoxTypeAdapter regnoTypeAdapter = new CheckBoxTypeAdapter(mSubDataList, mSelectedMenuPosition,
                        mSelectedCheckBoxPosition, mIsSelected, this, mFuelItems);
                mContentRecyclerView.setAdapter(regnoTypeAdapter);
                break;

            default:
                break;
        }
    }

    /**
     * Requests city suggestions for the given URL; a non-null success while the fragment is
     * attached replaces the dropdown adapter.
     */
    private void setCity(String url) {
        if (url != null && NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            // Api call
            VehicleManager.getInstance().getCity(getActivity().getApplication(), getClass().getName(), url, new BaseManager.UiCallbacks<MyLocationResponse>() {
                @Override
                public void onDownloadSuccess(MyLocationResponse response) {
                    if (response != null && getActivity() != null) {
                        handleGetCityNamesSuccess(response);
                    }
                }

                @Override
                public void onDownloadFail(String message) {
                    // Failure hides the host dialog and shows the error message.
                    mFragmentInteractionListener.hideProgressDialog();
                    showErrorMessage(message);
                }
            });
        }
    }

    /**
     * A null list keeps the previous adapter. Otherwise a new adapter over the returned cities is
     * attached with this fragment as its listener, and the item click listener is set again on
     * each response.
     */
    private void handleGetCityNamesSuccess(MyLocationResponse response) {
        mLocationResponse = response.getLocationResponse();
        if (mLocationResponse == null) {
            return;
        }

        mAutoCompleteAdapter = new AutoCompleteCustomArrayAdapter(getActivity(),
                R.layout.autocomplete_single_item, mLocationResponse, this);
        mLocation.setAdapter(mAutoCompleteAdapter);
        mLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Picking a suggestion makes it the location sent on apply and saves it in
                // FilterStateManager, from which onViewCreated restores it on the next
                // used-vehicle screen.
                if (parent.getItemAtPosition(position) instanceof LocationResponse) {
                    LocationResponse item = (LocationResponse) parent.getItemAtPosition(position);
                    Log.d(TAG, "CITY:" + item.getCity());
                    Log.d(TAG, "CITYId:" + item.getCityId());
                    Log.d(TAG, "PinCode:" + item.getPinCodeId());
                    Log.d(TAG, "Label:" + item.getLabel());
                    mSelectedLocation = item;
                    FilterStateManager.getInstance().setSelectedLocation(item);
                    {
                        // Hides the keyboard once a city is picked, so the filter panes are
                        // visible again.
                        KeyboardUtils.hideKeyboard(getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
                    }
                }
            }

        });
    }

    @Override
    public void onListViewItemClick(int position) {
        loadFilterSections(position);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_all_btn:
                // Clear all resets the saved state for this mode and reloads the sections.
                mClearAll.setSelected(true);
                mApply.setSelected(false);
                //Call the clear all function
                clearAllData();
                break;
            case R.id.apply_btn:
                KeyboardUtils.hideKeyboard(getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
                mApply.setSelected(true);
                mClearAll.setSelected(false);
                //Pass the selected filters back and close this fragment
                moveToPreviousFragmentWithFilter();
                break;
            case R.id.filter_close_btn:
                // Close removes this fragment without calling the listener, so nothing is applied.
                // Only the car, bike and used-car types send a cancel event; the three checks are
                // independent of one another.
                KeyboardUtils.hideKeyboard(getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
                if (mVehicleType.equalsIgnoreCase("CAR")) {
                    AnalyticsHelper.getInstance().sendEvent("new_cars", "find_new_car", "cancel_button");
                }

                if (mVehicleType.equalsIgnoreCase("BIKE")) {
                    AnalyticsHelper.getInstance().sendEvent("new_bikes", "find_new_bike", "cancel_button");
                }

                if(mVehicleType.equalsIgnoreCase("buy_used_cars")) {
                    AnalyticsHelper.getInstance().sendEvent("used_cars", "Buy_filter", "cancel_button");
                }

                //When close image button is clicked
                //the fragment should be dismissed
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                }
                break;
            case R.id.location_image:
                // The progress dialog shown here is hidden when the user declines location
                // services, or when the geocode service answers.
                mFragmentInteractionListener.showProgressDialog();
                //When the location image button is clicked then first check
                //Whether location services are on or off
                fetchCurrentLocation();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the query map: for each section, the ids of selected rows joined by commas under the
     * section key formatted into Constants.FILTER, plus range pairs and the manufacturer and model
     * lists; then fixed-key range and location entries. The map is URL-encoded, the state is saved
     * per mode and the string goes to the listener before the fragment removes itself. Example: a
     * fuel section with rows 2 and 5 selected yields one entry whose value is 2,5.
     */
    private void moveToPreviousFragmentWithFilter() {
        HashMap<String, String> mURLParamsMap = new HashMap<>();
        ArrayList<String> selectedFilterids = null;
        ArrayList<String> mileageRange = new ArrayList<>();
        ArrayList<String> priceRange = new ArrayList<>();
        ArrayList<String> odometerRange = new ArrayList<>();
        ArrayList<String> yearRange = new ArrayList<>();
        ArrayList<String> allModelList;
        ArrayList<String> specificModelList;
        Map<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> modelsHashmap;


        // The outer loop is per section, the inner loop per row; selectedFilterids is new for each
        // section, so ids never mix across sections.
        for (int i = 0; i < mFilterMenuList.size(); i++) {
            ArrayList<FilterItemResponse.Response.FilterMenuData.SubData> subDatas = mFilterMenuList.get(i).mSubDataList;

            selectedFilterids = new ArrayList<String>();

            for (int j = 0; j < mFilterMenuList.get(i).mSubDataList.size(); j++) {

                //setting min and max price range based on user selection
                if (mFilterMenuList.get(i).key.equalsIgnoreCase("price")) {
                    // A row with both a selected min and max adds them as a pair, but only while
                    // the global isMinMaxSelected flag is set, and that one flag governs price,
                    // mileage, odometer and year alike. Example: min 200000 and max 800000 give
                    // priceRange [200000, 800000]; only indices 0 and 1 are sent below, so any
                    // later pair is ignored.
                    if (mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMin() != null && mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMax() != null) {
                        if (FilterStateManager.getInstance().isMinMaxSelected()) {
                            priceRange.add(mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMin());
                            priceRange.add(mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMax());
                        }
                    }
                }

                //setting min and max mileage range based on user selection
                if (mFilterMenuList.get(i).key.equalsIgnoreCase("mileage")) {
                    // Mileage, odometer and year follow the same pairing rule as price, each into
                    // its own list.
                    if (mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMin() != null && mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMax() != null) {
                        if (FilterStateManager.getInstance().isMinMaxSelected()) {
                            mileageRange.add(mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMin());
                            mileageRange.add(mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMax());
                        }
                    }
                }

                //setting min and max odometer range based on user selection
                if (mFilterMenuList.get(i).key.equalsIgnoreCase("odometer")) {
                    if (mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMin() != null && mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMax() != null) {
                        if (FilterStateManager.getInstance().isMinMaxSelected()) {
                            odometerRange.add(mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMin());
                            odometerRange.add(mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMax());
                        }
                    }
                }

                //setting min and max year range based on user selection
                if (mFilterMenuList.get(i).key.equalsIgnoreCase("year")) {
                    if (mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMin() != null && mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMax() != null) {
                        if (FilterStateManager.getInstance().isMinMaxSelected()) {
                            yearRange.add(mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMin());
                            yearRange.add(mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMax());
                        }
                    }
                }


                // The id of a selected row is collected in every branch. The mode decides which
                // store receives the whole list: the search state for search, the per-mode list
                // otherwise, and no store when the flags match no mode. The store is written again
                // for each selected row and once more after the loop.
                if (subDatas.get(j).getSelected()) {
                    if (mIsFromSearch) {
                        FilterStateManager.getInstance().setFilterSearchState(mFilterMenuList);
                        selectedFilterids.add(subDatas.get(j).id);
                    } else {
                        if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("CAR")) {
                            FilterStateManager.getInstance().setFilterMenuList(mFilterMenuList);
                            selectedFilterids.add(subDatas.get(j).id);
                        } else if (mIsFromUsedVehicle && mVehicleType.equalsIgnoreCase("buy_used_cars")) {
                            FilterStateManager.getInstance().setFilterMenuListUsedVehicle(mFilterMenuList);
                            selectedFilterids.add(subDatas.get(j).id);
                        } else if (mIsFromUsedVehicle && mVehicleType.equalsIgnoreCase("buy_used_bikes")) {
                            FilterStateManager.getInstance().setFilterMenuListUsedBike(mFilterMenuList);
                            selectedFilterids.add(subDatas.get(j).id);
                        }
                        else if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("BIKE")) {
                            FilterStateManager.getInstance().setFilterMenuListBike(mFilterMenuList);
                            selectedFilterids.add(subDatas.get(j).id);
                        } else {
                            selectedFilterids.add(subDatas.get(j).id);
                        }
                    }
                }

                /*Check if menu key is manufacturer and collect the all-models and specific-models lists*/
                if (mFilterMenuList.get(i).key.equalsIgnoreCase("manufacturer")) {
                    // Runs for every row of the manufacturer section and rebuilds both lists from
                    // the whole map each time, so the result is the same whichever row comes last.
                    // A make with All selected sends its own id under the manufacturer key;
                    // otherwise its chosen models go under the model key. Example: make 7 on All
                    // and make 9 with models 31 and 32 give manufacturer 7 and model 31,32.
                    allModelList = new ArrayList<>();
                    specificModelList = new ArrayList<>();


                    if (mMakeAndModelMap != null) {
                        modelsHashmap = mMakeAndModelMap;
                    } else {
                        // Without a map, break leaves this section's row loop, so rows after the
                        // first are not checked for selection.
                        break;
                    }

                    for (Map.Entry<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> entry : modelsHashmap.entrySet()) {
                        FilterItemResponse.Response.FilterMenuData.SubData subData = entry.getKey();

                        if (subData.isAllModelsSelected) {
                            //all models of this make are selected, so send the make id
                            allModelList.add(subData.id);
                        } else if (subData.selectedModelsList.size() > 0) {
                            //only some models are selected, so send those models
                            specificModelList.addAll(subData.selectedModelsList);
                        }
                    }

                    if (allModelList.size() > 0) {
                        mURLParamsMap.put(Constants.FILTER_MANUFACTURER, TextUtils.join(",", allModelList));
                    }
                    if (specificModelList.size() > 0) {
                        mURLParamsMap.put(Constants.FILTER_MODEL, TextUtils.join(",", specificModelList));
                    }

                    // Stores the list for the mode; when the flags match no mode this writes the
                    // search state instead.
                    if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("CAR")) {
                        FilterStateManager.getInstance().setFilterMenuList(mFilterMenuList);
                    } else if(mIsFromUsedVehicle && mVehicleType.equalsIgnoreCase("buy_used_cars")) {
                        FilterStateManager.getInstance().setFilterMenuListUsedVehicle(mFilterMenuList);
                    } else if (mIsFromUsedVehicle && mVehicleType.equalsIgnoreCase("buy_used_bikes")) {
                        FilterStateManager.getInstance().setFilterMenuListUsedBike(mFilterMenuList);
                    }
                    else if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("BIKE")) {
                        FilterStateManager.getInstance().setFilterMenuListBike(mFilterMenuList);
                    } else {
                        FilterStateManager.getInstance().setFilterSearchState(mFilterMenuList);
                    }


                }
            }
            // Sections with at least one selected row become filter parameters; sections with none
            // add nothing.
            if (selectedFilterids.size() > 0) {
                mURLParamsMap.put(getFormattedText(Constants.FILTER, mFilterMenuList.get(i).key), TextUtils.join(",", selectedFilterids));
            }

        }

        //explicitly sending the min and max of range bars.
        if (priceRange.size() > 0) {
            // Index 0 is the min and 1 the max, in the order the loop added them.
            mURLParamsMap.put(Constants.FILTER_MIN, String.valueOf(priceRange.get(0)));
            mURLParamsMap.put(Constants.FILTER_MAX, String.valueOf(priceRange.get(1)));
        }

        if (odometerRange.size() > 0) {
            mURLParamsMap.put(Constants.ODOMETER_MIN_FILTER, String.valueOf(odometerRange.get(0)));
            mURLParamsMap.put(Constants.ODOMETER_MAX_FILTER, String.valueOf(odometerRange.get(1)));
        }

        if (yearRange.size() > 0) {
            mURLParamsMap.put(Constants.YEAR_MIN_FILTER, String.valueOf(yearRange.get(0)));
            mURLParamsMap.put(Constants.YEAR_MAX_FILTER, String.valueOf(yearRange.get(1)));
        }

        if (mileageRange.size() > 0) {
            mURLParamsMap.put(Constants.MILEAGE_MIN_FILTER, String.valueOf(mileageRange.get(0)));
            mURLParamsMap.put(Constants.MILEAGE_MAX_FILTER, String.valueOf(mileageRange.get(1)));
        }

        // A picked suggestion, the restored location or the first result of the pin-code lookup
        // fills mSelectedLocation.
        if (mSelectedLocation.getCityId() != null && mSelectedLocation.getPinCodeId() != null) {
            mURLParamsMap.put("filter[id_pincode]", mSelectedLocation.getPinCodeId());
            mURLParamsMap.put("filter[city]", mSelectedLocation.getCityId());
        }

        if (mURLParamsMap.size() > 0) {
            // Skipped when nothing was collected, which leaves getRequestParams as it was.
            getRequestParams = Utils.urlEncodeUTF8(mURLParamsMap);
        }

        /*Save the filter state to the FilterStateManager */
        if(mIsFromSearch) {
            FilterStateManager.getInstance().setFilterSearchState(mFilterMenuList);
        }
        else if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("CAR")) {
            // The map is saved with the list so model choices return with the sections next time;
            // it is null if the manufacturer section was never opened and nothing was restored.
            FilterStateManager.getInstance().setMakeAndModelMapNewCars(mMakeAndModelMap);
            FilterStateManager.getInstance().setFilterMenuList(mFilterMenuList);
        } else if (mIsFromUsedVehicle && mVehicleType.equalsIgnoreCase("buy_used_cars")) {
            FilterStateManager.getInstance().setMakeAndModelMapUsedCars(mMakeAndModelMap);
            FilterStateManager.getInstance().setFilterMenuListUsedVehicle(mFilterMenuList);
        } else if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("BIKE")) {
            FilterStateManager.getInstance().setMakeAndModelMapNewBikes(mMakeAndModelMap);
            FilterStateManager.getInstance().setFilterMenuListBike(mFilterMenuList);
        } else if (mIsFromUsedVehicle && mVehicleType.equalsIgnoreCase("buy_used_bikes")) {
            FilterStateManager.getInstance().setMakeAndModelMapUsedBikes(mMakeAndModelMap);
            FilterStateManager.getInstance().setFilterMenuListUsedBike(mFilterMenuList);
        }
        //here we send the formatted url params to parent of this class and close this class.
        if(mFilterDataPassListener != null) {
            // The per-mode filter key is stored even when null. The used-car and used-bike
            // branches test only the type, not the used flag, and used bikes send no analytics
            // event.
            if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("CAR")) {
                FilterStateManager.getInstance().setFilterKeyForCar(getRequestParams);
                if (getRequestParams != null) {
                    AnalyticsHelper.getInstance().sendEvent("new_cars", "find_new_car", "filter_" + getRequestParams);
                }
            } else if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("BIKE")) {
                FilterStateManager.getInstance().setFilterKeyForBike(getRequestParams);
                if (getRequestParams != null) {
                    AnalyticsHelper.getInstance().sendEvent("new_bikes", "find_new_bike", "filter_" + getRequestParams);
                }
            } else if (mVehicleType.equalsIgnoreCase("buy_used_cars")) {
                FilterStateManager.getInstance().setFilterKeyForUsedCar(getRequestParams);
                if (getRequestParams != null) {
                    AnalyticsHelper.getInstance().sendEvent("used_cars", "Buy_filter", getRequestParams);
                }
            } else if (mVehicleType.equalsIgnoreCase("buy_used_bikes")) {
                FilterStateManager.getInstance().setFilterKeyForUsedBike(getRequestParams);
            }
            // The listener receives the string before the fragment is removed. Without a listener,
            // as after recreation, apply saves the state but leaves the screen open.
            mFilterDataPassListener.onFilterDataPassed(getRequestParams);
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    /**
     * Entry point of the device-location flow, reached only from the location button.
     */
    private void fetchCurrentLocation() {
        //check whether location services are enabled first
        checkForLocationService();
    }


    /**
     * Asks the user to enable location services if they are off,
     * otherwise continues with the Play Services check
     */
    private void checkForLocationService() {
        Log.d(TAG, "Inside OnClick:");
        if (!LocationUtility.isLocationEnabled(getActivity())) {
            LocationUtility.showEnableLocationDialog(getActivity(), new CustomDialogCallBack() {
                @Override
                public void positiveCallBack(Dialog dialog) {
                    dialog.dismiss();
                    // The Play Services check runs right after the settings screen is launched,
                    // not after the user returns from it.
                    LocationUtility.launchLocationSettingsActivity(getActivity());
                    checkIfPlayServicesIsInstalled(getActivity());
                }

                @Override
                public void negativeCallBack(Dialog dialog) {
                    dialog.dismiss();
                    mFragmentInteractionListener.hideProgressDialog();
                    DialogUtils.showToast(getActivity(), getString(R.string.location_services_has_to_be_enabled));
                }
            });
        } else {
            checkIfPlayServicesIsInstalled(getActivity());
        }
    }


    /**
     * Check if Google Play Services are installed in user's phone or not.
     * If installed and internet is available, start fetching the location
     * coordinates.
     */
    private void checkIfPlayServicesIsInstalled(Context context) {
        // Without a context nothing happens. With Play Services and a connection, LocationTracker
        // is started with this fragment as listener and reports back through
        // onCurrentLocationFetched.
        if (context != null) {
            if (DialogUtils.isPlayServicesInstalled(context)) {
                if (NetworkUtils.isInternetOn(getActivity())) {
                    LocationTracker.getLocationTracker(getActivity()).init(this);
                } else {
                    DialogUtils.showToast(getActivity(), getString(R.string.please_check_internet_connection));
                }
            } else {
                DialogUtils.showGooglePlayServicesErrorDialog(context);
            }
        }
    }

    /**
     * Drops the saved state of the search session or of the current mode, tells the listener with
     * null, forgets the make-and-model map and downloads fresh sections, whose success path
     * rebuilds the panes. The chosen location and the location saved in FilterStateManager are
     * kept.
     */
    private void clearAllData() {
        if (mIsFromSearch) {
            FilterStateManager.getInstance().setFilterSearchState(null);
        } else if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("CAR")) {
            FilterStateManager.getInstance().setFilterMenuList(null);
            FilterStateManager.getInstance().setFilterKeyForCar(null);
            FilterStateManager.getInstance().setMakeAndModelMapNewCars(null);
        } else if (mIsFromUsedVehicle && mVehicleType.equalsIgnoreCase("buy_used_cars")) {
            FilterStateManager.getInstance().setFilterMenuListUsedVehicle(null);
            FilterStateManager.getInstance().setFilterKeyForUsedCar(null);
            FilterStateManager.getInstance().setMakeAndModelMapUsedCars(null);
        } else if (mIsFromUsedVehicle && mVehicleType.equalsIgnoreCase("buy_used_bikes")) {
            FilterStateManager.getInstance().setFilterMenuListUsedBike(null);
            FilterStateManager.getInstance().setFilterKeyForUsedBike(null);
            FilterStateManager.getInstance().setMakeAndModelMapUsedBikes(null);
        }

        else if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("BIKE")) {
            FilterStateManager.getInstance().setFilterMenuListBike(null);
            FilterStateManager.getInstance().setFilterKeyForBike(null);
            FilterStateManager.getInstance().setMakeAndModelMapNewBikes(null);
        }

        if (mFilterDataPassListener != null)
            mFilterDataPassListener.onFilterDataPassed(null);
        // Cleared before the download, so the manufacturer section builds a new map from the fresh
        // rows, each with a single All row.
        mMakeAndModelMap = null;
        downloadFilterData(true);
    }

    /**
     * Puts the section key into the format string through String.format.
     */
    private String getFormattedText(String stringFormat, String requestParam) {
        return String.format(stringFormat, requestParam);
    }

    /**
     * Sets the selected flag of the row in mSubDataList, the rows of the current section, and
     * makes the menu count equal the size of the adapter's id list. Example: if the adapter passes
     * three ids, the fuel row shows 3.
     */
    @Override
    public void onCheckBoxItemSelected(int menuPosition, ArrayList<String> filterIdList, boolean isSelected, int checkboxPosition) {
        /*Update the selected state of the checkbox and the selected count shown in the menu list*/
        if (isSelected) {
            mSubDataList.get(checkboxPosition).setSelected(true);
            mFilterMenuList.get(menuPosition).selectedFilterCount = filterIdList.size();
        } else {
            mSubDataList.get(checkboxPosition).setSelected(false);
            mFilterMenuList.get(menuPosition).selectedFilterCount = filterIdList.size();

        }

        // Refreshes the whole menu to show the new count; the menu adapter must already be set by
        // setAdapter.
        mMenuRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onPlaceNameClicked(LocationResponse clickedLocation) {
        Toast.makeText(getContext(), "CLICKED", Toast.LENGTH_SHORT).show();
        mLocation.setText(clickedLocation.getCity());
        mSelectedLocation = clickedLocation;
        FilterStateManager.getInstance().setSelectedLocation(clickedLocation);
    }

    @Override
    public void onCurrentLocationFetched(Location location) {
        //We are overriding this method to obtain the latitude and longitude of the current
        //location being fetched in LocationTracker
        if (location != null) {
            Log.d(TAG, "LAT:" + location.getLatitude());
            Log.d(TAG, "LONG:" + location.getLongitude());
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            getAddress();
        }

    }


    /*
    * HELPER METHODS FOR ADDRESS FROM LAT/LONG
    * */

    /**
     * Start Geocode Intent Service
     */
    private void getAddress() {
        // The receiver and the position are passed as extras named receiver and address; the
        // service answers through the receiver with a result code and a bundle.
        Intent intent = new Intent(getActivity(), GeocodeAddressIntentService.class);
        intent.putExtra("receiver", new AddressResultReceiver(new Handler()));

        // Pass the location data as an extra to the service
        Location location = new Location("");
        location.setLatitude(mLatitude);
        location.setLongitude(mLongitude);

        intent.putExtra("address", location);

        // Start the service. If the service isn't already running, it is instantiated and started
        // (creating a process for it if needed); if it is running then it remains running. The
        // service kills itself automatically once all intents are processed.
        Log.e(TAG, "Starting Service");
        getActivity().startService(intent);
    }

    /**
     *  Receiver for data sent from Geocode Address Service.
     */
    class AddressResultReceiver extends ResultReceiver {
        /**
         * Results are posted on the looper of the given Handler, which getAddress creates on the
         * thread that calls it.
         */
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            mFragmentInteractionListener.hideProgressDialog();

            // Display the address string or an error message sent from the intent service.
            if(resultData != null) {
                if (resultCode == Constants.SUCCESS_RESULT) {
                    Address address = resultData.getParcelable("add_res");
                    if (resultData.getString("error_message") == null && address != null) {

                        mFragmentInteractionListener.hideProgressDialog();

                        // Setting the locality also starts a suggestion request through
                        // onTextChanged.
                        mLocation.setText(address.getLocality());
                        // The value held in cityName is the address's pin code, so the id lookup
                        // below runs on the pin code.
                        String cityName = address.getPinCode();
                        mCityName = address.getLocality();
                        getPinCodeAndCityId(cityName);

                    } else {
                        DialogUtils.showToast(getActivity(), getActivity().getString(R.string.couldnt_fetch_location));
                    }
                } else {
                    DialogUtils.showToast(getActivity(), getActivity().getString(R.string.couldnt_fetch_location));
                }
            }
        }
    }

    /**
     * Looks up the city and pin code ids for the given value; a non-null success passes the result
     * on, a failure only shows the error.
     */
    private void getPinCodeAndCityId(String cityName) {
        if(NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            VehicleManager.getInstance().getCityIdAndPinCodeId(getActivity().getApplication(), getClass().getName(), cityName,
                    new BaseManager.UiCallbacks<MyLocationResponse>() {
                        @Override
                        public void onDownloadSuccess(MyLocationResponse response) {
                            if(response != null) {
                                handleGetCityIdAndPinCodeSuccess(response);
                            }
                        }

                        @Override
                        public void onDownloadFail(String error) {
                            showErrorMessage(error);
                        }
                    });
        }
    }

    /**
     * Takes the first result as the location for apply; an empty list keeps the earlier one. The
     * result is not saved to FilterStateManager, so the next screen does not restore it.
     */
    private void handleGetCityIdAndPinCodeSuccess(MyLocationResponse response) {
        if(!response.getLocationResponse().isEmpty() && response.getLocationResponse().get(0) != null) {
            mSelectedLocation = response.getLocationResponse().get(0);
        }
    }



    /**
     * Counts selections across all makes: one for a make with All selected, otherwise one per
     * chosen model. Example: make A on All and make B with two models give 3. The count goes to
     * the current menu entry, which is the manufacturer section while its fragment is shown; with
     * no map nothing changes.
     */
    @Override
    public void onModelCheckBoxSelected() {

        //check for selected modles in each row with isAll and selectedmodelslist
        if(mMakeAndModelMap == null) {
            return;
        }

        int count = 0;
        for (Map.Entry<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> entry : mMakeAndModelMap.entrySet()) {
            FilterItemResponse.Response.FilterMenuData.SubData subData = entry.getKey();

            //if all is selected then send the count as one.
            if(subData.isAllModelsSelected) {
                count++;
            } else
            if(subData.selectedModelsList.size() > 0) {
                count = count + subData.selectedModelsList.size();
            }
        }

        mFilterMenuList.get(mSelectedMenuPosition).selectedFilterCount = count;

        mMenuRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    /**
     * Every non-empty change, typed or set by code, requests suggestions. Spaces become
     * underscores before encoding, so New Delhi is sent as q=New_Delhi. Clearing the field sends
     * nothing and leaves the old suggestions.
     */
    @Override
    public void onTextChanged(CharSequence slug, int start, int before, int count) {
        if(slug.length() > 0) {
            //Build a URL and send a request
            slug = Uri.encode(slug.toString().replace(" ", "_"));
            String url = UrlUtils.getUrlToFetchCityLists(getActivity(), getActivity().getString(R.string.get_city_lists));
            url = url + "?q=" + slug.toString();
            setCity(url);
        }
    }

    @Override
    public void afterTextChanged(Editable slug) {
    }


    /**
     * Writes the cursor drawable into TextView's private field mCursorDrawableRes by reflection;
     * where the field cannot be found or set, the exception is only logged and the default cursor
     * stays.
     */
    public void setCursorDrawable() {
        try {
            Field fCursorDrawableRes =
                    TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            fCursorDrawableRes.set(mLocation, R.drawable.color_cursor_gray);
        } catch (Exception ex) {
            Log.e("MaterialSearchView", ex.toString());
        }
    }

    @Override
    public void onDestroy() {
        KeyboardUtils.hideKeyboard(getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content));

        super.onDestroy();
    }

    @Override
    public void onRangeBarValueChanged(boolean isCleared, int max) {
        //First check if isCleard. If yes don't send the apply button count
        if(isCleared) {
            mFilterMenuList.get(mSelectedMenuPosition).selectedFilterCount = 0;
            mMenuRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            mFilterMenuList.get(mSelectedMenuPosition).selectedFilterCount = Constants.RANGE_BAR_SELECTED_COUNT;
            mMenuRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
