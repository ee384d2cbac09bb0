/*
 * Holds the list that Gson reads from the JSON key "data"; the list stays null if that key is
 * absent.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecommendedResponse {
    @SerializedName("data")
    private ArrayList<RecommendedVehicleData> mData;

    public ArrayList<RecommendedVehicleData> getData() {
        return mData;
    }

    public void setData(ArrayList<RecommendedVehicleData> mData) {
        this.mData = mData;
    }
}
