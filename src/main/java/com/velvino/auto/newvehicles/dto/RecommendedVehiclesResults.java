/*
 * Extends BaseResponse with the object under the JSON key "response", which in turn holds result
 * data under "data". The toString override only returns what the BaseResponse version returns.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

public class RecommendedVehiclesResults extends BaseResponse {

    @SerializedName("response")
    private RecommendedVehiclesResultResponse mResponse;

    public RecommendedVehiclesResultResponse getResponse() {
        return mResponse;
    }

    public void setResponse(RecommendedVehiclesResultResponse mResponse) {
        this.mResponse = mResponse;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
