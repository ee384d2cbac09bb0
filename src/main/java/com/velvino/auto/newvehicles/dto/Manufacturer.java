/*
 * Gson and Parcelable model for a labelled group of choices: a key, a label and a list of
 * SpinnerData choices, each with an id and label. Both classes write and read their fields in one
 * fixed order, so a whole group can pass through a Parcel and be rebuilt.
 */
package com.velvino.auto.newvehicles.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Manufacturer implements Parcelable {
    @SerializedName("key")
    public String key;
    /**
     * The field is named lablel, while its JSON key is label.
     */
    @SerializedName("label")
    public String lablel;

    @SerializedName("data")
    public ArrayList<SpinnerData> mSpinnerDataList;


    /**
     * Reads follow writeToParcel: key, label, then the choice list. createTypedArrayList gives
     * null when a null list was written.
     */
    protected Manufacturer(Parcel in) {
        key = in.readString();
        lablel = in.readString();
        mSpinnerDataList = in.createTypedArrayList(SpinnerData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(lablel);
        dest.writeTypedList(mSpinnerDataList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Manufacturer> CREATOR = new Creator<Manufacturer>() {
        @Override
        public Manufacturer createFromParcel(Parcel in) {
            return new Manufacturer(in);
        }

        @Override
        public Manufacturer[] newArray(int size) {
            return new Manufacturer[size];
        }
    };

    /**
     * One choice with an id and label. It has no public constructor, so instances come from Gson
     * or from CREATOR.
     */
    public static class SpinnerData implements Parcelable {
        @SerializedName("id")
        public String id;
        @SerializedName("label")
        public String label;

        protected SpinnerData(Parcel in) {
            id = in.readString();
            label = in.readString();
        }

        /**
         * Returns the label alone, so anything that renders this object with toString shows the
         * label. It returns null when the label is missing.
         */
        @Override
        public String toString() {
            return label;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(label);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SpinnerData> CREATOR = new Creator<SpinnerData>() {
            @Override
            public SpinnerData createFromParcel(Parcel in) {
                return new SpinnerData(in);
            }

            @Override
            public SpinnerData[] newArray(int size) {
                return new SpinnerData[size];
            }
        };
    }


}
