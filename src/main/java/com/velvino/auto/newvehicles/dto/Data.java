/*
 * Gson model for one block in a preference-style reply. A block can carry a link, key, title and
 * text; a page of cars or bikes with paging counts; or a list of Expert entries bound to the key
 * data. Keys absent from the JSON leave reference fields null and int fields 0. Each getter hands
 * back the stored list reference itself, so changes a caller makes to a returned list show up in
 * this object.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Data {

    @SerializedName("url")
    private String mUrl;

    @SerializedName("key")
    private String mKey;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("text")
    private String mText;

    @SerializedName("cars")
    private ArrayList<Cars> mCars;

    /**
     * total_items, max_page and page_size are plain ints. A block that omits them reads back 0,
     * never null, so 0 cannot tell "none" apart from "not sent".
     */
    @SerializedName("total_items")
    private int mTotalItems;

    @SerializedName("max_page")
    private int mMaxPage;

    @SerializedName("page_size")
    private int mPageSize;

    @SerializedName("bikes")
    private ArrayList<Bikes> mBikes;

    /**
     * Only this field is bound to the JSON key data. Its getter and setter are named after Expert
     * rather than after the key.
     */
    @SerializedName("data")
    private ArrayList<Expert> mExpert;

    public ArrayList<Expert> getExpert() {
        return mExpert;
    }

    public void setExpert(ArrayList<Expert> mExpert) {
        this.mExpert = mExpert;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String mKey) {
        this.mKey = mKey;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getText() {
        return mText;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public ArrayList<Cars> getCars() {
        return mCars;
    }

    public void setCars(ArrayList<Cars> mCars) {
        this.mCars = mCars;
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

    public ArrayList<Bikes> getBikes() {
        return mBikes;
    }

    public void setBikes(ArrayList<Bikes> mBikes) {
        this.mBikes = mBikes;
    }
}
