/*
 * Maps a JSON response body with three parts: a Data object under "data", a list of Sort options
 * under "sort" and a list of VehicleCategory entries under the key "links". Gson sets each field
 * from its key and leaves the field null when the key is absent. The setters store references
 * without copying.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Response {

    @SerializedName("data")
    private Data mData;

    @SerializedName("sort")
    private ArrayList<Sort> mSort;

    @SerializedName("links")
    private ArrayList<VehicleCategory> mVehicleCategoryList;

    public Data getData() {
        return mData;
    }

    public void setData(Data mData) {
        this.mData = mData;
    }

    public ArrayList<Sort> getSort() {
        return mSort;
    }

    public void setSort(ArrayList<Sort> mSort) {
        this.mSort = mSort;
    }

    public ArrayList<VehicleCategory> getVehicleCategoryList() {
        return mVehicleCategoryList;
    }

    public void setVehicleCategoryList(ArrayList<VehicleCategory> mVehicleCategoryList) {
        this.mVehicleCategoryList = mVehicleCategoryList;
    }
}
