package com.velvino.auto.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velvino.auto.R;

/**
 * Connectivity checks made before a request is sent.
 */
public class NetworkUtils {

    /**
     * Returns true when the active network is connected. Without a connection it shows the
     * "please check internet connection" toast and returns false.
     */
    public static boolean hasInternetConnectionOtherwiseShowToast(Context context) {
        if (isInternetOn(context)) {
            return true;
        }
        UiUtil.showToast(context, context.getString(R.string.please_check_internet_connection));
        return false;
    }

    /**
     * Returns true when the device has an active, connected network.
     */
    public static boolean isInternetOn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
