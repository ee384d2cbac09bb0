/*
 * Collects a selling price and posts it to the URL from UrlUtils.getSellBikeStep3Url, together
 * with the form fields the arguments bundle carries in. The keyboard's Done action and the post
 * button both check that the trimmed price is not empty, then call PostAdRequest. PostAdRequest
 * sends the form through a fresh Volley queue while a progress dialog is shown. When the reply
 * names a new classified, the price, the classified id and the color options are written back into
 * the same arguments bundle. That bundle is then handed whole to CarDetailActivity's more-details
 * screen. A non-empty error or a failed request shows a message instead.
 */
package com.velvino.auto.usedvehicles.ui;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.common.utils.Utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SellCarSellingPriceFragment extends BaseFragment implements Constants.AnalyticsKeys, IToolbar {

    private static final String TAG = SellCarSellingPriceFragment.class.getSimpleName();
    private Constants.VehicleType mVehicleType = Constants.VehicleType.BIKE;
    /**
     * Wraps the price field; only the post button sets and clears its inline error.
     */
    TextInputLayout textInputLayoutSellPrice;
    private String mMobileNumber;
    EditText editTextSellPrice;

    /**
     * The bundle should carry the form keys read in getParams, such as "id_user" and the
     * EvaluationToolForm fields. This fragment also adds its own keys to it before moving on.
     */
    public static SellCarSellingPriceFragment getInstance (Bundle args) {
        SellCarSellingPriceFragment fragment = new SellCarSellingPriceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SellCarSellingPriceFragment () {
        // Required empty public constructor
    }

    @Override

    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private String userDetails;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sell_vehicle_price, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar();
        initUI(view);
    }

    private void initToolbar () {
        mToolbarInteractionListener.updateToolbar(this, false);
        mFragmentInteractionListener.hideToolbar(false);
    }

    private void initUI (View rootView) {
        editTextSellPrice = (EditText) rootView.findViewById(R.id.editTextSellPrice);
        textInputLayoutSellPrice = (TextInputLayout) rootView.findViewById(R.id.textInputLayoutSellPrice);

        editTextSellPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction (TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Done action is handled, and returning true consumes it.
                // Every other action returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The text is trimmed first, so a price made only of spaces counts as empty.
                    // This path shows the message but sets no inline error.
                    if (editTextSellPrice.getText().toString().trim().length()!=0) {

                        PostAdRequest();
                    } else {
                        showErrorMessage("Please Enter Selling Price");
                    }
                    return true;
                }
                return false;
            }
        });

        rootView.findViewById(R.id.textViewSellVehiclePostAd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // Any error from an earlier press is cleared first, so it disappears once a price
                // has been entered.
                textInputLayoutSellPrice.setErrorEnabled(false);
                textInputLayoutSellPrice.setError(null);
                if (editTextSellPrice.getText().toString().trim().length()!=0) {
                    PostAdRequest();
                } else {
                    showErrorMessage("Please Enter Selling Price");
                    textInputLayoutSellPrice.setErrorEnabled(true);
                    textInputLayoutSellPrice.setError("Please Enter Selling Price");
                }
            }
        });
        // The progress dialog is hidden once the views are set up.
        mFragmentInteractionListener.hideProgressDialog();
    }


    @Override
    public View.OnClickListener getHeaderViewClickListener () {
        return new View.OnClickListener() {

            @Override
            public void onClick (View v) {
                switch (v.getId()) {
                    case R.id.header_left_img:
                        getActivity().onBackPressed();
                        Log.d(TAG, "Clicked:" + TAG);
                        break;
                }
            }
        };
    }

    private void PostAdRequest () {
        // The dialog is shown here and hidden in both the response callback and the error
        // callback.
        mFragmentInteractionListener.showProgressDialog();
        String postSellbike3thStepURL = UrlUtils.getSellBikeStep3Url(getActivity());
        Utility.debug(TAG, " url " + postSellbike3thStepURL);

        // A new request queue is created on each submit and stopped when the callback runs.
        final RequestQueue mRequestQueue = Volley.newRequestQueue(getActivity());
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, postSellbike3thStepURL, new Response.Listener<String>() {
            @Override
            public void onResponse (String response) {
                mRequestQueue.stop();
                // The dialog is hidden before the attachment check, so it is dismissed even if the
                // fragment has left its activity. After a detach, nothing else happens.
                mFragmentInteractionListener.hideProgressDialog();
                if (getActivity() == null) {
                    return;
                }
                Utility.debug(TAG, " onResponse " + response);
                // Several cases end here with the dialog hidden and no message: an empty body, a
                // body without a "response" object, or one whose keys match neither case.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("response")) {
                            JSONObject jsonObjectResponse = jsonObject.getJSONObject("response");

                            if (jsonObjectResponse != null) {
                                // Keys are handled in iteration order, and the first decisive one
                                // wins. A non-empty error returns before a later "data" key is
                                // read, and a "data" object with an id navigates before a later
                                // error is seen.
                                Iterator keys = jsonObjectResponse.keys();
                                while (keys != null && keys.hasNext()) {
                                    String temp = (String) keys.next();
                                    Utility.debug(TAG, " temp " + temp);
                                    if (temp.equalsIgnoreCase("error")) {
                                        // getString returns the value as text, so an error array
                                        // such as ["Invalid pincode"] is shown as that bracketed
                                        // text.
                                        String errorMessage = jsonObjectResponse.getString(temp);
                                        // An empty error list means no error
                                        if (!errorMessage.equalsIgnoreCase("[]")) {
                                            showErrorMessage(errorMessage);
                                            return;
                                        }
                                    } else if (temp.equalsIgnoreCase("data")) {
                                        String dataString = jsonObjectResponse.getString(temp);
                                        // The data text is searched for "id_classified" before it
                                        // is read as an object. Data without that text lets the
                                        // loop go on to the next key. Data that contains it but is
                                        // not an object throws and ends in the catch below.
                                        if (dataString.contains("id_classified")) {
                                            JSONObject dataJsonObject = jsonObjectResponse.getJSONObject(temp);
                                            if (dataJsonObject != null) {
                                                // Each value defaults to the empty string when its
                                                // key is absent.
                                                String id_classified = "";
                                                if (dataJsonObject.has("id_classified")) {
                                                    id_classified = dataJsonObject.getString("id_classified");
                                                }
                                                String variant_color_options = "";
                                                if (dataJsonObject.has("variant_color_options")) {
                                                    variant_color_options = dataJsonObject.getString("variant_color_options");
                                                }
                                                // The trimmed price and the two reply values are
                                                // written into this fragment's own arguments bundle.
                                                // That bundle goes whole to the more-details screen,
                                                // so that screen also receives every field the
                                                // earlier steps stored.
                                                getArguments().putString("BikeClassifiedPostForm[price]", editTextSellPrice.getText().toString().trim());
                                                getArguments().putString("id_classified", id_classified);
                                                getArguments().putString("variant_color_options", variant_color_options);
                                                getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_SELL_VEHICLE_MORE_DETAILS, getArguments()));
                                            }
                                            // Returns after the first data object with an id, so
                                            // at most one screen is started per reply.
                                            return;
                                        }
                                    }
                                }
                            }

                        }

                    } catch (JSONException e) {
                        // A malformed reply is only logged: the dialog is already hidden and no
                        // message is shown.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse (VolleyError error) {
                mRequestQueue.stop();
                // A network or HTTP failure hides the dialog and shows the generic message.
                Utility.debug(TAG, " error " + error.getMessage());
                mFragmentInteractionListener.hideProgressDialog();
                showErrorMessage(null);
            }
        }) {
            @Override
            protected Map<String, String> getParams () {
                // Builds the POST form from the argument keys plus the trimmed price, read when
                // Volley asks for the body, so the price reflects the field at send time. An
                // argument that is absent goes in as null.
                Map<String, String> mMap = new HashMap<String, String>();
                mMap.put("id_user", getArguments().getString("id_user"));
                mMap.put("BikeClassifiedPostForm[id_owner]", getArguments().getString("BikeClassifiedPostForm[id_owner]"));
                mMap.put("UserInfo[name]", getArguments().getString("UserInfo[name]"));
                mMap.put("UserInfo[email]", getArguments().getString("UserInfo[email]"));
                mMap.put("UserInfo[pincode]", getArguments().getString("UserInfo[pincode]"));
                mMap.put("EvaluationToolForm[year]", getArguments().getString("EvaluationToolForm[year]"));
                mMap.put("EvaluationToolForm[month]", getArguments().getString("EvaluationToolForm[month]"));
                mMap.put("EvaluationToolForm[model]", getArguments().getString("EvaluationToolForm[model]"));
                mMap.put("BikeClassifiedPostForm[registration_number]",getArguments().getString("BikeClassifiedPostForm[registration_number]"));
                mMap.put("EvaluationToolForm[variant]", getArguments().getString("EvaluationToolForm[variant]"));
                mMap.put("EvaluationToolForm[odometer]", getArguments().getString("EvaluationToolForm[odometer]"));
                mMap.put("BikeClassifiedPostForm[price]",editTextSellPrice.getText().toString().trim());
                mMap.put("EvaluationToolForm[pincode_id]", getArguments().getString("EvaluationToolForm[pincode_id]"));
                mMap.put("EvaluationToolForm[city_id]", getArguments().getString("EvaluationToolForm[city_id]"));
                mMap.put("EvaluationToolForm[pincode]", getArguments().getString("EvaluationToolForm[pincode]"));
                Utility.debug(TAG, " getParams " + mMap);
                return mMap;
            }

            @Override
            public Map<String, String> getHeaders () throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Each request carries the app API key and secret as custom headers.
                headers.put("X-app-api-key", "YOUR_API_KEY");
                headers.put("X-app-api-secret", "YOUR_API_SECRET");
                return headers;
            }
        };
        // Caching is off, so every submit reaches the server.
        mStringRequest.setShouldCache(false);
        mRequestQueue.add(mStringRequest);
        // Sets a 60000 ms timeout with one retry and backoff multiplier 1f. DefaultRetryPolicy
        // adds the current timeout times the multiplier before retrying, so the first attempt gets
        // 60 s and the retry 120 s.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000, 1, 1f));

    }

    @Override
    public int getHeaderLeftIconId () {
        return R.drawable.back_arrow;
    }

    @Override
    public int getHeaderRightIconId () {
        return 0;
    }

    @Override
    public String getToolbarTitleId () {
        // Returns the title text itself, not a resource id.
        return "Price Details";
    }

    @Override
    public int getHeaderShareIconId () {
        return 0;
    }

}
