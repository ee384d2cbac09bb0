/*
 * Collects a buyer's city, budget range, average daily travel and fuel, body-style and feature
 * preferences, then opens CarDetailActivity with them. onViewCreated binds the views and
 * preselects New Delhi through a city lookup. onActivityCreated fetches the option groups, and
 * handleGetOptionsSuccess routes each group by key into a drop-down or a horizontal preference
 * list. Typing in the city field clears the confirmed pincode id and re-queries suggestions until
 * one is picked. The location icon instead chains location-service and Play Services checks,
 * LocationTracker, a geocoding IntentService and a lookup by postal code. All paths write the
 * shared mSelectedLocation and mPincodeID, and continue needs a pincode id plus nonzero budget and
 * travel values.
 */
package com.velvino.auto.newvehicles.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.interfaces.CustomDialogCallBack;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.managers.LocationTracker;
import com.velvino.auto.common.ui.views.DropDown;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.DialogUtils;
import com.velvino.auto.common.utils.KeyboardUtils;
import com.velvino.auto.common.utils.LocationUtility;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.common.utils.Utils;
import com.velvino.auto.newvehicles.VehicleManager;
import com.velvino.auto.newvehicles.dto.Address;
import com.velvino.auto.newvehicles.dto.Budget;
import com.velvino.auto.newvehicles.dto.Expert;
import com.velvino.auto.newvehicles.dto.LocationResponse;
import com.velvino.auto.newvehicles.dto.MyLocationResponse;
import com.velvino.auto.newvehicles.dto.RecommendedVehicleData;
import com.velvino.auto.newvehicles.dto.RecommendedVehicleOptions;
import com.velvino.auto.newvehicles.dto.RecommendedVehiclesResponse;
import com.velvino.auto.newvehicles.intf.AutoCompleteTextViewClickListener;
import com.velvino.auto.newvehicles.intf.CurrentLocationFetchListener;
import com.velvino.auto.newvehicles.intf.PreferenceItemSelectedListener;
import com.velvino.auto.newvehicles.service.GeocodeAddressIntentService;
import com.velvino.auto.newvehicles.ui.adapter.AutoCompleteCustomArrayAdapter;
import com.velvino.auto.newvehicles.ui.adapter.VehiclePreferencesAdapter;
import com.velvino.auto.newvehicles.widget.CustomAutoCompleteView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The fragment is its own listener for the city field's text and clicks, the three drop-downs, the
 * preference adapters, the autocomplete rows, the location tracker and the toolbar, so every
 * callback lands on the shared fields below.
 */
public class HelpMeChooseFragment extends BaseFragment implements View.OnClickListener, TextWatcher,PreferenceItemSelectedListener,AutoCompleteTextViewClickListener,CurrentLocationFetchListener,DropDown.ItemClickListener<Budget>, IToolbar{
    private TextView mTitle, mDesp, mMyLocTitle, mBudgetRangeTitle, mDailyTravelTitle, mFuelPreferenceTitle, mBodyStylePreferenceTitle, mFeaturesPreferenceTitle;
    private CustomAutoCompleteView mLocation;
    private ImageView mLocationIcon;
    private Button mContinue;
    private DropDown<Budget> mMinBudgetSpinner,mMaxBudgetSpinner,mAvgDailyTravelSpinner;
    /**
     * Holds the full "price" option group so the min and max drop-downs can each be rebuilt from
     * all options after every selection. It stays null if the server sends no "price" group, and
     * then the update methods do nothing.
     */
    private RecommendedVehicleData mRecommendedVehicleData;
    /**
     * Starts as an empty object rather than null, so getBundleData's null check passes even before
     * a city is chosen, and the options then carry whatever that empty object returns.
     */
    private LocationResponse mSelectedLocation = new LocationResponse();
    /**
     * A null mPincodeID means no confirmed city. onTextChanged clears it on every edit, and only a
     * picked, preselected or looked-up LocationResponse sets it again. mCityName receives the
     * geocoded locality.
     */
    private String mPincodeID,mCityName;
    private static final String TAG = HelpMeChooseFragment.class.getSimpleName();
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 100;
    /**
     * Coordinates of the latest fix, copied into the Location that is sent to the geocoding
     * service.
     */
    private double mLatitute, mLongitude;
    /**
     * Zero means "not selected" to requiredValuesAreSelected. These are seeded from the first or
     * last option when the options load, then overwritten by drop-down choices.
     */
    private int mMinBudgetValue, mMaXBudgetValue, mAvgDailyTravelValue;
    /**
     * The three lists hold the preference items currently toggled on, per group. They are edited
     * by onPreferenceItemSelected and passed unchanged to CarDetailActivity.
     */
    private ArrayList<Budget> mFuelList = new ArrayList<>();
    private ArrayList<Budget> mClassLIst = new ArrayList<>();
    private ArrayList<Budget> mFeatureList = new ArrayList<>();

