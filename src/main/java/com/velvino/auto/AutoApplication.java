package com.velvino.auto;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvino.auto.newvehicles.dto.SellBikeDefaultResponse;

/**
 * The application. Gives static access to itself, sends analytics, and holds the few values the
 * screens share: the vehicle link a screen preselects, the sell form options and the seller's
 * mobile number.
 */
public class AutoApplication extends Application {

    private static AutoApplication sInstance;

    /**
     * Key of the link the next vehicle screen opens with, e.g. "compare_cars"; null when none.
     */
    private String mSelectedType;

    private SellBikeDefaultResponse.Response.Data.Options mOptions;

    private String mSellMobileNumber;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * Null until onCreate has run.
     */
    public static AutoApplication getInstance() {
        return sInstance;
    }

    /**
     * Logs an event named after the category, with the action and label as its parameters.
     */
    public void trackEvent(String category, String action, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", label);
        FirebaseAnalytics.getInstance(this).logEvent(category, bundle);
    }

    /**
     * Logs a screen_view event with the label as the screen name.
     */
    public void trackScreenView(String label) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", label);
        FirebaseAnalytics.getInstance(this).logEvent("screen_view", bundle);
    }

    public String getSelectedType() {
        return mSelectedType;
    }

    public void setSelectedType(String selectedType) {
        mSelectedType = selectedType;
    }

    /**
     * Clears the preselected link once a screen has used it.
     */
    public void setResetSelectedType() {
        mSelectedType = null;
    }

    public SellBikeDefaultResponse.Response.Data.Options getOptions() {
        return mOptions;
    }

    public void setOptions(SellBikeDefaultResponse.Response.Data.Options options) {
        mOptions = options;
    }

    public String getSellMobileNumber() {
        return mSellMobileNumber;
    }

    public void setSellMobileNumber(String sellMobileNumber) {
        mSellMobileNumber = sellMobileNumber;
    }
}
