/*
 * Adds to BaseResponse the object Gson reads from the JSON key "response", which wraps the
 * recommended vehicle data list; it is null when that key is absent.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

public class RecommendedVehiclesResponse extends BaseResponse {

    @SerializedName("response")
    private RecommendedResponse mResponse;

    public RecommendedResponse getResponse() {
        return mResponse;
    }

    public void setResponse(RecommendedResponse mResponse) {
        this.mResponse = mResponse;
    }
}
