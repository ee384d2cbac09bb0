/*
 * Holds one car record, either a model or a classified listing, filled by Gson from the JSON keys
 * in @SerializedName and passed between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel handle every field in one fixed order: sixteen strings, seven ints, eleven
 * strings, two booleans as bytes, then the photo list. A mismatch between the two shifts every
 * later value. getItemType returns CARS, so code that handles mixed Vehicle lists can tell cars
 * from bikes. Prices and mileages stay as Strings, while the seven review scores are ints.
 */
package com.velvino.auto.newvehicles.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Cars extends Vehicle implements Parcelable{

    @SerializedName("id_car_model")
    private String mCarModel;

    @SerializedName("manufacturer_name")
    private String mManufacturerName;

    @SerializedName("model_name")
    private String mModelName;

    @SerializedName("fuel")
    private String mFuel;

    @SerializedName("class")
    private String mCarClass;

    @SerializedName("min_price")
    private String mMinPrice;

    @SerializedName("max_price")
    private String mMaxPrice;

    @SerializedName("min_mileage")
    private String mMinMileage;

    @SerializedName("max_mileage")
    private String mMaxMileage;

    @SerializedName("fullimage")
    private String mFullImageUrl;

    @SerializedName("offer")
    private String mOffer;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("engine")
    private String mEngine;

    @SerializedName("rating")
    private String mRating;

    @SerializedName("price")
    private String mPrice;

    @SerializedName("mileage")
    private String mMileage;

    /**
     * The seven score fields are primitive ints, so an absent key leaves 0. That result cannot be
     * told apart from a real score of 0.
     */
    @SerializedName("fuel_economy")
    private int mFuelEconomy;

    @SerializedName("performance")
    private int mPerformance;

    @SerializedName("comfort")
    private int mComfort;

    @SerializedName("safety")
    private int mSafety;

    @SerializedName("after_sales_support")
    private int mAfterSalesSupport;

    @SerializedName("styling")
    private int mStyling;

    @SerializedName("value_for_money")
    private int mValueForMoney;

    @SerializedName("rank")
    private String mRank;

    @SerializedName("photos")
    private ArrayList<String> mPhotos;

    @SerializedName("launch_date")
    private String mLaunchDate;

    @SerializedName("variants")
    private String mVariants;

    @SerializedName("classified_name")
    private String mClassifiedName;

    /**
     * Filled from "city_price" despite its name. It has a getter but no setter, so only Gson or
     * the Parcel constructor ever assigns it.
     */
    @SerializedName("city_price")
    private String priceLocation;

    /**
     * Filled from "id_classified" and read through getUsedVechicleID. No setter exists for it.
     */
    @SerializedName("id_classified")
    private String usedVehicleID;

    @SerializedName("location")
    private String location;

    /**
     * The "0" initializer applies only when a Java constructor such as Cars(String) builds the
     * object. The Parcel constructor then overwrites it with whatever was written, which may be
     * null.
     */
    @SerializedName("photo_count")
    private String photo_count="0";

    private String favouriteItemType;

    @SerializedName("image_path")
    private String image_path;

    @SerializedName("is_ad")
    private boolean is_ad;

    @SerializedName("odometer")
    private String odometer;

    /**
     * This field is also unannotated and defaults to false. It is parcelled as the byte right
     * after is_ad.
     */
    private boolean isFavourite;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. For example, reading
     * odometer before location would swap their values, because a Parcel carries values by
     * position only.
     */
    protected Cars(Parcel in) {
        mCarModel = in.readString();
        mManufacturerName = in.readString();
        mModelName = in.readString();
        mFuel = in.readString();
        mCarClass = in.readString();
        mMinPrice = in.readString();
        mMaxPrice = in.readString();
        mMinMileage = in.readString();
        mMaxMileage = in.readString();
        mFullImageUrl = in.readString();
        mOffer = in.readString();
        mUrl = in.readString();
        mEngine = in.readString();
        mRating = in.readString();
        mPrice = in.readString();
        mMileage = in.readString();
        mFuelEconomy = in.readInt();
        mPerformance = in.readInt();
        mComfort = in.readInt();
        mSafety = in.readInt();
        mAfterSalesSupport = in.readInt();
        mStyling = in.readInt();
        mValueForMoney = in.readInt();
        mRank = in.readString();
        mClassifiedName = in.readString();
        usedVehicleID = in.readString();
        mLaunchDate = in.readString();
        mVariants = in.readString();
        location = in.readString();
        odometer = in.readString();
        favouriteItemType = in.readString();
        priceLocation = in.readString();
        photo_count = in.readString();
        image_path = in.readString();
        // Each flag travels as a byte: writeToParcel writes 1 or 0, and any nonzero byte reads
        // back as true.
        is_ad = in.readByte() != 0;
        isFavourite = in.readByte() != 0;
        // The photo list is read last, matching writeStringList at the end of writeToParcel. A
        // null list written there comes back as null here, so mPhotos keeps null across a round
        // trip.
        mPhotos = in.createStringArrayList();
    }

    /**
     * Android finds this public static field named CREATOR when it rebuilds a Cars from a Parcel.
     * The array factory only allocates empty slots.
     */
    public static final Creator<Cars> CREATOR = new Creator<Cars>() {
        @Override
        public Cars createFromParcel(Parcel in) {
            return new Cars(in);
        }

        @Override
        public Cars[] newArray(int size) {
            return new Cars[size];
        }
    };

    /**
     * The flags argument is ignored, so the output is the same whatever flags are passed. Any new
     * field must be written at the same point where the Parcel constructor reads it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCarModel);
        dest.writeString(mManufacturerName);
        dest.writeString(mModelName);
        dest.writeString(mFuel);
        dest.writeString(mCarClass);
        dest.writeString(mMinPrice);
        dest.writeString(mMaxPrice);
        dest.writeString(mMinMileage);
        dest.writeString(mMaxMileage);
        dest.writeString(mFullImageUrl);
        dest.writeString(mOffer);
        dest.writeString(mUrl);
        dest.writeString(mEngine);
        dest.writeString(mRating);
        dest.writeString(mPrice);
        dest.writeString(mMileage);
        dest.writeInt(mFuelEconomy);
        dest.writeInt(mPerformance);
        dest.writeInt(mComfort);
        dest.writeInt(mSafety);
        dest.writeInt(mAfterSalesSupport);
        dest.writeInt(mStyling);
        dest.writeInt(mValueForMoney);
        dest.writeString(mRank);
        dest.writeString(mClassifiedName);
        dest.writeString(usedVehicleID);
        dest.writeString(mLaunchDate);
        dest.writeString(mVariants);
        dest.writeString(location);
        dest.writeString(odometer);
        dest.writeString(favouriteItemType);
        dest.writeString(priceLocation);
        dest.writeString(photo_count);
        dest.writeString(image_path);
        dest.writeByte((byte) (is_ad ? 1 : 0));
        dest.writeByte((byte) (isFavourite ? 1 : 0));
        dest.writeStringList(mPhotos);
    }

    public String getPhoto_count() {
        return photo_count;
    }

    public void setPhoto_count(String photo_count) {
        this.photo_count = photo_count;
    }

    /**
     * Sets only the model name. All other fields are null, the ints are 0, the booleans are false
     * and photo_count is "0", so toString returns exactly the given name.
     */
    public Cars(String modelName) {
        this.mModelName = modelName;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public boolean isIs_ad() {
        return is_ad;
    }

    public void setIs_ad(boolean is_ad) {
        this.is_ad = is_ad;
    }

    public String getOdometer() {
        return odometer;
    }

    public void setOdometer(String odometer) {
        this.odometer = odometer;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getVariants() {
        return mVariants;
    }

    public void setVariants(String mVariants) {
        this.mVariants = mVariants;
    }

    /**
     * Returns the value read from "city_price".
     */
    public String getPriceLocation() {
        return priceLocation;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing photos through it changes
     * this record.
     */
    public ArrayList<String> getPhotos() {
        return mPhotos;
    }

    public void setPhotos(ArrayList<String> mPhotos) {
        this.mPhotos = mPhotos;
    }

    public String getLaunchDate() {
        return mLaunchDate;
    }

    public void setLaunchDate(String mLaunchDate) {
        this.mLaunchDate = mLaunchDate;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getMileage() {
        return mMileage;
    }

    public void setMileage(String mMileage) {
        this.mMileage = mMileage;
    }

    public int getFuelEconomy() {
        return mFuelEconomy;
    }

    public void setFuelEconomy(int mFuelEconomy) {
        this.mFuelEconomy = mFuelEconomy;
    }

    public int getPerformance() {
        return mPerformance;
    }

    public void setPerformance(int mPerformance) {
        this.mPerformance = mPerformance;
    }

    public int getComfort() {
        return mComfort;
    }

    public void setComfort(int mComfort) {
        this.mComfort = mComfort;
    }

    public int getSafety() {
        return mSafety;
    }

    public void setSafety(int mSafety) {
        this.mSafety = mSafety;
    }

    public int getAfterSalesSupport() {
        return mAfterSalesSupport;
    }

    public void setAfterSalesSupport(int mAfterSalesSupport) {
        this.mAfterSalesSupport = mAfterSalesSupport;
    }

    public int getStyling() {
        return mStyling;
    }

    public void setStyling(int mStyling) {
        this.mStyling = mStyling;
    }

    public String getRank() {
        return mRank;
    }

    public void setRank(String mRank) {
        this.mRank = mRank;
    }

    public int getValueForMoney() {
        return mValueForMoney;
    }

    public void setValueForMoney(int mValueForMoney) {
        this.mValueForMoney = mValueForMoney;
    }

    /**
     * Returns the model name, so any view that renders a Cars through toString shows it. It
     * returns null when the JSON had no "model_name".
     */
    @Override
    public String toString() {
        return mModelName;
    }

    /**
     * CARS is not declared here, so the value is inherited; Bikes returns BIKES from the same
     * method.
     */
    @Override
    public int getItemType() {
        return CARS;
    }

    public String getEngine() {
        return mEngine;
    }

    public void setEngine(String mEngine) {
        this.mEngine = mEngine;
    }

    public String getRating() {
        return mRating;
    }

    public void setRating(String mRating) {
        this.mRating = mRating;
    }

    public String getCarModel() {
        return mCarModel;
    }

    public void setCarModel(String mCarModel) {
        this.mCarModel = mCarModel;
    }

    public String getManufacturerName() {
        return mManufacturerName;
    }

    public void setManufacturerName(String mManufacturerName) {
        this.mManufacturerName = mManufacturerName;
    }

    public String getModelName() {
        return mModelName;
    }

    public void setModelName(String mModelName) {
        this.mModelName = mModelName;
    }

    public String getFuel() {
        return mFuel;
    }

    public void setFuel(String mFuel) {
        this.mFuel = mFuel;
    }

    public String getCarClass() {
        return mCarClass;
    }

    public void setCarClass(String mCarClass) {
        this.mCarClass = mCarClass;
    }

    public String getMinPrice() {
        return mMinPrice;
    }

    public void setMinPrice(String mMinPrice) {
        this.mMinPrice = mMinPrice;
    }

    public String getMaxPrice() {
        return mMaxPrice;
    }

    public void setMaxPrice(String mMaxPrice) {
        this.mMaxPrice = mMaxPrice;
    }

    public String getMinMileage() {
        return mMinMileage;
    }

    public void setMinMileage(String mMinMileage) {
        this.mMinMileage = mMinMileage;
    }

    public String getMaxMileage() {
        return mMaxMileage;
    }

    public void setMaxMileage(String mMaxMileage) {
        this.mMaxMileage = mMaxMileage;
    }

    public String getFullImageUrl() {
        return mFullImageUrl;
    }

    public void setFullImageUrl(String mFullImageUrl) {
        this.mFullImageUrl = mFullImageUrl;
    }

    public String getOffer() {
        return mOffer;
    }

    public void setOffer(String mOffer) {
        this.mOffer = mOffer;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getClassifiedName() {
        return mClassifiedName;
    }

    /**
     * Returns the id read from "id_classified", or from the Parcel.
     */
    public String getUsedVechicleID() {
        return usedVehicleID;
    }

    public void setClassifiedName(String mClassifiedName) {
        this.mClassifiedName = mClassifiedName;
    }

    public void setFavouriteItemType(String favouriteItemType) {
        this.favouriteItemType = favouriteItemType;
    }

    public String getFavouriteItemType() {
        return favouriteItemType;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    /**
     * This setter is the only code path besides the Parcel constructor that changes isFavourite.
     */
    public void setIsFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    /**
     * Returns 0 because no parcelled field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
