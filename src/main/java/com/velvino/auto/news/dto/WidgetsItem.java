/*
 * Describes the widget blocks of a news detail, both as Gson reads them from JSON and as an
 * Android Parcel carries them. A WidgetsItem holds a list of Data; each Data can hold one
 * Specification and a list of ManufacturerInfo, which in turn holds a list of ModelsInfo. Every
 * class writes its fields in writeToParcel and reads them back in a protected Parcel constructor
 * reached through its static CREATOR. The read order must match the write order exactly, because a
 * Parcel is a flat stream with no field names, and nested lists go through writeTypedList and
 * createTypedArrayList with the child's CREATOR.
 */
package com.velvino.auto.news.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Widget block of a news detail. Its parcel carries key, title, externalTitle, externalUrl and the
 * data list, in that order.
 */
public class WidgetsItem implements Parcelable {

    @SerializedName("key")
    public String key;

    @SerializedName("title")
    public String title;

    @SerializedName("external_title")
    public String externalTitle;

    @SerializedName("external_url")
    public String externalUrl;



    /**
     * The parcel form holds the 25 scalar fields in declaration order, then specification and
     * manufacturerInfo.
     */
    public static class Data implements Parcelable{

        @SerializedName("id")
        public String id;

        @SerializedName("title")
        public String title;

        @SerializedName("type")
        public String type;

        @SerializedName("image_path")
        public String imagePath;

        @SerializedName("published_date")
        public String publishedDate;

        @SerializedName("key")
        public String key;

        @SerializedName("label")
        public String label;

        @SerializedName("icon")
        public String icon;

        @SerializedName("url")
        public String url;

        /**
         * A JSON boolean here; in the parcel it travels as one byte, 1 for true and 0 for false.
         */
        @SerializedName("is_native")
        public boolean is_native;

        @SerializedName("price")
        public String price;

        /**
         * This key is StrikePrice with capitals, unlike the snake_case keys around it, and Gson
         * matches it exactly as written.
         */
        @SerializedName("StrikePrice")
        public String strikePrice;

        @SerializedName("offer")
        public String offer;

        /**
         * The JSON key button fills buyNow.
         */
        @SerializedName("button")
        public String buyNow;

        @SerializedName("logo")
        public String logo;

        @SerializedName("id_car_model")
        public String idCarModel;

        @SerializedName("manufacturer_name")
        public String manufacturerName;

        @SerializedName("model_name")
        public String modelName;

        @SerializedName("price_text")
        public String priceText;

        @SerializedName("fullimage")
        public String fullImage;

        @SerializedName("rating")
        public String rating;

        @SerializedName("vehicle_name")
        public String vehicleName;

        @SerializedName("max_price")
        public String maxPrice;

        @SerializedName("launch_date")
        public String launchDate;

        @SerializedName("min_price")
        public String minPrice;

        @SerializedName("specification")
        public Specification specification;

        @SerializedName("manufacturer")
        public ArrayList<ManufacturerInfo> manufacturerInfo;

        /**
         * Four engine and fuel strings, parcelled in declaration order; like every class here it
         * declares only a Parcel constructor, so there is no no-argument constructor for Gson to
         * call.
         */
        public static class Specification implements Parcelable{

            @SerializedName("engine_cc")
            public String engineCc;

            @SerializedName("fuel_name")
            public String fuelName;

            @SerializedName("mileage")
            public String mileage;

            @SerializedName("engine_power")
            public String enginePower;

            /**
             * Reads the strings in the order writeToParcel writes them, so a new field must go at
             * the same position in both.
             */
            protected Specification(Parcel in) {
                engineCc = in.readString();
                fuelName = in.readString();
                mileage = in.readString();
                enginePower = in.readString();
            }

