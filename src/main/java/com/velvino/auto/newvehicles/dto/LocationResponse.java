/*
 * Gson model for one location match: a display label, a city name, a city id and a pincode id.
 * Each is read and written through plain accessors.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;

public class LocationResponse {

    @SerializedName("label")
    private String mLabel;

    @SerializedName("city")
    private String mCity;

    /**
     * Both ids are kept as strings, exactly as they appear in the JSON, with no numeric parsing.
     */
    @SerializedName("city_id")
    private String mCityId;

    @SerializedName("pincode_id")
    private String mPinCodeId;


    public String getPinCodeId() {
        return mPinCodeId;
    }

    public void setPinCodeId(String mPinCodeId) {
        this.mPinCodeId = mPinCodeId;
    }
    public String getCityId() {
        return mCityId;
    }

    public void setCityId(String mCityId) {
        this.mCityId = mCityId;
    }
    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }
}
