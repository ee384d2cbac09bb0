/*
 * Gson wrapper that binds the JSON key response to a single bike page, exposed through a plain
 * getter and setter.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

public class LatestPopularBikesResponse extends BaseResponse {

    @SerializedName("response")
    private LatestPopularBike mLatestPopularBike;

    public LatestPopularBike getLatestPopularBike() {
        return mLatestPopularBike;
    }

    public void setLatestPopularBike(LatestPopularBike latestPopularBike) {
        mLatestPopularBike = latestPopularBike;
    }
}
