/*
 * Reverse-geocodes a Location on the IntentService worker thread and reports the outcome through a
 * ResultReceiver. onHandleIntent reads the receiver and the location from the "receiver" and
 * "address" extras and asks Geocoder for at most one address. It then calls
 * deliverResultToReceiver with either a failure code and message, or a success code and a dto
 * Address that carries only the postal code and locality. The receiver is kept in a field, so
 * deliverResultToReceiver depends on onHandleIntent having set it first for the current intent.
 */
package com.velvino.auto.newvehicles.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.velvino.auto.common.utils.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocodeAddressIntentService extends IntentService {
    private final static String TAG = GeocodeAddressIntentService.class.getSimpleName();
    protected ResultReceiver mResultReceiver;

    public GeocodeAddressIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Stays empty unless an exception fills it, so an empty value at the failure check means
        // the lookup ran but found nothing, which is reported as "Not Found".
        String errorMessage = "";
        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        mResultReceiver = intent.getParcelableExtra("receiver");
        Location location = intent.getParcelableExtra("address");
        try {
            // The final argument caps the result at one address; IOException signals the geocoding
            // backend could not be reached, IllegalArgumentException signals coordinates outside
            // the valid range.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException ioException) {
            errorMessage = "Service Not Available";
            Log.e(TAG, "Service Not Available", ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            errorMessage = "Invalid Latitude or Longitude Used";
            Log.e(TAG, "Invalid Latitude or Longitude Used. " + "Latitude = " + location.getLatitude() + ", Longitude = " + location.getLongitude(), illegalArgumentException);
        }
        // Covers both outcomes of a failure: a thrown exception leaves addresses null, while a
        // lookup with no match returns an empty list.
        if (addresses == null || addresses.size() == 0) {
            if (errorMessage.isEmpty()) {
                errorMessage = "Not Found";
            }
            deliverResultToReceiver(Constants.FAILURE_RESULT, errorMessage, null);
        } else {
            String currentLocation = "";
            for (android.location.Address address : addresses) {
                for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                    currentLocation = currentLocation + " --- " + address.getAddressLine(i);
                }

            }
            // Only the first address is converted, and only its postal code and locality go into
            // the dto; the other fields are just logged.
            com.velvino.auto.newvehicles.dto.Address addressForSearch = null;
            android.location.Address address = addresses.get(0);
            if (address != null) {
                addressForSearch = new com.velvino.auto.newvehicles.dto.Address();
                Log.d(TAG, "ADDRESS 1:" + address.getPostalCode());
                Log.d(TAG, "ADDRESS 2:" + address.getLocality());
                Log.d(TAG, "ADDRESS 3:" + address.getAdminArea());
                Log.d(TAG, "ADDRESS 4:" + address.getSubLocality());
                Log.d(TAG, "ADDRESS 5:" + address.getFeatureName());
                addressForSearch.setPinCode(address.getPostalCode());
                addressForSearch.setLocality(address.getLocality());
                List<com.velvino.auto.newvehicles.dto.Address> locationData = new ArrayList<>();
                locationData.add(addressForSearch);
                deliverResultToReceiver(Constants.SUCCESS_RESULT, null, addressForSearch);

            }
        }
    }

    /**
     * Packs the code, the message (null on success) and the dto address (null on failure) under
     * fixed keys; the code is sent both inside the bundle and as the send argument.
     */
    private void deliverResultToReceiver(int resultCode, String message, com.velvino.auto.newvehicles.dto.Address address) {
        Bundle bundle = new Bundle();
        bundle.putInt("result_code", resultCode);
        bundle.putString("error_message", message);
        bundle.putParcelable("add_res", address);
        mResultReceiver.send(resultCode, bundle);
    }
}
