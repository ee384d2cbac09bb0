/*
 * Gson wrapper that binds the JSON key response to a single car page, exposed through a plain
 * getter and setter.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

public class LatestPopularCarsResponse extends BaseResponse {

    @SerializedName("response")
    private LatestPopularCar mLatestPopularCar;

    public LatestPopularCar getLatestPopularCar() {
        return mLatestPopularCar;
    }

    public void setLatestPopularCar(LatestPopularCar latestPopularCar) {
        mLatestPopularCar = latestPopularCar;
    }

}
