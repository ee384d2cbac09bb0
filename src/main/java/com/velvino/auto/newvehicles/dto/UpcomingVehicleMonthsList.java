/*
 * Holds the Month list that Gson reads from the JSON key "data"; the getter returns the stored
 * list itself, not a copy.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpcomingVehicleMonthsList {

    @SerializedName("data")
    private ArrayList<Month> mMonths;

    public ArrayList<Month> getMonths() {
        return mMonths;
    }

    public void setMonths(ArrayList<Month> mMonths) {
        this.mMonths = mMonths;
    }
}
