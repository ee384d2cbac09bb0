package com.velvino.auto.common.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.velvino.auto.R;

/**
 * Toasts and dialogs used around the location and Play services checks.
 */
public class DialogUtils {

    public static void showToast(Context context, String message) {
        UiUtil.showToast(context, message);
    }

    /**
     * Returns true when Google Play services reports itself available.
     */
    public static boolean isPlayServicesInstalled(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Tells the user that Google Play services is missing, in a dialog with an Ok button.
     */
    public static void showGooglePlayServicesErrorDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.google_play_services_unavailable)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
