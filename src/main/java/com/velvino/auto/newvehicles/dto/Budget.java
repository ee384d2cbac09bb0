/*
 * Represents one selectable budget option (label text, an int value, a link and two keys) that can
 * pass between Android components as a Parcelable. writeToParcel and the Parcel constructor use
 * one fixed order: the int, four strings, then one byte for the selected flag. A new field has to
 * be added at the same position in both methods, because Parcel keeps no field names and any shift
 * scrambles every later value.
 */
package com.velvino.auto.newvehicles.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class Budget implements Parcelable {
    private int mValue;

    private String mText;

    private String mUrl;

    private String mKey;

    private String mPreferenceKey;

    /**
     * No constructor sets this flag, so every new Budget starts unselected; only setSelected or
     * unparceling changes it. It is written as 1 or 0, and any nonzero byte reads back as true.
     */
    private boolean mIsSelected = false;

    public Budget(String text, String url, String key, int value,String preferenceKey) {
        mText = text;
        mUrl = url;
        mKey = key;
        mValue = value;
        mPreferenceKey = preferenceKey;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    public String getPreferenceKey() {
        return mPreferenceKey;
    }

    public void setPreferenceKey(String mPreferenceKey) {
        this.mPreferenceKey = mPreferenceKey;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String mKey) {
        this.mKey = mKey;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int mValue) {
        this.mValue = mValue;
    }

    public String getText() {
        return mText;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    /**
     * Returns the label text, so anything that displays a Budget through toString shows mText. It
     * returns null if the object was built with null text.
     */
    @Override
    public String toString() {
        return mText;
    }

    /**
     * The shorter constructors leave url, key and preferenceKey null, and the one-argument form
     * also leaves value at 0. These nulls survive parceling because writeString and readString
     * both carry null.
     */
    public Budget(String text, int value) {
        this.mText = text;
        this.mValue = value;
    }

    public Budget(String text) {
        this.mText = text;
    }

    protected Budget(Parcel in) {
        mValue = in.readInt();
        mText = in.readString();
        mUrl = in.readString();
        mKey = in.readString();
        mPreferenceKey = in.readString();
        mIsSelected = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild a Budget; it hands the Parcel
     * to the protected constructor.
     */
    public static final Creator<Budget> CREATOR = new Creator<Budget>() {
        @Override
        public Budget createFromParcel(Parcel in) {
            return new Budget(in);
        }

        @Override
        public Budget[] newArray(int size) {
            return new Budget[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the parcelled fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mValue);
        dest.writeString(mText);
        dest.writeString(mUrl);
        dest.writeString(mKey);
        dest.writeString(mPreferenceKey);
        dest.writeByte((byte) (mIsSelected ? 1 : 0));
    }
}
