/*
 * Collects a seller's contact and vehicle details on one form and posts them as the first step of
 * a sell flow. Depending on the server's reply, it then opens either an OTP re-verification screen
 * or a price screen. After creation it reads launch arguments, restores saved contact and city
 * values from shared preferences, wires the fields, and fetches default options whose popular-city
 * list seeds the city suggestions. City suggestions come from a search on each edit, models from a
 * request keyed by the chosen registration year and month, and variants from a request keyed by
 * the picked model. The picked ids live in fields that later edits reset, and the Next button
 * checks them before saving contact data and submitting.
 */
package com.velvino.auto.usedvehicles.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velvino.auto.AutoApplication;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.views.DropDown;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.KeyboardUtils;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.newvehicles.VehicleManager;
import com.velvino.auto.newvehicles.dto.LocationResponse;
import com.velvino.auto.newvehicles.dto.ModelResponse;
import com.velvino.auto.newvehicles.dto.MyLocationResponse;
import com.velvino.auto.newvehicles.dto.SellBikeDefaultResponse;
import com.velvino.auto.newvehicles.dto.VariantResponse;
import com.velvino.auto.newvehicles.intf.AutoCompleteTextViewClickListener;
import com.velvino.auto.newvehicles.ui.adapter.AutoCompleteCustomArrayAdapter;
import com.velvino.auto.newvehicles.widget.CustomAutoCompleteView;
import com.velvino.auto.usedvehicles.adapter.SellModelAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own toolbar descriptor, place-click listener and item-click listener for the month
 * and year dropdowns; the variant dropdown gets a separate listener each time variants load.
 */
