/*
 * Wraps the single RecommendedVehiclesResultData object under the JSON key "data"; Gson leaves it
 * null if the key is missing.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;

public class RecommendedVehiclesResultResponse {
    @SerializedName("data")
    private RecommendedVehiclesResultData mData;

    public RecommendedVehiclesResultData getData() {
        return mData;
    }

    public void setData(RecommendedVehiclesResultData mData) {
        this.mData = mData;
    }
}
