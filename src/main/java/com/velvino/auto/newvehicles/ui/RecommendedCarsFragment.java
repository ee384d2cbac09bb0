/*
 * Shows a recommended-vehicles landing screen with a title, a description, a get-started button
 * and a list of experts, all filled from one network response. The factory methods put either a
 * Links parcel or an address, plus an optional toolbar flag, into the arguments, and onCreate
 * copies them into fields. onViewCreated binds the views only when one of the two sources is
 * present, and onActivityCreated starts the download, using the links address when no address was
 * given. The success callback passes each response entry to three handlers, and each handler acts
 * only on entries whose key equals a particular string resource.
 */
package com.velvino.auto.newvehicles.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.asktheexpert.ui.AskTheExpertActivity;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.newvehicles.VehicleManager;
import com.velvino.auto.newvehicles.dto.Expert;
import com.velvino.auto.newvehicles.dto.Links;
import com.velvino.auto.newvehicles.dto.RecommendedResponse;
import com.velvino.auto.newvehicles.dto.RecommendedVehicleData;
import com.velvino.auto.newvehicles.dto.RecommendedVehiclesResponse;
import com.velvino.auto.newvehicles.intf.PostQuestionClickListener;
import com.velvino.auto.newvehicles.ui.adapter.ExpertsAdapter;

import java.util.ArrayList;

/**
 * Serves as its own click listener for the get-started button, as the PostQuestionClickListener
 * for expert rows (through ExpertsAdapter), and as the IToolbar that supplies the header icons and
 * header click handling.
 */
public class RecommendedCarsFragment extends BaseFragment implements View.OnClickListener, PostQuestionClickListener, IToolbar {

    private static final String TAG = RecommendedCarsFragment.class.getSimpleName();
    private TextView mTitle;
    private TextView mDesp;
    private TextView mExpertPanel;
    private Button mGetStarted;
    private RecyclerView mExpertsListRecyclerView;
    /**
     * Set only when the fragment was built with create(Links); besides supplying a fallback
     * address, its label becomes the title sent by the get-started button.
     */
    private Links mVehicleCategory;
    /**
     * Comes from the arguments, or is filled in later from mVehicleCategory when no address was
     * passed.
     */
    private String mUrl;
    /**
     * Stays false unless create(String, boolean) stored true, because the other factories never
     * write this key.
     */
    private boolean mIsToolbarRequired;

