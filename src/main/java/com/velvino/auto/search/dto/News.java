package com.velvino.auto.search.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * DTO class for a news, reviews or videos tab of the search result: the tab title and its items.
 */
public class News {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("data")
    private ArrayList<NewsData> mNewsDatas;

    public String getTitle() {
        return mTitle;
    }

    public ArrayList<NewsData> getNewsDatas() {
        return mNewsDatas;
    }
}
