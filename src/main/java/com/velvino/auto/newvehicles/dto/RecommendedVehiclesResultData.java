package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The personalised result: a heading and the cars split into "top_cars" and "other_cars".
 */
public class RecommendedVehiclesResultData {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("cars")
    private RecommendedVehicle mCars;

    public String getTitle() {
        return mTitle;
    }

    public RecommendedVehicle getCars() {
        return mCars;
    }
}
