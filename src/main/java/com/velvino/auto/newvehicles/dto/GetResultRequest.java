/*
 * Request body whose private fields Gson writes under the keys device_id and filter[...], bracket
 * form included. The fields have no accessors, so only reflection sets or reads them.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;

public class GetResultRequest {
    @SerializedName("device_id")
    private String mDeviceId;

    @SerializedName("filter[city]")
    private String mCity;

    @SerializedName("filter[id_pincode]")
    private String mPinCode;

    @SerializedName("filter[daily_travel]")
    private String mDailyTravel;

    @SerializedName("filter[min_price]")
    private String mMinPrice;

    @SerializedName("filter[max_price]")
    private String mMaxPrice;

}
