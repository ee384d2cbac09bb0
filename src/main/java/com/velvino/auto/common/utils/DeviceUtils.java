/*
 * Reads two device facts as strings: a hardware identifier taken from Build, and the default
 * display's density bucket given as a ScreenDensity enum name, which is logged through
 * Utility.debug before it is returned.
 */
package com.velvino.auto.common.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.velvino.auto.common.enums.ScreenDensity;

public class DeviceUtils {

    public static final String TAG = DeviceUtils.class.getSimpleName();

    /**
     * Returns the serial reported by android.os.Build.
     */
    public static String getDeviceHardwareId(Context context) {
        return Build.SERIAL;
    }

    /**
     * Reads the default display's metrics and maps the exact densityDpi value to a bucket name
     * through the switch below.
     */
    public static String getDeviceDensity(Context context) {
        String deviceDensity = ScreenDensity.LDPI.name();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);

        // Only exact constants listed here match. For example, 240 (DENSITY_HIGH) gives "HDPI" and
        // 420 gives "XXHDPI".
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                deviceDensity = ScreenDensity.LDPI.name();
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                deviceDensity = ScreenDensity.MDPI.name();
                break;

            case DisplayMetrics.DENSITY_HIGH:
                deviceDensity = ScreenDensity.HDPI.name();
                break;


            // DENSITY_TV lies between medium and high but is placed in the HDPI bucket.
            case DisplayMetrics.DENSITY_TV:
                deviceDensity = ScreenDensity.HDPI.name();
                break;

            // 280 is rounded up with 320 into XHDPI rather than down to HDPI.
            case DisplayMetrics.DENSITY_280:
            case DisplayMetrics.DENSITY_XHIGH:

                deviceDensity = ScreenDensity.XHDPI.name();
                break;

            case DisplayMetrics.DENSITY_360:
            case DisplayMetrics.DENSITY_400:

                deviceDensity = ScreenDensity.XXHDPI.name();
                break;

            case DisplayMetrics.DENSITY_420:

                deviceDensity = ScreenDensity.XXHDPI.name();
                break;


            case DisplayMetrics.DENSITY_XXHIGH:
                deviceDensity = ScreenDensity.XXHDPI.name();
                break;

            case DisplayMetrics.DENSITY_560:
                deviceDensity = ScreenDensity.XXXHDPI.name();
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                deviceDensity = ScreenDensity.XXXHDPI.name();
                break;

            // Any value with no case here, such as 300, returns "MDPI".
            default:
                Utility.debug(TAG, " default Case ");
                deviceDensity = ScreenDensity.MDPI.name();
                break;
        }

        Utility.debug(TAG, "deviceDensity: " + deviceDensity);
        return deviceDensity;
    }
}
