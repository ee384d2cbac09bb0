package com.velvino.auto.newvehicles.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One navigation link of a vehicle category tab. A native link is opened by the fragment its key
 * names; any other opens url in a web view. is_native reads false when the key is missing.
 */
public class Links implements Parcelable {

    @SerializedName("key")
    private String mKey;

    @SerializedName("label")
    private String mLabel;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("is_native")
    private boolean mIsNative;

    /**
     * Reads key, label, url and then the is_native byte, the order writeToParcel writes them.
     */
    protected Links(Parcel in) {
        mKey = in.readString();
        mLabel = in.readString();
        mUrl = in.readString();
        mIsNative = in.readByte() != 0;
    }

    public static final Creator<Links> CREATOR = new Creator<Links>() {
        @Override
        public Links createFromParcel(Parcel in) {
            return new Links(in);
        }

        @Override
        public Links[] newArray(int size) {
            return new Links[size];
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

    public boolean isIs_native() {
        return mIsNative;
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
        dest.writeByte((byte) (mIsNative ? 1 : 0));
    }
}
