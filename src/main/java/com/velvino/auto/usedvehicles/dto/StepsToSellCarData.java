/*
 * Plain value holding a step number, a message, a description text and an image id. It is
 * Parcelable, so instances can be written to an Android Parcel and rebuilt from one. writeToParcel
 * and the Parcel constructor must handle the four values in the same order.
 */
package com.velvino.auto.usedvehicles.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class StepsToSellCarData implements Parcelable {

    private int mStepNumber;
    private String mMsg;
    private String mDespText;
    private int mImageId;

    public String getmMsg() {
        return mMsg;
    }

    public void setmMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    /**
     * The argument order (number, message, image id, description) differs from the parcel order,
     * so callers must put the two strings in the right slots.
     */
    public StepsToSellCarData(int mStepNumber, String mMsg, int mImageId, String mDespText) {
        this.mStepNumber = mStepNumber;
        this.mDespText = mDespText;
        this.mImageId = mImageId;
        this.mMsg = mMsg;
    }

    /**
     * Reads int, string, int, string in exactly the order that writeToParcel writes them. Swapping
     * two reads would put the description into mMsg or misread the ints.
     */
    protected StepsToSellCarData(Parcel in) {
        mStepNumber = in.readInt();
        mDespText = in.readString();
        mImageId = in.readInt();
        mMsg = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, and createFromParcel hands
     * the work to the Parcel constructor.
     */
    public static final Creator<StepsToSellCarData> CREATOR = new Creator<StepsToSellCarData>() {
        @Override
        public StepsToSellCarData createFromParcel(Parcel in) {
            return new StepsToSellCarData(in);
        }

        @Override
        public StepsToSellCarData[] newArray(int size) {
            // Only allocates an array of the requested size, with every slot null.
            return new StepsToSellCarData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mStepNumber);
        parcel.writeString(mDespText);
        parcel.writeInt(mImageId);
        parcel.writeString(mMsg);
    }

    public int getStepNumber() {
        return mStepNumber;
    }

    public void setStepNumber(int mStepNumber) {
        this.mStepNumber = mStepNumber;
    }

    public String getDespText() {
        return mDespText;
    }

    public void setDespText(String mDespText) {
        this.mDespText = mDespText;
    }

    public int getImageId() {
        return mImageId;
    }

    public void setImageId(int mImageId) {
        this.mImageId = mImageId;
    }

}
