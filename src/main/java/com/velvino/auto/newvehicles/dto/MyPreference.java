/*
 * Gson model that binds the JSON key data to a list of Data blocks. The list is exposed by
 * reference.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyPreference {

    @SerializedName("data")
    private ArrayList<Data> mMyPreferenceData;

    public ArrayList<Data> getMyPreferenceData() {
        return mMyPreferenceData;
    }

    public void setMyPreferenceData(ArrayList<Data> myPreferenceData) {
        this.mMyPreferenceData = myPreferenceData;
    }
}
