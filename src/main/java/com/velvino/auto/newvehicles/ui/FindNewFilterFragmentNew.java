/*
 * Builds a filter sheet for vehicle listings and turns the user's choices into encoded request
 * parameters. Filter sections come from state kept per vehicle type in FilterStateManager or from
 * a download, and setAdapter adds one child fragment or make/model row per section into a vertical
 * container. The children report back through the listener callbacks this class implements; these
 * update each section's selectedFilterCount, and SetFilterCount writes the total onto the Apply
 * button. Apply collects selected ids, ranges, make/model picks and a city/pin code location into
 * one query string, saves the state for the vehicle type, hands the string to the
 * FilterDataPassListener and removes the sheet. onViewCreated must run before onActivityCreated,
 * since the latter reads the arguments and views that the former sets up.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.BaseActivity;
import com.velvino.auto.common.interfaces.CustomDialogCallBack;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.managers.LocationTracker;
import com.velvino.auto.common.ui.MyNestedScrollView;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.DialogUtils;
import com.velvino.auto.common.utils.KeyboardUtils;
import com.velvino.auto.common.utils.LocationUtility;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.common.utils.Utility;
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
import com.velvino.auto.newvehicles.intf.MakeModelDataPassListener;
import com.velvino.auto.newvehicles.intf.OnModelCheckBoxSelectedListener;
import com.velvino.auto.newvehicles.intf.OnRangeBarValueChangeListener;
import com.velvino.auto.newvehicles.intf.PriceRangeInterface;
import com.velvino.auto.newvehicles.service.GeocodeAddressIntentService;
import com.velvino.auto.newvehicles.ui.adapter.AutoCompleteCustomArrayAdapter;
import com.velvino.auto.newvehicles.widget.CustomAutoCompleteView;
import com.nex3z.flowlayout.FlowLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves as the listener for its own child sections, its location text field and its buttons, so
 * most of its public methods are callbacks, and each passes `this` where a child needs a listener.
 */
public class FindNewFilterFragmentNew extends BaseFragment implements BaseActivity.OnListViewItemClickListener, View.OnClickListener, Constants.FilterSections, CheckboxSelectedItemListener, Constants.BundleKeys, AutoCompleteTextViewClickListener, CurrentLocationFetchListener, OnModelCheckBoxSelectedListener, Constants.AnalyticsKeys, TextWatcher, OnRangeBarValueChangeListener, MakeModelDataPassListener, PriceRangeInterface {
    private static final String TAG = FindNewFilterFragmentNew.class.getSimpleName();
    /**
     * Set on each instance by getInstance; a recreated fragment has none and reports nothing.
     */
    private FilterDataPassListener mFilterDataPassListener;
    /**
     * Sections in display order; a section's index here is the menu position handed to its child
     * fragment and sent back in every callback. Filled with addAll from saved state, the list is
     * new but holds the same section objects, so selections made here change the saved objects as
     * well; a download replaces the list outright.
     */
    public ArrayList<FilterItemResponse.Response.FilterMenuData> mFilterMenuList = new ArrayList<>();
    MyNestedScrollView nestedScrollViewContainer;
    public ArrayList<FilterItemResponse.Response.FilterMenuData> mLocalArrayList = new ArrayList<>();
    FilterItemResponse filterItem = new FilterItemResponse();
    /**
     * Scratch field that setAdapter and onCheckBoxItemSelected point at the current section's
     * items; it carries no state between calls.
     */
    ArrayList<FilterItemResponse.Response.FilterMenuData.SubData> mSubDataList = new ArrayList<>();
    /**
     * Each check-box section gets a freshly created list that is handed to its child fragment, so
     * after setAdapter this field refers only to the last one created.
     */
    ArrayList<String> mFuelItems;
    ArrayList<String> mBodyTypeItems = new ArrayList<>();
    LinearLayout containerLinearLayout;
    ArrayList<Vehicle> featuredCars = new ArrayList<>();
    /**
     * Chip container inside the manufacturer row. It stays null until that section is built, which
     * is why clearAllData and onFilterDataPassed check for null first.
     */
    FlowLayout flowLayout;
    /**
     * Encoded query from the last Apply. When an Apply finds no parameters this keeps its earlier
     * value, which is null on a fresh sheet, and that value is what reaches the listener.
     */
    String getRequestParams;
    /**
     * Set to this fragment when the manufacturer row is built and handed to
     * MakeAndModelFragmentNew as its data-pass listener.
     */
    MakeModelDataPassListener makeModel;
    /**
     * False only after a budget report gave both bounds with min greater than max; while false,
     * Apply shows a toast instead of applying. clearAllData resets it to true.
     */
    boolean isValidPriceFilter = true;
    private Button mClearAll, mApply;
    private ImageView mLocationIcon, mCloseButton;
    private CustomAutoCompleteView mLocation;
    private boolean mIsSelected;
    /**
     * Set to the loop index in setAdapter just before each section's child is created, so each
     * child receives its own position.
     */
    private int mSelectedMenuPosition;
    private int mSelectedCheckBoxPosition;
    /**
     * Coordinates of the last fetched device location, read by getAddress when it starts the
     * geocoding service.
     */
    private double mLatitude;
    private double mLongitude;
    private AutoCompleteCustomArrayAdapter mAutoCompleteAdapter;
    private String mCityName;
    private String mVehicleType;
    private boolean mIsFromBuyNewVehicle;
    /**
     * Last list of city suggestions, backing the autocomplete adapter.
     */
    private ArrayList<LocationResponse> mLocationResponse = new ArrayList<>();
    /**
     * Starts as an empty object and is only replaced by a location from saved state, a dropdown
     * pick, an adapter click or a pin code lookup. It counts as a filter in SetFilterCount and is
     * sent on Apply only when both its city id and pin code id are set.
     */
    private LocationResponse mSelectedLocation = new LocationResponse();
    /**
     * Maps each make item to its model list. It is taken from FilterStateManager for the current
     * vehicle type in onActivityCreated, built from the manufacturer section in setAdapter when
     * still null, saved back on Apply and set to null by clearAllData.
     */
    private LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> mMakeAndModelMap;
    private boolean mIsFromUsedVehicle;
    private boolean mIsFromSearch;
    /**
     * Index of the manufacturer section, recorded in setAdapter so onModelCheckBoxSelected knows
     * which section's count to update.
     */
    private int mMakeMenuPosition;

    /**
     * The listener goes straight onto the instance; the bundle carries the vehicle type and sets
     * exactly one of the two origin flags to true. A flag that is absent reads as false in
     * extractArguments, and is_from_search is left absent here, so it reads false too.
     */
    public static FindNewFilterFragmentNew getInstance(FilterDataPassListener filterDataPassListener, String vehicleType, boolean isFromBuyNewVehicle) {
        FindNewFilterFragmentNew mFindNewFilterFragment = new FindNewFilterFragmentNew();
        Bundle bundle = new Bundle();
        mFindNewFilterFragment.mFilterDataPassListener = filterDataPassListener;
        bundle.putString("vehicle_type", vehicleType);
        if (isFromBuyNewVehicle)
            bundle.putBoolean("fromBuyNewVehicle", true);
        else
            bundle.putBoolean("fromUsedVehicle", true);
        mFindNewFilterFragment.setArguments(bundle);
        return mFindNewFilterFragment;
    }

    /**
     * Same as the three-argument factory, but also records whether the sheet was opened from
     * search. That flag makes onActivityCreated and Apply use the separate search state slot in
     * FilterStateManager.
     */
    public static FindNewFilterFragmentNew getInstance(FilterDataPassListener filterDataPassListener, String vehicleType, boolean isFromBuyNewVehicle, boolean isFromSearch) {
        FindNewFilterFragmentNew mFindNewFilterFragment = new FindNewFilterFragmentNew();
        Bundle bundle = new Bundle();
        mFindNewFilterFragment.mFilterDataPassListener = filterDataPassListener;
        bundle.putString("vehicle_type", vehicleType);
        if (isFromBuyNewVehicle)
            bundle.putBoolean("fromBuyNewVehicle", true);
        else
            bundle.putBoolean("fromUsedVehicle", true);
        bundle.putBoolean("is_from_search", isFromSearch);
        mFindNewFilterFragment.setArguments(bundle);
        return mFindNewFilterFragment;
    }

