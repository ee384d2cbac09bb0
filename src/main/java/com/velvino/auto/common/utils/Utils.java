package com.velvino.auto.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Helpers for payload decoding, sharing, the app version and query strings.
 */
public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Request code of the share started by shareTextResult.
     */
    private static final int SHARE_REQUEST_CODE = 101;

    /**
     * Kind of list a preference adapter shows.
     */
    public enum PreferenceItemType {
        FEATURES, GENERAL
    }

    /**
     * Decodes the config payload, which the server sends as Base64 of UTF-8 text.
     */
    public static String decode(String encoded) {
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        return new String(bytes, Charset.forName("UTF-8"));
    }

    /**
     * Opens the share chooser with the given subject and text.
     */
    public static void shareText(Context context, String subject, String text) {
        context.startActivity(Intent.createChooser(getShareIntent(subject, text), null));
    }

    /**
     * Opens the share chooser for a message and its link, for a result, so the activity learns
     * when the share flow has returned. A null link shares the message alone.
     */
    public static void shareTextResult(Activity activity, String message, String link) {
        String text = link != null ? message + "\n" + link : message;
        activity.startActivityForResult(Intent.createChooser(getShareIntent(message, text), null), SHARE_REQUEST_CODE);
    }

    private static Intent getShareIntent(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * Returns the app's version code, or 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
            return 0;
        }
    }

    /**
     * Joins the map into "key=value" pairs separated by "&", each key and value URL-encoded as
     * UTF-8, for example {a=1, b=x y} gives "a=1&b=x+y". No leading "?" is added.
     */
    public static String urlEncodeUTF8(Map<?, ?> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(urlEncodeUTF8(String.valueOf(entry.getKey())))
                    .append("=")
                    .append(urlEncodeUTF8(String.valueOf(entry.getValue())));
        }
        return builder.toString();
    }

    private static String urlEncodeUTF8(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(e);
        }
    }
}