public class SellCarFillVehicleInformationFragment extends BaseFragment implements Constants.AnalyticsKeys,
        IToolbar, AutoCompleteTextViewClickListener, DropDown.ItemClickListener<String> {

    /**
     * Logger utils.
     */
    private static final String TAG = SellCarFillVehicleInformationFragment.class.getSimpleName();


    /**
     * Every view reference below is looked up in initUI, so none may be touched before
     * onViewCreated has run.
     */
    EditText editTextSellName;

    EditText editTextSellEmail;

    EditText editTextSellRegistrationNumber;

    EditText editTextSellKmDriven;

    CustomAutoCompleteView autoCompleteTextViewCity;

    CustomAutoCompleteView autoCompleteTextViewModel;


    DropDown dropDownSellRegistrationMonth;

    DropDown dropDownSellRegistrationYear;


    DropDown dropDownSellModelVariant;

    TextView textViewSellVehicleNext;

    /**
     * Each TextInputLayout shows the inline error for the field it wraps; the Next handler clears
     * all of them before validating, so at most one field is marked per press.
     */
    TextInputLayout textInputLayoutSellName;

    TextInputLayout textInputLayoutSellEmail;

    TextInputLayout textInputLayoutSellCity;

    TextInputLayout textInputLayoutSellRegistrationNumber;

    TextInputLayout textInputLayoutSellModel;

    TextInputLayout textInputLayoutSellKmDrive;


    /**
     * Read from the "mobile_number" argument and only logged; the submitted mobile number comes
     * from the application object instead.
     */
    private String mMobileNumber;

    /**
     * Read from the "data" argument and posted unchanged as the id_user parameter.
     */
    private String userDetails;

    /**
     * Starts as BIKE and is replaced when the arguments carry "vehicle_type"; its name() goes into
     * the model, variant and submit requests.
     */
    private Constants.VehicleType mVehicleType = Constants.VehicleType.BIKE;

    /**
     * Rebuilt by setCityList each time a new suggestion list arrives.
     */
    private AutoCompleteCustomArrayAdapter mAutoCompleteAdapter;

    /**
     * Last list returned by a city search.
     */
    private ArrayList<LocationResponse> mLocationResponse = new ArrayList<>();


    /**
     * cityId and pincodeId come from a picked city suggestion or from preferences; each city edit
     * resets both to empty, and validation needs at least one of them non-empty.
     */
    String cityId;

    String pincodeId;

    /**
     * Set when a model suggestion is picked and reset to null whenever a year is chosen, so a
     * model must be picked again after each year or month choice.
     */
    String modelId;

    /**
     * Label of the picked model, handed to the price screen.
     */
    String modelName;

    /**
     * Taken from the picked variant's id_bike_variant; validation requires it, and it is posted as
     * the variant.
     */
    String variantId;

    /**
     * Holds the map last built by getParams; the response handler copies every entry into the
     * Bundle for the next screen.
     */
    Map<String, String> paramater;

    /**
     * Built by CounYearArray; list positions match the dropdown indexes that GetSpinnerValues
     * receives.
     */
    List<String> yearList;

    List<String> monthList;

    ArrayList<ModelResponse.Response.ModelData> modelDataArrayList;

    private SellModelAdapter sellModelAdapter;

    /**
     * Twelve month names copied into monthList; the chosen name is what the model request carries.
     */
    String[] monthsArray = new String[]{"January",
            "February",
            "March",
            "April",
            "May",
            "June",
            "July",
            "August",
            "September",
            "October",
            "November",
            "December"
    };

    /**
     * selectedMonthIndex and selectedYearIndex hold the pair used for the last model fetch, with
     * -1 meaning nothing picked; GetSpinnerValues compares new choices against them to skip repeat
     * fetches.
     */
    int selectedMonthIndex = -1;

    int selectedYearIndex = -1;

    /**
     * selectedMonth and selectedYear are the string forms of that pair, read by getModelList to
     * build its URL; an empty month means no month was chosen.
     */
    String selectedMonth = "";

    String selectedYear = "";

    /**
     * Private preferences file carrying name, email, city label and city ids between visits; it is
     * opened in onViewCreated before initUI reads it.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Popular cities from the default-items response, shown as suggestions whenever the city field
     * is empty.
     */
    private ArrayList<LocationResponse> popularCities = new ArrayList<>();

    String verificationCode;

    /**
     * Method to return Fragment instance for SellCarFillVehicleInformationFragment.
     *
     * @param extras Provide extras required for instantiating
     * @return Fragment
     */
    public static SellCarFillVehicleInformationFragment getInstance(Bundle extras) {
        // Arguments set here are read back in onCreate, so callers pass mobile_number, data,
        // vehicle_type and value in this Bundle.
        SellCarFillVehicleInformationFragment mInstance = new SellCarFillVehicleInformationFragment();
        mInstance.setArguments(extras);
        return mInstance;
    }

    /**
     * Default Constructor.
     */
    public SellCarFillVehicleInformationFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each argument is read only when its key is present, so absent keys leave the field
        // defaults: null strings and BIKE.
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("mobile_number")) {
            mMobileNumber = getArguments().getString("mobile_number");
        }

        if (getArguments() != null && getArguments().containsKey("data")) {
            userDetails = getArguments().getString("data");
        }

        if (getArguments() != null && getArguments().containsKey("vehicle_type")) {
            // Enums are Serializable, so the value comes back through get() and is cast to the
            // enum type.
            mVehicleType = (Constants.VehicleType) getArguments().get("vehicle_type");
        }

        if (getArguments() != null && getArguments().containsKey("value")) {
            verificationCode = getArguments().getString("value");
        }


        Utility.debug(TAG, " mMobileNumber " + mMobileNumber);
        Utility.debug(TAG, " userDetails " + userDetails);
        Utility.debug(TAG, " mVehicleType " + mVehicleType.name());
        Utility.debug(TAG, " verificationCode " + verificationCode);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation only; all wiring waits for onViewCreated.
        return inflater.inflate(R.layout.fragment_sell_vehicle_information, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onViewCreated, so the city field already exists when the defaults response
        // calls setCityList.
        super.onActivityCreated(savedInstanceState);
        getDefaultItemFromServer();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preferences must be opened before initUI, which fills name, email and city from them.
        sharedPreferences = getActivity().getSharedPreferences("preference", Context.MODE_PRIVATE);

        initToolbar();

        initUI(view);

    }

    /**
     * Asks the host to rebuild its toolbar from this fragment's IToolbar getters and passes false
     * to hideToolbar.
     */
    private void initToolbar() {
        // Update Toolbar
        mToolbarInteractionListener.updateToolbar(this, false);
        mFragmentInteractionListener.hideToolbar(false);
    }


    /**
     * Looks up every view, restores saved contact fields, and installs the Next validator and the
     * city watcher. Model and variant stay disabled until their lists load.
     */
    private void initUI(View view) {
        editTextSellName = (EditText) view.findViewById(R.id.editTextSellName);
        textInputLayoutSellName = (TextInputLayout) view.findViewById(R.id.textInputLayoutSellName);

        // Restores values saved by the last successful Next press; these are empty on first use.
        editTextSellName.setText(sharedPreferences.getString("sell_name", ""));

        editTextSellEmail = (EditText) view.findViewById(R.id.editTextSellEmail);
        editTextSellEmail.setText(sharedPreferences.getString("sell_email", ""));
        textInputLayoutSellEmail = (TextInputLayout) view.findViewById(R.id.textInputLayoutSellEmail);

        editTextSellRegistrationNumber = (EditText) view.findViewById(R.id.editTextSellRegistrationNumber);
        editTextSellKmDriven = (EditText) view.findViewById(R.id.editTextSellKmDriven);
        autoCompleteTextViewCity = (CustomAutoCompleteView) view.findViewById(R.id.autoCompleteTextViewCity);
        autoCompleteTextViewModel = (CustomAutoCompleteView) view.findViewById(R.id.autoCompleteTextViewModel);
        dropDownSellRegistrationMonth = (DropDown) view.findViewById(R.id.dropDownSellRegistrationMonth);
        dropDownSellRegistrationYear = (DropDown) view.findViewById(R.id.dropDownSellRegistrationYear);
        dropDownSellModelVariant = (DropDown) view.findViewById(R.id.dropDownSellModelVariant);
        textViewSellVehicleNext = (TextView) view.findViewById(R.id.textViewSellVehicleNext);


        textInputLayoutSellCity = (TextInputLayout) view.findViewById(R.id.textInputLayoutSellCity);
        textInputLayoutSellRegistrationNumber = (TextInputLayout) view.findViewById(R.id.textInputLayoutSellRegistrationNumber);
        textInputLayoutSellModel = (TextInputLayout) view.findViewById(R.id.textInputLayoutSellModel);
        textInputLayoutSellKmDrive = (TextInputLayout) view.findViewById(R.id.textInputLayoutSellKmDrive);


        textViewSellVehicleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing all six inline errors first keeps a message from an earlier press off a
                // field that is now valid.
                textInputLayoutSellName.setErrorEnabled(false);
                textInputLayoutSellName.setError(null);

                textInputLayoutSellEmail.setErrorEnabled(false);
                textInputLayoutSellEmail.setError(null);

                textInputLayoutSellCity.setErrorEnabled(false);
                textInputLayoutSellCity.setError(null);

                textInputLayoutSellRegistrationNumber.setErrorEnabled(false);
                textInputLayoutSellRegistrationNumber.setError(null);

                textInputLayoutSellModel.setErrorEnabled(false);
                textInputLayoutSellModel.setError(null);

                textInputLayoutSellKmDrive.setErrorEnabled(false);
                textInputLayoutSellKmDrive.setError(null);


                // Every value is trimmed, so input made only of spaces counts as empty in the
                // checks below.
                String name = editTextSellName.getText().toString().trim();
                String email = editTextSellEmail.getText().toString().trim();
                String location = autoCompleteTextViewCity.getText().toString().trim();
                String registrationNumber = editTextSellRegistrationNumber.getText().toString().trim();
                String year = dropDownSellRegistrationYear.getText().toString().trim();
                String month = dropDownSellRegistrationMonth.getText().toString().trim();
                String model = autoCompleteTextViewModel.getText().toString().trim();
                String variant = dropDownSellModelVariant.getText().toString().trim();
                String km = editTextSellKmDriven.getText().toString().trim();

                Utility.debug(TAG, " name " + name);
                Utility.debug(TAG, " email " + email);
                Utility.debug(TAG, " location " + location);
                Utility.debug(TAG, " reg " + registrationNumber);
                Utility.debug(TAG, " year " + year);
                Utility.debug(TAG, " month " + month);
                Utility.debug(TAG, " model " + model);
                Utility.debug(TAG, " variant " + variant);
                Utility.debug(TAG, " km " + km);

                // With no month selected the month is posted as an empty string.
                if (dropDownSellRegistrationMonth.getSelectedIndex() == -1) {
                    month = "";
                }

                // Checks run in form order and stop at the first failure, which gets a message, an
                // inline error where the field has a TextInputLayout, and focus. Month is the only
                // choice that may be left blank.
                if (TextUtils.isEmpty(name)) {
                    showErrorMessage("Please Enter Your Name ");
                    textInputLayoutSellName.setErrorEnabled(true);
                    textInputLayoutSellName.setError("Please Enter Your Name ");
                    editTextSellName.requestFocus();
                } else if (TextUtils.isEmpty(email)) {
                    showErrorMessage("Please Enter Your Email ");
                    editTextSellEmail.requestFocus();
                    textInputLayoutSellEmail.setErrorEnabled(true);
                    textInputLayoutSellEmail.setError("Please Enter Your Email ");
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    showErrorMessage("Please Enter Valid Email ");
                    textInputLayoutSellEmail.setErrorEnabled(true);
                    textInputLayoutSellEmail.setError("Please Enter Valid Email ");
                    editTextSellEmail.requestFocus();
                } else if (TextUtils.isEmpty(location)) {
                    showErrorMessage("Please Enter Location");
                    autoCompleteTextViewCity.requestFocus();
                    textInputLayoutSellCity.setErrorEnabled(true);
                    textInputLayoutSellCity.setError("Please Enter Location");
                } else if (TextUtils.isEmpty(cityId) && TextUtils.isEmpty(pincodeId)) {
                    showErrorMessage("Please Enter Valid Location");
                    autoCompleteTextViewCity.requestFocus();
                    textInputLayoutSellCity.setErrorEnabled(true);
                    textInputLayoutSellCity.setError("Please Enter Valid Location");
                } else if (TextUtils.isEmpty(registrationNumber)) {
                    showErrorMessage("Please Enter Registration Number");
                    editTextSellRegistrationNumber.requestFocus();
                    textInputLayoutSellRegistrationNumber.setErrorEnabled(true);
                    textInputLayoutSellRegistrationNumber.setError("Please Enter Registration Number");
                } else if (dropDownSellRegistrationYear.getSelectedIndex() == -1) {
                    showErrorMessage("Please Select Year");
                    dropDownSellRegistrationYear.requestFocus();
                } else if (TextUtils.isEmpty(modelId)) {
                    showErrorMessage("Please Enter Bike Model");
                    autoCompleteTextViewModel.requestFocus();
                    textInputLayoutSellModel.setErrorEnabled(true);
                    textInputLayoutSellModel.setError("Please Enter Bike Model");
                } else if (TextUtils.isEmpty(variantId)) {
                    showErrorMessage("Please Any Variant");
                    dropDownSellModelVariant.requestFocus();
                } else if (TextUtils.isEmpty(km)) {
                    showErrorMessage("Please Enter Bike KM");
                    editTextSellKmDriven.requestFocus();
                    textInputLayoutSellKmDrive.setErrorEnabled(true);
                    textInputLayoutSellKmDrive.setError("Please Enter Bike KM");

                } else {
                    // commit writes synchronously before the request goes out, so these values are
                    // restored next time even if the submission fails.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("sell_name", name);
                    editor.putString("sell_email", email);
                    editor.putString("sell_location", location);
                    editor.putString("sell_city_id", cityId);
                    editor.putString("sell_pincode_id", pincodeId);
                    editor.commit();

                    // Model and variant text are passed in, but the posted model and variant come
                    // from the modelId and variantId fields inside getParams.
                    submitVehicleDetails(name, email, registrationNumber,
                            year, month, model, variant, km);
                }
            }

        });


        // Variants depend on a model, so the dropdown stays off until getVariantList loads items.
        dropDownSellModelVariant.setEnabled(false);

        // Runs after both autocomplete views are found, since it writes into them.
        setCursorDrawable();

        // Suggestions appear after one typed character.
        autoCompleteTextViewCity.setThreshold(1);

        autoCompleteTextViewCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit drops the chosen city until a suggestion is picked again.
                cityId = "";
                pincodeId = "";
                // Example: typing "New Delhi" sends ?q=New_Delhi; spaces become underscores before
                // Uri.encode escapes anything else.
                if (s.length() > 0) {

                    String urlPath = UrlUtils.getUrlToFetchCityLists(getActivity(), getActivity().getString(R.string.get_city_lists));
                    String params = "?q=" + Uri.encode(s.toString().replace(" ", "_"));
                    setCity(urlPath + params);
                } else {
                    // Clearing the field brings back the popular list, which stays empty until the
                    // defaults response arrives.
                    setCityList(popularCities);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The watcher is already attached, so restoring the saved label fires it, which clears
        // both ids and starts a lookup for that label. That is why the ids are read back from
        // preferences only after this line.
        autoCompleteTextViewCity.setText(sharedPreferences.getString("sell_location", ""));

        cityId = sharedPreferences.getString("sell_city_id", "");
        pincodeId = sharedPreferences.getString("sell_pincode_id", "");

        modelDataArrayList = new ArrayList<>();
        autoCompleteTextViewModel.setThreshold(1);
        // The model watcher does nothing; model state changes only through suggestion clicks and
        // GetSpinnerValues.
        autoCompleteTextViewModel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Stays disabled until getModelList receives a non-empty list.
        autoCompleteTextViewModel.setEnabled(false);


        // Hides any progress dialog the host may still show; the defaults fetch shows its own
        // afterwards.
        mFragmentInteractionListener.hideProgressDialog();

        SetSpinnerValues();
    }


    /**
     * Fills both dropdowns from freshly built lists and routes their selections to onItemSelected.
     */
    void SetSpinnerValues() {
        CounYearArray();


        dropDownSellRegistrationMonth.setItems(monthList);

        dropDownSellRegistrationYear.setItems(yearList);


        // Both dropdowns share this fragment as listener, and onItemSelected treats them alike.
        dropDownSellRegistrationMonth.setItemClickListener(this);


        dropDownSellRegistrationYear.setItemClickListener(this);


        // Returning false lets the dropdown still handle the touch. The keyboard is hidden through
        // the email field's window token, which belongs to the same window as every field here.
        dropDownSellRegistrationYear.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hide the Keyboard
                InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editTextSellEmail.getWindowToken(), 0);
                return false;
            }
        });
        dropDownSellRegistrationMonth.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hide the Keyboard
                InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editTextSellEmail.getWindowToken(), 0);
                return false;
            }
        });
    }


    /**
     * Called on every month or year choice with the current selected indexes of both dropdowns.
     */
    void GetSpinnerValues(int yearIndex, int monthIndex) {
        Utility.debug(TAG, " yearIndex " + yearIndex);

        Utility.debug(TAG, " monthIndex " + monthIndex);

        // Without a year, the model list and the fields that depend on it are cleared and
        // disabled, and the remembered indexes go back to -1 (nothing picked).
        if (yearIndex == -1) {
            modelDataArrayList.clear();
            if (null != sellModelAdapter) {
                sellModelAdapter.notifyDataSetChanged();
            }
            autoCompleteTextViewModel.setEnabled(false);

            dropDownSellModelVariant.setEnabled(false);
            dropDownSellModelVariant.setText("");
            autoCompleteTextViewModel.setText("");

            selectedYearIndex = -1;
            selectedMonthIndex = -1;
        } else {

            Utility.debug(TAG, " selectedYearIndex " + selectedYearIndex);

            Utility.debug(TAG, " selectedMonthIndex " + selectedMonthIndex);


            // After a new year or month the old model and variant no longer apply, so both text
            // and ids are reset even when no refetch happens. The user then picks again from the
            // list already loaded.
            dropDownSellModelVariant.setText("");
            autoCompleteTextViewModel.setText("");
            modelId = null;
            variantId = null;

            // Models are fetched when the year or month differs from the last fetch. Model and
            // variant text are cleared either way.
            if (yearIndex != selectedYearIndex || monthIndex != selectedMonthIndex) {

                Utility.debug(TAG, " inside selectedYearIndex ");
                // Example: first picking the third year gives yearIndex 2 against a stored -1, so
                // 2 and its year string are stored and models are fetched. Picking that year again
                // with the same month skips the fetch.
                selectedYearIndex = yearIndex;
                selectedYear = yearList.get(selectedYearIndex);
                // No month selected is stored as index -1 with an empty month, and that empty month
                // goes into the model request.
                if (monthIndex == -1) {
                    selectedMonthIndex = -1;
                    selectedMonth = "";
                } else {
                    selectedMonthIndex = monthIndex;
                    selectedMonth = monthList.get(selectedMonthIndex);
                }

                // getModelList reads selectedMonth and selectedYear, so both must be stored before
                // this call.
                getModelList();
            }
        }
    }

    /**
     * Runs one city search per text change. Nothing is sent without a connection, and results
     * arriving after the fragment has left its activity are dropped.
     */
    private void setCity(String urlPath) {

        if (null != urlPath && NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            VehicleManager.getInstance().getCity(getActivity().getApplication(), getClass().getName(),
                    urlPath, new BaseManager.UiCallbacks<MyLocationResponse>() {
                        public void onDownloadSuccess(MyLocationResponse myLocationResponse) {
                            if (null != myLocationResponse && getActivity() != null) {
                                handleGetCityNamesSuccess(myLocationResponse);
                            }
                        }

                        public void onDownloadFail(String errorMsg) {
                            // Hide the progress
                            mFragmentInteractionListener.hideProgressDialog();

                            // Show the error
                            showErrorMessage(errorMsg);
                        }
                    });
        }
    }

    /**
     * Callback Handler method for handling City Names Download on Fetching City Names are successful.
     */
    private void handleGetCityNamesSuccess(MyLocationResponse locationResponse) {
        // Replaces the stored list with the server's; on null it returns early, so the current
        // adapter stays.
        mLocationResponse = locationResponse.getLocationResponse();
        if (null == mLocationResponse) {
            return;
        }

        setCityList(mLocationResponse);

    }

    /**
     * Builds a fresh adapter on every call, so each search result or the popular list fully
     * replaces the previous suggestions.
     */
    void setCityList(ArrayList<LocationResponse> locationResponse) {
        Utility.debug(TAG, " locationResponse size " + locationResponse.size());

        // This fragment is handed in as the AutoCompleteTextViewClickListener; its
        // onPlaceNameClicked does nothing, so picks are handled by the item-click listener below.
        mAutoCompleteAdapter = new AutoCompleteCustomArrayAdapter(getActivity(), R.layout.autocomplete_single_item, locationResponse, this);
        autoCompleteTextViewCity.setAdapter(mAutoCompleteAdapter);
        // A tap opens the suggestion list even with no text, which is how the popular cities get
        // shown.
        autoCompleteTextViewCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                autoCompleteTextViewCity.showDropDown();
            }
        });

        autoCompleteTextViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The instanceof check guards the cast in case the adapter yields another item
                // type.
                if (parent.getItemAtPosition(position) instanceof LocationResponse) {

                    LocationResponse loactionResponse = (LocationResponse) parent.getItemAtPosition(position);


                    Utility.debug(TAG, "CITY:" + loactionResponse.getCity());
                    Utility.debug(TAG, "CITYId:" + loactionResponse.getCityId());
                    Utility.debug(TAG, "PinCode:" + loactionResponse.getPinCodeId());
                    Utility.debug(TAG, "Label:" + loactionResponse.getLabel());

                    // setText triggers the city TextWatcher again, so picking a suggestion also
                    // starts a lookup for the label text. The ids are set after it, since the
                    // watcher clears them.
                    autoCompleteTextViewCity.setText(loactionResponse.getLabel());
                    cityId = loactionResponse.getCityId();
                    pincodeId = loactionResponse.getPinCodeId();
                    KeyboardUtils.hideKeyboard(getActivity(),
                            getActivity().getWindow().getDecorView().findViewById(android.R.id.content));                 }
            }
        });
    }


    /**
     * Sets the cursor drawable of both autocomplete fields through reflection on TextView's
     * private mCursorDrawableRes field. Any failure, such as the field not existing, is caught and
     * logged, and the default cursor stays.
     */
    public void setCursorDrawable() {
        try {
            final Field drawableResFieldCity = TextView.class.getDeclaredField("mCursorDrawableRes");
            drawableResFieldCity.setAccessible(true);
            drawableResFieldCity.set(autoCompleteTextViewCity, R.drawable.color_cursor_gray);

            final Field drawableResFieldModel = TextView.class.getDeclaredField("mCursorDrawableRes");
            drawableResFieldModel.setAccessible(true);
            drawableResFieldModel.set(autoCompleteTextViewModel, R.drawable.color_cursor_gray);


        } catch (Exception e) {
            Log.e("MaterialSearchView", e.toString());
        }
    }


    @Override
    public String getToolbarTitleId() {
        // Returned as literal text that the host uses for the toolbar title.
        return "Contact & Bike Details";
    }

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

    /**
     * Only the left header image responds, acting as the back button; any other id falls to
     * default and does nothing.
     */
    @Override
    public View.OnClickListener getHeaderViewClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {


                    case R.id.header_left_img:
                        getActivity().onBackPressed();
                        com.velvino.auto.common.utils.Log.d(TAG, "Clicked:" + TAG);
                        break;
                    default:
                        break;
                }

            }
        };
    }


    /**
     * City picks are handled by the autocomplete's item-click listener, so this adapter callback
     * stays empty.
     */
    @Override
    public void onPlaceNameClicked(LocationResponse locationData) {

    }

    /**
     * Builds yearList newest first. With current year Y, the entries are Y, Y-1 and so on down to
     * Y-19, twenty in all, so dropdown index 0 is the current year. monthList gets the twelve
     * names in calendar order, with January at index 0.
     */
    void CounYearArray() {
        yearList = new ArrayList<>();


        int year = Calendar.getInstance().get(Calendar.YEAR);

        for (int i = 0; i < 20; i++) {
            int temp = year - i;
            String str = "" + temp;
            yearList.add(str);

            Utility.debug(TAG, " temp " + temp);
        }


        monthList = new ArrayList<>();

        for (int i = 0; i < monthsArray.length; i++) {

            monthList.add(monthsArray[i]);
        }

    }

    @Override
    public void onItemSelected(DropDown parent, String item) {
        // Month has no statements of its own and falls through to default, so a choice in either
        // dropdown calls GetSpinnerValues with both current indexes.
        switch (parent.getId()) {

            case R.id.dropDownSellRegistrationMonth:

            default:


                GetSpinnerValues(dropDownSellRegistrationYear.getSelectedIndex(), dropDownSellRegistrationMonth.getSelectedIndex());


                break;
        }
    }

    ////////////////  API Methods //////////////
    private void getModelList() {
        // Empty any old list
        modelDataArrayList.clear();

        // The URL carries the stored month and year strings, the vehicle type name and an empty
        // model id.
        String urlPath = UrlUtils.getSellMakeModel(getActivity());
        String params = UrlUtils.getSellMakeModelUrlParameter(urlPath, selectedMonth, selectedYear, mVehicleType.name(), "");

        Utility.debug(TAG, " url " + params);

        // Without a connection nothing is fetched, and the model field keeps whatever state it
        // had.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            mFragmentInteractionListener.showProgressDialog();
            VehicleManager.getInstance().getModelList(getActivity().getApplication(), getClass().getName(),
                    params, new BaseManager.UiCallbacks<ModelResponse>() {
                        public void onDownloadSuccess(ModelResponse modelResponse) {

                            mFragmentInteractionListener.hideProgressDialog();
                            if (null != modelResponse && getActivity() != null) {

                                // Only a non-empty list enables the field and installs a new
                                // adapter; a null or empty list leaves the field as it was.
                                if (null != modelResponse.mResponse
                                        && null != modelResponse.mResponse.mModelDataList && modelResponse.mResponse.mModelDataList.size() > 0) {
                                    autoCompleteTextViewModel.setEnabled(true);
                                    sellModelAdapter = new SellModelAdapter
                                            (getActivity(), R.layout.autocomplete_single_item,
                                                    modelResponse.mResponse.mModelDataList);
                                    autoCompleteTextViewModel.setAdapter(sellModelAdapter);

                                    // A new click listener is installed with each adapter.
                                    autoCompleteTextViewModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                            if (parent.getItemAtPosition(position) instanceof ModelResponse.Response.ModelData) {

                                                ModelResponse.Response.ModelData modelData = (ModelResponse.Response.ModelData) parent.getItemAtPosition(position);
                                                if (null != modelData) {

                                                    Utility.debug(TAG, " modelLabel : " + modelData.modelLabel);
                                                    // Setting the label fires the model watcher, which
                                                    // does nothing, so the modelId assigned after it
                                                    // stays.
                                                    autoCompleteTextViewModel.setText(modelData.modelLabel);
                                                    modelId = modelData.modelSellID;
                                                    modelName = modelData.modelLabel;

                                                    KeyboardUtils.hideKeyboard(getActivity(),
                                                            getActivity().getWindow().getDecorView().findViewById(android.R.id.content));

                                                    // Variants are fetched only for a non-empty model
                                                    // id; otherwise the variant dropdown keeps its
                                                    // previous state.
                                                    if(!TextUtils.isEmpty(modelData.modelSellID)) {
                                                        getVariantList(modelData.modelSellID);
                                                    }
                                                }

                                            }
                                        }
                                    });
                                }
                            }
                        }

                        public void onDownloadFail(String errorMsg) {
                            // Hide the progress
                            mFragmentInteractionListener.hideProgressDialog();

                            // Show the error
                            showErrorMessage(errorMsg);
                        }
                    });
        }
    }


    /**
     * Loads variants for one model into the variant dropdown. The parameter shadows the modelId
     * field, so the request uses the id passed in.
     */
    private void getVariantList(String modelId) {

        // Empties the dropdown first, so a previous model's variants cannot be chosen while the
        // request runs.
        dropDownSellModelVariant.setItems(new ArrayList<String>());
        String urlPath = UrlUtils.getSellVariant(getActivity());
        String params = UrlUtils.getSellMakeModelUrlParameter(urlPath,
                "Jan", "2010", mVehicleType.name(), modelId);

        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            mFragmentInteractionListener.showProgressDialog();
            VehicleManager.getInstance().geVariantList(getActivity().getApplication(), getClass().getName(),
                    params, new BaseManager.UiCallbacks<VariantResponse>() {
                        public void onDownloadSuccess(VariantResponse variantResponse) {
                            mFragmentInteractionListener.hideProgressDialog();

                            if (null != variantResponse && getActivity() != null) {

                                // Any non-null list, even an empty one, enables the dropdown.
                                if (null != variantResponse.mResponse
                                        && null != variantResponse.mResponse.mVariantDataList) {
                                    dropDownSellModelVariant.setEnabled(true);

                                    dropDownSellModelVariant.setItems(variantResponse.mResponse.mVariantDataList);

                                    // Replaces the listener from any earlier fetch; only a
                                    // non-null item updates variantId.
                                    dropDownSellModelVariant.setItemClickListener(new DropDown.ItemClickListener<VariantResponse.Response.VariantData>() {
                                        @Override
                                        public void onItemSelected(DropDown parent, VariantResponse.Response.VariantData item) {

                                            if(null!= item) {
                                               variantId = item.id_bike_variant;
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected() {

                                        }
                                    });

                                }
                            }
                        }

                        public void onDownloadFail(String errorMsg) {
                            // Hide the progress
                            mFragmentInteractionListener.hideProgressDialog();

                            // Show the error
                            showErrorMessage(errorMsg);
                        }
                    });
        }
    }


    @Override
    public void onNothingSelected() {

    }


    void SetVariantSpinner() {

    }


    /**
     * Posts step one of the sell form through a one-off Volley queue. The keys of the reply's
     * response object decide the next screen.
     */
    private void submitVehicleDetails(String name, String email, String regNumber, String year, String month,
                                      String model, String variant, String km) {
        mFragmentInteractionListener.showProgressDialog();
        String urlPath = UrlUtils.getSellBikeStep2Url(getActivity());

        Utility.debug(TAG, " url " + urlPath);

        // A new queue per submission; each callback stops it, releasing its threads after the
        // single request.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                // Progress is hidden first, so every outcome below starts with the dialog gone.
                mFragmentInteractionListener.hideProgressDialog();
                Utility.debug(TAG, " onResponse " + response);

                // An empty body leaves the user on this screen with no message.
                if (null != response) {
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            // The expected shape is an object whose "response" object holds keys
                            // such as next_step, error, mobile and data; any other body throws
                            // into the catch below.
                            JSONObject jsonResponse = new JSONObject(response);


                            if (jsonResponse.has("response")) {
                                JSONObject responseObject = jsonResponse.getJSONObject("response");
                                if (responseObject != null) {

                                    // Keys are visited in the object's iteration order. The OTP
                                    // branch and a non-empty error break out of the loop, so the
                                    // first of those reached ends handling, while an error of "[]"
                                    // or a data key lets the loop continue.
                                    Iterator<String> keys = responseObject.keys();

                                    while (keys != null && keys.hasNext()) {

                                        String temp = keys.next();
                                        Utility.debug(TAG, " temp " + temp);

                                        if (temp.equalsIgnoreCase("next_step")) {

                                            // Any next_step value other than LoginOTP is passed
                                            // over.
                                            String nextStep = responseObject.getString(temp);

                                            if (nextStep.equalsIgnoreCase("LoginOTP")) {

                                                // A missing "mobile" key throws JSONException here,
                                                // which the catch below reports with a message, so
                                                // no dialog appears.
                                                String mobileNumber = responseObject.getString("mobile");

                                                // Copies every posted parameter into the Bundle for
                                                // the OTP screen. paramater is filled by getParams,
                                                // which Volley calls while building the request
                                                // body, before any response exists.
                                                Iterator<String> responesKeys = paramater.keySet().iterator();

                                                Bundle bundle = new Bundle();
                                                while (responesKeys != null && responesKeys.hasNext()) {
                                                    String key = responesKeys.next();
                                                    if(paramater.containsKey(key)) {
                                                        bundle.putString(key, paramater.get(key));
                                                    }
                                                }
                                                // Tells the OTP screen that this is a
                                                // re-verification.
                                                bundle.putBoolean("otp_re_verify",true);


                                                String message = "";

                                                // An empty mobile value leaves the number out of the
                                                // message.
                                                if(TextUtils.isEmpty(mobileNumber)) {
                                                    message = "The email id is already associated with another mobile number. So kindly re-verify the number to proceed.";
                                                } else {
                                                    message = "The email id is already associated with another mobile number "+ mobileNumber +". So kindly re-verify the number to proceed.";
                                                }


                                                // The dialog is shown only while the fragment is
                                                // attached; its OK button starts the OTP screen with
                                                // the copied parameters.
                                                if (getActivity() != null) {
                                                    new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme)
                                                            .setTitle(R.string.app_name)
                                                            .setMessage(message)
                                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_SELL_VEHICLE_OTP,
                                                                            bundle));
                                                                }
                                                            })
                                                            .create()
                                                            .show();
                                                }
                                                break;

                                            }

                                        } else if (temp.equalsIgnoreCase("error")) {

                                            String error = responseObject.getString(temp);

                                            // getString turns an empty JSON array into "[]", which
                                            // is how no errors looks, so only other values are
                                            // shown.
                                            if (!error.equalsIgnoreCase("[]")) {

                                                showErrorMessage(error);
                                                break;
                                            }

                                        } else if (temp.equalsIgnoreCase("data")) {

                                            String data = responseObject.getString(temp);
                                            // An empty data array is treated as success, so the
                                            // price screen opens with all posted parameters plus
                                            // the model name.
                                            if (data.equalsIgnoreCase("[]")) {

                                                Iterator<String> responesKeys = paramater.keySet().iterator();

                                                Bundle bundle = new Bundle();
                                                while (responesKeys != null && responesKeys.hasNext()) {
                                                    String key = responesKeys.next();
                                                    if(paramater.containsKey(key)) {
                                                        bundle.putString(key, paramater.get(key));
                                                    }
                                                }

                                                bundle.putString(Constants.SELL_MODEL_NAME, modelName);

                                                if (getActivity() != null) {
                                                    getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_SELL_VEHICLE_PRICE,
                                                            bundle));
                                                }
                                            }

                                        }

                                    }

                                }

                            }
                        } catch (JSONException e) {
                            // Malformed JSON ends in a generic message; the progress dialog was
                            // already hidden at the top of onResponse.
                            e.printStackTrace();
                            showErrorMessage("Something went wrong. Please try again.");
                        }
                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(
                    VolleyError error) {
                // A network failure is logged, the progress dialog hidden and a message shown.
                queue.stop();
                Utility.debug(TAG, " error " + error.getMessage());
                mFragmentInteractionListener.hideProgressDialog();
                showErrorMessage("Unable to submit details. Please try again.");
            }
        }) {
            @Override
            protected Map<String, String> getParams()
            {
                // The city label text is posted as both pincode fields, and cityId and pincodeId
                // go under both form prefixes; validation allows either id to be empty.
                Map<String, String> params = new HashMap<>();


                params.put("id_user", userDetails);
                // step_number, user_agreement and id_owner are always posted as "1".
                params.put("UserInfo[step_number]", "1");
                // The mobile number comes from the application object, not from the launch
                // argument.
                params.put("UserInfo[mobile]", AutoApplication.getInstance().getSellMobileNumber());
                params.put("UserInfo[name]", name);
                params.put("UserInfo[email]", email);
                params.put("UserInfo[pincode]", autoCompleteTextViewCity.getText().toString().trim());
                params.put("UserInfo[id_city]", cityId);
                params.put(Constants.SELL_VEHICLE_STEP_ID_PINCODE, pincodeId);
                params.put("UserInfo[user_agreement]", "1");
                // Month is empty when none was chosen, as set in the Next handler.
                params.put("EvaluationToolForm[year]", year);
                params.put("EvaluationToolForm[month]", month);
                // The model and variant entries are the picked ids, not the displayed text.
                params.put("EvaluationToolForm[model]", modelId);
                params.put("BikeClassifiedPostForm[registration_number]", regNumber);
                params.put("EvaluationToolForm[variant]", variantId);
                params.put("EvaluationToolForm[odometer]", km);
                params.put("EvaluationToolForm[pincode_id]", pincodeId);
                params.put("EvaluationToolForm[city_id]", cityId);

                params.put("EvaluationToolForm[pincode]", autoCompleteTextViewCity.getText().toString().trim());

                params.put("BikeClassifiedPostForm[id_owner]", "1");
                params.put("vehicle_type", mVehicleType.name());

                // Stored so the response handler can copy the same values into the next screen's
                // Bundle.
                paramater = params;
                Utility.debug(TAG, " getParams "+ params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("X-app-api-key", "YOUR_API_KEY");
                headers.put("X-app-api-secret", "YOUR_API_SECRET");
                return headers;
            }
        };

        // The POST reply is not cached.
        stringRequest.setShouldCache(false);
        // The first attempt times out after 60000 ms. One retry is allowed, and with a backoff
        // multiplier of 1 Volley doubles the timeout to 120000 ms for that retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }


    /**
     * Fetches default sell options once the activity exists. When present, the popular-city list
     * becomes the initial city suggestions, and the options object is stored on the application
     * object.
     */
    private void getDefaultItemFromServer() {
        String urlPath = UrlUtils.getSellDefaultItem(getActivity());
        Utility.debug(TAG, " getDefaultItemFromServer URL  " + urlPath);

        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            // The progress dialog shown here is hidden in both callbacks.
            mFragmentInteractionListener.showProgressDialog();
            VehicleManager.getInstance().getSellBikeDefaultItem(getActivity().getApplication(), getClass().getName(),
                    urlPath, new BaseManager.UiCallbacks<SellBikeDefaultResponse>() {
                        public void onDownloadSuccess(SellBikeDefaultResponse sellBikeDefaultResponse) {

                            mFragmentInteractionListener.hideProgressDialog();
                            if (null != sellBikeDefaultResponse && getActivity() != null) {

                                // Each level is null-checked; a missing level leaves the
                                // suggestions empty and stores no options.
                                if (null != sellBikeDefaultResponse.mResponse
                                        && null != sellBikeDefaultResponse.mResponse.data
                                        && null != sellBikeDefaultResponse.mResponse.data.options) {

                                    if (null != sellBikeDefaultResponse.mResponse.data.options.getLocationResponse()) {
                                        // Kept so that clearing the city field can bring this list
                                        // back.
                                        popularCities = sellBikeDefaultResponse.mResponse.data.options.getLocationResponse();
                                        setCityList(popularCities);
                                    }

                                    // Stored on the application singleton, where other code can
                                    // read these options.
                                    AutoApplication.getInstance().setOptions(sellBikeDefaultResponse.mResponse.data.options);

                                }
                            }
                        }

                        public void onDownloadFail(String errorMsg) {
                            // Hide the progress
                            mFragmentInteractionListener.hideProgressDialog();

                            // Show the error
                            showErrorMessage(errorMsg);
                        }
                    });
        }
    }
}