    /**
     * The bundle may carry "title" and "description". getOptionsForRecommendedVehicles reads both,
     * and getToolbarTitleId reads "title".
     */
    public static HelpMeChooseFragment getInstance(Bundle bundle) {
        HelpMeChooseFragment fragment = new HelpMeChooseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.help_me_choose, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first: the default-city callback writes into mLocation, and the text
        // watcher must already be attached for that text to reach onTextChanged.
        initViews(view);
        initToolbar();
        setDefaultLocationToDelhi();
    }

    private void initToolbar(){
        // Passes this fragment as the IToolbar, so the header icon, click handling and title come
        // from the getters at the end of the class.
        mToolbarInteractionListener.updateToolbar(this, false);
    }

    private void initViews(View view) {
        mTitle = view.findViewById(R.id.help_me_choose_title);
        mDesp = view.findViewById(R.id.desp);
        mMyLocTitle = view.findViewById(R.id.my_location);
        mBudgetRangeTitle = view.findViewById(R.id.budget_range);
        mDailyTravelTitle = view.findViewById(R.id.avg_daily_travel);
        mFuelPreferenceTitle = view.findViewById(R.id.fuel_preference);
        mBodyStylePreferenceTitle = view.findViewById(R.id.prefered_body_style);
        mFeaturesPreferenceTitle = view.findViewById(R.id.prefered_car_features);
        mLocation = view.findViewById(R.id.city);
        // Runs right after mLocation is found, because the reflection below writes into that exact
        // view.
        setCursorDrawable();
        mLocationIcon = view.findViewById(R.id.location);
        // With a threshold of 1, suggestions appear after the first typed character, matching
        // onTextChanged, which queries on any non-empty text.
        mLocation.setThreshold(1);
        mContinue = view.findViewById(R.id.continue_btn);
        initCustomSpinners(view);
        // Listeners are attached only after every view is bound, since the handlers read several
        // of these fields.
        setListeners();
    }

    private void setListeners() {
        mLocation.addTextChangedListener(this);
        mContinue.setOnClickListener(this);
        mLocationIcon.setOnClickListener(this);
    }

    public void setCursorDrawable() {
        try {
            // Reflection sets the private cursor resource on the TextView so the caret uses the
            // gray drawable. If the field cannot be found or written, the exception is logged and
            // the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(mLocation, R.drawable.color_cursor_gray);
        } catch (Exception ignored) {
            Log.e("MaterialSearchView", ignored.toString());
        }
    }

    private void initCustomSpinners(View view) {
        mMinBudgetSpinner = view.findViewById(R.id.min_range);
        mMaxBudgetSpinner = view.findViewById(R.id.max_range);
        mAvgDailyTravelSpinner = view.findViewById(R.id.daily_travel_range);
        // Labels are set before the click listeners, so every item shown is rendered through
        // Budget.getText.
        setWhatToPrintListeners();
        // All three drop-downs share one listener, and onItemSelected tells them apart by view id.
        mMinBudgetSpinner.setItemClickListener(this);
        mMaxBudgetSpinner.setItemClickListener(this);
        mAvgDailyTravelSpinner.setItemClickListener(this);
    }

