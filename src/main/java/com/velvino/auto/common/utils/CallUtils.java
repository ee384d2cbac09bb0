/*
 * Opens the phone dialer for a number only when the CALL_PHONE permission is already granted.
 * Otherwise it requests that permission with request code Constants.REQUEST_CALL_PHONE. The number
 * is not kept anywhere, so after the permission result the caller has to call again with it.
 */
package com.velvino.auto.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

/**
 * Helper class use for phone call functionality.
 */

public class CallUtils {

    private static final String TAG = CallUtils.class.getSimpleName();

    public static void callCustomCare(Context context, String phoneNumber) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            android.util.Log.d(TAG,"Permission not granted:");
            handlePhoneCallPermissionNotGranted(context);
        }else {
            android.util.Log.d(TAG,"Permission  granted:");
            openDialer(context, phoneNumber);
        }

    }

    public static void handlePhoneCallPermissionNotGranted(Context context) {
        android.util.Log.d(TAG,"Requesting for permission:");
        // The context is cast to Activity, so a non-activity context throws ClassCastException
        // here.
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{Manifest.permission.CALL_PHONE},
                Constants.REQUEST_CALL_PHONE);
    }


    public static void openDialer(Context context, String phoneNumber) {
        // A null number does nothing: no intent and no error.
        if (phoneNumber != null) {
            // ACTION_DIAL fills in the number in the dialer without placing the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            context.startActivity(callIntent);
        }
    }

}
