/*
 * Gson model for one page of cars. It holds the car list under data plus three int paging counts.
 * Each getter returns the stored value or list reference as is.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LatestPopularCar {

    @SerializedName("data")
    private ArrayList<Cars> mData;

    /**
     * The three counts are ints. Keys missing from the JSON leave them at 0, and nothing here
     * checks how they relate to the list size.
     */
    @SerializedName("total_items")
    private int mTotalItems;

    @SerializedName("max_page")
    private int mMaxPage;

    @SerializedName("page_size")
    private int mPageSize;

    public ArrayList<Cars> getData() {
        return mData;
    }

    public void setData(ArrayList<Cars> mData) {
        this.mData = mData;
    }

    public int getTotalItems() {
        return mTotalItems;
    }

    public void setTotalItems(int mTotalItems) {
        this.mTotalItems = mTotalItems;
    }

    public int getMaxPage() {
        return mMaxPage;
    }

    public void setMaxPage(int mMaxPage) {
        this.mMaxPage = mMaxPage;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }
}
