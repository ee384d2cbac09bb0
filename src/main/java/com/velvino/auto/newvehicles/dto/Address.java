package com.velvino.auto.newvehicles.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The part of a geocoded address that the location search uses: the pin code and the locality.
 * GeocodeAddressIntentService fills it and hands it to its receiver under "add_res".
 */
public class Address implements Parcelable {

    @SerializedName("pincode")
    private String mPinCode;

    @SerializedName("locality")
    private String mLocality;

    public Address() {
    }

    /**
     * Reads the pin code and then the locality, the order writeToParcel writes them.
     */
    protected Address(Parcel in) {
        mPinCode = in.readString();
        mLocality = in.readString();
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public String getPinCode() {
        return mPinCode;
    }

    public void setPinCode(String mPinCode) {
        this.mPinCode = mPinCode;
    }

    public String getLocality() {
        return mLocality;
    }

    public void setLocality(String mLocality) {
        this.mLocality = mLocality;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPinCode);
        dest.writeString(mLocality);
    }
}