    @Override
    public void onListViewItemClick(int position) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_filter_layout_new, container, false);
    }

    /**
     * Returns null when the fragment has no activity or no view, and setAdapter then skips that
     * section. Each section key in setAdapter passes its own fixed id, which its child transaction
     * then uses as the container id.
     */
    private FrameLayout getFrameLayout(int id) {
        if (getActivity() == null || getView() == null) return null;
        FrameLayout mFrameLayout = new FrameLayout(getContext());
        mFrameLayout.setId(id);
        return mFrameLayout;
    }

    /**
     * The text watcher is added in initViews before this block runs, so setting the restored city
     * text also fires onTextChanged and with it a city suggestion request. Used-vehicle sheets
     * without a saved location ask for a default city instead.
     */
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
     * getArguments is always set by both factories, and the vehicle type read here is used
     * unguarded by equalsIgnoreCase calls in later callbacks. Booleans that are missing from the
     * bundle read as false.
     */
    private void extractArguments() {
        Bundle bundle = getArguments();
        mVehicleType = bundle.getString("vehicle_type");
        mIsFromBuyNewVehicle = bundle.getBoolean("fromBuyNewVehicle");
        mIsFromUsedVehicle = bundle.getBoolean("fromUsedVehicle");
        mIsFromSearch = bundle.getBoolean("is_from_search");
        Utility.debug(TAG, " mVehicleType " + mVehicleType);
        Utility.debug(TAG, " mIsFromBuyNewVehicle " + mIsFromBuyNewVehicle);
        Utility.debug(TAG, " mIsFromUsedVehicle " + mIsFromUsedVehicle);
        Utility.debug(TAG, " mIsFromSearch " + mIsFromSearch);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Sends one page-visit event that matches the vehicle type; any other type sends nothing.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mVehicleType.equalsIgnoreCase("CAR"))
            AnalyticsHelper.getInstance().sendPageVisited("new_cars_filter");
        else if (mVehicleType.equalsIgnoreCase("BIKE"))
            AnalyticsHelper.getInstance().sendPageVisited("new_bikes_filter");
        else if (mVehicleType.equalsIgnoreCase("buy_used_cars"))
            AnalyticsHelper.getInstance().sendPageVisited("used_cars_filter");
        else if (mVehicleType.equalsIgnoreCase("buy_used_bikes"))
            AnalyticsHelper.getInstance().sendPageVisited("used_bikes_filter");
    }

    /**
     * setCursorDrawable writes through mLocation, so it must run after that field is assigned. A
     * threshold of 1 makes suggestions appear after the first typed character.
     */
    private void initViews(View view) {
        mLocationIcon = view.findViewById(R.id.location_image);
        mLocation = view.findViewById(R.id.city_autocomplete_view);
        setCursorDrawable();
        mLocation.setThreshold(1);
        mClearAll = view.findViewById(R.id.clear_all_btn);
        mApply = view.findViewById(R.id.apply_btn);
        mCloseButton = view.findViewById(R.id.filter_close_btn);
        containerLinearLayout = view.findViewById(R.id.container);
        nestedScrollViewContainer = view.findViewById(R.id.nestedScrollViewContainer);
        mCloseButton.setOnClickListener(this);
        mClearAll.setOnClickListener(this);
        mApply.setOnClickListener(this);
        // Apply starts out highlighted. Later, the clear and apply handlers move the highlight
        // between the two buttons.
        mApply.setSelected(true);
        mLocationIcon.setOnClickListener(this);
        mLocation.addTextChangedListener(this);
        // onClick has no case for this id, so taps on the sheet background end there and do
        // nothing further.
        view.findViewById(R.id.filter_container).setOnClickListener(this);
    }

    /**
     * First picks the stored make/model map that matches the origin and vehicle type; any other
     * pairing leaves it null, and setAdapter then builds one. Sections then come from the search
     * slot, from the matching per-type list or from a download, in that order of checks.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("CAR")) {
            mMakeAndModelMap = FilterStateManager.getInstance().getMakeAndModelMapNewCars();
        } else if (mIsFromUsedVehicle && mVehicleType.equalsIgnoreCase("buy_used_cars")) {
            mMakeAndModelMap = FilterStateManager.getInstance().getMakeAndModelMapUsedCars();
        } else if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("BIKE")) {
            mMakeAndModelMap = FilterStateManager.getInstance().getMakeAndModelMapNewBikes();
        } else if (mIsFromUsedVehicle && mVehicleType.equalsIgnoreCase("buy_used_bikes")) {
            mMakeAndModelMap = FilterStateManager.getInstance().getMakeAndModelMapUsedBikes();
        }
        // Search sheets use only the search slot and fall back to a download when it is empty.
        if (mIsFromSearch) {
            if (FilterStateManager.getInstance().getFilterSearchState() == null) {
                downloadFilterData(false);
            } else {
                mFilterMenuList.addAll(FilterStateManager.getInstance().getFilterSearchState());
                setAdapter();
            }
        } else {
            // Restoring a per-type list clears the search slot. Used-vehicle lists also show the
            // location frame straight away, whether or not a section has the location key.
            if (FilterStateManager.getInstance().getFilterMenuList() != null && mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("CAR")) {
                FilterStateManager.getInstance().setFilterSearchState(null);
                mFilterMenuList.addAll(FilterStateManager.getInstance().getFilterMenuList());
                setAdapter();
            } else if (FilterStateManager.getInstance().getFilterMenuListUsedVehicle() != null && mIsFromUsedVehicle && mVehicleType.equalsIgnoreCase("buy_used_cars")) {
                FilterStateManager.getInstance().setFilterSearchState(null);
                mFilterMenuList.addAll(FilterStateManager.getInstance().getFilterMenuListUsedVehicle());
                getView().findViewById(R.id.location_frame).setVisibility(View.VISIBLE);
                setAdapter();
            } else if (FilterStateManager.getInstance().getFilterMenuListBike() != null && mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("BIKE")) {
                FilterStateManager.getInstance().setFilterSearchState(null);
                mFilterMenuList.addAll(FilterStateManager.getInstance().getFilterMenuListBike());
                setAdapter();
            } else if (FilterStateManager.getInstance().getFilterMenuListUsedBike() != null && mIsFromUsedVehicle && mVehicleType.equalsIgnoreCase("buy_used_bikes")) {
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
     * Requests the city list with the fixed query New_Delhi, showing the activity's progress
     * dialog until a response arrives. When there is no connection, a toast appears and nothing is
     * requested.
     */
    private void setDefaultLocationToDelhi() {
        String cityUrl = UrlUtils.getUrlToFetchCityLists(getActivity(), getActivity().getString(R.string.get_city_lists));
        String url = cityUrl + "?q=" + "New_Delhi";
        if (null != url && NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            mFragmentInteractionListener.showProgressDialog();
            VehicleManager.getInstance().getCity(getActivity().getApplication(), this.getClass().getName(), url, new BaseManager.UiCallbacks<MyLocationResponse>() {
                @Override
                public void onDownloadSuccess(MyLocationResponse response) {
                    if (response != null && getActivity() != null) {
                        mFragmentInteractionListener.hideProgressDialog();
                        // An empty location list fills nothing. Otherwise only the text field is
                        // filled; mSelectedLocation stays unchanged, so the location counts only
                        // after a dropdown pick or a pin code lookup.
                        if (response.getLocationResponse().isEmpty()) {
                            return;
                        }
                        // setText fires onTextChanged, which requests suggestions for this same
                        // text; the next line moves the cursor to the end of it.
                        mLocation.setText(response.getLocationResponse().get(0).getCity());
                        mLocation.setSelection(mLocation.getText().toString().length());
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
     * Walks the sections in order and, for each known key, adds a new frame to the container with
     * the matching child section inside; keys with no case add nothing. The container must be
     * empty before a second call, as clearAllData makes it, or frames are added twice. The closing
     * SetFilterCount makes the Apply label reflect any counts restored with the sections.
     */
    private void setAdapter() {
        FrameLayout mFrameLayout;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int position = 0; position < mFilterMenuList.size(); position++) {
            String key = mFilterMenuList.get(position).key;
            String title = mFilterMenuList.get(position).title;
            // A location section only reveals the location frame; the switch below has no case for
            // it.
            if (key.equalsIgnoreCase("location")) {
                if (getView() != null)
                    getView().findViewById(R.id.location_frame).setVisibility(View.VISIBLE);
            }
            mSubDataList = mFilterMenuList.get(position).mSubDataList;
            this.mSelectedMenuPosition = position;
            Utility.debug(TAG, " setAdapter key " + key);
            switch (key) {
                case "price":
                    // The budget section also gets the vehicle type, and it reports its values
                    // back through onPriceRangeDataPassed.
                    mFrameLayout = getFrameLayout(1111);
                    if (mFrameLayout != null) {
                        BudgetRangeSpinnerFragment mBudgetRangeSpinnerFragment = BudgetRangeSpinnerFragment.getInstance(this, mSubDataList, mSelectedMenuPosition, key, title, mVehicleType);
                        // The commit runs asynchronously and tolerates a saved state; the frame is
                        // added to the container right after, so it is in the hierarchy by the
                        // time the child is placed into it.
                        getChildFragmentManager().beginTransaction().add(mFrameLayout.getId(), mBudgetRangeSpinnerFragment, null).commitAllowingStateLoss();
                        containerLinearLayout.addView(mFrameLayout);
                    }
                    break;
                case "mileage":
                    // Mileage, odometer and year all use MileageRangeFragment, differing only in
                    // the key and data passed in.
                    mFrameLayout = getFrameLayout(1112);
                    if (mFrameLayout != null) {
                        MileageRangeFragment mMileageRangeFragment = MileageRangeFragment.getInstance(this, mSubDataList, mSelectedMenuPosition, key, title);
                        getChildFragmentManager().beginTransaction().add(mFrameLayout.getId(), mMileageRangeFragment, null).commitAllowingStateLoss();
                        containerLinearLayout.addView(mFrameLayout);
                    }
                    break;
                case "fuel":
                    // Fuel, category, transmission, engine, owner, seller and registration number
                    // all use CheckBoxTypeFragment, each with a fresh list of its own and this
                    // fragment as its listener.
                    mFuelItems = new ArrayList<>();
                    mFrameLayout = getFrameLayout(1113);
                    if (mFrameLayout != null) {
                        CheckBoxTypeFragment checkBoxTypeFragment = CheckBoxTypeFragment.getInstance(mSubDataList, mSelectedMenuPosition, mSelectedCheckBoxPosition, mIsSelected, this, mFuelItems, title);
                        getChildFragmentManager().beginTransaction().add(mFrameLayout.getId(), checkBoxTypeFragment, null).commitAllowingStateLoss();
                        containerLinearLayout.addView(mFrameLayout);
                    }
                    break;
                case "category":
                    mFrameLayout = getFrameLayout(1114);
                    if (mFrameLayout != null) {
                        mFuelItems = new ArrayList<>();
                        CheckBoxTypeFragment checkBoxTypeFragment1 = CheckBoxTypeFragment.getInstance(mSubDataList, mSelectedMenuPosition, mSelectedCheckBoxPosition, mIsSelected, this, mFuelItems, title);
                        getChildFragmentManager().beginTransaction().add(mFrameLayout.getId(), checkBoxTypeFragment1, null).commitAllowingStateLoss();
                        containerLinearLayout.addView(mFrameLayout);
                    }
                    break;
                case "transmission":
                    mFrameLayout = getFrameLayout(1115);
                    if (mFrameLayout != null) {
                        mFuelItems = new ArrayList<>();
                        CheckBoxTypeFragment checkBoxTypeFragment2 = CheckBoxTypeFragment.getInstance(mSubDataList, mSelectedMenuPosition, mSelectedCheckBoxPosition, mIsSelected, this, mFuelItems, title);
                        getChildFragmentManager().beginTransaction().add(mFrameLayout.getId(), checkBoxTypeFragment2, null).commitAllowingStateLoss();
                        containerLinearLayout.addView(mFrameLayout);
                    }
                    break;
                case "engine":
                    mFuelItems = new ArrayList<>();
                    mFrameLayout = getFrameLayout(1116);
                    if (mFrameLayout != null) {
                        CheckBoxTypeFragment checkBoxTypeFragment3 = CheckBoxTypeFragment.getInstance(mSubDataList, mSelectedMenuPosition, mSelectedCheckBoxPosition, mIsSelected, this, mFuelItems, title);
                        getChildFragmentManager().beginTransaction().add(mFrameLayout.getId(), checkBoxTypeFragment3, null).commitAllowingStateLoss();
                        containerLinearLayout.addView(mFrameLayout);
                    }
                    break;
                case "odometer":
                    mFrameLayout = getFrameLayout(1117);
                    if (mFrameLayout != null) {
                        MileageRangeFragment mOdometerRangeFragment = MileageRangeFragment.getInstance(this, mSubDataList, mSelectedMenuPosition, key, title);
                        getChildFragmentManager().beginTransaction().add(mFrameLayout.getId(), mOdometerRangeFragment, null).commitAllowingStateLoss();
                        containerLinearLayout.addView(mFrameLayout);
                    }
                    break;
                case "year":
                    mFrameLayout = getFrameLayout(1118);
                    if (mFrameLayout != null) {
                        MileageRangeFragment mYearRangeFragment = MileageRangeFragment.getInstance(this, mSubDataList, mSelectedMenuPosition, key, title);
                        getChildFragmentManager().beginTransaction().add(mFrameLayout.getId(), mYearRangeFragment, null).commitAllowingStateLoss();
                        containerLinearLayout.addView(mFrameLayout);
                    }
                    break;
                case "owner":
                    mFrameLayout = getFrameLayout(1119);
                    if (mFrameLayout != null) {
                        mFuelItems = new ArrayList<>();
                        CheckBoxTypeFragment checkBoxTypeFragmentForOwner = CheckBoxTypeFragment.getInstance(mSubDataList, mSelectedMenuPosition, mSelectedCheckBoxPosition, mIsSelected, this, mFuelItems, title);
                        getChildFragmentManager().beginTransaction().add(mFrameLayout.getId(), checkBoxTypeFragmentForOwner, null).commitAllowingStateLoss();
                        containerLinearLayout.addView(mFrameLayout);
                    }
                    break;
                case "seller":
                    mFrameLayout = getFrameLayout(1120);
                    if (mFrameLayout != null) {
                        mFuelItems = new ArrayList<>();
                        CheckBoxTypeFragment checkBoxTypeFragmentSeller = CheckBoxTypeFragment.getInstance(mSubDataList, mSelectedMenuPosition, mSelectedCheckBoxPosition, mIsSelected, this, mFuelItems, title);
                        getChildFragmentManager().beginTransaction().add(mFrameLayout.getId(), checkBoxTypeFragmentSeller, null).commitAllowingStateLoss();
                        containerLinearLayout.addView(mFrameLayout);
                    }
                    break;

                case "registration_number":
                    mFrameLayout = getFrameLayout(1121);
                    if (mFrameLayout != null) {
                        mFuelItems = new ArrayList<>();
                        CheckBoxTypeFragment checkBoxTypeFragmentRegNumber = CheckBoxTypeFragment.getInstance(mSubDataList, mSelectedMenuPosition, mSelectedCheckBoxPosition, mIsSelected, this, mFuelItems, title);
                        getChildFragmentManager().beginTransaction().add(mFrameLayout.getId(), checkBoxTypeFragmentRegNumber, null).commitAllowingStateLoss();
                        containerLinearLayout.addView(mFrameLayout);
                    }
                    break;
                case "manufacturer":
                    // The manufacturer row opens a separate make/model picker instead of embedding
                    // one, and the chips below it show what was picked.
                    mFrameLayout = getFrameLayout(1122);
                    if (mFrameLayout != null) {
                        makeModel = this;
                        // The position is captured in a final local because the click runs later,
                        // after mSelectedMenuPosition has moved on to other sections.
                        final int pos = mSelectedMenuPosition;
                        mMakeMenuPosition = pos;
                        View mainView = inflater.inflate(R.layout.make_model_filter_row, mFrameLayout, false);
                        RelativeLayout relativeLayoutSelectMakeModel = mainView.findViewById(R.id.relativeLayoutSelectMakeModel);
                        flowLayout = mainView.findViewById(R.id.flowLayout);
                        // Chips stay hidden until onFilterDataPassed finds at least one selection.
                        flowLayout.setVisibility(View.GONE);

                        relativeLayoutSelectMakeModel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MakeAndModelFragmentNew mMakeModelFragment = MakeAndModelFragmentNew.getInstance(mMakeAndModelMap, makeModel, pos);
                                // The picker gets the shared map itself, so its selections show up
                                // here without copying, and it reports back through makeModel with
                                // the captured position.
                                mFragmentInteractionListener.loadFragment(R.id.dialog_container_base, mMakeModelFragment, null, 0, 0, FragmentTransactionType.ADD_TO_BACK_STACK_AND_ADD);
                            }
                        });

                        mFrameLayout.addView(mainView);
                        containerLinearLayout.addView(mFrameLayout);
                        // A missing map is built from this section's makes, and an "All Models"
                        // entry is prepended to each make's model list. The map values are those
                        // same lists, so the insertion shows through both. A list that already
                        // starts with it (the search state, kept without its map) gets no second
                        // one. An existing map means earlier selections survived, and the chips
                        // are rebuilt from it.
                        if (mMakeAndModelMap == null) {
                            mMakeAndModelMap = new LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>>();
                            for (FilterItemResponse.Response.FilterMenuData.SubData subData : mFilterMenuList.get(position).mSubDataList) {
                                if (subData.model.isEmpty() || !getString(R.string.all).equals(subData.model.get(0).idModel))
                                    subData.model.add(0, new FilterItemResponse.Response.FilterMenuData.SubData.Model(getString(R.string.all), getString(R.string.all_models), false));
                                mMakeAndModelMap.put(subData, subData.model);
                            }
                        } else {
                            onFilterDataPassed(mSelectedMenuPosition);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Recounts after every section has been built, so restored counts appear on the Apply
        // button.
        SetFilterCount();
    }

    /**
     * With no connection it shows a toast and leaves the sheet empty. On success the downloaded
     * sections replace mFilterMenuList, the whole response is stored in FilterStateManager and the
     * sheet is built; on failure both the activity's dialog and the inline spinner are hidden.
     */
    private void downloadFilterData(final boolean fromClear) {
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            showProgressDialog();
            VehicleManager.getInstance().getNewCarFilterData(getActivity().getApplication(), this.getClass().getSimpleName(), mVehicleType, new BaseManager.UiCallbacks<FilterItemResponse>() {
                @Override
                public void onDownloadSuccess(FilterItemResponse response) {
                    hideProgressDialog();
                    if (response != null) {
                        // This replaces the list object; section objects still held in saved
                        // per-type state are left untouched.
                        mFilterMenuList = response.mResponse.mFilterMenuList;
                        FilterStateManager.getInstance().setFilterItemResponse(response);
                        setAdapter();
                    }
                }

                @Override
                public void onDownloadFail(String errorMessage) {
                    mFragmentInteractionListener.hideProgressDialog();
                    hideProgressDialog();
                    showErrorMessage(errorMessage);
                }
            });
        }
    }

    /**
     * Hides the inline progress overlay, if the view still exists.
     */
    private void hideProgressDialog() {
        if (getView() != null)
            getView().findViewById(R.id.progressbar_layout_filter).setVisibility(View.GONE);
    }

    /**
     * Styles the spinner with its icon and background color, then shows the inline overlay that
     * hideProgressDialog later hides.
     */
    private void showProgressDialog() {
        CustomProgressSpinner mCustomProgressSpinner = (CustomProgressSpinner) getView().findViewById(R.id.spinner);
        mCustomProgressSpinner.setIconDrawable(R.drawable.blue_icn);
        mCustomProgressSpinner.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_dark_blue));
        if (getView() != null)
            getView().findViewById(R.id.progressbar_layout_filter).setVisibility(View.VISIBLE);
    }

    /**
     * Fetches city suggestions for an already built query URL; a success wires them into the
     * autocomplete field. A failure hides the activity's progress dialog and shows the error
     * message.
     */
    private void setCity(String url) {
        if (null != url && NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            VehicleManager.getInstance().getCity(getActivity().getApplication(), this.getClass().getName(), url, new BaseManager.UiCallbacks<MyLocationResponse>() {

                @Override
                public void onDownloadSuccess(MyLocationResponse response) {
                    if (response != null && getActivity() != null) {
                        handleGetCityNamesSuccess(response);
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
     * Each response builds a new adapter that replaces the previous one, so the dropdown always
     * shows the latest query's results. A null list leaves the old adapter in place.
     */
    private void handleGetCityNamesSuccess(MyLocationResponse response) {
        mLocationResponse = response.getLocationResponse();
        if (mLocationResponse == null) {
            return;
        }
        mAutoCompleteAdapter = new AutoCompleteCustomArrayAdapter(getActivity(), R.layout.autocomplete_single_item, mLocationResponse, FindNewFilterFragmentNew.this);
        mLocation.setAdapter(mAutoCompleteAdapter);
        mLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only LocationResponse rows count as a choice. A pick becomes the current
                // location, is saved in FilterStateManager for the next sheet, closes the keyboard
                // and updates the Apply label.
                if (parent.getItemAtPosition(position) instanceof LocationResponse) {
                    LocationResponse selectedLocationName = (LocationResponse) parent.getItemAtPosition(position);
                    Log.d(TAG, "CITY:" + selectedLocationName.getCity());
                    Log.d(TAG, "CITYId:" + selectedLocationName.getCityId());
                    Log.d(TAG, "PinCode:" + selectedLocationName.getPinCodeId());
                    Log.d(TAG, "Label:" + selectedLocationName.getLabel());
                    mSelectedLocation = selectedLocationName;
                    FilterStateManager.getInstance().setSelectedLocation(selectedLocationName);
                    KeyboardUtils.hideKeyboard(getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
                    SetFilterCount();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closing passes nothing to the listener and saves no state through the setters, but
            // changes already made to restored section objects stay in them because those objects
            // are shared.
            case R.id.filter_close_btn:
                KeyboardUtils.hideKeyboard(getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
                if (mVehicleType.equalsIgnoreCase("CAR"))
                    AnalyticsHelper.getInstance().sendEvent("new_cars", "find_new_car", "cancel_button");
                if (mVehicleType.equalsIgnoreCase("BIKE"))
                    AnalyticsHelper.getInstance().sendEvent("new_bikes", "find_new_bike", "cancel_button");
                if (mVehicleType.equalsIgnoreCase("buy_used_cars"))
                    AnalyticsHelper.getInstance().sendEvent("used_cars", "Buy_filter", "cancel_button");
                if (mVehicleType.equalsIgnoreCase("buy_used_bikes"))
                    AnalyticsHelper.getInstance().sendEvent("used_bikes", "Buy_filter", "cancel_button");
                if (getActivity() != null)
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                break;
            // Highlights Clear All, then resets stored state and reloads the sections.
            case R.id.clear_all_btn:
                mClearAll.setSelected(true);
                mApply.setSelected(false);
                clearAllData();
                break;
            case R.id.apply_btn:
                KeyboardUtils.hideKeyboard(getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
                // An inverted price range keeps the sheet open and scrolls to the top, where the
                // budget section is built first only if the price section comes first in the list.
                if (!isValidPriceFilter) {
                    Toast.makeText(getActivity(), "Min Price should be less then Max price", Toast.LENGTH_SHORT).show();
                    ScrollTop();
                    return;
                }
                mApply.setSelected(true);
                mClearAll.setSelected(false);
                moveToPreviousFragmentWithFilter();
                break;
            case R.id.location_image:
                // The progress dialog is shown here and hidden once the location checks are done;
                // the current location arrives later through onCurrentLocationFetched.
                mFragmentInteractionListener.showProgressDialog();
                fetchCurrentLocation();
                break;
        }
    }

    /**
     * Builds the request in one pass over the sections. Selected item ids are joined per section
     * under String.format(Constants.FILTER, key); for example, a fuel section with items 4 and 7
     * selected gives that key the value "4,7". Range, make/model and location values are then
     * added under their own constant keys, and the map is URL-encoded into getRequestParams. The
     * sections and map are saved for the origin and vehicle type, the query is handed to the
     * listener and the sheet removes itself.
     */
    private void moveToPreviousFragmentWithFilter() {
        HashMap<String, String> mParamsMap = new HashMap<>();
        ArrayList<String> mIds = null, mileageRange = new ArrayList<>(), priceRange = new ArrayList<>(), odometerRange = new ArrayList<>(), yearRange = new ArrayList<>();
        ArrayList<FilterItemResponse.Response.FilterMenuData.SubData> mSubDataList;

        for (int i = 0; i < mFilterMenuList.size(); i++) {
            mSubDataList = mFilterMenuList.get(i).mSubDataList;
            // Ids are collected fresh for each section, so one section's selections never spill
            // into the next section's key.
            mIds = new ArrayList<>();
            // A section without items contributes nothing, not even an empty key.
            if (mFilterMenuList.get(i).mSubDataList == null)
                continue;
            for (int j = 0; j < mFilterMenuList.get(i).mSubDataList.size(); j++) {

                // Price bounds are added even when null, and String.valueOf turns a null into the
                // text "null", which the checks after the loop then skip.
                if (mFilterMenuList.get(i).key.equalsIgnoreCase("price")) {
                    priceRange.add(mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMin());
                    priceRange.add(mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMax());

                }
                // Mileage, odometer and year bounds are added only when both bounds are set and
                // FilterStateManager reports that a min/max selection was made.
                if (mFilterMenuList.get(i).key.equalsIgnoreCase("mileage"))
                    if (mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMin() != null && mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMax() != null && FilterStateManager.getInstance().isMinMaxSelected()) {
                        mileageRange.add(mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMin());
                        mileageRange.add(mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMax());
                    }
                if (mFilterMenuList.get(i).key.equalsIgnoreCase("odometer"))
                    if (mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMin() != null && mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMax() != null && FilterStateManager.getInstance().isMinMaxSelected()) {
                        odometerRange.add(mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMin());
                        odometerRange.add(mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMax());
                    }

                if (mFilterMenuList.get(i).key.equalsIgnoreCase("year"))
                    if (mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMin() != null && mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMax() != null && FilterStateManager.getInstance().isMinMaxSelected()) {
                        yearRange.add(mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMin());
                        yearRange.add(mFilterMenuList.get(i).mSubDataList.get(j).getSelectedMax());
                    }
                // Every selected item adds its id. The list is also saved again into the state
                // slot that matches the origin; used bikes are checked before other used types so
                // they keep their own slot.
                if (mSubDataList.get(j).getSelected()) {
                    if (mIsFromSearch) {
                        FilterStateManager.getInstance().setFilterSearchState(mFilterMenuList);
                        mIds.add(mSubDataList.get(j).id);
                    } else if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("CAR")) {
                        FilterStateManager.getInstance().setFilterMenuList(mFilterMenuList);
                        mIds.add(mSubDataList.get(j).id);
                    } else if (mIsFromUsedVehicle && mVehicleType.equalsIgnoreCase("buy_used_bikes")) {
                        FilterStateManager.getInstance().setFilterMenuListUsedBike(mFilterMenuList);
                        mIds.add(mSubDataList.get(j).id);
                    } else if (mIsFromUsedVehicle) {
                        FilterStateManager.getInstance().setFilterMenuListUsedVehicle(mFilterMenuList);
                        mIds.add(mSubDataList.get(j).id);
                    } else if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("BIKE")) {
                        FilterStateManager.getInstance().setFilterMenuListBike(mFilterMenuList);
                        mIds.add(mSubDataList.get(j).id);
                    } else {
                        mIds.add(mSubDataList.get(j).id);
                    }

                }
                // Runs inside the item loop, so it is recomputed for each item of the manufacturer
                // section with the same result each time. A make with all models selected sends
                // its id as a manufacturer; otherwise its selected model ids go into the model
                // list. For example, make 12 with all models plus a make with models 40 and 41
                // gives manufacturer "12" and model "40,41".
                if (mFilterMenuList.get(i).key.equalsIgnoreCase("manufacturer")) {
                    ArrayList<String> selectedMakeList = new ArrayList<>();
                    ArrayList<String> selectedModelList = new ArrayList<>();
                    // Without a map this leaves the item loop, so that section adds no ids of its
                    // own.
                    if (mMakeAndModelMap == null)
                        break;
                    for (Map.Entry<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> entry : mMakeAndModelMap.entrySet()) {
                        FilterItemResponse.Response.FilterMenuData.SubData subData = entry.getKey();
                        if (subData.isAllModelsSelected) {
                            selectedMakeList.add(subData.id);
                        } else if (subData.selectedModelsList.size() > 0) {
                            selectedModelList.addAll(subData.selectedModelsList);
                        }
                    }
                    if (selectedMakeList.size() > 0)
                        mParamsMap.put(Constants.FILTER_MANUFACTURER, TextUtils.join(",", selectedMakeList));
                    if (selectedModelList.size() > 0)
                        mParamsMap.put(Constants.FILTER_MODEL, TextUtils.join(",", selectedModelList));
                    if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("CAR")) {
                        FilterStateManager.getInstance().setFilterMenuList(mFilterMenuList);
                    } else if (mIsFromUsedVehicle && mVehicleType.equalsIgnoreCase("buy_used_bikes")) {
                        FilterStateManager.getInstance().setFilterMenuListUsedBike(mFilterMenuList);
                    } else if (mIsFromUsedVehicle) {
                        FilterStateManager.getInstance().setFilterMenuListUsedVehicle(mFilterMenuList);
                    } else if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("BIKE")) {
                        FilterStateManager.getInstance().setFilterMenuListBike(mFilterMenuList);
                    } else {
                        FilterStateManager.getInstance().setFilterSearchState(mFilterMenuList);
                    }
                }
            }
            // A section gets its key only when at least one of its items was selected.
            if (mIds.size() > 0)
                mParamsMap.put(getFormattedText(Constants.FILTER, mFilterMenuList.get(i).key), TextUtils.join(",", mIds));
        }
        // Only the first two entries, the min and max of the first price item, are read.
        if (priceRange.size() > 0) {
            if (!String.valueOf(priceRange.get(0)).equalsIgnoreCase("null"))
                mParamsMap.put(Constants.FILTER_MIN, String.valueOf(priceRange.get(0)));
            if (!String.valueOf(priceRange.get(1)).equalsIgnoreCase("null"))
                mParamsMap.put(Constants.FILTER_MAX, String.valueOf(priceRange.get(1)));
        }
        if (odometerRange.size() > 0) {
            mParamsMap.put(Constants.ODOMETER_MIN_FILTER, String.valueOf(odometerRange.get(0)));
            mParamsMap.put(Constants.ODOMETER_MAX_FILTER, String.valueOf(odometerRange.get(1)));
        }
        if (yearRange.size() > 0) {
            mParamsMap.put(Constants.YEAR_MIN_FILTER, String.valueOf(yearRange.get(0)));
            mParamsMap.put(Constants.YEAR_MAX_FILTER, String.valueOf(yearRange.get(1)));
        }

        if (mileageRange.size() > 0) {
            mParamsMap.put(Constants.MILEAGE_MIN_FILTER, String.valueOf(mileageRange.get(0)));
            mParamsMap.put(Constants.MILEAGE_MAX_FILTER, String.valueOf(mileageRange.get(1)));
        }

        // The location is sent only when it has both ids, the same rule SetFilterCount uses when
        // counting it.
        if (mSelectedLocation.getCityId() != null && mSelectedLocation.getPinCodeId() != null) {
            mParamsMap.put("filter[id_pincode]", mSelectedLocation.getPinCodeId());
            mParamsMap.put("filter[city]", mSelectedLocation.getCityId());
        }
        if (mParamsMap.size() > 0) {
            getRequestParams = Utils.urlEncodeUTF8(mParamsMap);
        }
        // Search sheets save only their sections; the other origins save their sections and
        // make/model map into the slot matching the vehicle type.
        if (mIsFromSearch) {
            FilterStateManager.getInstance().setFilterSearchState(mFilterMenuList);
        } else if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("CAR")) {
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
        // Without a listener, the params are built and state is saved, but nothing is reported and
        // the sheet stays open.
        if (null != mFilterDataPassListener) {
            if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("CAR")) {
                FilterStateManager.getInstance().setFilterKeyForCar(getRequestParams);
                if (getRequestParams != null)
                    AnalyticsHelper.getInstance().sendEvent("new_cars", "find_new_car", "filter_" + getRequestParams);
            } else if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("BIKE")) {
                FilterStateManager.getInstance().setFilterKeyForBike(getRequestParams);
                if (getRequestParams != null)
                    AnalyticsHelper.getInstance().sendEvent("new_bikes", "find_new_bike", "filter_" + getRequestParams);
            } else if (mVehicleType.equalsIgnoreCase("buy_used_cars")) {
                FilterStateManager.getInstance().setFilterKeyForUsedCar(getRequestParams);
                if (getRequestParams != null)
                    AnalyticsHelper.getInstance().sendEvent("used_cars", "Buy_filter", getRequestParams);
            } else if (mVehicleType.equalsIgnoreCase("buy_used_bikes")) {
                FilterStateManager.getInstance().setFilterKeyForUsedBike(getRequestParams);
                if (getRequestParams != null)
                    AnalyticsHelper.getInstance().sendEvent("used_bikes", "Buy_filter", getRequestParams);
            }
            // The listener receives null when no parameter has been built on this sheet.
            mFilterDataPassListener.onFilterDataPassed(getRequestParams);
            getActivity().getSupportFragmentManager().beginTransaction().remove(FindNewFilterFragmentNew.this).commit();
        }
    }

    /**
     * Starts the device location flow; the location itself arrives later in
     * onCurrentLocationFetched.
     */
    private void fetchCurrentLocation() {
        checkForLocationService();
    }

    /**
     * When location services are off, a dialog asks for them. Confirming opens the system settings
     * and at once runs the remaining checks without waiting for the user to return; declining
     * hides the progress dialog and shows a toast.
     */
    private void checkForLocationService() {
        Log.d(TAG, "Inside OnClick:");
        if (!LocationUtility.isLocationEnabled(getActivity())) {
            LocationUtility.showEnableLocationDialog(getActivity(), new CustomDialogCallBack() {
                @Override
                public void positiveCallBack(Dialog dialog) {
                    dialog.dismiss();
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
     * Hides the progress dialog shown by the location icon, then requires Play services and an
     * internet connection before starting the tracker with this fragment as its location listener.
     * A null context skips all of this, including the hide.
     */
    private void checkIfPlayServicesIsInstalled(Context context) {
        if (null != context) {
            mFragmentInteractionListener.hideProgressDialog();
            if (DialogUtils.isPlayServicesInstalled(context)) {
                if (!NetworkUtils.isInternetOn(getActivity())) {
                    DialogUtils.showToast(getActivity(), getString(R.string.please_check_internet_connection));
                } else {
                    LocationTracker.getLocationTracker(getActivity()).init(this);
                }
            } else {
                DialogUtils.showGooglePlayServicesErrorDialog(context);
            }
        }
    }

    /**
     * Resets price validity, drops the stored sections, query key and make/model map for the
     * current origin and type, tells the listener the filter is now null, then empties the sheet
     * and downloads fresh sections. A search sheet clears only its search slot. The selected
     * location is not touched here, so it still counts and is still sent.
     */
    private void clearAllData() {
        isValidPriceFilter = true;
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
        } else if (mIsFromBuyNewVehicle && mVehicleType.equalsIgnoreCase("BIKE")) {
            FilterStateManager.getInstance().setFilterMenuListBike(null);
            FilterStateManager.getInstance().setFilterKeyForBike(null);
            FilterStateManager.getInstance().setMakeAndModelMapNewBikes(null);
        } else if (mIsFromUsedVehicle && mVehicleType.equalsIgnoreCase("buy_used_bikes")) {
            FilterStateManager.getInstance().setFilterMenuListUsedBike(null);
            FilterStateManager.getInstance().setFilterKeyForUsedBike(null);
            FilterStateManager.getInstance().setMakeAndModelMapUsedBikes(null);
        }
        // No chips exist while the manufacturer section has not been built.
        if (flowLayout != null)
            flowLayout.removeAllViews();
        if (null != mFilterDataPassListener)
            mFilterDataPassListener.onFilterDataPassed(null);
        // Set to null before the download so that setAdapter builds a new map from the fresh
        // sections instead of restoring chips from the old one.
        mMakeAndModelMap = null;
        if (null != containerLinearLayout) {
            containerLinearLayout.removeAllViews();
        }
        downloadFilterData(true);
    }

    /**
     * Constants.FILTER is used as a format pattern, so it needs exactly one string placeholder for
     * the section key.
     */
    private String getFormattedText(String filter, String formatKey) {
        String formattedText = String.format(filter, formatKey);
        return formattedText;
    }

    /**
     * Marks the toggled item, found by its index tempPosition, and sets the section count to the
     * size of the checked list the child reports. For example, checking a second box in a fuel
     * section makes its count 2 and adds 1 to the Apply total if the count was 0 before.
     */
    @Override
    public void onCheckBoxItemSelected(int mMenuPosition, ArrayList<String> checkedPositionsList, boolean isChecked, int tempPosition) {
        // A section restored with a recreated sheet reports its restored state before the sheet
        // has its sections again; the sections built once they arrive take their place.
        if (mMenuPosition >= mFilterMenuList.size())
            return;
        mSubDataList = mFilterMenuList.get(mMenuPosition).mSubDataList;
        Utility.debug(TAG, " onCheckBoxItemSelected menuPosition " + mMenuPosition);
        Utility.debug(TAG, " onCheckBoxItemSelected checkedPositionsList " + checkedPositionsList.size());
        if (isChecked) {
            mSubDataList.get(tempPosition).setSelected(true);
            mFilterMenuList.get(mMenuPosition).selectedFilterCount = checkedPositionsList.size();
        } else {
            mSubDataList.get(tempPosition).setSelected(false);
            mFilterMenuList.get(mMenuPosition).selectedFilterCount = checkedPositionsList.size();
        }
        Utility.debug(TAG, " onCheckBoxItemSelected " + mFilterMenuList.get(mMenuPosition).selectedFilterCount);
        SetFilterCount();
    }

    /**
     * Called by the autocomplete adapter when a row is tapped. Setting the text also fires a new
     * suggestion request, and the place becomes the selection both here and in FilterStateManager.
     */
    @Override
    public void onPlaceNameClicked(LocationResponse locationName) {
        Toast.makeText(getContext(), "CLICKED", Toast.LENGTH_SHORT).show();
        mLocation.setText(locationName.getCity());
        mSelectedLocation = locationName;
        FilterStateManager.getInstance().setSelectedLocation(locationName);
        SetFilterCount();
    }

    /**
     * A null location is ignored; the progress dialog was already hidden during the checks.
     */
    @Override
    public void onCurrentLocationFetched(Location location) {
        if (location != null) {
            Log.d(TAG, "LAT:" + location.getLatitude());
            Log.d(TAG, "LONG:" + location.getLongitude());
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            getAddress();
        }
    }

    /**
     * Passes the stored coordinates as a Location to the geocoding service, together with a
     * receiver whose Handler delivers the result on the thread that called this method.
     */
    private void getAddress() {
        Intent intent = new Intent(getActivity(), GeocodeAddressIntentService.class);
        intent.putExtra("receiver", new AddressResultReceiver(new Handler()));
        Location location = new Location("");
        location.setLatitude(mLatitude);
        location.setLongitude(mLongitude);
        intent.putExtra("address", location);
        Log.e(TAG, "Starting Service");
        getActivity().startService(intent);
    }

    /**
     * Recounts the manufacturer section: each make with all models counts 1, otherwise each
     * selected model id counts 1. For example, one whole make plus two models of another gives 3.
     * The Apply label is not recounted here; it changes on the next SetFilterCount.
     */
    @Override
    public void onModelCheckBoxSelected() {
        int selectedModelCount = 0;
        Log.d(TAG, " onModelCheckBoxSelected ");
        if (mMakeAndModelMap == null)
            return;

        for (Map.Entry<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> entry : mMakeAndModelMap.entrySet()) {
            FilterItemResponse.Response.FilterMenuData.SubData subData = entry.getKey();
            if (subData.isAllModelsSelected) {
                selectedModelCount = selectedModelCount + 1;
            } else if (subData.selectedModelsList.size() > 0) {
                selectedModelCount += subData.selectedModelsList.size();
            }
        }
        mFilterMenuList.get(mMakeMenuPosition).selectedFilterCount = selectedModelCount;
    }

    /**
     * Every non-empty change, typed or set by code, sends a suggestion request; spaces become
     * underscores before URI encoding, so "New Delhi" is sent as New_Delhi. An empty field sends
     * nothing.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            String cityUrl = UrlUtils.getUrlToFetchCityLists(getActivity(), getActivity().getString(R.string.get_city_lists));
            cityUrl = cityUrl + "?q=" + Uri.encode(s.toString().replace(" ", "_"));
            setCity(cityUrl);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * A true flag clears the section's count; false marks the range as chosen with a fixed
     * non-zero count.
     */
    @Override
    public void onRangeBarValueChanged(boolean isSelected, int mMenuPosition) {
        Utility.debug(TAG, " onRangeBarValueChanged shouldReset " + isSelected);
        Utility.debug(TAG, " onRangeBarValueChanged mMenuPosition " + mMenuPosition);
        if (isSelected) {
            mFilterMenuList.get(mMenuPosition).selectedFilterCount = 0;
        } else {
            // any non-zero count marks the range filter as active
            mFilterMenuList.get(mMenuPosition).selectedFilterCount = Constants.RANGE_BAR_SELECTED_COUNT;
        }
        Utility.debug(TAG, " onRangeBarValueChanged selectedFilterCount " + mFilterMenuList.get(mMenuPosition).selectedFilterCount);
        SetFilterCount();
    }

    /**
     * Rebuilds the manufacturer chips from the map: a make with all models gets one chip with its
     * name, and every other selected model gets a chip showing the make and model names. The
     * section count uses the same rule as onModelCheckBoxSelected, and the chips are hidden when
     * it is 0. Before the row exists, only the label is recounted.
     */
    @Override
    public void onFilterDataPassed(int mMenuPosition) {
        if (flowLayout == null) {
            SetFilterCount();
            return;
        }

        flowLayout.removeAllViews();

        if (mMakeAndModelMap == null) {
            flowLayout.setVisibility(View.GONE);
            return;
        }
        int selectedModelCount = 0;
        for (Map.Entry<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> entry : mMakeAndModelMap.entrySet()) {
            FilterItemResponse.Response.FilterMenuData.SubData subData = entry.getKey();
            if (subData.isAllModelsSelected) {
                flowLayout.addView(buildLabel(subData.name, mMenuPosition));
                selectedModelCount = selectedModelCount + 1;
                continue;
            }
            if (subData.selectedModelsList.size() > 0) {
                selectedModelCount += subData.selectedModelsList.size();
                ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model> temp = mMakeAndModelMap.get(subData);
                for (FilterItemResponse.Response.FilterMenuData.SubData.Model model : temp) {
                    if (model.isSelected) {
                        flowLayout.addView(buildLabel(subData.name + " " + model.nameModel, mMenuPosition));
                    }
                }
            }
        }

        if (selectedModelCount == 0) {
            flowLayout.setVisibility(View.GONE);
        } else {
            flowLayout.setVisibility(View.VISIBLE);
        }
        mFilterMenuList.get(mMenuPosition).selectedFilterCount = selectedModelCount;
        SetFilterCount();
    }

    /**
     * Scrolls the sheet back to its top; Apply also calls this when the price range is invalid.
     */
    @Override
    public void ScrollTop() {
        nestedScrollViewContainer.fullScroll(View.FOCUS_UP);
    }

    /**
     * Only the first item of the budget section holds the values. Car values get five zeros
     * appended and bike values three, so a car "5" is stored as "500000" and a bike "50" as
     * "50000". When both bounds are given and min exceeds max, only the validity flag changes and
     * the stored bounds stay as they were.
     */
    @Override
    public void onPriceRangeDataPassed(String min, String max, int menuPosition) {
        Utility.debug(TAG, " onPriceRangeDataPassed min " + min);
        Utility.debug(TAG, " onPriceRangeDataPassed max " + max);
        Utility.debug(TAG, " onMaxPriceRangeDataPassed mVehicleType " + mVehicleType);
        // As for the check boxes, a restored budget section can report before the sections exist.
        if (menuPosition >= mFilterMenuList.size())
            return;
        String tempMin;
        String tempMax;
        isValidPriceFilter = true;

        if (TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
            isValidPriceFilter = true;
            mFilterMenuList.get(menuPosition).mSubDataList.get(0).setSelectedMax(null);
            mFilterMenuList.get(menuPosition).mSubDataList.get(0).setSelectedMin(null);
        } else if (!TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
            if (!mVehicleType.equalsIgnoreCase("BIKE") && !mVehicleType.equalsIgnoreCase("buy_used_bikes"))
                mFilterMenuList.get(menuPosition).mSubDataList.get(0).setSelectedMin(getPriceValueForCar(min));
            else
                mFilterMenuList.get(menuPosition).mSubDataList.get(0).setSelectedMin(getPriceValueForBike(min));
            mFilterMenuList.get(menuPosition).mSubDataList.get(0).setSelectedMax(null);
            isValidPriceFilter = true;
        } else if (TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
            mFilterMenuList.get(menuPosition).mSubDataList.get(0).setSelectedMin(null);
            if (!mVehicleType.equalsIgnoreCase("BIKE") && !mVehicleType.equalsIgnoreCase("buy_used_bikes"))
                mFilterMenuList.get(menuPosition).mSubDataList.get(0).setSelectedMax(getPriceValueForCar(max));
            else
                mFilterMenuList.get(menuPosition).mSubDataList.get(0).setSelectedMax(getPriceValueForBike(max));
            isValidPriceFilter = true;
        } else {
            // Both bounds are compared as integers before scaling, so the inputs must be
            // whole-number text.
            if (Integer.parseInt(min) <= Integer.parseInt(max)) {
                isValidPriceFilter = true;
                if (!mVehicleType.equalsIgnoreCase("BIKE") && !mVehicleType.equalsIgnoreCase("buy_used_bikes")) {
                    mFilterMenuList.get(menuPosition).mSubDataList.get(0).setSelectedMin(getPriceValueForCar(min));
                    mFilterMenuList.get(menuPosition).mSubDataList.get(0).setSelectedMax(getPriceValueForCar(max));
                } else {
                    mFilterMenuList.get(menuPosition).mSubDataList.get(0).setSelectedMin(getPriceValueForBike(min));
                    mFilterMenuList.get(menuPosition).mSubDataList.get(0).setSelectedMax(getPriceValueForBike(max));
                }
            } else {
                isValidPriceFilter = false;
            }
        }

        // The count is taken from what is actually stored, so an inverted range still counts if it
        // left earlier bounds in place. A stored "null" text counts as unset.
        tempMin = mFilterMenuList.get(menuPosition).mSubDataList.get(0).getSelectedMin();
        tempMax = mFilterMenuList.get(menuPosition).mSubDataList.get(0).getSelectedMax();
        mFilterMenuList.get(menuPosition).selectedFilterCount = 0;
        Utility.debug(TAG, " onPriceRangeDataPassed tempMin " + tempMin);
        Utility.debug(TAG, " onPriceRangeDataPassed tempMax " + tempMax);
        if (!TextUtils.isEmpty(tempMin))
            if (!tempMin.equalsIgnoreCase("null"))
                mFilterMenuList.get(menuPosition).selectedFilterCount = 1;

        if (!TextUtils.isEmpty(tempMax))
            if (!tempMax.equalsIgnoreCase("null"))
                mFilterMenuList.get(menuPosition).selectedFilterCount = 1;

        Utility.debug(TAG, " onPriceRangeDataPassed selectedFilterCount " + mFilterMenuList.get(menuPosition).selectedFilterCount);
        SetFilterCount();
    }

    /**
     * Resolves the geocoded pin code to city and pin code ids; without a connection it shows a
     * toast, and on failure it shows the error message.
     */
    private void getPinCodeAndCityId(String pinCode) {
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            VehicleManager.getInstance().getCityIdAndPinCodeId(getActivity().getApplication(), this.getClass().getName(), pinCode, new BaseManager.UiCallbacks<MyLocationResponse>() {
                @Override
                public void onDownloadSuccess(MyLocationResponse response) {
                    if (response != null) {
                        handleGetCityIdAndPinCodeSuccess(response);
                    }
                }

                @Override
                public void onDownloadFail(String errorMessage) {
                    showErrorMessage(errorMessage);
                }
            });
        }
    }

    /**
     * The chosen entry is not saved in FilterStateManager, and the Apply label is not recounted
     * here.
     */
    private void handleGetCityIdAndPinCodeSuccess(MyLocationResponse response) {
        // Takes the first returned entry; an empty list leaves the selection unchanged.
        if (!response.getLocationResponse().isEmpty() && response.getLocationResponse().get(0) != null)
            mSelectedLocation = response.getLocationResponse().get(0);
    }

    /**
     * Sets the field's cursor drawable through reflection on a private TextView field; any failure
     * is only logged, and the default cursor remains.
     */
    public void setCursorDrawable() {
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(mLocation, R.drawable.color_cursor_gray);
        } catch (Exception e) {
            Log.e("MaterialSearchView", e.toString());
        }
    }

    /**
     * Hides the soft keyboard before the fragment goes away, which requires the activity to still
     * be present.
     */
    @Override
    public void onDestroy() {
        KeyboardUtils.hideKeyboard(getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
        super.onDestroy();
    }

    /**
     * Inner class, so it holds the fragment and writes into its views and fields when the
     * geocoding result arrives.
     */
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // The progress dialog is hidden before anything else is checked. A success with an
            // address and no error message puts the locality into the field, which also fires a
            // suggestion request, and then looks up ids for its pin code; any other result shows a
            // toast, and null result data shows nothing.
            super.onReceiveResult(resultCode, resultData);
            mFragmentInteractionListener.hideProgressDialog();
            if (resultData != null) {
                if (resultCode == Constants.SUCCESS_RESULT) {
                    Address mAddress = resultData.getParcelable("add_res");
                    if (resultData.getString("error_message") == null && mAddress != null) {
                        mFragmentInteractionListener.hideProgressDialog();
                        mLocation.setText(mAddress.getLocality());
                        String pinCode = mAddress.getPinCode();
                        mCityName = mAddress.getLocality();
                        getPinCodeAndCityId(pinCode);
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
     * Builds one chip. Its delete button passes the chip's own text to DeleteCarModel, which finds
     * the selection by matching that text. The layout is inflated without a parent, so the flow
     * layout supplies the layout params when the chip is added.
     */
    private View buildLabel(String text, final int position) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.make_model_flowlayout_row, null);
        final TextView textView = view.findViewById(R.id.textViewCarName);
        textView.setText(text);
        TextView deleteView = view.findViewById(R.id.textViewDelete);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteCarModel(textView.getText().toString(), position);
            }
        });
        return view;
    }

    /**
     * Converts dp to pixels with the screen density; at a density of 2.0, 8 dp gives 16 px.
     */
    private float dpToPx(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }

    /**
     * Undoes one chip by its text. A chip equal to a make's name clears that make's all-models
     * flag and unchecks the first model whose combined text contains "All Models". A chip equal to
     * "make model" unchecks that model and removes its id from the make's selected list. The chips
     * and count are then rebuilt. The map must not be null here, and chips exist only while it is
     * set.
     */
    void DeleteCarModel(String carName, int position) {
        Utility.debug(TAG, " DeleteCarModel carName " + carName);
        for (Map.Entry<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> entry : mMakeAndModelMap.entrySet()) {
            FilterItemResponse.Response.FilterMenuData.SubData subData = entry.getKey();
            Utility.debug(TAG, " DeleteCarModel key.name " + subData.name);
            boolean isBreak = false;
            if (subData.name.equalsIgnoreCase(carName)) {
                isBreak = true;
                subData.isAllModelsSelected = false;
            }
            for (FilterItemResponse.Response.FilterMenuData.SubData.Model model : mMakeAndModelMap.get(subData)) {
                String temp = subData.name + " " + model.nameModel;
                Utility.debug(TAG, " DeleteCarModel temp " + temp);

                // The all-models entry is the one that setAdapter prepends to each make's list, so
                // it is the first entry matched here.
                if (isBreak && temp.contains("All Models")) {
                    Utility.debug(TAG, " DeleteCarModel Selected ");
                    model.isSelected = false;
                    break;
                } else if (temp.equalsIgnoreCase(carName)) {
                    model.isSelected = false;
                    if (subData.selectedModelsList.contains(model.idModel)) {
                        Utility.debug(TAG, " DeleteCarModel selectedModelsList ");
                        int index = subData.selectedModelsList.indexOf(model.idModel);
                        Utility.debug(TAG, " DeleteCarModel selectedModelsList index " + index);
                        subData.selectedModelsList.remove(index);
                    }
                    break;
                }
            }
        }
        onFilterDataPassed(position);
    }

    /**
     * Scaling is plain text appending, not arithmetic; "12" becomes "1200000".
     */
    private String getPriceValueForCar(String value) {
        return (value + "00000");
    }

    /**
     * Same as the car case with three zeros; "75" becomes "75000".
     */
    private String getPriceValueForBike(String value) {
        return (value + "000");
    }

    /**
     * Counts the sections with a non-zero selectedFilterCount, plus one for a location that has
     * both ids. For example, fuel 2, price 1 and a full location give "APPLY (3)"; with none of
     * these, the plain label is shown.
     */
    void SetFilterCount() {
        int count = 0;
        if (mFilterMenuList != null && mFilterMenuList.size() > 0) {
            for (int i = 0; i < mFilterMenuList.size(); i++) {
                Utility.debug(TAG, " SetFilterCount  selectedFilterCount " + mFilterMenuList.get(i).selectedFilterCount);
                if (mFilterMenuList.get(i).selectedFilterCount != 0)
                    count = count + 1;
            }
        }
        if (mSelectedLocation != null && mSelectedLocation.getCityId() != null && mSelectedLocation.getPinCodeId() != null)
            count = count + 1;
        Utility.debug(TAG, " SetFilterCount  count " + count);
        if (count != 0)
            mApply.setText("APPLY (" + count + ")");
        else
            mApply.setText("APPLY");
    }

}
