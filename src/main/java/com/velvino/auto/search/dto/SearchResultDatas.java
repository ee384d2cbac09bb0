/*
 * Plain holder pairing a main title with a list of News entries, filled and read through its
 * accessors; unlike the other search DTOs it declares no SerializedName keys.
 */
package com.velvino.auto.search.dto;

import java.util.ArrayList;

/**
 * DTO class for SearchResultDatas
 *
 */

public class SearchResultDatas {


    private ArrayList<News> mDetailList;
    private String mMainTitle;


    public ArrayList<News> getDetailList() {
        return mDetailList;
    }

    public void setDetailList(ArrayList<News> detailList) {
        this.mDetailList = detailList;
    }

    public String getMainTitle() {
        return mMainTitle;
    }

    /**
     * SearchResultDatas Title
     */
    public void setMainTitle(String mMainTitle) {
        this.mMainTitle = mMainTitle;
    }



}
