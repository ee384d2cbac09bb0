/*
 * Gson wrapper whose response key holds a list of LocationResponse entries. The getter returns
 * that list itself, or null when the key is absent.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class MyLocationResponse extends BaseResponse {


    @SerializedName("response")
    private ArrayList<LocationResponse> mLocationResponse;

    public ArrayList<LocationResponse> getLocationResponse() {
        return mLocationResponse;
    }

    public void setLocationResponse(ArrayList<LocationResponse> locationResponse) {
        this.mLocationResponse = locationResponse;
    }
}
