package com.velvino.auto.usedvehicles.dto;

import com.google.gson.annotations.SerializedName;

/**
 * One link of UrlResponse's "links" list; ContactFillFragment keeps the url of the one keyed
 * "seller_terms".
 */
public class Links {

    @SerializedName("key")
    private String mKey;

    @SerializedName("url")
    private String mUrl;

    public String getKey() {
        return mKey;
    }

    public String getUrl() {
        return mUrl;
    }
}
