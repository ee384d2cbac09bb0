/*
 * Gson model for one entry in the Expert list that Data holds under its data key. Most fields come
 * straight from the JSON: key, icon, text, name, designation, image path, a link with its title,
 * and an int value. Two fields carry no serialized name and are changed through setters: a
 * preference count and a selection flag. Every accessor reads or writes a single field with no
 * checks, so null strings pass through unchanged.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;

public class Expert {

    @SerializedName("key")
    private String mKey;

    @SerializedName("icon")
    private String mIcon;

    @SerializedName("text")
    private String mText;

    @SerializedName("name")
    private String mName;

    @SerializedName("designation")
    private String mDesignation;

    @SerializedName("image_path")
    private String mImagePath;

    @SerializedName("url_title")
    private String mUrlTitle;

    @SerializedName("url")
    private String mUrl;

    /**
     * value is parsed as an int. A missing key leaves it at 0.
     */
    @SerializedName("value")
    private int mValue;

    /**
     * No serialized name is given. The count is read and written through two accessor pairs,
     * getPreferenceCount/setPreferenceCount and getPreferneceCount/setPreferneceCount, and all
     * four touch this one field. A value set through one spelling is returned by the other.
     */
    private int mPreferenceCount;

    /**
     * Starts false on each new instance and changes only through setSelected.
     */
    private boolean mIsSelected = false;

    public String getUrlTitle() {
        return mUrlTitle;
    }

    public void setUrlTitle(String mUrlTitle) {
        this.mUrlTitle = mUrlTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public int getPreferenceCount() {
        return mPreferenceCount;
    }

    public void setPreferenceCount(int mPreferenceCount) {
        this.mPreferenceCount = mPreferenceCount;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    /**
     * Same field as getPreferenceCount. For example, after setPreferenceCount(3) this returns 3.
     */
    public int getPreferneceCount() {
        return mPreferenceCount;
    }

    public void setPreferneceCount(int mPreferenceCount) {
        this.mPreferenceCount = mPreferenceCount;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int mValue) {
        this.mValue = mValue;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String mKey) {
        this.mKey = mKey;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String mIcon) {
        this.mIcon = mIcon;
    }

    public String getText() {
        return mText;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getDesignation() {
        return mDesignation;
    }

    public void setDesignation(String mDesignation) {
        this.mDesignation = mDesignation;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }
}
