/*
 * Gson model for used-car listings. Response holds a list of Data entries, and only Data is
 * Parcelable, so single entries can be written to a Parcel but the Response wrapper cannot. Each
 * Data entry stores its title, its prices, an image, a URL, a native flag, param and values
 * strings, and a photo count. All are strings except the flag.
 */
package com.velvino.auto.home.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class UsedCarsItem extends BaseResponse {
    public Response getResponse() {
        return response;
    }

    @SerializedName("response")
    private Response response;

    /**
     * Response is read only by Gson and has no Parcel support.
     */
    public static class Response {
        @SerializedName("data")
        private ArrayList<Data> data;

        public ArrayList<Data> getData() {
            return data;
        }
    }

    public static class Data implements Parcelable {
        /**
         * Reads nine values in the order writeToParcel writes them: five strings, the native byte,
         * then param, values and photo_count. Changing one side without the other shifts every
         * later read.
         */
        protected Data(Parcel in) {
            title = in.readString();
            price = in.readString();
            priceText = in.readString();
            imagePath = in.readString();
            url = in.readString();
            // Turns the byte back into the boolean: 1 becomes true and any other non-zero byte
            // also becomes true.
            isNative = in.readByte() != 0;
            param = in.readString();
            values = in.readString();
            // photo_count is read last because writeToParcel writes it last.
            photo_count=in.readString();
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

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getPriceText() {
            return priceText;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getUrl() {
            return url;
        }

        public String getValues() {
            return values;
        }

        public String getParam() {
            return param;
        }

        /**
         * Gson fills this flag from "is_native", and setNative below can override it afterwards.
         */
        public boolean isNative() {
            return isNative;
        }

        public void setNative(boolean aNative) {
            isNative = aNative;
        }

        /**
         * A missing "is_native" key leaves this false, because it is a primitive.
         */
        @SerializedName("is_native")
        private boolean isNative;
        @SerializedName("title")
        private String title;
        /**
         * Price is a string, not a number, so any formatting from the server is kept as sent;
         * priceText is a separate string field.
         */
        @SerializedName("price")
        private String price;
        @SerializedName("price_text")
        private String priceText;
        @SerializedName("image_path")
        private String imagePath;
        @SerializedName("url")
        private String url;
        @SerializedName("param")
        private String param;
        @SerializedName("values")
        private String values;
        /**
         * The count is kept as a string, so a caller must parse it before doing any arithmetic.
         */
        @SerializedName("photo_count")
        private String photo_count;

        public String getPhoto_count() {
            return photo_count;
        }

        public void setPhoto_count(String photo_count) {
            this.photo_count = photo_count;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order must match the Parcel constructor. For example, moving writeByte ahead of url
         * would make the reader take a string from where the byte is and misread every field after
         * it.
         */
        @Override
        public void writeToParcel(Parcel dest, int i) {
            dest.writeString(title);
            dest.writeString(price);
            dest.writeString(priceText);
            dest.writeString(imagePath);
            dest.writeString(url);
            // Encodes the flag as 1 for true and 0 for false in one byte, because it is written as
            // a single byte rather than a boolean.
            dest.writeByte((byte) (isNative ? 1 : 0));
            dest.writeString(param);
            dest.writeString(values);
            dest.writeString(photo_count);
        }
    }
}
