/*
 * Holds one bike record, which can be either a model listing or a classified listing, as Gson
 * fills it from the JSON keys named in @SerializedName. The getters and setters only read and
 * write fields; none of them parse or check values. getItemType returns BIKES, so code that
 * handles a mixed list of Vehicle objects can tell bikes apart from cars. Prices, mileages and
 * ratings stay as the Strings sent by the server, so any arithmetic has to parse them first. A key
 * absent from the JSON leaves its field null, or false for the boolean.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Bikes extends Vehicle {

    @SerializedName("id_bike_model")
    private String mBikeModelId;

    @SerializedName("manufacturer_name")
    private String mManufacturerName;

    @SerializedName("model_name")
    private String mModelName;

    @SerializedName("fuel")
    private String mFuel;

    @SerializedName("class")
    private String mBikeClass;

    @SerializedName("min_price")
    private String mMinPrice;

    @SerializedName("max_price")
    private String mMaxPrice;

    @SerializedName("min_mileage")
    private String mMinMileage;

    @SerializedName("max_mileage")
    private String mMaxMileage;

    public String favouriteItemType;

    @SerializedName("fullimage")
    private String mFullImage;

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

    @SerializedName("variants")
    private String mVariants;

    @SerializedName("mileage")
    private String mMileage;

    /**
     * This field is public and has no getter or setter, unlike most fields here, so callers read
     * launchDate directly.
     */
    @SerializedName("launch_date")
    public String launchDate;

    @SerializedName("classified_name")
    public String classified_name;

    /**
     * This list stays null when the JSON has no "photos" key. getPhotos returns this same list
     * object, so changes made through it change the record.
     */
    @SerializedName("photos")
    private ArrayList<String> mPhotos;

    /**
     * The classified-listing fields (id, owner, odometer, location, photo count) are public and
     * also have accessors, so writes through either path reach the same field.
     */
    @SerializedName("id_bike_classified")
    public String id_bike_classified;

    @SerializedName("owner")
    public String owner;

    @SerializedName("odometer")
    public String odometer;

    @SerializedName("location")
    public String location;

    public String getId_bike_classified() {
        return id_bike_classified;
    }

    public void setId_bike_classified(String id_bike_classified) {
        this.id_bike_classified = id_bike_classified;
    }



    public String getClassified_name() {
        return classified_name;
    }

    public void setClassified_name(String classified_name) {
        this.classified_name = classified_name;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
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

    /**
     * photo_count is declared below these accessors. Java allows this because a field is in scope
     * across its whole class.
     */
    public String getPhoto_count() {
        return photo_count;
    }

    public void setPhoto_count(String photo_count) {
        this.photo_count = photo_count;
    }

    /**
     * This is a String, not a number, and stays null when the key is missing. Unlike Cars, this
     * class gives it no "0" initializer.
     */
    @SerializedName("photo_count")
    public String photo_count;

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    @SerializedName("image_path")
    private String image_path;

    public boolean isIs_ad() {
        return is_ad;
    }

    public void setIs_ad(boolean is_ad) {
        this.is_ad = is_ad;
    }

    /**
     * This is a primitive boolean, so an absent "is_ad" key leaves it false. A missing flag cannot
     * be told apart from an explicit false.
     */
    @SerializedName("is_ad")
    private boolean is_ad;

    private boolean isFavourite;

    public ArrayList<String> getPhotos() {
        return mPhotos;
    }

    public void setPhotos(ArrayList<String> mPhotos) {
        this.mPhotos = mPhotos;
    }

    public String getVariants() {
        return mVariants;
    }

    public void setVariants(String mVariants) {
        this.mVariants = mVariants;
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

    public String getBikeModelId() {
        return mBikeModelId;
    }

    public void setBikeModelId(String mBikeModelId) {
        this.mBikeModelId = mBikeModelId;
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

    public String getBikeClass() {
        return mBikeClass;
    }

    public void setBikeClass(String mBikeClass) {
        this.mBikeClass = mBikeClass;
    }

    /**
     * BIKES is not declared in this class, so the value is inherited. Cars returns CARS from the
     * same method, which lets callers branch on the result instead of testing the class.
     */
    @Override
    public int getItemType() {
        return BIKES;
    }

    public void setFavouriteItemType(String favouriteItemType) {
        this.favouriteItemType = favouriteItemType;
    }

    public String getFavouriteItemType() {
        return favouriteItemType;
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

    public String getEngine() {
        return mEngine;
    }

    public void setEngine(String mEngine) {
        this.mEngine = mEngine;
    }

    public String getFullImage() {
        return mFullImage;
    }

    public void setFullImage(String mFullImage) {
        this.mFullImage = mFullImage;
    }

    public String getOffer() {
        return mOffer;
    }

    public void setOffer(String mOffer) {
        this.mOffer = mOffer;
    }

    public String getRating() {
        return mRating;
    }

    public void setRating(String mRating) {
        this.mRating = mRating;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * This reads the local isFavourite flag only; nothing in this class updates it from
     * favouriteItemType or from any other field.
     */
    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }
}
