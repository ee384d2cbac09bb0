/*
 * Collects a seller's name, email and city, pairs them with the mobile number passed in at
 * creation, and posts them as form fields to the user-info endpoint. The city field is an
 * autocomplete. A lookup for "New_Delhi" prefills it when the view is created, each edit of two or
 * more characters fetches fresh suggestions, and a chosen suggestion supplies the pin code id and
 * label that submission needs. Two image views act as the agreement checkbox. The terms link URL
 * comes from a navigation-links request made after each city-list success. A reply with a success
 * status opens a result screen, while a failure shows its first field error in a popup.
 */
package com.velvino.auto.usedvehicles.ui;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.GsonBuilder;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.KeyboardUtils;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.newvehicles.VehicleManager;
import com.velvino.auto.newvehicles.dto.LocationResponse;
import com.velvino.auto.newvehicles.dto.MyLocationResponse;
import com.velvino.auto.newvehicles.intf.AutoCompleteTextViewClickListener;
import com.velvino.auto.newvehicles.intf.ErrorPopUpClosedListener;
import com.velvino.auto.newvehicles.ui.ErrorPopUpFragment;
import com.velvino.auto.newvehicles.ui.adapter.AutoCompleteCustomArrayAdapter;
import com.velvino.auto.usedvehicles.UsedVehicleManager;
import com.velvino.auto.usedvehicles.dto.Links;
import com.velvino.auto.usedvehicles.dto.NavigationUrlResponse;
import com.velvino.auto.usedvehicles.dto.PostUserInfoResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactFillFragment extends BaseFragment implements AutoCompleteTextViewClickListener, View.OnClickListener, IToolbar, ErrorPopUpClosedListener, TextWatcher, Constants.AnalyticsKeys {
    private EditText mName;
    private EditText mEmail;
    private AutoCompleteTextView mLocation;
    private Button mSubmit;
    private TextView mServiceTerms;
    private ImageView mTermsofServiceAgree;
    private ImageView mTermsofServiceDisagree;
    /**
     * Set together with mLabel by the default lookup, a dropdown pick or onPlaceNameClicked, and
     * cleared on every edit of the city text; submission needs at least one of the two non-null.
     */
    private String mPinCodeId;
    /**
     * Read from the mobile_number argument in onCreate and sent unchanged as UserInfo[mobile].
     */
    private String mMobileNumber;
    private static final String TAG = ContactFillFragment.class.getSimpleName();
    /**
     * Reply status values that lead to the result screen; any other status does nothing after the
     * progress dialog is hidden.
     */
    public static final String SUCCESS="success";
    public static final String DUPLICATE="duplicate";
    /**
     * Success key which, for a non-native reply, makes the reply URL go to the result screen as
     * web_url.
     */
    public static final String USED_CAR_VALUATION="used_car_valuation";
    /**
     * Sent as UserInfo[user_agreement]: "1" while the agree image is shown and "0" while the
     * disagree image is shown, starting at "0".
     */
    private String mCheckBoxStatus="0";
    /**
     * Link key whose URL becomes mTermsOfServiceUrl.
     */
    public static final String SELLER_TERMS="seller_terms";
    public static final int START_INDEX=24;
    public static final int END_INDEX=40;
    /**
     * Stays null until a navigation-links response with a seller_terms entry arrives; it is passed
     * as is when the terms text is tapped.
     */
    private String mTermsOfServiceUrl;
    private String mLabel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null) {
            // The argument key must match the one written by getInstance.
            mMobileNumber = getArguments().getString("mobile_number");
            android.util.Log.d(TAG, "MOBILE NUMBER:".concat(String.valueOf(mMobileNumber)));
        }
    }
    /**
     * Factory that stores the mobile number in the arguments, so onCreate can read it back when
     * the fragment is recreated.
     */
    public static ContactFillFragment getInstance(final String mobileNumber) {
        Bundle bundle=new Bundle();
        bundle.putString("mobile_number",mobileNumber);
        ContactFillFragment contactFillFragment=new ContactFillFragment();
        contactFillFragment.setArguments(bundle);
        return  contactFillFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_fill, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initUI must run first because the listeners, toolbar and default lookup all use the
        // views it finds; the default lookup runs last so its setText reaches a field whose
        // watcher is already attached.
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        setListeners();
        initToolbar();
        setDefaultLocationToDelhi();
    }

    private void initUI(View view) {
        mName=(EditText)view.findViewById(R.id.name);
        mEmail=(EditText)view.findViewById(R.id.email);
        mLocation=(AutoCompleteTextView)view.findViewById(R.id.city);
        setCursorDrawable();
        // Filtering starts from the first character, while onTextChanged only fetches new
        // suggestions once the text is longer than one character.
        mLocation.setThreshold(1);
        // The fragment itself is the watcher, so any setText on this field, including the default
        // city, clears the chosen city and may start a lookup.
        mLocation.addTextChangedListener(this);
        mSubmit=(Button)view.findViewById(R.id.submit);
        mServiceTerms=(TextView)view.findViewById(R.id.terms_and_service);
        // Adds the underline flag to the existing paint flags so the terms text looks like a link.
        mServiceTerms.setPaintFlags(mServiceTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTermsofServiceAgree=(ImageView)view.findViewById(R.id.contact_agree);
        mTermsofServiceDisagree=(ImageView)view.findViewById(R.id.contact_disagree);
        setListeners();
        // Hides any progress dialog left open before this screen's own requests begin.
        mFragmentInteractionListener.hideProgressDialog();
        mServiceTerms.setOnClickListener(this);
    }
    /**
     * Sets the city field's cursor drawable through the hidden mCursorDrawableRes field.
     */
    public void setCursorDrawable(){
        try {
            // Reflection on TextView's field; if the field is missing or inaccessible the
            // exception is only logged and the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(mLocation, R.drawable.color_cursor_gray);
        } catch (Exception e) {
            Log.e("MaterialSearchView",e.toString());

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers for popup-closed callbacks with whichever of the two host activities this
        // fragment is attached to; other hosts get no registration.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setErrorPopUpClosedListener(this);
        } else if(context instanceof CarDetailActivity) {
            ((CarDetailActivity) context).setErrorPopUpClosedListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().sendPageVisited("used_cars_sell_contact_information");
    }

    private void initToolbar() {
        // Passing this fragment gives the toolbar its title, icons and click listener from the
        // IToolbar methods below.
        mToolbarInteractionListener.updateToolbar(this, false);
        mFragmentInteractionListener.hideToolbar(false);
    }

    private void setListeners() {
        mSubmit.setOnClickListener(this);
        mTermsofServiceAgree.setOnClickListener(this);
        mTermsofServiceDisagree.setOnClickListener(this);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    private void setDefaultLocationToDelhi() {
        // Asks the city endpoint for "New_Delhi" and fills the field from the first match in the
        // reply.
        String urlToFetchCityLists = getUrlToFetchCityLists() + "?q=" + "New_Delhi";
        if(urlToFetchCityLists!=null) {
            if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
                mFragmentInteractionListener.showProgressDialog();
                VehicleManager.getInstance().getCity(getActivity().getApplication(), getClass().getName(), urlToFetchCityLists, new BaseManager.UiCallbacks<MyLocationResponse>() {
                    @Override
                    public void onDownloadSuccess(MyLocationResponse response) {
                        // The getActivity check skips UI work when the reply arrives after the
                        // fragment has been detached.
                        if (response != null && getActivity() != null) {
                            mFragmentInteractionListener.hideProgressDialog();
                            // The text is set before the pin code id and label because setText
                            // triggers onTextChanged, which clears both; setting them first would
                            // leave them null.
                            mLocation.setText(response.getLocationResponse().get(0).getCity());
                            mPinCodeId = response.getLocationResponse().get(0).getPinCodeId();
                            mLabel=response.getLocationResponse().get(0).getLabel();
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
    private void getCityLists(String name) {
        // Spaces become underscores before URI encoding, so "New Delhi" becomes the query
        // "?q=New_Delhi", the same form as the default lookup.
        String city = Uri.encode(name.replace(" ", "_"));
        String urlToFetchCityLists = getUrlToFetchCityLists() +"?q=" + city ;
        if (urlToFetchCityLists != null) {
            if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
                // Unlike the default lookup, no progress dialog is shown, so typing is not
                // interrupted.
                VehicleManager.getInstance().getCity(getActivity().getApplication(), getClass().getName(), urlToFetchCityLists, new BaseManager.UiCallbacks<MyLocationResponse>() {
                    @Override
                    public void onDownloadSuccess(MyLocationResponse response) {
                        if (response != null && getActivity() != null) {
                            handleGetCityNamesSuccess(response);
                        }
                    }
                    @Override
                    public void onDownloadFail(String errorMessage) {
                        showErrorMessage(errorMessage);

                    }
                });
            }

        }
    }
    private void handleGetCityNamesSuccess(MyLocationResponse response) {
        AutoCompleteCustomArrayAdapter adapter;
        ArrayList<String> itemList = new ArrayList<String>();
        ArrayList<LocationResponse> carResponse=response.getLocationResponse();
        // A reply without a location list leaves the previous adapter in place.
        if(carResponse==null){
            return;
        }
        // The adapter receives this fragment as its click listener, so taps inside a row can come
        // back through onPlaceNameClicked.
        adapter = new AutoCompleteCustomArrayAdapter(getActivity(), R.layout.autocomplete_single_item, carResponse,this);
        mLocation.setAdapter(adapter);
        // The terms URL is fetched again after every successful city list, so mTermsOfServiceUrl
        // is refreshed while the user types.
        getTermsOfServiceUrl();
        mLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View arg1, int index, long arg3) {
                // Only LocationResponse rows carry a pin code id and label; any other item leaves
                // the current values.
                if(av.getItemAtPosition(index) instanceof LocationResponse) {
                    LocationResponse selectedDefinition = (LocationResponse) av.getItemAtPosition(index);
                    mPinCodeId = selectedDefinition.getPinCodeId();
                    mLabel=selectedDefinition.getLabel();
                    // The keyboard is hidden once a city is chosen so the rest of the form is
                    // visible.
                    KeyboardUtils.hideKeyboard(getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
                }
            }
        });
    }
    private void decideIfSubmitButtonHasToBeDisabled() {
        // Submit turns grey and disabled only when both values are null; either one alone enables
        // it in red, the same rule isAllNecessaryDetailsEntered applies.
        if (mPinCodeId == null&&mLabel==null) {
            mSubmit.setEnabled(false);
            mSubmit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.ash));
        } else {
            mSubmit.setEnabled(true);
            mSubmit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.strong_red));
        }
    }
    private void getTermsOfServiceUrl() {
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            UsedVehicleManager.getInstance().getTermsOfServiceData(getActivity().getApplication(), getClass().getName(), new BaseManager.UiCallbacks<NavigationUrlResponse>() {
                @Override
                public void onDownloadSuccess(NavigationUrlResponse response) {
                    if (response != null) {
                        handleNavigationUrlResponseSuccess(response);
                    }
                }

                @Override
                public void onDownloadFail(String errorMessage) {
                    showErrorMessage(errorMessage);
                }
            });
        }
    }
    private void handleNavigationUrlResponseSuccess(NavigationUrlResponse response) {
        // Scans every link; if several have the seller_terms key, the last one wins.
        if(response!=null&&(response.getUrlResponse().getLinks()!=null)){

            for(Links link:response.getUrlResponse().getLinks()){
                switch (link.getKey()){
                    case SELLER_TERMS:
                        mTermsOfServiceUrl=link.getUrl();

                        break;
                }
            }
        }
    }
    private String getUrlToFetchCityLists() {
        // Builds the city-list base URL from the get_city_lists string resource; callers append
        // the query.
        return UrlUtils.getUrlToFetchCityLists(getActivity(),getActivity().getString(R.string.get_city_lists));
    }
    @Override
    public void onPlaceNameClicked(LocationResponse locationResponse) {
        // A null location leaves the field and the chosen city unchanged.
        if(locationResponse!=null) {
            // As in the default lookup, text goes first because the watcher clears the pin code id
            // and label.
            mLocation.setText(locationResponse.getCity());
            mPinCodeId = locationResponse.getPinCodeId();
            mLabel=locationResponse.getLabel();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // The agree and disagree images act as one checkbox: tapping the visible one hides it
            // and shows the other.
            case R.id.contact_agree :
               handleTermsOfServiceAgreeCase();
               break;
            case R.id.contact_disagree :
               handleTermsOfServiceDisAgreeCase();
               break;
            case R.id.submit:
              // The analytics event and progress dialog happen only after every field check
              // passes.
              if(isAllNecessaryDetailsEntered()) {
                  AnalyticsHelper.getInstance().sendEvent("used_cars", "sell_contact_information", "submit_button");
                  mFragmentInteractionListener.showProgressDialog();
                  submitContactDetails();
              }
              break;
            case R.id.terms_and_service :
                // Opens the terms page in a web view using whatever mTermsOfServiceUrl holds at
                // tap time.
                getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW,mTermsOfServiceUrl,""));
                break;
        }
    }
    /**
     * Checks run in order: name, email, city text, chosen city, agreement. The first failing check
     * shows its toast and returns false, so only one message appears per tap.
     */
    private boolean isAllNecessaryDetailsEntered() {
        if(TextUtils.isEmpty(mName.getText().toString())){
            Toast.makeText(getContext(),R.string.name_cannot_be_blank,Toast.LENGTH_SHORT).show();
            return false;
        }
        if(TextUtils.isEmpty(mEmail.getText().toString())){
            Toast.makeText(getContext(),R.string.email_cannot_be_blank,Toast.LENGTH_SHORT).show();
            return false;
        }
        if(TextUtils.isEmpty(mLocation.getText().toString())){
            Toast.makeText(getContext(),R.string.city_cannot_be_blank,Toast.LENGTH_SHORT).show();
            return false;
        }
        // Typed text alone is not enough; a city must have been picked or prefilled since the last
        // edit, because onTextChanged nulls both values.
        if(mPinCodeId==null&&mLabel==null){
            Toast.makeText(getContext(),R.string.enter_valid_city_name,Toast.LENGTH_SHORT).show();
            return false;
        }
        // The disagree image being shown means the user has not agreed.
        if(getView().findViewById(R.id.contact_disagree).isShown()){
            Toast.makeText(getContext(),R.string.not_agreed_with_carAndBike,Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    private void handleTermsOfServiceDisAgreeCase() {
        // Acts only if the disagree image is visible, so a tap on a hidden view cannot flip the
        // status.
        if(mTermsofServiceDisagree.getVisibility()== View.VISIBLE){
            mCheckBoxStatus="1";
            android.util.Log.d(TAG,"STATUS:"+ mCheckBoxStatus);
            mTermsofServiceDisagree.setVisibility(View.GONE);
            mTermsofServiceAgree.setVisibility(View.VISIBLE);
            return;
        }
    }
    private void handleTermsOfServiceAgreeCase() {
        // Reverses the agree state: status goes back to "0" and the disagree image returns.
        if(mTermsofServiceAgree.getVisibility()== View.VISIBLE){
            mCheckBoxStatus="0";
            android.util.Log.d(TAG,"STATUS:"+ mCheckBoxStatus);
            mTermsofServiceDisagree.setVisibility(View.VISIBLE);
            mTermsofServiceAgree.setVisibility(View.GONE);
            return;
        }
    }
    private void submitContactDetails() {
        // A fresh queue is made for each submit and stopped in both the success and error
        // callbacks.
        final RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest request = new StringRequest(Request.Method.POST, UrlUtils.getContactPostUserInfo(getActivity()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw reply is parsed with Gson into PostUserInfoResult before the queue is
                // stopped and the result handled.
                PostUserInfoResult postUserInfoResult = (new GsonBuilder().create().fromJson(response, PostUserInfoResult.class));
                Log.d("PostUserInfo", response + "");
                requestQueue.stop();
                handleSuccessOfPostUserInfo(postUserInfoResult);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Recommended", "Error");
                requestQueue.stop();
                // Network or HTTP errors hide the dialog and show the default error, since
                // showErrorMessage gets null.
                mFragmentInteractionListener.hideProgressDialog();
                showErrorMessage(null);
            }
        }) {
            @Override
            protected Map getParams() {
                android.util.Log.d(TAG,"Param:" + getMapData());
                return getMapData();
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("X-app-api-key", "YOUR_API_KEY");
                params.put("X-app-api-secret", "YOUR_API_SECRET");
                return params;
            }
        };
        // Caching is turned off so each submit reaches the server.
        request.setShouldCache(false);
        requestQueue.add(request);
    }
    private void handleSuccessOfPostUserInfo(PostUserInfoResult postUserInfoResult) {
        // The dialog is hidden before any branch, so it is closed even when the reply holds
        // neither success nor failure.
        mFragmentInteractionListener.hideProgressDialog();
        if (postUserInfoResult != null) {
            // A success object takes precedence; the failure object is checked only when success
            // is absent.
            if (postUserInfoResult.getPostUserInfoResponse().getPostUserInfoSuccess() != null) {
                handlePostUserInfoSuccess(postUserInfoResult);
            } else if (postUserInfoResult.getPostUserInfoResponse().getPostUserInfoFailure() != null) {
                handlePostUserInfoFailure(postUserInfoResult);
            }
        }
    }
    private void handlePostUserInfoFailure(PostUserInfoResult postUserInfoResult) {
        // Field errors are checked in a fixed order (name, email, mobile, pin code, user
        // agreement, pin code id), and only the first message of the first non-null list is shown.
        if((postUserInfoResult.getPostUserInfoResponse().getPostUserInfoFailure().getNameFailureMsg()!=null)){
            loadErrorPopUp(postUserInfoResult.getPostUserInfoResponse().getPostUserInfoFailure().getNameFailureMsg().get(0));
        }
        else if(postUserInfoResult.getPostUserInfoResponse().getPostUserInfoFailure().getEmailFailureMsg()!=null){
            loadErrorPopUp(postUserInfoResult.getPostUserInfoResponse().getPostUserInfoFailure().getEmailFailureMsg().get(0));
        }
        else if(postUserInfoResult.getPostUserInfoResponse().getPostUserInfoFailure().getMobileNoFailureMsg()!=null){
            loadErrorPopUp(postUserInfoResult.getPostUserInfoResponse().getPostUserInfoFailure().getMobileNoFailureMsg().get(0));
        }
        else if(postUserInfoResult.getPostUserInfoResponse().getPostUserInfoFailure().getPinCodeFailureMsg()!=null){
            loadErrorPopUp(postUserInfoResult.getPostUserInfoResponse().getPostUserInfoFailure().getPinCodeFailureMsg().get(0));
        }
        else if(postUserInfoResult.getPostUserInfoResponse().getPostUserInfoFailure().getUserAgreement()!=null){
            loadErrorPopUp(postUserInfoResult.getPostUserInfoResponse().getPostUserInfoFailure().getUserAgreement().get(0));
        }
        else if(postUserInfoResult.getPostUserInfoResponse().getPostUserInfoFailure().getPinCodeIdFailureMsg()!=null){
            loadErrorPopUp(postUserInfoResult.getPostUserInfoResponse().getPostUserInfoFailure().getPinCodeIdFailureMsg().get(0));
        }
    }
    private void handlePostUserInfoSuccess(PostUserInfoResult postUserInfoResult) {
         String text=postUserInfoResult.getPostUserInfoResponse().getPostUserInfoSuccess().getMessageText();
         String title=postUserInfoResult.getPostUserInfoResponse().getPostUserInfoSuccess().getMessageTitle();
         // Stays empty unless the reply's key is used_car_valuation and isNative is false; for
         // example key "used_car_valuation" with isNative false forwards the reply URL.
         String urlToValuate="";
        if(((postUserInfoResult.getPostUserInfoResponse().getPostUserInfoSuccess().getKey())!=null)&&(postUserInfoResult.getPostUserInfoResponse().getPostUserInfoSuccess().getKey().equals(USED_CAR_VALUATION)&&(!postUserInfoResult.getPostUserInfoResponse().getPostUserInfoSuccess().isNative()))){
            urlToValuate=postUserInfoResult.getPostUserInfoResponse().getPostUserInfoSuccess().getUrl();
        }

         if(postUserInfoResult.getPostUserInfoResponse().getPostUserInfoSuccess().getStatus()!=null){
             // Both the success and duplicate statuses open the same result screen with the same
             // text, title and URL.
             switch (postUserInfoResult.getPostUserInfoResponse().getPostUserInfoSuccess().getStatus()){
                 case SUCCESS:
                     loadContactInfoPostStatusScreen(text,title,urlToValuate);
                     break;
                 case DUPLICATE:
                     loadContactInfoPostStatusScreen(text,title,urlToValuate);
                     break;
             }
         }

    }
    private void loadErrorPopUp(String error) {
        // Adds the popup over linear_container instead of replacing this fragment, so the form and
        // its values stay underneath.
        mFragmentInteractionListener.loadFragment(R.id.linear_container, ErrorPopUpFragment.getInstance(error, false), null, 0, 0, BaseFragment.FragmentTransactionType.ADD);
    }

    private void loadContactInfoPostStatusScreen(String text, String title, String webUrl) {
       // Without both a text and a title no screen is opened.
       if(text!=null&&title!=null){
           Bundle bundle=new Bundle();
           bundle.putString("text",text);
           bundle.putString("title",title);
           bundle.putString("web_url",webUrl);
           // The result screen reads these values from the bundle under the keys text, title and
           // web_url.
           getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_CONTACT_INFO_RESULT_DISPLAY,bundle));
       }
    }
    /**
     * Form keys expected by the user-info endpoint. mPinCodeId and mLabel hold the city set by the
     * default lookup, a dropdown pick or onPlaceNameClicked since the field was last edited.
     */
    private HashMap<String, String> getMapData() {
        // Null values such as a missing mobile number or pin code id are put into the map as they
        // are.
        HashMap<String, String> mapData = new HashMap<String, String>();
        mapData.put("UserInfo[name]",  mName.getText().toString());
        mapData.put("UserInfo[email]", mEmail.getText().toString());
        mapData.put("UserInfo[mobile]", mMobileNumber);
        mapData.put("UserInfo[id_pincode]", mPinCodeId);
        mapData.put("UserInfo[pincode]",  mLabel);
        mapData.put("UserInfo[user_agreement]",  mCheckBoxStatus);
        android.util.Log.d(TAG,"CHECKBOX STATUS:"+mCheckBoxStatus);
        return mapData;
    }
    @Override
    public int getHeaderShareIconId() {
        return 0;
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
    public String getToolbarTitleId() {
        // Returns a literal title string instead of a resource id.
        return "Contact & Car Details";
    }
    @Override
    public View.OnClickListener getHeaderViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the left header icon is handled; it goes back through the activity's back
                // handling.
                switch (v.getId()) {
                    case R.id.header_left_img:
                        getActivity().onBackPressed();
                        com.velvino.auto.common.utils.Log.d(TAG,"Clicked:"+TAG);
                        break;
                }
            }
        };
    }

    /**
     * Called when the error popup is closed.
     */
    @Override
    public void onErrorPopUpClosed() {
        // Passes false to hideToolbar, as initToolbar does, so the toolbar state after the popup
        // closes matches the form's.
        mFragmentInteractionListener.hideToolbar(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit drops the chosen city until one is picked again; the default lookup and a pick
        // set the text before the city.
        mPinCodeId = null;
        mLabel = null;
        // Lookups start at two characters, so one character only filters the existing dropdown.
        if (s != null && s.length() > 1) {
            getCityLists(s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
