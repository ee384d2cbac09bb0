/*
 * Runs the mobile-number verification that opens the sell flow. Taps reach onClick, which checks
 * the input and calls sendVerificationCode or verifyCode. Both build a form map and pass it to
 * postStep with a StepListener. postStep posts the form with Volley, reads the reply's "response"
 * object and calls the listener only when "error" is "[]" and "data" is an object. mIsReVerify,
 * read once in onCreate, decides three things: whether the number is prefilled, whether the
 * toolbar is shown, and which address verification posts to along with extra contact fields. The
 * code field stays hidden until sendVerificationCode succeeds, so a code can only be entered after
 * one was requested.
 */
package com.velvino.auto.usedvehicles.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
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
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.StringUtils;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.usedvehicles.adapter.SellVehicleAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * First step of selling a bike: the steps pager, then the seller's mobile number, which step 1
 * sends a verification code to and then verifies. A verified number is kept in AutoApplication and
 * the vehicle details screen opens. Opened with OTP_RE_VERIFY (the vehicle form's email is tied to
 * another number), the number from that form is verified again through the re-verify address,
 * which ties the email to it. The FAQ and the sell-online information open from here too.
 */
public class SellVehicleFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener,
        IToolbar, Constants.BundleKeys {

    private static final String TAG = SellVehicleFragment.class.getSimpleName();

    /**
     * Stays BIKE unless the arguments hold a real VehicleType; it is passed on to the vehicle
     * details screen after verification.
     */
    private Constants.VehicleType mVehicleType = Constants.VehicleType.BIKE;
    private boolean mIsToolbarRequired;
    /**
     * Read from OTP_RE_VERIFY; getBoolean gives false when the key is absent, so a bundle from the
     * three-argument getInstance always runs the plain flow.
     */
    private boolean mIsReVerify;
    private ViewPager mSellVehicleViewPager;
    private ImageView mFirstDot, mSecondDot, mThirdDot;
    private EditText mMobileNumber;
    private EditText mVerificationCode;
    private View mVerificationLayout;
    /**
     * Created on the first post and stopped and dropped in onDestroy, so every step of one
     * fragment instance shares a single queue.
     */
    private RequestQueue mRequestQueue;

    /**
     * The type goes in as a Serializable, so onCreate's instanceof check keeps it instead of
     * falling back to BIKE.
     */
    public static SellVehicleFragment getInstance(Constants.VehicleType vehicleType, String url, boolean isToolbarRequired) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.BundleKeys.VEHICLE_TYPE, vehicleType);
        bundle.putString(Constants.BundleKeys.URL, url);
        bundle.putBoolean(Constants.BundleKeys.IS_TOOLBAR_REQUIRED, isToolbarRequired);
        return getInstance(bundle);
    }

    /**
     * The bundle of the vehicle form's re-verify step holds its posted fields under their form
     * names, "vehicle_type" as text, and OTP_RE_VERIFY.
     */
    public static SellVehicleFragment getInstance(Bundle args) {
        SellVehicleFragment fragment = new SellVehicleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The re-verify bundle carries the type as text, so only a VehicleType replaces BIKE.
            if (getArguments().get(VEHICLE_TYPE) instanceof Constants.VehicleType) {
                mVehicleType = (Constants.VehicleType) getArguments().get(VEHICLE_TYPE);
            }
            // Missing flags read as false, which means the fragment sits inside the host's tabs
            // and does a first-time verification.
            mIsToolbarRequired = getArguments().getBoolean(IS_TOOLBAR_REQUIRED);
            mIsReVerify = getArguments().getBoolean(OTP_RE_VERIFY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sell_vehicle, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        // Inside the used-vehicle tabs the host's toolbar stays; on its own screen it gets one.
        if (mIsToolbarRequired || mIsReVerify) {
            mToolbarInteractionListener.updateToolbar(this, false);
            mFragmentInteractionListener.hideToolbar(false);
        }
    }

    private void initUI(View view) {
        mSellVehicleViewPager = (ViewPager) view.findViewById(R.id.sell_vehicle_pager);
        // Child fragments, as this screen itself may be a child of the used-vehicle tabs.
        mSellVehicleViewPager.setAdapter(new SellVehicleAdapter(getChildFragmentManager(), getActivity()));
        mSellVehicleViewPager.addOnPageChangeListener(this);
        mFirstDot = (ImageView) view.findViewById(R.id.first_dot);
        mSecondDot = (ImageView) view.findViewById(R.id.second_dot);
        mThirdDot = (ImageView) view.findViewById(R.id.third_dot);
        // Called directly because the listener fires only on page changes; this marks the first
        // dot as current before any swipe.
        onPageSelected(SellVehicleAdapter.FIRST_ITEM);

        mMobileNumber = (EditText) view.findViewById(R.id.mobile_number);
        // This is the same length that get_started demands exactly, so typing stops once the
        // number is long enough to be accepted.
        mMobileNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(StringUtils.MAX_LENGTH_MOBILE)});
        if (mIsReVerify) {
            // Prefilled with the number the vehicle form posted, so the user re-verifies that
            // number; the field stays editable.
            mMobileNumber.setText(getArguments().getString(Constants.SELL_VEHICLE_STEP_MOBILE));
        }
        mVerificationCode = (EditText) view.findViewById(R.id.verification_code);
        mVerificationLayout = view.findViewById(R.id.verification_layout);
        // Shown by sendVerificationCode's listener once the server accepts the number.
        mVerificationLayout.setVisibility(View.GONE);

        mFirstDot.setOnClickListener(this);
        mSecondDot.setOnClickListener(this);
        mThirdDot.setOnClickListener(this);
        view.findViewById(R.id.get_started).setOnClickListener(this);
        view.findViewById(R.id.verify_otp).setOnClickListener(this);
        view.findViewById(R.id.faq).setOnClickListener(this);
        view.findViewById(R.id.sell_bike_online).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_dot:
                mSellVehicleViewPager.setCurrentItem(SellVehicleAdapter.FIRST_ITEM);
                break;
            case R.id.second_dot:
                mSellVehicleViewPager.setCurrentItem(SellVehicleAdapter.SECOND_ITEM);
                break;
            case R.id.third_dot:
                mSellVehicleViewPager.setCurrentItem(SellVehicleAdapter.THIRD_ITEM);
                break;
            case R.id.get_started:
                // The number must be complete here; the server checks that it is a mobile number.
                if (mMobileNumber.getText().toString().trim().length() == StringUtils.MAX_LENGTH_MOBILE) {
                    sendVerificationCode(mMobileNumber.getText().toString().trim());
                } else {
                    showErrorMessage(getString(R.string.enter_valid_mobile_number));
                }
                break;
            case R.id.verify_otp:
                // Only an empty code is caught here; any other rejection comes back as the
                // server's error text, which postStep shows.
                if (TextUtils.isEmpty(mVerificationCode.getText().toString().trim())) {
                    showErrorMessage("Please Enter OTP");
                } else {
                    // The number is read again from the field at this moment, so an edit made
                    // after the code was sent goes out with the code.
                    verifyCode(mMobileNumber.getText().toString().trim(), mVerificationCode.getText().toString().trim());
                }
                break;
            case R.id.faq:
                getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(),
                        CarDetailActivity.FRAGMENT_FAQ_SCREEN, "", ""));
                break;
            case R.id.sell_bike_online:
                getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(),
                        CarDetailActivity.FRAGMENT_SELL_BILE_ONLINE, "", ""));
                break;
        }
    }

    /**
     * Step 1 with step number 1: the server sends a code to the number, and the code field shows.
     */
    private void sendVerificationCode(String mobileNumber) {
        Map<String, String> params = new HashMap<>();
        params.put(Constants.SELL_VEHICLE_STEP_MOBILE, mobileNumber);
        // Step "1" asks the step-1 address to send a code; verifyCode posts step "2" to the same
        // address unless re-verifying.
        params.put(Constants.SELL_VEHICLE_STEP_NUMBER, "1");
        postStep(UrlUtils.getSellBikeStep1Url(getActivity()), params, new StepListener() {
            @Override
            public void onStepDone(JSONObject data) {
                mVerificationLayout.setVisibility(View.VISIBLE);
                // Clears a code left from an earlier request, so a resend starts with an empty
                // field that already has focus.
                mVerificationCode.setText("");
                mVerificationCode.requestFocus();
            }
        });
    }

    /**
     * Step 1 with step number 2 and the code, or the re-verify address with the vehicle form's
     * contact fields. On success the number is the seller's and the vehicle details open with it,
     * the user id ("data"), the vehicle type and the code ("value").
     */
    private void verifyCode(final String mobileNumber, final String code) {
        Map<String, String> params = new HashMap<>();
        params.put(Constants.SELL_VEHICLE_STEP_MOBILE, mobileNumber);
        params.put(Constants.SELL_VEHICLE_STEP_NUMBER, "2");
        params.put(Constants.SELL_VEHICLE_STEP_VERIFICATION_CODE, code);
        String url = UrlUtils.getSellBikeStep1Url(getActivity());
        if (mIsReVerify) {
            // Re-verifying swaps the address and adds the form's contact fields to the same
            // mobile, step and code parameters.
            url = UrlUtils.getSellReVerifyOtp(getActivity());
            String[] contactFields = {Constants.SELL_VEHICLE_STEP_NAME, Constants.SELL_VEHICLE_STEP_EMAIL,
                    Constants.SELL_VEHICLE_STEP_ID_CITY, Constants.SELL_VEHICLE_STEP_PINCODE,
                    Constants.SELL_VEHICLE_STEP_ID_PINCODE, Constants.SELL_VEHICLE_STEP_USER_AGREEMENT};
            for (String field : contactFields) {
                // getString gives null for an absent key, so only the fields the form sent are
                // copied; none is sent as an empty value.
                if (getArguments().getString(field) != null) {
                    params.put(field, getArguments().getString(field));
                }
            }
        }
        postStep(url, params, new StepListener() {
            @Override
            public void onStepDone(JSONObject data) {
                // Stored app-wide before the details screen opens, so later sell steps can read
                // the verified number.
                AutoApplication.getInstance().setSellMobileNumber(mobileNumber);
                Bundle bundle = new Bundle();
                bundle.putString(MOBILE_NUMBER, mobileNumber);
                // optString gives "" when "id_user" is missing, so the next screen gets an empty
                // user id instead of an exception.
                bundle.putString(DATA, data.optString("id_user"));
                bundle.putSerializable(VEHICLE_TYPE, mVehicleType);
                bundle.putString(VALUE, code);
                getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(),
                        CarDetailActivity.FRAGMENT_FIll_VEHICLE, bundle));
            }
        });
    }

    /**
     * Told the "data" object of a step reply without an error.
     */
    private interface StepListener {
        void onStepDone(JSONObject data);
    }

    /**
     * Posts a step form. A reply's "response" holds "error" ([] when none, else the text shown)
     * and "data".
     */
    private void postStep(String url, final Map<String, String> params, final StepListener stepListener) {
        // Shown before queuing; each reply path hides it again, unless the fragment has lost its
        // activity.
        mFragmentInteractionListener.showProgressDialog();
        Utility.debug(TAG, " url " + url + " " + params);
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        RequestQueue queue = mRequestQueue;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Utility.debug(TAG, " onResponse " + response);
                // The dialog and error calls need the host, so a reply arriving after detachment
                // is dropped.
                if (getActivity() == null) {
                    return;
                }
                mFragmentInteractionListener.hideProgressDialog();
                try {
                    JSONObject responseObject = new JSONObject(response).getJSONObject("response");
                    // A missing "error" key counts as "[]", which means no error. For example,
                    // {"response":{"error":[],"data":{"id_user":"7"}}} gives "[]", and the
                    // listener receives {"id_user":"7"}. A non-empty array comes back as its JSON
                    // text, and that text is shown.
                    String error = responseObject.optString("error", "[]");
                    if (!error.equalsIgnoreCase("[]")) {
                        showErrorMessage(error);
                    } else if (responseObject.optJSONObject("data") != null) {
                        stepListener.onStepDone(responseObject.getJSONObject("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON or has no "response" object lands here, and null is
                    // passed just as on the network-error path.
                    showErrorMessage(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utility.debug(TAG, " error " + error.getMessage());
                if (getActivity() != null) {
                    mFragmentInteractionListener.hideProgressDialog();
                    showErrorMessage(null);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-app-api-key", "YOUR_API_KEY");
                headers.put("X-app-api-secret", "YOUR_API_SECRET");
                return headers;
            }
        };
        // Caching is off so that a step reply is never served again from Volley's cache for a
        // later post.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        if (mRequestQueue != null) {
            // Stopping the queue halts its dispatchers; nulling it makes a later postStep build a
            // fresh one.
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPageSelected(int position) {
        // Only the dot that matches position gets page_initiator_a. For example, SECOND_ITEM gives
        // a to the second dot and b to the first and third.
        mFirstDot.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                position == SellVehicleAdapter.FIRST_ITEM ? R.drawable.page_initiator_a : R.drawable.page_initiator_b));
        mSecondDot.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                position == SellVehicleAdapter.SECOND_ITEM ? R.drawable.page_initiator_a : R.drawable.page_initiator_b));
        mThirdDot.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                position == SellVehicleAdapter.THIRD_ITEM ? R.drawable.page_initiator_a : R.drawable.page_initiator_b));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public View.OnClickListener getHeaderViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the left header icon does anything, and it hands back navigation to the
                // activity.
                if (v.getId() == R.id.header_left_img && getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        };
    }

    @Override
    public String getToolbarTitleId() {
        // A fixed text rather than a resource, shown whenever this fragment sets the toolbar.
        return "Sell Your Bike";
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
}
