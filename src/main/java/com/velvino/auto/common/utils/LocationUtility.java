package com.velvino.auto.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.CustomDialogCallBack;

/**
 * Helpers for the device location setting.
 */
public class LocationUtility {

    /**
     * Returns true when either the GPS or the network location provider is turned on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Asks the user to turn location on. Yes calls positiveCallBack and No calls negativeCallBack,
     * each with the dialog.
     */
    public static void showEnableLocationDialog(Context context, final CustomDialogCallBack callBack) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.enable_location_message)
                .setCancelable(false)
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.positive_btn_msg), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                callBack.positiveCallBack(dialog);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.negative_btn_msg), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                callBack.negativeCallBack(dialog);
            }
        });
        dialog.show();
    }

    /**
     * Opens the system location settings screen.
     */
    public static void launchLocationSettingsActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }
}
