/*
 * Gson model for a featured-vehicles reply that can also be written to an Android Parcel. Response
 * holds a list of vehicleType groups. Each group holds FeaturedType sub-groups, and each sub-group
 * holds CarOrBikeItem entries. Each Parcelable level writes its own fields and hands its list to
 * the next level's CREATOR, so read and write order must match at every level. Data mirrors a
 * group, but it holds CarOrBikeItem entries directly and is read only by Gson.
 */
package com.velvino.auto.home.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class FeaturedItem extends BaseResponse {

    public Response getResponse() {
        return response;
    }

    @SerializedName("response")
    private Response response;

    /**
     * Response has no no-arg constructor, so Gson allocates it without running a constructor; the
     * Parcel constructor runs only when unparceling.
     */
    public static class Response implements Parcelable {
        @SerializedName("data")
        private ArrayList<vehicleType> data;

        protected Response(Parcel in) {
            // Reads the list length written by writeTypedList, then builds one vehicleType per
            // entry through its CREATOR. If a null list was written, this returns null.
            data = in.createTypedArrayList(vehicleType.CREATOR);
        }

        /**
         * Android finds this public static final field by reflection when it recreates a Response
         * from a Parcel, so its name and modifiers must stay as they are.
         */
        public static final Creator<Response> CREATOR = new Creator<Response>() {
            @Override
            public Response createFromParcel(Parcel in) {
                return new Response(in);
            }

            @Override
            public Response[] newArray(int size) {
                return new Response[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero means no file descriptors are carried in the written data.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the only field; the Parcel constructor reads it back with
            // vehicleType.CREATOR.
            dest.writeTypedList(data);
        }

        public ArrayList<vehicleType> getData() {
            return data;
        }
    }

    /**
     * Gson-only shape for a titled, typed group whose "data" array holds vehicle entries directly,
     * with no FeaturedType layer between them.
     */
    public static class Data {
        @SerializedName("title")
        private String title;
        @SerializedName("type")
        private String type;
        @SerializedName("data")
        private ArrayList<CarOrBikeItem> data;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public ArrayList<CarOrBikeItem> getData() {
            return data;
        }
    }


    /**
     * A titled, typed group in the Response list whose entries are FeaturedType sub-groups.
     */
    public static class vehicleType implements Parcelable {
        @SerializedName("title")
        private String title;
        @SerializedName("type")
        private String type;
        @SerializedName("data")
        private ArrayList<FeaturedType> data;

        /**
         * Reads title, type and then data, the same order writeToParcel writes them. Change both sides
         * together.
         */
        protected vehicleType(Parcel in) {
            title = in.readString();
            type = in.readString();
            // The nested list is rebuilt through FeaturedType.CREATOR, which in turn rebuilds each
            // CarOrBikeItem.
            data = in.createTypedArrayList(FeaturedType.CREATOR);
        }

        public static final Creator<vehicleType> CREATOR = new Creator<vehicleType>() {
            @Override
            public vehicleType createFromParcel(Parcel in) {
                return new vehicleType(in);
            }

            @Override
            public vehicleType[] newArray(int size) {
                return new vehicleType[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(type);
            dest.writeTypedList(data);
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public ArrayList<FeaturedType> getData() {
            return data;
        }

    }

    public static class FeaturedType implements Parcelable {
        /**
         * Reads title, then the item list, which is the order writeToParcel below writes them.
         */
        protected FeaturedType(Parcel in) {
            title = in.readString();
            data = in.createTypedArrayList(CarOrBikeItem.CREATOR);
        }

        public static final Creator<FeaturedType> CREATOR = new Creator<FeaturedType>() {
            @Override
            public FeaturedType createFromParcel(Parcel in) {
                return new FeaturedType(in);
            }

            @Override
            public FeaturedType[] newArray(int size) {
                return new FeaturedType[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int i) {
            dest.writeString(title);
            dest.writeTypedList(data);
        }

        @SerializedName("title")
        private String title;
        @SerializedName("data")
        private ArrayList<CarOrBikeItem> data;

        public String getTitle() {
            return title;
        }

        public ArrayList<CarOrBikeItem> getData() {
            return data;
        }
    }

    public static class CarOrBikeItem implements Parcelable {
        /**
         * Reads eight strings in the same order writeToParcel writes them. If a field is added to
         * only one side, every later read shifts: for example, fuel's value would land in title.
         */
        protected CarOrBikeItem(Parcel in) {
            id = in.readString();
            title = in.readString();
            fuel = in.readString();
            mclass = in.readString();
            minPrice = in.readString();
            maxPrice = in.readString();
            imagePath = in.readString();
            url = in.readString();
        }

        public static final Creator<CarOrBikeItem> CREATOR = new Creator<CarOrBikeItem>() {
            @Override
            public CarOrBikeItem createFromParcel(Parcel in) {
                return new CarOrBikeItem(in);
            }

            @Override
            public CarOrBikeItem[] newArray(int size) {
                return new CarOrBikeItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int i) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(fuel);
            dest.writeString(mclass);
            dest.writeString(minPrice);
            dest.writeString(maxPrice);
            dest.writeString(imagePath);
            dest.writeString(url);
        }

        /**
         * The fields are declared after the Parcel code, but only the read and write order matters
         * for parceling, not the declaration order.
         */
        @SerializedName("id")
        private String id;
        @SerializedName("title")
        private String title;
        @SerializedName("fuel")
        private String fuel;
        /**
         * "class" is a Java keyword, so the JSON key is bound to mclass.
         */
        @SerializedName("class")
        private String mclass;
        @SerializedName("min_price")
        private String minPrice;
        @SerializedName("max_price")
        private String maxPrice;
        /**
         * Unlike its siblings this field is public, so it can be set directly as well as read
         * through getImagePath.
         */
        @SerializedName("image_path")
        public String imagePath;
        @SerializedName("url")
        private String url;


        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getFuel() {
            return fuel;
        }

        public String getMclass() {
            return mclass;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getMaxPrice() {
            return maxPrice;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getUrl() {
            return url;
        }
    }
}
