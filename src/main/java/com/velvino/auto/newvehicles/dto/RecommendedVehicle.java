/*
 * Gson fills two lists of Cars from the JSON keys "top_cars" and "other_cars", and each stays null
 * when its key is absent. The setters store the given list reference rather than copying it.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecommendedVehicle {

    @SerializedName("top_cars")
    private ArrayList<Cars> mTopCars;
    @SerializedName("other_cars")
    private ArrayList<Cars> mOtherCars;

    public ArrayList<Cars> getTopCars() {
        return mTopCars;
    }

    public void setTopCars(ArrayList<Cars> mTopCars) {
        this.mTopCars = mTopCars;
    }

    public ArrayList<Cars> getOtherCars() {
        return mOtherCars;
    }

    public void setOtherCars(ArrayList<Cars> mOtherCars) {
        this.mOtherCars = mOtherCars;
    }

}
