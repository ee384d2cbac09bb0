/*
 * Groups a title with two lists of Cars and can be passed in a Parcel. Only the title is written
 * to and read from the Parcel, so an instance rebuilt by CREATOR carries the title with null car
 * lists. The setters store the given list references.
 */
package com.velvino.auto.newvehicles.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TopRecommendations implements Parcelable{

    private ArrayList<Cars>         mTopCars, mOtherCars;
    private String                  mTitle;

    /**
     * Reads only the one string that writeToParcel writes; both car list fields keep their default
     * of null.
     */
    protected TopRecommendations(Parcel in) {
        mTitle = in.readString();
    }

    public static final Creator<TopRecommendations> CREATOR = new Creator<TopRecommendations>() {
        @Override
        public TopRecommendations createFromParcel(Parcel in) {
            return new TopRecommendations(in);
        }

        @Override
        public TopRecommendations[] newArray(int size) {
            return new TopRecommendations[size];
        }
    };

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * Leaves the title and both lists null until the setters are called.
     */
    public TopRecommendations() {}

    public ArrayList<Cars> getTopCars() {
        return mTopCars;
    }

    public void setTopCars(ArrayList<Cars> mTopCars) {
        this.mTopCars = mTopCars;
    }

    public ArrayList<Cars> getOtherCars() {
        return mOtherCars;
    }

    public void setOtherCars(ArrayList<Cars> mOtherCars) {
        this.mOtherCars = mOtherCars;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
    }
}