    private void setWhatToPrintListeners() {
        // Each drop-down shows the option's display text, while its numeric value is what gets
        // stored on selection.
        mMinBudgetSpinner.setWhatToPrint(new DropDown.Printable<Budget>() {
            @Override
            public String getPrintable(Budget budget) {
                return budget.getText();
            }
        });

        mMaxBudgetSpinner.setWhatToPrint(new DropDown.Printable<Budget>() {
            @Override
            public String getPrintable(Budget budget) {
                return budget.getText();
            }
        });

        mAvgDailyTravelSpinner.setWhatToPrint(new DropDown.Printable<Budget>() {
            @Override
            public String getPrintable(Budget budget) {
                return budget.getText();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The options fetch starts here, after the views from onViewCreated exist, because the
        // success handler writes titles and fills the drop-downs and lists.
        getOptionsForRecommendedVehicles();
    }

    /**
     * Looks up "New_Delhi" and takes the first match as the preselected city. An empty result list
     * leaves the city unset.
     */
    private void setDefaultLocationToDelhi(){
        // The query uses underscores in place of spaces, the same encoding onTextChanged applies
        // to typed text, so "New Delhi" is sent as "New_Delhi".
        String url = UrlUtils.getUrlToFetchCityLists(getActivity(), getActivity().getString(R.string.get_city_lists));
        String urlWithData = url + "?q=New_Delhi";
        if(urlWithData!=null) {
            if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
                // The progress dialog is hidden in the failure callback and in the success
                // callback once the response and activity are non-null.
                mFragmentInteractionListener.showProgressDialog();
                VehicleManager.getInstance().getCity(getActivity().getApplication(), getClass().getName(), urlWithData, new BaseManager.UiCallbacks<MyLocationResponse>() {
                    @Override
                    public void onDownloadSuccess(MyLocationResponse myLocationResponse) {
                        if (myLocationResponse != null) {
                            // The response can arrive after the fragment is detached, so the views
                            // are touched only while an activity is attached.
                            if (getActivity() != null) {
                                mFragmentInteractionListener.hideProgressDialog();
                                if (myLocationResponse.getLocationResponse().isEmpty()) {
                                    return;
                                }
                                // setText fires onTextChanged, which clears mPincodeID and starts
                                // a suggestion lookup. That is why the pincode id is assigned
                                // after this line, not before.
                                mLocation.setText(myLocationResponse.getLocationResponse().get(0).getCity());
                                // Moves the caret to the end of the preselected city name.
                                mLocation.setSelection(mLocation.getText().toString().length());
                                mSelectedLocation = myLocationResponse.getLocationResponse().get(0);
                                mPincodeID = mSelectedLocation.getPinCodeId();
                            }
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
    }

    /**
     * Custom title and description are used only when both are present in the arguments; otherwise
     * both fall back to the default strings. With no arguments at all, neither the texts nor the
     * options fetch happen.
     */
    private void getOptionsForRecommendedVehicles() {
        if (getArguments() != null) {
            String title = getArguments().getString("title");
            String description = getArguments().getString("description");
            if(title!=null){
                if(description!=null) {
                    mTitle.setText(title);
                    mDesp.setText(description);
                }else{
                    mTitle.setText(getActivity().getString(R.string.help_me_choose));
                    mDesp.setText(getActivity().getString(R.string.car_bike_desp));
                }
            }else{
                mTitle.setText(getActivity().getString(R.string.help_me_choose));
                mDesp.setText(getActivity().getString(R.string.car_bike_desp));
            }

            if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
                mFragmentInteractionListener.showProgressDialog();
                VehicleManager.getInstance().getOptionsListForRecommendedVehicles(getActivity().getApplication(), getClass().getName(), new BaseManager.UiCallbacks<RecommendedVehiclesResponse>() {
                    @Override
                    public void onDownloadSuccess(RecommendedVehiclesResponse recommendedVehiclesResponse) {
                        // The dialog is hidden first. The view check follows because
                        // handleGetOptionsSuccess writes into views that no longer exist once the
                        // fragment's view is destroyed.
                        mFragmentInteractionListener.hideProgressDialog();
                        if (getActivity() != null && getView() != null) {
                            if (recommendedVehiclesResponse != null) {
                                if(getActivity()!=null)
                                    handleGetOptionsSuccess(recommendedVehiclesResponse);
                            }
                        }
                    }

                    @Override
                    public void onDownloadFail(String errorMessage) {
                        Log.d(TAG, "onDownloadFail:" + errorMessage);
                        mFragmentInteractionListener.hideProgressDialog();
                        showErrorMessage(errorMessage);
                    }
                });
            }
        }
    }

    /**
     * Groups are handled in the server's order and by key. Keys not listed here are ignored. Only
     * "price" is kept, because the budget drop-downs are later refiltered from it.
     */
    private void handleGetOptionsSuccess(RecommendedVehiclesResponse recommendedVehiclesResponse) {
        ArrayList<RecommendedVehicleData> recommendedVehicleDataArrayList = recommendedVehiclesResponse.getResponse().getData();
        for (RecommendedVehicleData recommendedVehicleData : recommendedVehicleDataArrayList) {
            switch (recommendedVehicleData.getKey()) {
                case "location":
                    setTitle(mMyLocTitle, recommendedVehicleData.getTitle());
                    break;
                case "price":
                    setTitle(mBudgetRangeTitle, recommendedVehicleData.getTitle());
                    mRecommendedVehicleData = recommendedVehicleData;
                    setBudget(recommendedVehicleData);
                    break;
                case "daily_travel":
                    setTitle(mDailyTravelTitle, recommendedVehicleData.getTitle());
                    setAverageDailyTravel(recommendedVehicleData);
                    break;
                case "fuel":
                    setTitle(mFuelPreferenceTitle, recommendedVehicleData.getTitle());
                    setFuelPreferenceRecyclerView(recommendedVehicleData);
                    break;
                case "class":
                    setTitle(mBodyStylePreferenceTitle, recommendedVehicleData.getTitle());
                    setBodyStyleRecyclerView(recommendedVehicleData);
                    break;
                case "feature":
                    setTitle(mFeaturesPreferenceTitle, recommendedVehicleData.getTitle());
                    setFeaturePreferenceRecyclerView(recommendedVehicleData);
                    break;
            }
        }
    }

    /**
     * Each expert becomes a Budget that carries its group key as preference key, which
     * onPreferenceItemSelected uses to pick the list to edit. The list is found inside the
     * included layout through the activity's view tree.
     */
    private void setFeaturePreferenceRecyclerView(RecommendedVehicleData recommendedVehicleData) {
        if (recommendedVehicleData != null) {
            ArrayList<Budget> details = new ArrayList<>();
            for (Expert expert : recommendedVehicleData.getExperts()) {
                details.add(new Budget(expert.getText(), expert.getIcon(), expert.getKey(), expert.getValue(), recommendedVehicleData.getKey()));
            }
            View preferenceLayout = getActivity().findViewById(R.id.prefered_car_features_list);
            RecyclerView mRecycle = preferenceLayout.findViewById(R.id.preference_list);
            // Features use the FEATURES item type, while fuel and body style use GENERAL.
            initRecyclerViews(mRecycle, details, Utils.PreferenceItemType.FEATURES);
        }
    }

    private void setBodyStyleRecyclerView(RecommendedVehicleData recommendedVehicleData) {
        if (recommendedVehicleData != null) {
            ArrayList<Budget> details = new ArrayList<>();
            for (Expert expert : recommendedVehicleData.getExperts()) {
                details.add(new Budget(expert.getText(), expert.getIcon(), expert.getKey(), expert.getValue(), recommendedVehicleData.getKey()));
            }
            View preferenceLayout = getActivity().findViewById(R.id.body_style_preference_list);
            RecyclerView mRecycle = preferenceLayout.findViewById(R.id.preference_list);
            initRecyclerViews(mRecycle, details, Utils.PreferenceItemType.GENERAL);
        }
    }

    private void setFuelPreferenceRecyclerView(RecommendedVehicleData recommendedVehicleData) {
        if (recommendedVehicleData != null) {
            ArrayList<Budget> details = new ArrayList<>();
            for (Expert expert : recommendedVehicleData.getExperts()) {
                details.add(new Budget(expert.getText(), expert.getIcon(), expert.getKey(), expert.getValue(), recommendedVehicleData.getKey()));
            }
            View preferenceLayout = getActivity().findViewById(R.id.fuel_preference_list);
            RecyclerView mRecycle = preferenceLayout.findViewById(R.id.preference_list);
            initRecyclerViews(mRecycle, details,Utils.PreferenceItemType.GENERAL);
        }
    }

    /**
     * A missing RecyclerView is skipped. Otherwise a horizontal list is set up whose adapter
     * reports toggles back to this fragment.
     */
    private void initRecyclerViews(RecyclerView recyclerView, ArrayList<Budget> carDetailArray, Utils.PreferenceItemType carFilterItemType) {
        if(recyclerView!=null){
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(new VehiclePreferencesAdapter(carDetailArray,this,carFilterItemType));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    private void setAverageDailyTravel(RecommendedVehicleData recommendedVehicleData) {
        ArrayList<Budget> arrayList = new ArrayList<>();
        if (recommendedVehicleData != null) {
            for (Expert expert : recommendedVehicleData.getExperts()) {
                // The two-argument Budget keeps only text and value, since drop-down items need no
                // key or preference key.
                arrayList.add(new Budget(expert.getText(), expert.getValue()));
            }
            initAverageDailyTravelSpinner(arrayList);
        }
    }

    private void initAverageDailyTravelSpinner(ArrayList<Budget> arrayList) {
        mAvgDailyTravelSpinner.setItems(arrayList);
        mAvgDailyTravelSpinner.setSelectedIndex(0);
        // The first option is preselected and its value stored at once, so a default daily-travel
        // value exists without any user choice. At least one option is needed here.
        mAvgDailyTravelValue = arrayList.get(0).getValue();
    }

    private void setBudget(RecommendedVehicleData recommendedVehicleData) {
        ArrayList<Budget> budgetArray = new ArrayList<>();
        if (recommendedVehicleData != null) {
            for (Expert expert : recommendedVehicleData.getExperts()) {
                budgetArray.add(new Budget(expert.getText(), expert.getValue()));
            }
            initMinMaxPriceSpinner(budgetArray);
        }
    }

    /**
     * Both drop-downs start with the same full list, and the default range spans all of it: min is
     * the first option and max the last. With option values 1, 5, 10 the defaults are min 1 and
     * max 10.
     */
    private void initMinMaxPriceSpinner(ArrayList<Budget> budgetArray) {
        mMinBudgetSpinner.setItems(budgetArray);
        mMaxBudgetSpinner.setItems(budgetArray);
        mMinBudgetSpinner.setSelectedIndex(0);
        mMaxBudgetSpinner.setSelectedIndex(budgetArray.size() - 1);
        mMinBudgetValue = budgetArray.get(0).getValue();
        mMaXBudgetValue = budgetArray.get(budgetArray.size() - 1).getValue();
    }

    /**
     * Rebuilds the min list from all price options, keeping only values strictly below the current
     * max. With options 1, 5, 10, 20 and max 10, the min list becomes 1, 5. An equal value is
     * excluded, so min can never be chosen equal to max.
     */
    private void updateMinPriceSpinner(RecommendedVehicleData recommendedVehicleData) {
        ArrayList<Budget> updatedBudgetArray = new ArrayList<>();
        if (recommendedVehicleData != null) {
            for (Expert expert : recommendedVehicleData.getExperts()) {
                if (expert.getValue() < mMaXBudgetValue) {
                    updatedBudgetArray.add(new Budget(expert.getText(), expert.getValue()));
                }
            }
            mMinBudgetSpinner.setItems(updatedBudgetArray);
        }
    }

    /**
     * Mirror of updateMinPriceSpinner, keeping values strictly above the current min. With options
     * 1, 5, 10, 20 and min 5, the max list becomes 10, 20. Starting from the full group each time
     * means earlier filters do not pile up.
     */
    private void updateMaxPriceSpinner(RecommendedVehicleData recommendedVehicleData) {
        ArrayList<Budget> updatedBudgetArray = new ArrayList<>();
        if (recommendedVehicleData != null) {
            for (Expert expert : recommendedVehicleData.getExperts()) {
                if (expert.getValue() > mMinBudgetValue) {
                    updatedBudgetArray.add(new Budget(expert.getText(), expert.getValue()));
                }
            }
            mMaxBudgetSpinner.setItems(updatedBudgetArray);
        }
    }

    /**
     * Called on every edit of the city field. No progress dialog is shown here, but both callbacks
     * hide it.
     */
    private void setCity(String url){
        if(url!=null) {
            if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
                VehicleManager.getInstance().getCity(getActivity().getApplication(), getClass().getName(), url, new BaseManager.UiCallbacks<MyLocationResponse>() {
                    @Override
                    public void onDownloadSuccess(MyLocationResponse myLocationResponse) {
                        // Suggestions are bound only while the fragment still has a view, because
                        // the handler sets an adapter on mLocation.
                        if (getActivity() != null && getView() != null) {
                            if (myLocationResponse != null) {
                                if(getActivity()!=null)
                                    handleGetCityNamesSuccess(myLocationResponse);
                            }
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
    }

    /**
     * A fresh adapter is built for each response, so the suggestions always match the latest
     * query. A null result list leaves the previous suggestions in place.
     */
    private void handleGetCityNamesSuccess(MyLocationResponse myLocationResponse) {
        mFragmentInteractionListener.hideProgressDialog();
        ArrayList<LocationResponse> locationResponseList = new ArrayList<>();
        locationResponseList = myLocationResponse.getLocationResponse();
        if(locationResponseList==null){
            return;
        }
        AutoCompleteCustomArrayAdapter autoCompleteCustomArrayAdapter = new AutoCompleteCustomArrayAdapter(getActivity(), R.layout.autocomplete_single_item,locationResponseList,this);
        mLocation.setAdapter(autoCompleteCustomArrayAdapter);
        // Picking a suggestion row stores it as the selected location with its pincode id, which
        // is what enables the continue button check.
        mLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The instanceof check guards the cast, since the adapter item type is not fixed
                // by AdapterView.
                if (adapterView.getItemAtPosition(position) instanceof LocationResponse) {
                    LocationResponse locationResponse = (LocationResponse) adapterView.getItemAtPosition(position);
                    Log.d(TAG, "CITY:" + locationResponse.getCity());
                    Log.d(TAG,"CITYId:"+locationResponse.getCityId());
                    Log.d(TAG,"PinCode:"+locationResponse.getPinCodeId());
                    Log.d(TAG,"Label:"+locationResponse.getLabel());
                    mSelectedLocation = locationResponse;
                    mPincodeID = mSelectedLocation.getPinCodeId();
                    // The keyboard is hidden through the content view once a city is confirmed.
                    KeyboardUtils.hideKeyboard(getActivity(),getActivity().getWindow().getDecorView().findViewById(android.R.id.content));

                }
            }
        });
    }

    /**
     * A null title leaves the layout's own text in place.
     */
    private void setTitle(TextView textView, String title) {
        if(title!=null) {
            textView.setText(title);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.continue_btn:
                // The pincode check comes first. Typed text that was never matched to a suggestion
                // or a lookup leaves it null and shows the invalid-city toast.
                if(mPincodeID==null) {
                    Toast.makeText(getContext(), getActivity().getString(R.string.enter_valid_city_name), Toast.LENGTH_LONG).show();
                    return;
                }
                if(requiredValuesAreSelected()){
                    Intent intent;
                    // The bundle carries the location and numeric choices, and the three
                    // preference lists travel as separate arguments.
                    intent = CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_MY_PREFERENCE, getBundleData(), mFuelList, mClassLIst, mFeatureList);
                    getActivity().startActivity(intent);
                }else{
                    Toast.makeText(getContext(), getActivity().getString(R.string.select_rqd_values), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.location:
                // The dialog shown here is hidden on every branch of checkForLocationService and
                // checkIfPlayServicesIsInstalled, and those hides come before any location is
                // delivered.
                mFragmentInteractionListener.showProgressDialog();

                fetchCurrentLocation();
                break;
        }
    }

    /**
     * Packs the current state into a RecommendedVehicleOptions stored under "options_list". The
     * city name sent is the location's label, not its city field.
     */
    private Bundle getBundleData(){
        RecommendedVehicleOptions options = new RecommendedVehicleOptions();
        Bundle bundle = new Bundle();
        if(mSelectedLocation!=null){
            options.setPinCodeId(mSelectedLocation.getPinCodeId());
            options.setCityName(mSelectedLocation.getLabel());
            options.setCityId(mSelectedLocation.getCityId());
        }
        options.setMinBudgetValue(mMinBudgetValue);
        options.setMaXBudgetValue(mMaXBudgetValue);
        options.setAvgDailyTravelValue(mAvgDailyTravelValue);
        bundle.putParcelable("options_list", options);
        return bundle;
    }

    private void fetchCurrentLocation(){
        checkForLocationService();
    }

    /**
     * When location services are off, the dialog's positive button opens settings and goes
     * straight on to the Play Services check without waiting for the user to return. The negative
     * button stops the flow with a toast.
     */
    private void checkForLocationService() {
        if(!LocationUtility.isLocationEnabled(getActivity())){

            LocationUtility.showEnableLocationDialog(getActivity(), new CustomDialogCallBack() {
                @Override
                public void positiveCallBack(Dialog dialog) {
                    mFragmentInteractionListener.hideProgressDialog();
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

        }else{
            checkIfPlayServicesIsInstalled(getActivity());
        }
    }

    /**
     * Only when Play Services is present and the network is up does LocationTracker start. It
     * reports back through onCurrentLocationFetched on this fragment.
     */
    private void checkIfPlayServicesIsInstalled(Context context) {
        if(context!=null){
            if(DialogUtils.isPlayServicesInstalled(context)){
                if(NetworkUtils.isInternetOn(getActivity())){
                    mFragmentInteractionListener.hideProgressDialog();
                    LocationTracker locationTracker = LocationTracker.getLocationTracker(getActivity());
                    locationTracker.init(this);
                }else{
                    mFragmentInteractionListener.hideProgressDialog();
                    DialogUtils.showToast(getActivity(), getString(R.string.please_check_internet_connection));
                }
            }else{
                mFragmentInteractionListener.hideProgressDialog();
                DialogUtils.showGooglePlayServicesErrorDialog(context);
            }
        }
    }

    /**
     * All four conditions must hold. For example, a minimum option whose value is 0 counts as
     * unselected, and continue then shows the required-values toast.
     */
    private boolean requiredValuesAreSelected() {
        if(!TextUtils.isEmpty(mLocation.getText().toString()) && mMinBudgetValue!=0 && mMaXBudgetValue!=0 && mAvgDailyTravelValue!=0){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Every edit clears the confirmed pincode, including programmatic setText from the default
        // city, a suggestion click or a geocoded locality. Each of those paths sets the id again
        // afterwards.
        mPincodeID = null;
        if(charSequence.length()>0){
            String url = UrlUtils.getUrlToFetchCityLists(getActivity(), getActivity().getString(R.string.get_city_lists));
            // Spaces become underscores before URI encoding, so "New Delhi" is queried as
            // "New_Delhi".
            String urlWithData = url + "?q=" + Uri.encode(charSequence.toString().replace(" ", "_"));
            setCity(urlWithData);
        }
    }
    @Override
    public void afterTextChanged(Editable editable) {}

    /**
     * The "add" action appends to the group's list, and any other action removes by key. A
     * repeated add would store a duplicate, which a single removal then clears along with the
     * original. Items with other preference keys only get logged.
     */
    @Override
    public void onPreferenceItemSelected(Budget budget, String action) {
        if(budget!=null){
            switch (budget.getPreferenceKey()){
                case "fuel":
                    if(action.equals("add")){
                        mFuelList.add(budget);
                    }else{
                        mFuelList = removeFromList(mFuelList,budget.getKey());
                    }
                    break;

                case "class":
                    if(action.equals("add")){
                        mClassLIst.add(budget);
                    }else{
                        mClassLIst = removeFromList(mClassLIst,budget.getKey());
                    }
                    break;

                case "feature":
                    if(action.equals("add")){
                        mFeatureList.add(budget);
                    }else{
                        mFeatureList = removeFromList(mFeatureList,budget.getKey());
                    }
                    break;

            }
            Log.d(TAG, "KEY:" + budget.getKey());
            Log.d(TAG, "Value:" + budget.getValue());
            Log.d(TAG, "Preference Key:" + budget.getPreferenceKey());
        }
    }

    /**
     * Builds a new list without every item whose key matches. For example, [petrol, diesel] with
     * key "diesel" gives [petrol]. The caller replaces its field with the returned list.
     */
    private ArrayList<Budget> removeFromList(ArrayList<Budget> list, String key) {
        ArrayList<Budget> finalArrayList = new ArrayList<>();
        for(Budget budget : list){
            if(!budget.getKey().equals(key)){
                finalArrayList.add(budget);
            }
        }
        return finalArrayList;
    }

    @Override
    public void onNothingSelected() {}

    /**
     * Called by the autocomplete adapter. setText triggers onTextChanged, which clears the pincode
     * and re-queries, so the selection is stored after the text is set.
     */
    @Override
    public void onPlaceNameClicked(LocationResponse locationResponse) {
        if(locationResponse!=null){
            Log.d(TAG, "CITY:" + locationResponse.getCity());
            Log.d(TAG,"CITYId:"+locationResponse.getCityId());
            Log.d(TAG,"PinCode:"+locationResponse.getPinCodeId());
            Log.d(TAG,"Label:"+locationResponse.getLabel());
            mLocation.setText(locationResponse.getCity());
            mSelectedLocation = locationResponse;
            mPincodeID = mSelectedLocation.getPinCodeId();
        }
    }

    /**
     * A null location is ignored. Otherwise the coordinates are kept and reverse geocoding begins.
     */
    @Override
    public void onCurrentLocationFetched(Location currentLocation) {
        if(currentLocation!=null){
            Log.d(TAG, "LAT:" + currentLocation.getLatitude());
            Log.d(TAG,"LONG:"+currentLocation.getLongitude());
            mLatitute = currentLocation.getLatitude();
            mLongitude = currentLocation.getLongitude();
            getAddress();
        }
    }

    /**
     * The service gets the coordinates and a receiver. The receiver's Handler is bound to the
     * calling thread's looper, and results are delivered there.
     */
    private void getAddress(){
        Intent intent = new Intent(getActivity(), GeocodeAddressIntentService.class);
        intent.putExtra("receiver", new AddressResultReceiver(new Handler()));
        Location location = new Location("");
        location.setLatitude(mLatitute);
        location.setLongitude(mLongitude);
        intent.putExtra("address", location);
        Log.e(TAG, "Starting Service");
        getActivity().startService(intent);
    }

    /**
     * An inner, non-static class, so results can write to this fragment's views and fields
     * directly.
     */
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Receives the current location address or an error message.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Display the address string
        // or an error message sent from the intent service.
            if(resultData!=null) {
                // Success needs SUCCESS_RESULT, no "error_message" and a non-null "add_res"
                // address. Any other combination ends in the couldn't-fetch toast.
                if (resultCode == Constants.SUCCESS_RESULT) {
                    Address address = resultData.getParcelable("add_res");

                    String errorString = resultData.getString("error_message");
                    if (errorString == null && address != null) {
                        mFragmentInteractionListener.hideProgressDialog();
                        // setText triggers onTextChanged and clears mPincodeID. The postal-code
                        // lookup started below restores it asynchronously.
                        mLocation.setText(address.getLocality());
                        String pinCode = address.getPinCode();
                        mCityName = address.getLocality();
                        getPincodeAndCityId(pinCode);
                    } else {
                        if(getActivity()!=null)
                            DialogUtils.showToast(getActivity(), getActivity().getString(R.string.couldnt_fetch_location));
                    }
                }else{
                    if(getActivity()!=null)
                        DialogUtils.showToast(getActivity(), getActivity().getString(R.string.couldnt_fetch_location));
                }
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQUEST_LOCATION is handled, and a grant needs exactly one result equal to
        // PERMISSION_GRANTED.
        if (requestCode == REQUEST_LOCATION) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DialogUtils.showToast(getActivity(),getActivity().getString(R.string.permission_granted));

            } else {
                DialogUtils.showToast(getActivity(),getActivity().getString(R.string.permission_not_granted));
            }
        }
    }


    /**
     * A new minimum refilters the max list, and a new maximum refilters the min list, keeping min
     * below max. The daily-travel choice only stores its value.
     */
    @Override
    public void onItemSelected(DropDown dropDown, Budget budget) {
        switch (dropDown.getId()){
            case R.id.min_range:
                mMinBudgetValue = budget.getValue();
                updateMaxPriceSpinner(mRecommendedVehicleData);
                Log.d(TAG,"MIN VALUE:"+mMinBudgetValue);
                Log.d(TAG, "Min range:" + String.valueOf(mMinBudgetSpinner.getSelectedItem()));
                break;

            case R.id.max_range:
                mMaXBudgetValue = budget.getValue();
                updateMinPriceSpinner(mRecommendedVehicleData);
                Log.d(TAG,"MAX VALUE:"+mMaXBudgetValue);
                Log.d(TAG,"Max range:"+String.valueOf(mMaxBudgetSpinner.getSelectedItem()));
                break;

            case R.id.daily_travel_range:
                mAvgDailyTravelValue = budget.getValue();
                Log.d(TAG,"Daily travel range:"+String.valueOf(mAvgDailyTravelSpinner.getSelectedItem()));
                break;
        }
    }
    /**
     * Resolves the geocoded postal code to a full LocationResponse. No progress dialog is shown
     * for this request.
     */
    private void getPincodeAndCityId(String pincode){
        if(NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            VehicleManager.getInstance().getCityIdAndPinCodeId(getActivity().getApplication(), getClass().getName(), pincode, new BaseManager.UiCallbacks<MyLocationResponse>() {
                @Override
                public void onDownloadSuccess(MyLocationResponse myLocationResponse) {
                    if(myLocationResponse!=null)
                        handleGetCityIdAndPinCodeSuccess(myLocationResponse);
                }

                @Override
                public void onDownloadFail(String errorMessage) {
                    showErrorMessage(errorMessage);
                }
            });
        }
    }

    /**
     * Only the first entry is used. An empty list leaves the pincode unset.
     */
    private void handleGetCityIdAndPinCodeSuccess(MyLocationResponse myLocationResponse) {
        // Only the first entry is used, and a null first entry is skipped like an empty list.
        if(!myLocationResponse.getLocationResponse().isEmpty() && myLocationResponse.getLocationResponse().get(0)!=null) {
            mSelectedLocation = myLocationResponse.getLocationResponse().get(0);
            mPincodeID = mSelectedLocation.getPinCodeId();
        }
    }


    @Override
    public int getHeaderLeftIconId() {
        // The left header icon is the back arrow, and getHeaderViewClickListener maps its clicks
        // to a back press.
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
    public View.OnClickListener getHeaderViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the left header image reacts, and only while an activity is attached.
                if (view.getId() == R.id.header_left_img) {
                    if (getActivity() != null)
                        getActivity().onBackPressed();
                }
            }
        };
    }

    @Override
    public String getToolbarTitleId() {
        // The toolbar title is the raw "title" argument, which is null when the bundle has no
        // title.
        return  (String) getArguments().get("title");
    }
}
