/*
 * Shows a horizontal list of trending items with a car/bike toggle, and opens a tapped item in a
 * web view. The download that runs at activity creation caches the response list in
 * mTrendingItems. Index 0 of that list backs the car button and index 1 backs the bike button.
 * Once the cache is filled, toggling only swaps the adapter's data. Before that, a toggle starts a
 * new download that shows the chosen index when it completes. An item tap logs an analytics event
 * named after the item's title, taken from the list the selected button points to.
 */
package com.velvino.auto.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.views.DividerItemDecoration;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.home.HomeDetailActivity;
import com.velvino.auto.home.HomeManager;
import com.velvino.auto.home.dto.TrendingItem;
import com.velvino.auto.home.ui.adapter.TrendingAdapter;

import java.util.ArrayList;

/**
 * TrendingFragment displays the Trending Cars and Bikes.
 */
public class TrendingFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener, Constants.AnalyticsKeys {

    private static final String TAG = TrendingFragment.class.getSimpleName();
    private Button mCarButton, mBikeButton;
    private TrendingAdapter mAdapter;
    /**
     * Cached response list; empty until the first successful download, then replaced by each later
     * one.
     */
    private ArrayList<TrendingItem.Data> mTrendingItems;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trending_services, container, false);
        // Views are bound here in onCreateView, so they exist before onActivityCreated starts the
        // download.
        initializeViews(view);
        return view;
    }

    private void initializeViews(View view) {
        mTrendingItems = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.horizontal_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                R.drawable.transparent_divider_horizontal_recycler_view));
        // The adapter starts empty at position 0 and is filled later through setData.
        mAdapter = new TrendingAdapter(this, 0, new ArrayList<TrendingItem.CarOrBikeItem>());
        recyclerView.setAdapter(mAdapter);
        TextView sectionTitle = (TextView) view.findViewById(R.id.section_title);
        sectionTitle.setText(HomeManager.getSectionTitle("trending"));
        mCarButton = (Button) view.findViewById(R.id.car_btn);
        mBikeButton = (Button) view.findViewById(R.id.bike_btn);
        mCarButton.setOnClickListener(this);
        mBikeButton.setOnClickListener(this);
        // Car is selected by default, matching the getTrendingList(0) call in onActivityCreated.
        mCarButton.setSelected(true);
    }


    @Override
    public void onClick(View view) {
        // Each button logs its own analytics label, updates both buttons' selected state, then
        // shows its list.
        int id = view.getId();
        switch (id) {
            case R.id.car_btn:
                AnalyticsHelper.getInstance().sendEvent("home_screen", "trending_toggle", "onclick_cars");
                setCarButtonToggle(true);
                setBikeButtonToggle(false);
                setTrendingCars();
                break;
            case R.id.bike_btn:
                AnalyticsHelper.getInstance().sendEvent("home_screen", "trending_toggle", "onclick_bikes");
                setCarButtonToggle(false);
                setBikeButtonToggle(true);
                setTrendingBikes();
                break;
        }
    }

    /**
     * Sets both buttons, so setCarButtonToggle(true) followed by setBikeButtonToggle(false) leaves
     * the car button selected and the bike button not, both times.
     */
    private void setCarButtonToggle(boolean state) {
        mCarButton.setSelected(state);
        mBikeButton.setSelected(!state);
    }

    private void setBikeButtonToggle(boolean state) {
        mCarButton.setSelected(!state);
        mBikeButton.setSelected(state);
    }

    /**
     * With an empty cache this starts a download that will display index 1. Otherwise it shows the
     * cached bike list at once.
     */
    private void setTrendingBikes() {
        if (mTrendingItems == null || mTrendingItems.size() <= 0) {
            getTrendingList(1);
        } else {
            if(mAdapter!=null)
                mAdapter.setData(1, mTrendingItems.get(1).getData());
        }
    }

    /**
     * Same as setTrendingBikes, but for index 0, the car list.
     */
    private void setTrendingCars() {
        if (mTrendingItems == null || mTrendingItems.size() <= 0) {
            getTrendingList(0);
        } else {
            if(mAdapter!=null)
                mAdapter.setData(0, mTrendingItems.get(0).getData());
        }
    }

    /**
     * position is looked up in list 1 when the bike button is selected and in list 0 otherwise, so
     * it assumes the adapter is showing that same list. The web view screen then opens url with an
     * empty string as its last argument.
     */
    @Override
    public void onRecyclerViewItemClick(RecyclerView recyclerView, int position, String url) {
        if (mBikeButton.isSelected()) {
            AnalyticsHelper.getInstance().sendEvent("home_screen", "trending", "onclick_" + mTrendingItems.get(1).getData().get(position).getTitle());
        } else {
            AnalyticsHelper.getInstance().sendEvent("home_screen", "trending", "onclick_" + mTrendingItems.get(0).getData().get(position).getTitle());
        }
        getActivity().startActivity(HomeDetailActivity.getActivityIntent(getActivity(), HomeDetailActivity.FRAGMENT_TYPE_WEB_VIEW, url, ""));
    }

    /**
     * Left empty, so calls to this four-argument overload have no effect.
     */
    @Override
    public void onRecyclerViewItemClick(RecyclerView recyclerView, int position, String url, String title) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getTrendingList(0);
    }

    /**
     * selectedPosition picks which cached list the adapter shows once the response arrives: 0 for
     * cars, 1 for bikes.
     */
    private void getTrendingList(final int selectedPosition) {

        final String url = HomeManager.getSectionUrl("trending");
        if (TextUtils.isEmpty(url))
            return;

        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            mFragmentInteractionListener.showProgressDialog();
            HomeManager.getInstance().getTrendingCarsAndBikesData(getActivity().getApplication(), getClass().getSimpleName(),
                    url, new BaseManager.UiCallbacks<TrendingItem>() {
                        @Override
                        public void onDownloadSuccess(TrendingItem data) {
                            // The response can arrive after the fragment is detached or its view
                            // destroyed, so the callback hides the host's dialog and returns early.
                            if (getActivity() == null || getView() == null) {
                                mFragmentInteractionListener.hideProgressDialog();
                                return;
                            }
                            Log.d(TAG, "getTrendingCarsAndBikesData Url:" + url);
                            // Reads entries 0 and 1 for the button labels, so the response list
                            // must hold at least two entries. The button texts come from the
                            // response titles, not from resources.
                            if (data != null && data.getResponse() != null && data.getResponse().getData() != null) {
                                mTrendingItems = data.getResponse().getData();
                                mAdapter.setData(selectedPosition, mTrendingItems.get(selectedPosition).getData());
                                mCarButton.setText(mTrendingItems.get(0).getTitle());
                                mBikeButton.setText(mTrendingItems.get(1).getTitle());
                            }
                            mFragmentInteractionListener.hideProgressDialog();
                        }

                        @Override
                        public void onDownloadFail(String error) {
                            // On failure the dialog is hidden without checking the fragment's
                            // state, and no message is shown.
                            mFragmentInteractionListener.hideProgressDialog();
                        }
                    }
            );
        }
    }
}
