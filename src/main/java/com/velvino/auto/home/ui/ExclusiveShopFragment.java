/*
 * Shows the exclusive-shop section as a horizontal list and hides the layout's toggle-button row.
 * Views are built in onViewCreated with an empty adapter. onActivityCreated then fetches the
 * section data, but only when a section URL is set and the network check passes. A successful
 * response replaces the adapter's data. Tapping an item logs an analytics event and opens a web
 * view at the item's action URL.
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
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.views.DividerItemDecoration;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.home.HomeDetailActivity;
import com.velvino.auto.home.HomeManager;
import com.velvino.auto.home.dto.ExclusiveShopItem;
import com.velvino.auto.home.ui.adapter.ExclusiveShopAdapter;

import java.util.ArrayList;

public class ExclusiveShopFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener, Constants.AnalyticsKeys
{
    private ExclusiveShopAdapter mExclusiveShopAdapter;
    private LinearLayout mLinearLayout;

    /**
     * Returns a new fragment with no arguments.
     */
    public static ExclusiveShopFragment getInstance()
    {
        ExclusiveShopFragment exclusiveShopFragment = new ExclusiveShopFragment();

        return exclusiveShopFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_tools_services, container, false);
    }

    private void initializeViews(View view)
    {
        TextView mTitleTxt = (TextView) view.findViewById(R.id.section_title);
        mTitleTxt.setText(HomeManager.getSectionTitle("exclusive_shop"));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.horizontal_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        mLinearLayout = (LinearLayout) view.findViewById(R.id.toggle_btn_layout);
        // The shared layout has a toggle-button row that this section does not use, so it is
        // hidden.
        mLinearLayout.setVisibility(View.GONE);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.transparent_divider_horizontal_recycler_view));

        // The adapter starts with an empty list so the list view exists before any data arrives,
        // and the download later fills it through setData.
        mExclusiveShopAdapter = new ExclusiveShopAdapter(ExclusiveShopFragment.this, new ArrayList<ExclusiveShopItem.Data>());
        recyclerView.setAdapter(mExclusiveShopAdapter);
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onRecyclerViewItemClick(RecyclerView parent, int position, String actionUrl)
    {
        // The event label is "onclick_" followed by the action URL, and the web view opens with an
        // empty title.
        AnalyticsHelper.getInstance().sendEvent("home_screen", "exclusive_shop", "onclick_" + actionUrl);
        getActivity().startActivity(HomeDetailActivity.getActivityIntent(getActivity(), HomeDetailActivity.FRAGMENT_TYPE_WEB_VIEW, actionUrl, ""));
    }

    @Override
    public void onRecyclerViewItemClick(RecyclerView parent, int position, String url, String value)
    {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        initializeViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The download needs getActivity().getApplication(), which is available once the activity
        // has been created.
        getExclusiveDataFromServer();
    }

    private void getExclusiveDataFromServer()
    {
        String sectionUrl = HomeManager.getSectionUrl("exclusive_shop");

        if (TextUtils.isEmpty(sectionUrl))
        {
            return;
        }

        // When the network check fails, neither a dialog nor a request is made.
        if(NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext()))
        {
            mFragmentInteractionListener.showProgressDialog();

            HomeManager.getInstance().getExclusiveShopData(getActivity().getApplication(), getClass().getSimpleName(), sectionUrl, new BaseManager.UiCallbacks<ExclusiveShopItem>()
            {
                @Override
                public void onDownloadSuccess(ExclusiveShopItem responseData)
                {
                    // The callback may arrive after the fragment lost its activity or view. In
                    // that case the result is ignored, but the dialog is still hidden.
                    if (getActivity() != null && getView() != null)
                    {
                        if (responseData != null)
                        {
                            // The response's data list replaces the adapter's current list.
                            mExclusiveShopAdapter.setData(responseData.getResponse().getData());
                        }
                    }
                    mFragmentInteractionListener.hideProgressDialog();
                }

                @Override
                public void onDownloadFail(String response)
                {
                    // A failure only hides the dialog and shows no message.
                    mFragmentInteractionListener.hideProgressDialog();
                }
            });
        }
    }

}
