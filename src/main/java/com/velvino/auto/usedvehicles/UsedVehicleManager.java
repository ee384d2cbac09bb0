/*
 * Issues GET requests for used-vehicle data through one shared instance, one method per endpoint.
 * Each method builds a GsonRequest that parses the response body into the given response class.
 * Success and failure go to listeners that BaseManager derives from the caller's UiCallbacks. The
 * request is then tagged with the savedCityID1 argument and added to the Volley queue held by
 * VolleyHelper. The methods return at once, and results arrive only through the callbacks.
 */
package com.velvino.auto.usedvehicles;

import android.app.Application;

import com.android.volley.Request;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.net.GsonRequest;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.common.utils.DeviceUtils;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.usedvehicles.dto.FAQResponse;
import com.velvino.auto.usedvehicles.dto.NavigationUrlResponse;
import com.velvino.auto.usedvehicles.dto.UsedVehicleResponse;

public class UsedVehicleManager extends BaseManager {
    /**
     * Created on the first getInstance call and never reset here.
     */
    private static UsedVehicleManager sInstance = null;

    private UsedVehicleManager() {
    }

    /**
     * This method creates & return single instance of this class
     */
    public static synchronized UsedVehicleManager getInstance() {
        // synchronized makes concurrent first calls share one instance instead of each creating
        // its own.
        if (sInstance == null) {
            sInstance = new UsedVehicleManager();
        }
        return sInstance;
    }

    /**
     * The savedCityID argument is used as the request URL and savedCityID1 as the tag; the
     * Application is needed both by the builder and to reach the shared queue.
     */
    public void getUsedVehicleCategories(String savedCityID, Application application, String savedCityID1, UiCallbacks<UsedVehicleResponse> uiCallbacks) {
        GsonRequest.GsonRequestBuilder<UsedVehicleResponse> gsonRequest = new GsonRequest.GsonRequestBuilder<>(application, savedCityID, Request.Method.GET, getSuccessListener(uiCallbacks), getErrorListener(uiCallbacks));

        gsonRequest.classOfT(UsedVehicleResponse.class);
        GsonRequest<UsedVehicleResponse> usedVehicleRequest = gsonRequest.build();
        // A tag lets every request that shares it be dropped together with Volley's
        // cancelAll(tag).
        usedVehicleRequest.setTag(savedCityID1);
        VolleyHelper.getInstance(application).addToRequestQueue(usedVehicleRequest);
    }

    public void getFAQData(Application application, String savedCityID1, UiCallbacks<FAQResponse> uiCallbacks) {
        // Unlike the categories call, the URL here comes from UrlUtils, not from the caller.
        GsonRequest.GsonRequestBuilder<FAQResponse> gsonRequest = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getFAQUrl(application), Request.Method.GET, getSuccessListener(uiCallbacks), getErrorListener(uiCallbacks));

        gsonRequest.classOfT(FAQResponse.class);
        GsonRequest<FAQResponse> usedVehicleRequest = gsonRequest.build();
        usedVehicleRequest.setTag(savedCityID1);
        VolleyHelper.getInstance(application).addToRequestQueue(usedVehicleRequest);
    }

    public void getTermsOfServiceData(Application application, String savedCityID1, UiCallbacks<NavigationUrlResponse> uiCallbacks) {
        // UrlUtils receives the device density along with the Application to build this URL.
        GsonRequest.GsonRequestBuilder<NavigationUrlResponse> gsonRequest = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getNavigationWebViewUrl(application, DeviceUtils.getDeviceDensity(application)), Request.Method.GET, getSuccessListener(uiCallbacks), getErrorListener(uiCallbacks));

        gsonRequest.classOfT(NavigationUrlResponse.class);
        GsonRequest<NavigationUrlResponse> usedVehicleRequest = gsonRequest.build();
        usedVehicleRequest.setTag(savedCityID1);
        VolleyHelper.getInstance(application).addToRequestQueue(usedVehicleRequest);
    }
}
