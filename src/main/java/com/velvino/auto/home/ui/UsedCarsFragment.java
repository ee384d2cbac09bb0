/*
 * Shows the home screen's used-cars section as a horizontal list and opens the detail screen when
 * an entry is tapped. onViewCreated sets the section title, hides the toggle row and attaches an
 * adapter that starts empty. onActivityCreated then fetches the list from the section URL through
 * HomeManager, with a progress dialog around the request, and passes the reply's data to that
 * adapter. A tap sends an analytics event and starts HomeDetailActivity, either as a native
 * used-cars screen or as a web view.
 */
package com.velvino.auto.home.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.views.DividerItemDecoration;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.home.HomeDetailActivity;
import com.velvino.auto.home.HomeManager;
import com.velvino.auto.home.dto.UsedCarsItem;
import com.velvino.auto.home.ui.adapter.UsedCarsAdapter;

import java.util.ArrayList;

public class UsedCarsFragment extends BaseFragment implements View.OnClickListener, ItemClickListener<UsedCarsItem.Data>, Constants.AnalyticsKeys {

    /**
     * Created in initializeViews, which runs from onViewCreated before onActivityCreated starts
     * the download, so the success callback finds it already set.
     */
    private UsedCarsAdapter mUsedCarAdapter;
    LinearLayout mLinearLayout;

    public UsedCarsFragment() {

    }

    /*
     * returns a new UsedCarsFragment instance
     * @return UsedCarsFragment
     */

    public static UsedCarsFragment getInstance() {
        // No arguments Bundle is attached, so the fragment needs nothing passed in to start.
        return new UsedCarsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the tools-and-services layout; initializeViews depends on its section_title,
        // toggle_btn_layout and horizontal_recycler_view ids.
        View view = inflater.inflate(R.layout.fragment_tools_services, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(view);
    }

    /**
     * Method to initialize views and set up the adapter
     *
     * @param view
     */
    private void initializeViews(View view) {
        TextView title = (TextView) view.findViewById(R.id.section_title);
        // The title and the URL fetched later are both looked up with the same "used_cars" key.
        title.setText(HomeManager.getSectionTitle("used_cars"));
        mLinearLayout = (LinearLayout) view.findViewById(R.id.toggle_btn_layout);
        // This section has no toggle buttons, so the shared layout's toggle row is hidden.
        mLinearLayout.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.horizontal_recycler_view);

        // Set the layout manager to your recyclerView
        recyclerView.setHasFixedSize(true);
        // A LinearLayoutManager set to HORIZONTAL makes the list scroll sideways inside the
        // section.
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getActivity());
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.transparent_divider_horizontal_recycler_view));

        // Start with an empty list; data is set once downloaded
        mUsedCarAdapter = new UsedCarsAdapter(new ArrayList<UsedCarsItem.Data>());
        // Taps on a row come back to this fragment through OnItemClick.
        mUsedCarAdapter.setItemClickListener(this);

        recyclerView.setAdapter(mUsedCarAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The download starts only here, after the view and adapter exist.
        getUsedCarsListFromServer();
    }

    private void getUsedCarsListFromServer() {
        String url = HomeManager.getSectionUrl("used_cars");
        // With no URL for the section nothing is requested, no dialog appears and the list stays
        // empty.
        if(TextUtils.isEmpty(url))
            return;
        // Without a connection the helper shows a toast and no request or dialog follows.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            mFragmentInteractionListener.showProgressDialog();
            HomeManager.getInstance().getUsedCarsData(getActivity().getApplication(), getClass().getSimpleName(), url, new BaseManager.UiCallbacks<UsedCarsItem>() {
                @Override
                public void onDownloadSuccess(UsedCarsItem usedCarsItem) {
                    // The reply can arrive after the view or activity is gone. In that case
                    // only the dialog is hidden.
                    if (UsedCarsFragment.this.getView() == null || UsedCarsFragment.this.getActivity() == null) {
                        mFragmentInteractionListener.hideProgressDialog();
                        return;
                    }
                    // If the reply, its response or its data is null, the adapter keeps what it
                    // had, and the dialog is still hidden below.
                    if (usedCarsItem != null && usedCarsItem.getResponse() != null &&
                            usedCarsItem.getResponse().getData() != null) {
                        mUsedCarAdapter.setData(usedCarsItem.getResponse().getData());
                    }
                    mFragmentInteractionListener.hideProgressDialog();
                }

                @Override
                public void onDownloadFail(String message) {
                    // On failure only the dialog is closed; the list is not changed and no message
                    // is shown here.
                    mFragmentInteractionListener.hideProgressDialog();
                }
            });
        }
    }

    @Override
    public void OnItemClick(UsedCarsItem.Data data) {
        // A null entry is ignored.
        if (data != null) {
            // Both branches send the same event, "onclick_" plus the entry URL. Native entries
            // open the used-cars screen with URL, param, values and title; all others open a web
            // view with just URL and title.
            if (data.isNative()) {
            AnalyticsHelper.getInstance().sendEvent("home_screen","used_cars","onclick_"+data.getUrl());
            getActivity().startActivity(HomeDetailActivity.getActivityIntent(getActivity(), HomeDetailActivity.FRAGMENT_TYPE_USED_CARS, data.getUrl(),data.getParam(),data.getValues(),data.getTitle()));
        }
        else
            {
                AnalyticsHelper.getInstance().sendEvent("home_screen","used_cars","onclick_"+data.getUrl());
                getActivity().startActivity(HomeDetailActivity.getActivityIntent(getActivity(), HomeDetailActivity.FRAGMENT_TYPE_WEB_VIEW, data.getUrl(),data.getTitle()));
            }
        }
    }
}
