package com.velvino.auto.newvehicles.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One tab of the vehicle home pager (Response's "links"). key picks the tab's fragment, url is its
 * listing address and links are the navigation links shown inside the tab. Parcelable because the
 * tab fragments receive it in their arguments under "newVehicle".
 */
public class VehicleCategory implements Parcelable {

    @SerializedName("key")
    private String mKey;

    @SerializedName("label")
    private String mLabel;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("links")
    private ArrayList<Links> mLinksArrayList;

    /**
     * Reads key, label, url and then the link list, the order writeToParcel writes them. A null
     * list comes back null.
     */
    protected VehicleCategory(Parcel in) {
        mKey = in.readString();
        mLabel = in.readString();
        mUrl = in.readString();
        mLinksArrayList = in.createTypedArrayList(Links.CREATOR);
    }

    public static final Creator<VehicleCategory> CREATOR = new Creator<VehicleCategory>() {
        @Override
        public VehicleCategory createFromParcel(Parcel in) {
            return new VehicleCategory(in);
        }

        @Override
        public VehicleCategory[] newArray(int size) {
            return new VehicleCategory[size];
        }
    };

    public String getKey() {
        return mKey;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getUrl() {
        return mUrl;
    }

    public ArrayList<Links> getLinksArrayList() {
        return mLinksArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mLabel);
        dest.writeString(mUrl);
        dest.writeTypedList(mLinksArrayList);
    }
}
