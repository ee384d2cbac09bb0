/*
 * Builds a home-screen tools menu with a Cars/Bikes toggle and a grid of card tiles, and turns
 * each tap into an analytics event followed by a navigation. initializeViews looks up the buttons,
 * section layouts and cards, registers this fragment as the click listener for every one of them,
 * starts with the car button selected, and then calls SetMenuList so the visible section matches
 * the toggle. onClick switches on the tapped view's id. Toggle taps change which button is
 * selected and re-run SetMenuList. Tile taps either replace the activity's container with a
 * CarHomeFragment for a vehicle type and listing key, or start CarDetailActivity with a web page
 * and a title. Many tile branches first store a selected-type string on the AutoApplication
 * singleton and clear the sort keys on the FilterStateManager singleton, so the next screen reads
 * that shared state.
 */
package com.velvino.auto.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.auto.AutoApplication;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.home.dto.ComparisonsItem;
import com.velvino.auto.home.ui.adapter.ComparisonAdapter;
import com.velvino.auto.newvehicles.FilterStateManager;
import com.velvino.auto.newvehicles.ui.CarHomeFragment;

import java.util.ArrayList;

/**
 * Implementing the two Constants key interfaces lets their constants be used here without the
 * Constants prefix.
 */
public class HomeScreenMenuFragment extends BaseFragment implements View.OnClickListener,
        Constants.BundleKeys, Constants.AnalyticsKeys {
    private Button mCarBtn, mBikeBtn;

    private ArrayList<ComparisonsItem.Response.Data> mDataItem;
    private ArrayList<ComparisonsItem.Response.Data.CarOrBikeItem> mCarOrBikeItems;
    private ComparisonAdapter mComparisonAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayout linearLayoutBikes, linearLayoutCars;
    /**
     * Tile views set in initializeViews, each registered with this fragment as its click listener;
     * onClick tells taps apart by the view's resource id, not by which field holds the view.
     */
    private CardView cardView10, cardView11, cardView13, cardView20, cardView21, cardView23, cardView30, cardView31
            , cardView33, cardViewBikes10, cardViewBikes11, cardViewBikes13, cardViewBikes20, cardViewBikes21, cardViewBikes23
            , cardViewBikes31, cardViewBikes32, cardViewBikes33;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home_menu_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation, so the lookups in initializeViews find the inflated views.
        initializeViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Every lookup uses the given root view; if an id is absent from the layout, findViewById
     * returns null and the later setOnClickListener call on that field throws a
     * NullPointerException.
     */
    private void initializeViews(View view) {
        TextView mTxtSectionTitle = (TextView) view.findViewById(R.id.section_title);
        cardView10 = (CardView) view.findViewById(R.id.cardView10);
        cardView11 = (CardView) view.findViewById(R.id.cardView11);
        cardView10 = (CardView) view.findViewById(R.id.cardView13);
        cardView13 = (CardView) view.findViewById(R.id.cardView10);
        cardView20 = (CardView) view.findViewById(R.id.cardView20);
        cardView21 = (CardView) view.findViewById(R.id.cardView21);
        cardView23 = (CardView) view.findViewById(R.id.cardView23);
        cardView30 = (CardView) view.findViewById(R.id.cardView30);
        cardView31 = (CardView) view.findViewById(R.id.cardView31);
        cardView33 = (CardView) view.findViewById(R.id.cardView33);
        cardViewBikes10 = (CardView) view.findViewById(R.id.cardViewBikes10);
        cardViewBikes11 = (CardView) view.findViewById(R.id.cardViewBikes20);
        cardViewBikes13 = (CardView) view.findViewById(R.id.cardViewBikes13);
        cardViewBikes20 = (CardView) view.findViewById(R.id.cardViewBikes21);
        cardViewBikes21 = (CardView) view.findViewById(R.id.cardViewBikes22);
        cardViewBikes23 = (CardView) view.findViewById(R.id.cardViewBikes23);
        cardViewBikes31 = (CardView) view.findViewById(R.id.cardViewBikes31);
        cardViewBikes32 = (CardView) view.findViewById(R.id.cardViewBikes32);
        cardViewBikes33 = (CardView) view.findViewById(R.id.cardViewBikes33);
        // Leaves the shared section header blank; the toggle buttons get their labels from the
        // code below, not from the layout.
        mTxtSectionTitle.setText("");
        mCarBtn = (Button) view.findViewById(R.id.car_btn);
        mBikeBtn = (Button) view.findViewById(R.id.bike_btn);
        mCarBtn.setText("Cars");
        mBikeBtn.setText("Bikes");
        linearLayoutBikes = (LinearLayout) view.findViewById(R.id.linearLayoutBikes);
        linearLayoutCars = (LinearLayout) view.findViewById(R.id.linearLayoutCars);
        // Sending every button and card to this one listener funnels all taps into the single
        // onClick switch.
        mCarBtn.setOnClickListener(HomeScreenMenuFragment.this);
        mBikeBtn.setOnClickListener(HomeScreenMenuFragment.this);
        cardView10.setOnClickListener(HomeScreenMenuFragment.this);
        cardView11.setOnClickListener(HomeScreenMenuFragment.this);
        cardView13.setOnClickListener(HomeScreenMenuFragment.this);
        cardView20.setOnClickListener(HomeScreenMenuFragment.this);
        cardView21.setOnClickListener(HomeScreenMenuFragment.this);
        cardView23.setOnClickListener(HomeScreenMenuFragment.this);
        cardView30.setOnClickListener(HomeScreenMenuFragment.this);
        cardView31.setOnClickListener(HomeScreenMenuFragment.this);
        cardView33.setOnClickListener(HomeScreenMenuFragment.this);
        cardViewBikes10.setOnClickListener(HomeScreenMenuFragment.this);
        cardViewBikes11.setOnClickListener(HomeScreenMenuFragment.this);
        cardViewBikes13.setOnClickListener(HomeScreenMenuFragment.this);
        cardViewBikes20.setOnClickListener(HomeScreenMenuFragment.this);
        cardViewBikes21.setOnClickListener(HomeScreenMenuFragment.this);
        cardViewBikes23.setOnClickListener(HomeScreenMenuFragment.this);
        cardViewBikes31.setOnClickListener(HomeScreenMenuFragment.this);
        cardViewBikes32.setOnClickListener(HomeScreenMenuFragment.this);
        cardViewBikes33.setOnClickListener(HomeScreenMenuFragment.this);
        // The activated flag is set only here and never changes afterwards; the toggle helpers
        // change only the selected flag, which is the one SetMenuList reads.
        mCarBtn.setActivated(true);
        mBikeBtn.setActivated(false);
        mCarBtn.setSelected(true);
        // Applies the starting selection, so the cars section shows; the bikes section shows only
        // if the bike button's selected flag is also already true.
        SetMenuList();
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; a tap whose id matches no case does nothing.
        switch (v.getId()) {
            case R.id.car_btn:
                AnalyticsHelper.getInstance().sendEvent("hp_widgets", "tools_toggle",
                        "onclick_cars");
                // Both helpers write both buttons, so the two calls agree. For a car tap,
                // setCarButtonToggle(true) selects car and deselects bike,
                // setBikeButtonToggle(false) writes the same values again, and SetMenuList then
                // shows cars and hides bikes.
                setCarButtonToggle(true);
                setBikeButtonToggle(false);
                SetMenuList();
                break;
            case R.id.bike_btn:
                AnalyticsHelper.getInstance().sendEvent("hp_widgets", "tools_toggle",
                        "onclick_bikes");
                setCarButtonToggle(false);
                setBikeButtonToggle(true);
                SetMenuList();
                break;
            case R.id.cardView10:
                AnalyticsHelper.getInstance().sendEvent("hp_tools_cars", "onclick",
                        "new_cars");
                // Resets the sort keys held by the FilterStateManager singleton before a listing
                // opens, so the new screen does not pick up an earlier sort choice.
                FilterStateManager.getInstance().clearCarSortKeys();
                // Replaces whatever is in R.id.linear_container with no animations and tags the
                // new fragment with its class name. commitAllowingStateLoss lets the commit go
                // through even after the activity has saved its state, at the cost of losing this
                // change if that state is later restored.
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations
                        (0, 0).replace(R.id.linear_container, CarHomeFragment
                        .create(Constants.VehicleType.CAR, "new-car"), CarHomeFragment.class
                        .getName()).commitAllowingStateLoss();
                break;
            case R.id.cardView11:
                AnalyticsHelper.getInstance().sendEvent("hp_tools_cars", "onclick",
                        "used_cars");
                FilterStateManager.getInstance().clearCarSortKeys();
                // The four-argument create is used for the used-car listing, with the key
                // "usedcar" and the flags true, false.
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations
                        (0, 0).replace(R.id.linear_container, CarHomeFragment
                        .create(Constants.VehicleType.CAR, "usedcar", true, false), CarHomeFragment
                        .class.getName()).commitAllowingStateLoss();
                break;
             case R.id.cardView13:
                AnalyticsHelper.getInstance().sendEvent("hp_tools_cars", "onclick",
                        "compare_cars");
                // The fragment built below is the same as in the new-cars tile; only this
                // selected-type string stored on the application singleton differs, so the
                // destination screen must read it to behave differently.
                AutoApplication.getInstance().setSelectedType("compare_cars");
                FilterStateManager.getInstance().clearCarSortKeys();
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations
                        (0, 0).replace(R.id.linear_container, CarHomeFragment
                        .create(Constants.VehicleType.CAR, "new-car"), CarHomeFragment.class
                        .getName()).commitAllowingStateLoss();
                break;
            case R.id.cardView20:
                AnalyticsHelper.getInstance().sendEvent("hp_tools_cars", "onclick",
                        "car_valuation");
                // Opens the same used-car listing as the used-cars tile; the selected type set
                // here is what distinguishes the valuation flow.
                AutoApplication.getInstance().setSelectedType("used_car_valuation");
                FilterStateManager.getInstance().clearCarSortKeys();
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations
                        (0, 0).replace(R.id.linear_container, CarHomeFragment
                        .create(Constants.VehicleType.CAR, "usedcar", true, false), CarHomeFragment
                        .class.getName()).commitAllowingStateLoss();
                break;
            case R.id.cardView21:
                AnalyticsHelper.getInstance().sendEvent("hp_tools_cars", "onclick",
                        "sell_car");
                AutoApplication.getInstance().setSelectedType("sell_used_cars");
                FilterStateManager.getInstance().clearCarSortKeys();
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations
                        (0, 0).replace(R.id.linear_container, CarHomeFragment
                        .create(Constants.VehicleType.CAR, "usedcar", true, false), CarHomeFragment
                        .class.getName()).commitAllowingStateLoss();
                break;
            case R.id.cardView23:
                AnalyticsHelper.getInstance().sendEvent("hp_tools_cars", "onclick",
                        "wanted_ads");
                AutoApplication.getInstance().setSelectedType("wanted_ads");
                FilterStateManager.getInstance().clearCarSortKeys();
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations
                        (0, 0).replace(R.id.linear_container, CarHomeFragment
                        .create(Constants.VehicleType.CAR, "usedcar", true, false), CarHomeFragment
                        .class.getName()).commitAllowingStateLoss();
                break;
            case R.id.cardView30:
                AnalyticsHelper.getInstance().sendEvent("hp_tools_cars", "onclick",
                        "car_loan");
                // Starts a separate activity instead of replacing a fragment. The activity gets
                // the web-view fragment type, a page address and a screen title, so Back returns
                // to this menu.
                startActivity(CarDetailActivity.getActivityIntent(getActivity()
                        , CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, "https://portal.example/research/monthly-payments", "Apply Car Loan"));
                break;
            case R.id.cardView31:
                AnalyticsHelper.getInstance().sendEvent("hp_tools_cars", "onclick",
                        "tco");
                startActivity(CarDetailActivity.getActivityIntent(getActivity()
                        , CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, "https://portal.example/research/cost-to-own", "Total Cost of Ownership"));
                break;
            case R.id.cardView33:
                AnalyticsHelper.getInstance().sendEvent("hp_tools_cars", "onclick",
                        "car_recomm");
                AutoApplication.getInstance().setSelectedType("recommend_cars");
                FilterStateManager.getInstance().clearCarSortKeys();
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations
                        (0, 0).replace(R.id.linear_container, CarHomeFragment
                        .create(Constants.VehicleType.CAR, "new-car"), CarHomeFragment.class
                        .getName()).commitAllowingStateLoss();
                break;
            case R.id.cardViewBikes10:
                AnalyticsHelper.getInstance().sendEvent("hp_tools_bikes", "onclick",
                        "new_bikes");
                // The bike tiles also clear the car sort keys, because the same FilterStateManager
                // call is used for both vehicle types.
                FilterStateManager.getInstance().clearCarSortKeys();
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations
                        (0, 0).replace(R.id.linear_container, CarHomeFragment
                        .create(Constants.VehicleType.BIKE, "new-bike"), CarHomeFragment.class
                        .getName()).commitAllowingStateLoss();
                break;
            case R.id.cardViewBikes20:
                AnalyticsHelper.getInstance().sendEvent("hp_tools_bikes", "onclick",
                        "used_bikes");
                FilterStateManager.getInstance().clearCarSortKeys();
                // The used-bike listing uses the four-argument create with the key "used_bikes"
                // and the same true, false flags as the used-car tiles.
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations
                        (0, 0).replace(R.id.linear_container, CarHomeFragment
                        .create(Constants.VehicleType.BIKE, "used_bikes", true, false), CarHomeFragment
                        .class.getName()).commitAllowingStateLoss();
                break;
            case R.id.cardViewBikes13:
                AnalyticsHelper.getInstance().sendEvent("hp_tools_bikes", "onclick",
                        "compare_bikes");
                AutoApplication.getInstance().setSelectedType("compare_bikes");
                FilterStateManager.getInstance().clearCarSortKeys();
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations
                        (0, 0).replace(R.id.linear_container, CarHomeFragment
                        .create(Constants.VehicleType.BIKE, "new-bike"), CarHomeFragment.class
                        .getName()).commitAllowingStateLoss();
                break;
            case R.id.cardViewBikes21:
                AnalyticsHelper.getInstance().sendEvent("hp_tools_bikes", "onclick",
                        "shop_bikes");
                startActivity(CarDetailActivity.getActivityIntent(getActivity()
                        , CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, "https://portal.example/shop/bikes", "Shop Bikes"));
                break;
            case R.id.cardViewBikes22:
                AnalyticsHelper.getInstance().sendEvent("hp_tools_bikes", "onclick",
                        "sell_bikes");
                // Unlike the other branches, this selected type comes from a shared constant in
                // Constants rather than a string literal.
                AutoApplication.getInstance().setSelectedType(Constants.SELL_USED_BIKE);
                FilterStateManager.getInstance().clearCarSortKeys();
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations
                        (0, 0).replace(R.id.linear_container, CarHomeFragment
                        .create(Constants.VehicleType.BIKE, "used_bikes", true, false), CarHomeFragment
                        .class.getName()).commitAllowingStateLoss();
                break;
            case R.id.cardViewBikes23:
                AnalyticsHelper.getInstance().sendEvent("hp_tools_bikes", "onclick",
                        "find_dealers");
                startActivity(CarDetailActivity.getActivityIntent(getActivity()
                        , CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, "https://portal.example/bike-dealers", "Find Dealers"));
                break;
            case R.id.cardViewBikes31:
                AnalyticsHelper.getInstance().sendEvent("hp_tools_bikes", "onclick",
                        "bike_loan");
                startActivity(CarDetailActivity.getActivityIntent(getActivity()
                        , CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, "https://portal.example/research/bike-emi-calculator", "Apply Two Wheeler Loan"));
                break;
            case R.id.cardViewBikes32:
                AnalyticsHelper.getInstance().sendEvent("hp_tools_bikes", "onclick",
                        "latest_bikes");
                // The latest-bikes and upcoming-bikes tiles open the same new-bike fragment and
                // differ only in the selected type they store.
                AutoApplication.getInstance().setSelectedType("latest_bikes");
                FilterStateManager.getInstance().clearCarSortKeys();
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations
                        (0, 0).replace(R.id.linear_container, CarHomeFragment
                        .create(Constants.VehicleType.BIKE, "new-bike"), CarHomeFragment.class
                        .getName()).commitAllowingStateLoss();
                break;
            case R.id.cardViewBikes33:
                AnalyticsHelper.getInstance().sendEvent("hp_tools_bikes", "onclick",
                        "upcming_bikes");
                AutoApplication.getInstance().setSelectedType("upcoming_bikes");
                FilterStateManager.getInstance().clearCarSortKeys();
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations
                        (0, 0).replace(R.id.linear_container, CarHomeFragment
                        .create(Constants.VehicleType.BIKE, "new-bike"), CarHomeFragment.class
                        .getName()).commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Mirror image of setBikeButtonToggle: setCarButtonToggle(x) leaves both buttons exactly as
     * setBikeButtonToggle(!x) does, so exactly one button ends up selected.
     */
    private void setCarButtonToggle(boolean isCarBtnActive) {
        mCarBtn.setSelected(isCarBtnActive);
        mBikeBtn.setSelected(!isCarBtnActive);
    }

    private void setBikeButtonToggle(boolean isBikeBtnActive) {
        mCarBtn.setSelected(!isBikeBtnActive);
        mBikeBtn.setSelected(isBikeBtnActive);
    }

    // Shows the menu section that matches the selected toggle button.
    void SetMenuList() {
        // Each section's visibility follows its own button's selected flag. GONE removes the
        // hidden section from layout entirely, so the visible one takes up the space.
        if (mCarBtn.isSelected()) {
            linearLayoutCars.setVisibility(View.VISIBLE);
        } else {
            linearLayoutCars.setVisibility(View.GONE);
        }
        if (mBikeBtn.isSelected()) {
            linearLayoutBikes.setVisibility(View.VISIBLE);
        } else {
            linearLayoutBikes.setVisibility(View.GONE);
        }
    }
}
