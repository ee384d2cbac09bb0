package com.velvino.auto.search.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.newvehicles.dto.Bikes;

import java.util.ArrayList;

/**
 * DTO class for a bike section of the search result (new or upcoming bikes). View All opens url
 * with param=id appended.
 */
public class NewBikes {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("param")
    private String mParam;

    @SerializedName("id")
    private String mId;

    @SerializedName("bikes")
    private ArrayList<Bikes> mBikes;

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

    public ArrayList<Bikes> getBikes() {
        return mBikes;
    }
}