            /**
             * Parcel finds this field by its name CREATOR through reflection when Data calls
             * readParcelable, so the name and its public static final form must stay.
             */
            public static final Creator<Specification> CREATOR = new Creator<Specification>() {
                @Override
                public Specification createFromParcel(Parcel in) {
                    return new Specification(in);
                }

                @Override
                public Specification[] newArray(int size) {
                    // Parcel uses this when it reads arrays; each slot starts as null.
                    return new Specification[size];
                }
            };

            @Override
            public int describeContents() {
                // Zero means the parcel holds no file descriptors; the same holds for every class
                // here.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(engineCc);
                dest.writeString(fuelName);
                dest.writeString(mileage);
                dest.writeString(enginePower);
            }
        }

        protected Data(Parcel in) {
            id = in.readString();
            title = in.readString();
            type = in.readString();
            imagePath = in.readString();
            publishedDate = in.readString();
            key = in.readString();
            label = in.readString();
            icon = in.readString();
            url = in.readString();
            // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
            is_native = in.readByte() != 0;
            price = in.readString();
            strikePrice = in.readString();
            offer = in.readString();
            buyNow = in.readString();
            logo = in.readString();
            idCarModel = in.readString();
            manufacturerName = in.readString();
            modelName = in.readString();
            priceText = in.readString();
            fullImage = in.readString();
            rating = in.readString();
            vehicleName = in.readString();
            maxPrice = in.readString();
            launchDate = in.readString();
            minPrice = in.readString();
            // readParcelable first reads the class name that writeParcelable stored, then uses
            // this class loader to find Specification's CREATOR; a specification written as null
            // reads back as null.
            specification = in.readParcelable(Specification.class.getClassLoader());
            // A null manufacturerInfo list was written as a count of -1 and reads back as null,
            // while an empty list reads back empty.
            manufacturerInfo = in.createTypedArrayList(ManufacturerInfo.CREATOR);
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each write here matches one read in the Parcel constructor at the same position;
            // inserting a write anywhere shifts every later read.
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(type);
            dest.writeString(imagePath);
            dest.writeString(publishedDate);
            dest.writeString(key);
            dest.writeString(label);
            dest.writeString(icon);
            dest.writeString(url);
            dest.writeByte((byte) (is_native ? 1 : 0));
            dest.writeString(price);
            dest.writeString(strikePrice);
            dest.writeString(offer);
            dest.writeString(buyNow);
            dest.writeString(logo);
            dest.writeString(idCarModel);
            dest.writeString(manufacturerName);
            dest.writeString(modelName);
            dest.writeString(priceText);
            dest.writeString(fullImage);
            dest.writeString(rating);
            dest.writeString(vehicleName);
            dest.writeString(maxPrice);
            dest.writeString(launchDate);
            dest.writeString(minPrice);
            // writeParcelable stores the class name before Specification's own four strings, which
            // is what lets readParcelable rebuild it; flags pass down unchanged.
            dest.writeParcelable(specification, flags);
            // Each ManufacturerInfo writes itself after a count, with its models nested inside.
            dest.writeTypedList(manufacturerInfo);
        }
    }

    /**
     * Parcel order starts with makeName and makeImagePath rather than following the field
     * declarations, and ends with modelsInfo.
     */
    public static class ManufacturerInfo implements Parcelable {

        /**
         * The JSON key type fills vehicleType.
         */
        @SerializedName("type")
        public String vehicleType;

        /**
         * A JSON boolean here, while ModelsInfo keeps its is_native as a String.
         */
        @SerializedName("is_native")
        public boolean isNative;

        @SerializedName("url")
        public String url;

        @SerializedName("param")
        public String param;

        @SerializedName("values")
        public String values;

        /**
         * The JSON key manufacturer_name fills makeName.
         */
        @SerializedName("manufacturer_name")
        public String makeName;

        @SerializedName("image_path")
        public String makeImagePath;

        @SerializedName("models")
        public ArrayList<ModelsInfo> modelsInfo;

