package com.velvino.auto.usedvehicles.ui;

import android.os.Bundle;

import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.utils.Constants;

/**
 * Sell-a-vehicle flow, opened from the used-vehicle links (sell used bike) and, with the mobile
 * number step's bundle, from CarDetailActivity. For now it only carries its arguments: the
 * vehicle type, the step url and whether a toolbar is needed, or the bundle it was given.
 */
public class SellVehicleFragment extends BaseFragment {

    public static SellVehicleFragment getInstance(Constants.VehicleType vehicleType, String url, boolean isToolbarRequired) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.BundleKeys.VEHICLE_TYPE, vehicleType);
        bundle.putString(Constants.BundleKeys.URL, url);
        bundle.putBoolean(Constants.BundleKeys.IS_TOOLBAR_REQUIRED, isToolbarRequired);
        return getInstance(bundle);
    }

    public static SellVehicleFragment getInstance(Bundle args) {
        SellVehicleFragment fragment = new SellVehicleFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
