/*
 * Describes one sort option: a label plus separate keys for ascending and descending order. Gson
 * fills it from "key_asc", "key_desc" and "label". It can also be passed between Android
 * components as a Parcelable, written and read as those three strings in the same order.
 */
package com.velvino.auto.newvehicles.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Sort implements Parcelable {

    @SerializedName("key_asc")
    private String mKeyAsc;

    @SerializedName("key_desc")
    private String mKeyDesc;

    @SerializedName("label")
    private String mLabel;

    /**
     * The order must stay ascending key, descending key, label, matching writeToParcel; a mismatch
     * would swap the values.
     */
    protected Sort(Parcel in) {
        mKeyAsc = in.readString();
        mKeyDesc = in.readString();
        mLabel = in.readString();
    }

    /**
     * Lets the Android framework rebuild a Sort, or an empty array of them, from a Parcel.
     */
    public static final Creator<Sort> CREATOR = new Creator<Sort>() {
        @Override
        public Sort createFromParcel(Parcel in) {
            return new Sort(in);
        }

        @Override
        public Sort[] newArray(int size) {
            return new Sort[size];
        }
    };

    public String getKeyAsc() {
        return mKeyAsc;
    }

    public void setKeyAsc(String mKeyAsc) {
        this.mKeyAsc = mKeyAsc;
    }

    public String getKeyDesc() {
        return mKeyDesc;
    }

    public void setKeyDesc(String mKeyDesc) {
        this.mKeyDesc = mKeyDesc;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKeyAsc);
        dest.writeString(mKeyDesc);
        dest.writeString(mLabel);
    }
}
