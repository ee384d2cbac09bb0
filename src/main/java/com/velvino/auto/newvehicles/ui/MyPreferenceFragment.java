/*
 * Shows a screen where the user rates vehicle preferences and then asks the server for recommended
 * cars. Lifecycle order drives it: onCreate reads the fuel, class and feature lists from the
 * arguments, onViewCreated binds the views, and onActivityCreated downloads the page content. That
 * content fills the title, description and a three-column grid of preference items. Each item
 * change calls back into onPreferenceItemSelected, which updates the selection map and the list
 * that getParams later posts. The result button posts every filter. The reply either opens
 * CarDetailActivity with the top and other cars or adds a no-car popup.
 */
package com.velvino.auto.newvehicles.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.google.gson.JsonSyntaxException;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.DeviceUtils;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.newvehicles.VehicleManager;
import com.velvino.auto.newvehicles.dto.Budget;
import com.velvino.auto.newvehicles.dto.Data;
import com.velvino.auto.newvehicles.dto.Expert;
import com.velvino.auto.newvehicles.dto.MyPreferenceResponse;
import com.velvino.auto.newvehicles.dto.RecommendedVehicleOptions;
import com.velvino.auto.newvehicles.dto.RecommendedVehiclesResults;
import com.velvino.auto.newvehicles.dto.TopRecommendations;
import com.velvino.auto.newvehicles.intf.ButtonClickListener;
import com.velvino.auto.newvehicles.intf.ErrorPopUpClosedListener;
import com.velvino.auto.newvehicles.intf.MyPreferenceItemSeletcedListener;
import com.velvino.auto.newvehicles.ui.adapter.MyPreferenceListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyPreferenceFragment extends BaseFragment implements View.OnClickListener, MyPreferenceItemSeletcedListener, ButtonClickListener, IToolbar, ErrorPopUpClosedListener {
    private static final String TAG = MyPreferenceFragment.class.getSimpleName();
    /**
     * Fuel, class and feature choices from the arguments; each entry becomes one POST parameter
     * whose name is built with getFormattedKey.
     */
    private ArrayList<Budget> mFuelItems;
    private ArrayList<Budget> mClassItems;
    /**
     * Every expert with a nonzero count is appended here, so the same key can appear more than
     * once. Later entries win in getParams, because they overwrite the same map key.
     */
    private ArrayList<Budget> mPreferenceItems;
    private ArrayList<Expert> mPreferenceList = new ArrayList<>();
    /**
     * Read from the "options_list" argument, which getInstance does not add itself; it must
     * already be in the caller's extras or stay null.
     */
    RecommendedVehicleOptions options;
    private TextView mTitle;
    private TextView mDesp;
    private Button mResult;
    private RecyclerView mPreferenceListRecyclerView;
    private String title = "";
    /**
     * Holds only keys whose current count is above zero. The result button checks that this map is
     * not empty before it posts anything.
     */
    private HashMap<String, Integer> mPreferenceSelectedStates = new HashMap<>();
    /**
     * Passed as "fragment_type" so that CarDetailActivity opens the personalised recommendations
     * screen.
     */
    public static final int PERSONALISED_VEHICLE_FRAGMENT = 103;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_preference, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initToolbar();
    }

    /**
     * Writes the three lists into the caller's own extras bundle and sets that bundle as the
     * arguments, so any other keys the caller put there, such as "options_list", are kept.
     */
    public static MyPreferenceFragment getInstance (Bundle extras,ArrayList<Budget> fuelItems, ArrayList<Budget> mClassItems,
                                                    ArrayList<Budget> preferenceIte){
        MyPreferenceFragment fragment = new MyPreferenceFragment();
        extras.putParcelableArrayList("fuel_list", fuelItems);
        extras.putParcelableArrayList("class_list", mClassItems);
        extras.putParcelableArrayList("preference_list", preferenceIte);
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Makes the toolbar read its icons and title back from this IToolbar implementation. It runs
     * once with an empty title when the view is created and again after the content title arrives.
     */
    private void initToolbar(){
        mToolbarInteractionListener.updateToolbar(this,false);
        mFragmentInteractionListener.hideToolbar(false);
    }



    /**
     * Registers both listeners only when the host is CarDetailActivity; under any other host the
     * popup button and popup close events never reach this fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof CarDetailActivity){
            ((CarDetailActivity) context).setButtonClickListener(this);
        }
        if(context instanceof CarDetailActivity){
            ((CarDetailActivity) context).setErrorPopUpClosedListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFuelItems = getArguments().getParcelableArrayList("fuel_list");
            mClassItems  = getArguments().getParcelableArrayList("class_list");
            mPreferenceItems  = getArguments().getParcelableArrayList("preference_list");
            options = getArguments().getParcelable("options_list");
        }
    }

    /**
     * The download starts here, after onViewCreated has bound the views, because the success path
     * writes straight into mTitle, mDesp and the RecyclerView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getPreferenceForRecommendedVehicles();
    }

    /**
     * With no connection the helper shows a toast and nothing is requested, so no progress dialog
     * is opened.
     */
    private void getPreferenceForRecommendedVehicles() {
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            mFragmentInteractionListener.showProgressDialog();
            VehicleManager.getInstance().getPreferenceForRecommendedVehicles(getActivity().getApplication(), this.getClass().getName(), new BaseManager.UiCallbacks<MyPreferenceResponse>() {
                @Override
                public void onDownloadSuccess(final MyPreferenceResponse response) {
                    // The response is applied only while the fragment still has an activity and a
                    // view, so a reply that arrives after the screen is torn down is dropped.
                    if (getActivity() != null && getView() != null && getActivity() != null && response != null) {
                        handleGetPreferenceSuccess(response);
                    }
                }

                @Override
                public void onDownloadFail(final String errorMessage) {
                    if (getActivity() != null && errorMessage != null) {
                        mFragmentInteractionListener.hideProgressDialog();
                        showErrorMessage(errorMessage);
                    }
                }
            });
        }

    }

    /**
     * Hides the progress dialog, then routes each data block by its key. "content" fills the texts
     * and "preference" builds the grid; any other key is ignored.
     */
    private void handleGetPreferenceSuccess(MyPreferenceResponse response) {
        mFragmentInteractionListener.hideProgressDialog();
        for (Data data : response.getMyPreferenceResponse().getMyPreferenceData()) {

            switch (data.getKey()) {

                case "content":
                    setTitleAndText(data);
                    break;
                case "preference":
                    setPreferenceList(data);
                    break;
            }

        }
    }

    /**
     * Copies only key, value, text and icon into fresh Expert objects, so the adapter works on its
     * own instances and not on the parsed response.
     */
    private void setPreferenceList(Data data) {
        ArrayList<Expert> experts = new ArrayList<>();
        for (Expert expert: data.getExpert())
        {
            Expert e = new Expert();
            e.setKey(expert.getKey());
            e.setValue(expert.getValue());
            e.setText(expert.getText());
            e.setIcon(expert.getIcon());
            experts.add(e);
        }
        initPreferenceListRecyclerView(experts);
    }

    private void initPreferenceListRecyclerView(ArrayList<Expert> experts) {
        if (experts != null) {
            // Three columns, so for example seven preference items fill two full rows and one item
            // in a third row.
            mPreferenceListRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            MyPreferenceListAdapter adapter = new MyPreferenceListAdapter(experts, getActivity(), this);
            mPreferenceListRecyclerView.setAdapter(adapter);
            mPreferenceListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    private void setTitleAndText(Data data) {
        if (data != null) {
            mTitle.setText(data.getTitle());
            mDesp.setText(data.getText());
            title = data.getTitle();
            // Calling this again makes the toolbar pick up the new title through
            // getToolbarTitleId.
            initToolbar();
        }
    }

    private void initViews(View view) {
        mTitle = (TextView) view.findViewById(R.id.title_preference);
        mDesp = (TextView) view.findViewById(R.id.desp);
        mResult = (Button) view.findViewById(R.id.result);
        mPreferenceListRecyclerView = (RecyclerView) view.findViewById(R.id.preference_list);

        setListeners();
    }

    private void setListeners() {
        mResult.setOnClickListener(this);
    }

    /**
     * Only the result button is wired to this listener; with nothing selected a toast asks the
     * user to pick preference items.
     */
    @Override
    public void onClick(final View view) {
        HashMap<String, String> params = new HashMap<>();
        switch (view.getId()) {
            case R.id.result: {
                if (mPreferenceSelectedStates != null && mPreferenceSelectedStates.size() > 0) {
                    getRecommendedVehiclesResults();
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.select_preference_items), Toast.LENGTH_LONG).show();
                }
            }
            default:
                break;
        }
    }

    private void getRecommendedVehiclesResults() {
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            mFragmentInteractionListener.showProgressDialog();
            getresult();
        }

    }
    /**
     * Builds a one-off request queue for this single POST, and each callback stops that queue once
     * it has a reply.
     */
    private void getresult() {
        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlUtils.getMyPreferenceGetResult(getActivity()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                // Guards against a reply that arrives after the fragment is detached, before the
                // listener and string resources are used.
                if (getActivity() == null) {
                    return;
                }
                mFragmentInteractionListener.hideProgressDialog();
                Utility.debug(TAG, " response " + response);
                // An empty or null body shows the no-car popup. A JSON parse failure is logged
                // and also shows the no-car popup; the progress dialog was already hidden above.
                if (response != null && response.length() > 0) {
                    try {
                        RecommendedVehiclesResults result = new GsonBuilder().create().fromJson(response,
                                RecommendedVehiclesResults.class);
                        Log.d(TAG,response);
                        handleSuccessOfRecommendedVehiclesResult(result);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        launchErrorMsgFragment();
                    }
                } else {
                    launchErrorMsgFragment();
                }

            }
        }, new Response.ErrorListener() {
            // On a network error the progress dialog is hidden and the connection error is shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                android.util.Log.d("Recommended","Error");
                if (getActivity() == null) {
                    return;
                }
                mFragmentInteractionListener.hideProgressDialog();
                showErrorMessage(null);
            }
        }) {
            // Volley calls this to build the form body. Optional blocks are added only when their
            // source is non-null, so a missing options object just leaves out the device, city,
            // pincode, price and daily travel fields.
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> resultRequest = new HashMap<>();
                if(options != null){
                    Log.d(TAG,"FUEL LIST:"+options.getFuelList().size());
                    resultRequest.put("device_id", DeviceUtils.getDeviceHardwareId(getActivity()));
                    resultRequest.put("filter[city]",options.getCityId());
                    resultRequest.put("filter[id_pincode]",options.getPinCodeId());
                    resultRequest.put("filter[pincode_text]",options.getCityName());
                    resultRequest.put("filter[min_price]",String.valueOf(options.getMinBudgetValue()));
                    resultRequest.put("filter[max_price]",String.valueOf(options.getMaXBudgetValue()));
                    resultRequest.put("filter[daily_travel]",String.valueOf(options.getAvgDailyTravelValue()));
                }
                if(mFuelItems != null){
                    for(Budget item : mFuelItems){
                        // Each constant is used as a format pattern and the item key fills it, so
                        // two items with the same key collapse into one parameter holding the
                        // later value.
                        resultRequest.put(getFormattedKey(Constants.FUEL_FILTER,item.getKey()),String.valueOf(item.getValue()));
                    }
                }
                if(mClassItems != null){
                    for(Budget item : mClassItems){
                        resultRequest.put(getFormattedKey(Constants.CLASS_FILTER,item.getKey()),String.valueOf(item.getValue()));
                    }
                }
                if(mPreferenceItems != null){
                    for(Budget item : mPreferenceItems){
                        resultRequest.put(getFormattedKey(Constants.FEATURE_FILTER,item.getKey()),String.valueOf(item.getValue()));
                    }
                }
                if(mPreferenceList != null){
                    for(Expert item : mPreferenceList){
                        // Sends the rating count and not the item value. Because mPreferenceList
                        // can repeat a key, the last appended count for that key is the one
                        // posted.
                        resultRequest.put(getFormattedKey(Constants.PERFORMANCE_FILTER,item.getKey()),String.valueOf(item.getPreferneceCount()));
                    }
                }

                Utility.debug(TAG, " resultRequest " + resultRequest);
                return resultRequest;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> resultRequest = new HashMap<>();
                resultRequest.put("X-app-api-key","YOUR_APP_API_KEY");
                resultRequest.put("X-app-api-secret","YOUR_APP_API_SECRET");
                return resultRequest;
            }
        };
        // setShouldCache(false) is applied before the request is added to the queue.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /**
     * A null result, or a response without data, hides the dialog and goes no further, so neither
     * the results screen nor the popup is shown.
     */
    private void handleSuccessOfRecommendedVehiclesResult(RecommendedVehiclesResults result) {
        if(result != null){
            Log.d("showProgressDialog","hideProgressDialog"+TAG);
            mFragmentInteractionListener.hideProgressDialog();
            TopRecommendations personalised = new TopRecommendations();
            if(result.getResponse().getData() != null){
                String header = result.getResponse().getData().getTitle();
                ArrayList topCars = result.getResponse().getData().getCars().getTopCars();
                ArrayList otherCars = result.getResponse().getData().getCars().getOtherCars();
                Log.d(TAG,"TOP CARS SIZE:"+topCars.size());
                Log.d(TAG,"other CARS SIZE:"+otherCars.size());
                personalised.setTitle(header);
                personalised.setTopCars(topCars);
                personalised.setOtherCars(otherCars);
                // A reply that parses but holds no top cars and no other cars is treated the same
                // as an empty body and shows the no-car popup.
                if(topCars.size() == 0 && otherCars.size() == 0){
                    launchErrorMsgFragment();
                } else {
                    launchPersonalisedTopRecommendations(personalised);
                }

            }
        }
    }

    /**
     * Passes only the two car lists; the title stored in the TopRecommendations object is not put
     * in the intent.
     */
    private void launchPersonalisedTopRecommendations(TopRecommendations recommendations) {
        if(getActivity() != null){
            Intent intent = new Intent(getActivity(), CarDetailActivity.class);
            intent.putExtra("fragment_type", PERSONALISED_VEHICLE_FRAGMENT);
            intent.putParcelableArrayListExtra("top_cars", recommendations.getTopCars());
            intent.putParcelableArrayListExtra("other_cars",recommendations.getOtherCars());
            getActivity().startActivity(intent);
        }
    }

    /**
     * Adds the popup on top of the current content rather than replacing it. Closing it reaches
     * onErrorPopUpClosed through the host activity.
     */
    private void launchErrorMsgFragment() {
        mFragmentInteractionListener.loadFragment(
                R.id.linear_container,
                ErrorPopUpFragment.getInstance(getActivity().getString(R.string.no_car_found),true),
                null,
                0,
                0,
                FragmentTransactionType.ADD);
    }

    /**
     * Builds the same parameters as getParams, but reads the options from the arguments again.
     * Unlike getParams, it loops over the four lists without null checks.
     */
    private HashMap<String, String> getMapData() {
        HashMap<String, String> params = new HashMap<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            RecommendedVehicleOptions options = bundle.getParcelable("options_list");
            if (options != null) {
                Log.d(TAG,"FUEL LIST:"+options.getFuelList().size());
                params.put("device_id", DeviceUtils.getDeviceHardwareId(getActivity()));
                params.put("filter[city]",options.getCityId());
                params.put("filter[id_pincode]",options.getPinCodeId());
                params.put("filter[pincode_text]",options.getCityName());
                params.put("filter[min_price]",String.valueOf(options.getMinBudgetValue()));
                params.put("filter[max_price]",String.valueOf(options.getMaXBudgetValue()));
                params.put("filter[daily_travel]",String.valueOf(options.getAvgDailyTravelValue()));
            }
            for(Budget item : mFuelItems){
                params.put(getFormattedKey(Constants.FUEL_FILTER,item.getKey()),String.valueOf(item.getValue()));
            }
            for(Budget item : mClassItems){
                params.put(getFormattedKey(Constants.CLASS_FILTER,item.getKey()),String.valueOf(item.getValue()));
            }
            for(Budget item : mPreferenceItems){
                params.put(getFormattedKey(Constants.FEATURE_FILTER,item.getKey()),String.valueOf(item.getValue()));
            }
            for(Expert item : mPreferenceList){
                params.put(getFormattedKey(Constants.PERFORMANCE_FILTER,item.getKey()),String.valueOf(item.getPreferneceCount()));
            }
        }
        Utility.debug(TAG, " resultRequest " + params);
        return params;
    }

    /**
     * The first argument is the format pattern and the second fills it, so a key containing % is
     * inserted as plain text rather than read as a format code.
     */
    private String getFormattedKey(String key, String value) {
        return String.format(key,value);
    }


    /**
     * Callback from the grid adapter when an item's count changes. The selection map is reset for
     * that key first and is set again only when the count is positive, so setting a count back to
     * zero deselects it.
     */
    @Override
    public void onPreferenceItemSelected(Expert expert) {
        if (expert != null) {
            // if preference count is zero, then do not add item to the list.
            if (expert.getPreferneceCount() != 0)
            mPreferenceList.add(expert);
            if (mPreferenceSelectedStates.containsKey(expert.getKey())) {
                mPreferenceSelectedStates.remove(expert.getKey());
            }
            if(expert.getPreferneceCount()>0){
                mPreferenceSelectedStates.put(expert.getKey(), expert.getValue());
            }
        }
    }

    /**
     * Button handler for the error popup, registered in onAttach.
     */
    @Override
    public void onButtonClicked(){
        Intent intent = new Intent(getActivity(),HomeActivity.class);
        // CLEAR_TOP finishes the activities above an existing HomeActivity, and SINGLE_TOP reuses
        // that instance instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
    /**
     * Returns a new listener on each call. It acts only on the left header image, which sends the
     * press to the activity as a back press.
     */
    @Override
    public View.OnClickListener getHeaderViewClickListener() {

        View.OnClickListener headerStateListener =  new View.OnClickListener() {
            public void onClick(View v) {
                if(v.getId() == R.id.header_left_img){
                    getActivity().onBackPressed();
                    Log.d(TAG,"Clicked:"+TAG);
                }
            }
        };
        return headerStateListener;
    }

    @Override
    public int getHeaderLeftIconId() {
        return R.drawable.back_arrow;
    }

    /**
     * Empty until the "content" block arrives and setTitleAndText stores its title.
     */
    @Override
    public String getToolbarTitleId() {
        return title;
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
     * Runs when the no-car popup closes and shows the toolbar again with hideToolbar(false).
     */
    @Override
    public void onErrorPopUpClosed() {
        mFragmentInteractionListener.hideToolbar(false);
    }
}
