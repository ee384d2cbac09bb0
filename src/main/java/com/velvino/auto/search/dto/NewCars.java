package com.velvino.auto.search.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.newvehicles.dto.Cars;

import java.util.ArrayList;

/**
 * DTO class for a car section of the search result (new, upcoming or used cars). View All opens
 * url with param=id appended.
 */
public class NewCars {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("param")
    private String mParam;

    @SerializedName("id")
    private String mId;

    @SerializedName("cars")
    private ArrayList<Cars> mNewCars;

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getParam() {
        return mParam;
    }

    public String getId() {
        return mId;
    }

    public ArrayList<Cars> getNewCars() {
        return mNewCars;
    }
}
