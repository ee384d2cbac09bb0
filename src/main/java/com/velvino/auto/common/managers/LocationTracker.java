/*
 * Gets one location per call of init: it checks the location permission, takes the newest last
 * known fix from the GPS and network providers, and only if neither has one asks an enabled
 * provider for a single update, delivered to onLocationChanged on the main thread. Each tracker is
 * a fresh object holding its activity and the listener passed to init.
 */
package com.velvino.auto.common.managers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.velvino.auto.common.utils.AppPermissions;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.newvehicles.intf.CurrentLocationFetchListener;

/**
 * Fetches the device's current location once and hands it to a CurrentLocationFetchListener.
 */
public class LocationTracker implements LocationListener {

    private static final String TAG = LocationTracker.class.getSimpleName();

    /**
     * Request code of the location permission request.
     */
    private static final int REQUEST_LOCATION = 100;

    private final Activity mActivity;

    private CurrentLocationFetchListener mListener;

    private LocationTracker(Activity activity) {
        mActivity = activity;
    }

    public static LocationTracker getLocationTracker(Activity activity) {
        return new LocationTracker(activity);
    }

    /**
     * Reports the newest last known location of the GPS and network providers. Without one, a
     * single update is requested from an enabled provider and reported when it arrives. With no
     * provider enabled, null is reported. Without the location permission, the permission is
     * requested and nothing is reported.
     */
    public void init(CurrentLocationFetchListener listener) {
        mListener = listener;
        // Either permission is enough; only when both are missing is the fine one requested.
        if (ActivityCompat.checkSelfPermission(mActivity, AppPermissions.FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivity, AppPermissions.COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{AppPermissions.FINE_LOCATION}, REQUEST_LOCATION);
            return;
        }

        LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            mListener.onCurrentLocationFetched(null);
            return;
        }

        Location bestLocation = null;
        String enabledProvider = null;
        // GPS is checked first, so when both are on it becomes enabledProvider and keeps a tie on
        // fix time.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            if (enabledProvider == null) {
                enabledProvider = provider;
            }
            Location location = locationManager.getLastKnownLocation(provider);
            // The newer fix wins: a GPS fix at time 1000 and a network fix at 2000 give the
            // network fix.
            if (location != null && (bestLocation == null || location.getTime() > bestLocation.getTime())) {
                bestLocation = location;
            }
        }

        if (bestLocation != null) {
            mListener.onCurrentLocationFetched(bestLocation);
        } else if (enabledProvider != null) {
            Utility.debug(TAG, "requesting a single update from " + enabledProvider);
            // The main looper makes the callback run on the UI thread.
            locationManager.requestSingleUpdate(enabledProvider, this, Looper.getMainLooper());
        } else {
            mListener.onCurrentLocationFetched(null);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // With requestSingleUpdate this is called at most once per init.
        if (mListener != null) {
            mListener.onCurrentLocationFetched(location);
        }
    }

    /**
     * Status and provider changes are ignored, so if the single update never arrives the listener
     * is not called.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
