/*
 * Callback that receives the device's current location once it has been fetched.
 */
package com.velvino.auto.newvehicles.intf;

import android.location.Location;

public interface CurrentLocationFetchListener {
    void onCurrentLocationFetched(Location currentLocation);
}