    /**
     * Stores no address, so getLandingScreenData later takes the address from links.getUrl().
     */
    public static RecommendedCarsFragment create(Links links) {
        RecommendedCarsFragment fragment = new RecommendedCarsFragment();
        Bundle args = new Bundle();
        args.putParcelable("newVehicle", links);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves out the toolbar flag, so onCreate reads its default of false and the toolbar is left
     * as it is.
     */
    public static RecommendedCarsFragment getInstance(String url) {
        RecommendedCarsFragment fragment = new RecommendedCarsFragment();
        Bundle args = new Bundle();
        args.putString("webview_url", url);
        fragment.setArguments(args);
        return fragment;
    }

    public static RecommendedCarsFragment create(String url, boolean isToolbarRequired) {
        RecommendedCarsFragment fragment = new RecommendedCarsFragment();
        Bundle args = new Bundle();
        args.putString("webview_url", url);
        args.putBoolean("isToolbarRequired", isToolbarRequired);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is read on its own, so a bundle that holds both keys fills both fields; the
        // arguments survive recreation, so the same values come back.
        if (getArguments() != null && getArguments().getParcelable("newVehicle") != null) {
            mVehicleCategory = getArguments().getParcelable("newVehicle");
        }
        if (getArguments() != null && getArguments().getString("webview_url") != null) {
            mUrl = getArguments().getString("webview_url");
        }

        if (getArguments() != null) {
            mIsToolbarRequired = getArguments().getBoolean("isToolbarRequired", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommended_car, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Leaves the views unbound and skips the toolbar setup when there is neither a links
        // parcel nor a non-empty address.
        if (mVehicleCategory == null && (mUrl == null || TextUtils.isEmpty(mUrl))) {
            return;
        }
        initView(view);
        decideIfToolbarHasToBeShown();
    }

    private void decideIfToolbarHasToBeShown() {
        // Only the create(String, true) path reaches this block; it shows the toolbar and
        // registers this fragment for its icons and listener.
        if (mIsToolbarRequired) {
            mFragmentInteractionListener.hideToolbar(false);
            mToolbarInteractionListener.updateToolbar(this, false);
        }
    }

    private void initView(View view) {
        mTitle = view.findViewById(R.id.title_recommend_cars);
        mDesp = view.findViewById(R.id.desp);
        mExpertPanel = view.findViewById(R.id.expert_panel);
        mGetStarted = view.findViewById(R.id.get_started);
        mExpertsListRecyclerView = view.findViewById(R.id.experts_list);
        mGetStarted.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The download starts here rather than in onViewCreated, so getActivity() is available for
        // the network check and for the application context.
        getLandingScreenData();
    }

    private void getLandingScreenData() {
        // When the check fails, no request is made and no progress dialog appears.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            // An address from the arguments wins over the links one. For example, create(links)
            // leaves mUrl null, so it becomes links.getUrl() and is kept for any later call.
            if (mUrl == null && mVehicleCategory != null) {
                mUrl = mVehicleCategory.getUrl();
            }
            mFragmentInteractionListener.showProgressDialog();
            VehicleManager.getInstance().getRecommendedVehicleLandingScreen(getActivity().getApplication(), getClass().getName(),
                    mUrl, new BaseManager.UiCallbacks<RecommendedVehiclesResponse>() {

                @Override
                public void onDownloadSuccess(RecommendedVehiclesResponse recommendedVehiclesResponse) {
                    // The dialog is hidden before the checks below, so it closes even when the
                    // fragment has lost its activity or view in the meantime.
                    mFragmentInteractionListener.hideProgressDialog();
                    // Skips binding when the fragment is detached, its view is gone, or the
                    // response is null.
                    if (getActivity() != null && getView() != null && recommendedVehiclesResponse != null && getActivity() != null) {
                        handleRecommendedScreenSuccess(recommendedVehiclesResponse);
                    }
                }

                @Override
                public void onDownloadFail(String error) {
                    mFragmentInteractionListener.hideProgressDialog();
                    showErrorMessage(error);
                }
            });
        }
    }

    private void handleRecommendedScreenSuccess(RecommendedVehiclesResponse response) {
        setVisibilityOfLayout();
        RecommendedResponse recommendedResponse = response.getResponse();
        // One list is shared by all entries. Each expert-keyed entry adds to it and then rebuilds
        // the adapter, so entries with 2 and then 3 experts set the adapter twice and end with 5
        // rows.
        ArrayList<Expert> expertsList = new ArrayList<>();

        if (recommendedResponse != null) {
            // Every entry goes through all three handlers; if several entries share a key, the
            // last one decides the text shown.
            for (RecommendedVehicleData data : recommendedResponse.getData()) {
                showTitleAndDescription(data);
                showButtonTitle(data);
                populateExpertsList(expertsList, data);
            }
        }
    }

    private void setVisibilityOfLayout() {
        // Looked up in the activity's view hierarchy, not in this fragment's view; if it is
        // missing, nothing is changed.
        LinearLayout child = getActivity().findViewById(R.id.data_container);
        if (child != null) {
            child.setVisibility(View.VISIBLE);
        }
    }


    private void populateExpertsList(ArrayList<Expert> expertsList, RecommendedVehicleData data) {
        // The key is compared with a localized string resource, so the response keys must match
        // the resource text for the current locale.
        if (data.getKey().equals(getActivity().getString(R.string.expert))) {
            mExpertPanel.setText(data.getTitle());
            for (Expert expert : data.getExperts()) {
                // Copies the five shown fields into a new Expert object instead of reusing the
                // response object.
                Expert expertData = new Expert();
                expertData.setName(expert.getName());
                expertData.setDesignation(expert.getDesignation());
                expertData.setImagePath(expert.getImagePath());
                expertData.setUrl(expert.getUrl());
                expertData.setUrlTitle(expert.getUrlTitle());
                expertsList.add(expertData);
            }
            initExpertsRecyclerView(expertsList);
        }
    }

    private void showButtonTitle(RecommendedVehicleData data) {
        if (data.getKey().equals(getActivity().getString(R.string.button))) {
            mGetStarted.setText(data.getTitle());
        }
    }

    private void showTitleAndDescription(RecommendedVehicleData data) {
        if (data.getKey().equals(getActivity().getString(R.string.content))) {
            String title = data.getTitle();
            mTitle.setText(title);
            mDesp.setText(data.getText());
        }
    }


    /**
     * Init recycler view
     */
    private void initExpertsRecyclerView(ArrayList<Expert> model) {
        // Does nothing when the view was never bound, for example when onViewCreated returned
        // early.
        if (model != null && mExpertsListRecyclerView != null) {
            mExpertsListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            ExpertsAdapter expertsAdapter = new ExpertsAdapter(model, this);
            mExpertsListRecyclerView.setAdapter(expertsAdapter);
            mExpertsListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_started:
                Bundle bundle = new Bundle();
                // Sends the links label (the shown title when opened by address, without links) and
                // the description as currently shown, using request code 101.
                bundle.putSerializable("title", mVehicleCategory != null ? mVehicleCategory.getLabel() : mTitle.getText().toString());
                // Sends the description text exactly as it is currently displayed, which may be
                // empty if no content entry arrived.
                bundle.putSerializable("description", mDesp.getText().toString());

                // Opens the detail activity in help-me-choose mode with startActivity, so no
                // result comes back to this fragment.
                getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_HELP_ME_CHOOSE, bundle));
                break;
        }
    }

    @Override
    public void onPostQuestionClicked(String quesUrl) {
        // Only checks the address for null; the intent carries no extras, so any non-null value
        // opens the same screen.
        if (quesUrl != null) {
            Intent intent = new Intent(getActivity(), AskTheExpertActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public String getToolbarTitleId() {
        return null;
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
    public View.OnClickListener getHeaderViewClickListener() {
        // A new listener is made on each call. The left icon acts as back, and the right icon
        // opens the search mode of the detail activity with two empty strings.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.header_left_img:
                        getActivity().onBackPressed();
                        Log.d(RecommendedCarsFragment.TAG, "Clicked:" + RecommendedCarsFragment.TAG);
                        break;
                    case R.id.header_right_img:
                        getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_SEARCH, "", ""));
                        Log.d(RecommendedCarsFragment.TAG, "Clicked:" + RecommendedCarsFragment.TAG);
                        break;
                }
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only passes the call to the parent class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getHeaderShareIconId() {
        return 0;
    }
}
