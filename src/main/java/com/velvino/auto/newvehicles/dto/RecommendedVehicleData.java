package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One keyed section of the recommendation screens, such as "content", "button", "expert", or the
 * option groups "location", "price", "daily_travel", "fuel", "class" and "feature". Its "data"
 * entries are read as Expert items.
 */
public class RecommendedVehicleData {

    @SerializedName("key")
    private String mKey;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("text")
    private String mText;

    @SerializedName("data")
    private ArrayList<Expert> mExperts;

    public String getKey() {
        return mKey;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public ArrayList<Expert> getExperts() {
        return mExperts;
    }
}
