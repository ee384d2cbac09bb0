/*
 * Holds a pin code id, a city name and id, three int values and three lists of Budget, and can be
 * passed through an Android Parcel. writeToParcel and the Parcel constructor handle only the three
 * strings and three ints, in one fixed order. The lists are not part of the parcelled form, so a
 * copy rebuilt by CREATOR has fresh empty lists.
 */
package com.velvino.auto.newvehicles.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RecommendedVehicleOptions implements Parcelable {

    private String                  mPinCodeId;
    private String                  mCityName,mCityId;
    private int                     mMinBudgetValue, mMaXBudgetValue, mAvgDailyTravelValue;
    /**
     * Field initializers give every instance three empty lists rather than null, including one
     * built from a Parcel; the setters can still replace a list with null.
     */
    private ArrayList<Budget>       mFuelList = new ArrayList<>(), mClassLIst = new ArrayList<>(), mFeatureList = new ArrayList<>();

    public RecommendedVehicleOptions() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: pin code id, city name,
     * city id, then the min, max and daily-travel ints. Changing one order without the other would
     * shift every later value.
     */
    protected RecommendedVehicleOptions(Parcel in) {
        mPinCodeId = in.readString();
        mCityName = in.readString();
        mCityId = in.readString();
        mMinBudgetValue = in.readInt();
        mMaXBudgetValue = in.readInt();
        mAvgDailyTravelValue = in.readInt();
    }

    /**
     * The Android framework uses this to rebuild single instances from a Parcel; newArray returns
     * an array of nulls of the requested size.
     */
    public static final Creator<RecommendedVehicleOptions> CREATOR = new Creator<RecommendedVehicleOptions>() {
        @Override
        public RecommendedVehicleOptions createFromParcel(Parcel in) {
            return new RecommendedVehicleOptions(in);
        }

        @Override
        public RecommendedVehicleOptions[] newArray(int size) {
            return new RecommendedVehicleOptions[size];
        }
    };

    public ArrayList<Budget> getFuelList() {
        return mFuelList;
    }

    public void setFuelList(ArrayList<Budget> mFuelList) {
        this.mFuelList = mFuelList;
    }

    public ArrayList<Budget> getClassLIst() {
        return mClassLIst;
    }

    public void setClassLIst(ArrayList<Budget> mClassLIst) {
        this.mClassLIst = mClassLIst;
    }

    public ArrayList<Budget> getFeatureList() {
        return mFeatureList;
    }

    public void setFeatureList(ArrayList<Budget> mFeatureList) {
        this.mFeatureList = mFeatureList;
    }

    public String getPinCodeId() {
        return mPinCodeId;
    }

    public void setPinCodeId(String mPinCodeId) {
        this.mPinCodeId = mPinCodeId;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String mCityName) {
        this.mCityName = mCityName;
    }

    public String getCityId() {
        return mCityId;
    }

    public void setCityId(String mCityId) {
        this.mCityId = mCityId;
    }

    public int getMinBudgetValue() {
        return mMinBudgetValue;
    }

    public void setMinBudgetValue(int mMinBudgetValue) {
        this.mMinBudgetValue = mMinBudgetValue;
    }

    public int getMaXBudgetValue() {
        return mMaXBudgetValue;
    }

    public void setMaXBudgetValue(int mMaXBudgetValue) {
        this.mMaXBudgetValue = mMaXBudgetValue;
    }

    public int getAvgDailyTravelValue() {
        return mAvgDailyTravelValue;
    }

    public void setAvgDailyTravelValue(int mAvgDailyTravelValue) {
        this.mAvgDailyTravelValue = mAvgDailyTravelValue;
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are ignored. Any field added here must be read at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPinCodeId);
        dest.writeString(mCityName);
        dest.writeString(mCityId);
        dest.writeInt(mMinBudgetValue);
        dest.writeInt(mMaXBudgetValue);
        dest.writeInt(mAvgDailyTravelValue);
    }
}
