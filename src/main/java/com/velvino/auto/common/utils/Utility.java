package com.velvino.auto.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.velvino.auto.common.dto.BaseResponse;
import com.velvino.auto.common.net.GsonRequest;
import com.velvino.auto.common.net.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * General helpers: debug logging, platform checks and the photo upload status report.
 */
public class Utility {

    private static final String TAG = Utility.class.getSimpleName();

    /**
     * Logs a debug line through the app logger.
     */
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Returns true when Google Play services is available. Otherwise a user recoverable error is
     * reported through the Play services error notification, and false is returned.
     */
    public static boolean checkPlayServicesAvailable(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
            GooglePlayServicesUtil.showErrorNotification(resultCode, activity);
        }
        debug(TAG, "Google Play services not available: " + resultCode);
        return false;
    }

    public static boolean isBelowJellyBean() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Reports a photo that reached S3 to the server: a POST to the image upload address with the
     * classified id and the photo's S3 path, sent with the same form names the delete call uses.
     * The answer is only logged.
     */
    public static void SendingUploadImageStatus(Context context, String idClassified, String s3Path) {
        GsonRequest.GsonRequestBuilder<BaseResponse> builder = new GsonRequest.GsonRequestBuilder<>(context,
                UrlUtils.getSellBikeUploadImage(context), Request.Method.POST,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        debug(TAG, " SendingUploadImageStatus status " + (response != null ? response.statusCode : null));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        debug(TAG, " SendingUploadImageStatus error " + volleyError.getMessage());
                    }
                });
        Map<String, String> params = new HashMap<>();
        params.put("id_classified", idClassified);
        params.put("url", s3Path);
        builder.parameters(params);
        builder.headers(new HashMap<String, String>());
        builder.classOfT(BaseResponse.class);
        GsonRequest<BaseResponse> request = builder.build();
        request.setShouldCache(false);
        request.setTag(TAG);
        VolleyHelper.getInstance(context).addToRequestQueue(request);
    }
}