        /**
         * Order follows writeToParcel, not the declarations: makeName, makeImagePath, vehicleType,
         * isNative, url, param, values, modelsInfo.
         */
        protected ManufacturerInfo(Parcel in) {
            makeName = in.readString();
            makeImagePath = in.readString();
            vehicleType = in.readString();
            // One byte; any nonzero value reads as true.
            isNative = in.readByte() != 0;
            url = in.readString();
            param = in.readString();
            values = in.readString();
            // A null models list comes back as null through the -1 count that writeTypedList
            // writes for it.
            modelsInfo = in.createTypedArrayList(ModelsInfo.CREATOR);
        }

        public static final Creator<ManufacturerInfo> CREATOR = new Creator<ManufacturerInfo>() {
            @Override
            public ManufacturerInfo createFromParcel(Parcel in) {
                return new ManufacturerInfo(in);
            }

            @Override
            public ManufacturerInfo[] newArray(int size) {
                return new ManufacturerInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // makeName and makeImagePath go first, as the constructor reads them; moving either
            // would shift every later read.
            dest.writeString(makeName);
            dest.writeString(makeImagePath);
            dest.writeString(vehicleType);
            // Booleans go out as one byte, 1 or 0.
            dest.writeByte((byte) (isNative ? 1 : 0));
            dest.writeString(url);
            dest.writeString(param);
            dest.writeString(values);
            dest.writeTypedList(modelsInfo);
        }
    }

    /**
     * One model under a manufacturer; it has no nested list, and its parcel order starts with
     * modelName and imagePath, as ManufacturerInfo starts with its make fields.
     */
    public static class ModelsInfo implements Parcelable {

        @SerializedName("type")
        public String vehicleType;

        /**
         * Kept as a String in this class, so it is parcelled with writeString rather than as a
         * byte.
         */
        @SerializedName("is_native")
        public String isNative;

        @SerializedName("url")
        public String url;

        @SerializedName("model_name")
        public String modelName;

        @SerializedName("image_path")
        public String imagePath;

        /**
         * Reads modelName and imagePath first, then vehicleType, isNative and url, the same order
         * writeToParcel below uses.
         */
        protected ModelsInfo(Parcel in) {
            modelName = in.readString();
            imagePath = in.readString();
            vehicleType = in.readString();
            isNative = in.readString();
            url = in.readString();
        }

        public static final Creator<ModelsInfo> CREATOR = new Creator<ModelsInfo>() {
            @Override
            public ModelsInfo createFromParcel(Parcel in) {
                return new ModelsInfo(in);
            }

            @Override
            public ModelsInfo[] newArray(int size) {
                return new ModelsInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(modelName);
            dest.writeString(imagePath);
            dest.writeString(vehicleType);
            dest.writeString(isNative);
            dest.writeString(url);
        }
    }

    /**
     * Reads the four strings and the data list in the order writeToParcel writes them.
     */
    protected WidgetsItem(Parcel in) {
        key = in.readString();
        title = in.readString();
        externalTitle = in.readString();
        externalUrl = in.readString();
        // Data.CREATOR rebuilds each element, including its nested specification and manufacturer
        // list; a list written as null reads back as null.
        data = in.createTypedArrayList(Data.CREATOR);
    }

    /**
     * Parcel looks up this field by name to rebuild a WidgetsItem, for example from a Bundle.
     */
    public static final Creator<WidgetsItem> CREATOR = new Creator<WidgetsItem>() {
        @Override
        public WidgetsItem createFromParcel(Parcel in) {
            return new WidgetsItem(in);
        }

        @Override
        public WidgetsItem[] newArray(int size) {
            return new WidgetsItem[size];
        }
    };

    /**
     * Declared after CREATOR but still filled by Gson from "data". It is parcelled after the four
     * strings.
     */
    @SerializedName("data")
    public ArrayList<Data> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings go first and data last, in the order the constructor reads them.
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(externalTitle);
        dest.writeString(externalUrl);
        // Writes a count and then each Data through its own writeToParcel, or -1 when data is
        // null.
        dest.writeTypedList(data);
    }
}
