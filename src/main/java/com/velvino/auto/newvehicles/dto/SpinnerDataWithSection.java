/*
 * Holds an id and a display label for a selectable item. It is filled by Gson from "id" and
 * "label" or built directly, and passed through a Parcel as two strings.
 */
package com.velvino.auto.newvehicles.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SpinnerDataWithSection implements Parcelable {

    @SerializedName("label")
    public String label;

    @SerializedName("id")
    public String id;

    /**
     * The first argument becomes id and the second becomes label.
     */
    public SpinnerDataWithSection(String headerName, String headerText) {
        super();
        this.id = headerName;
        this.label = headerText;
    }

    /**
     * Reads id before label, the same order writeToParcel uses.
     */
    protected SpinnerDataWithSection(Parcel in) {
        id = in.readString();
        label = in.readString();
    }

    public static final Creator<SpinnerDataWithSection> CREATOR = new Creator<SpinnerDataWithSection>() {
        @Override
        public SpinnerDataWithSection createFromParcel(Parcel in) {
            return new SpinnerDataWithSection(in);
        }

        @Override
        public SpinnerDataWithSection[] newArray(int size) {
            return new SpinnerDataWithSection[size];
        }
    };

    /**
     * Returns the label, so any adapter that renders items with toString shows the label. A null
     * label gives null.
     */
    @Override
    public String toString() {
        return this.label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(label);
    }
}
