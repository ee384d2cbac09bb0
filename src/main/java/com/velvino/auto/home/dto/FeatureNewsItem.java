package com.velvino.auto.home.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

/**
 * Gson-mapped payload of the "featured_news" home section: a list of carousel items under
 * response.data. Each item is Parcelable because FeaturedItemFragment receives it in its arguments.
 */
public class FeatureNewsItem extends BaseResponse {

    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        @SerializedName("data")
        private ArrayList<Data> data;

        public ArrayList<Data> getData() {
            return data;
        }
    }

    /**
     * One carousel item. type names the detail screen ("news", "reviews", "videos", "photos") that
     * a native item opens with idLink; a non-native item opens link in a web view. isNative reads
     * false when "is_native" is missing.
     */
    public static class Data implements Parcelable {
        @SerializedName("title")
        private String title;
        @SerializedName("image_path")
        private String imagePath;
        @SerializedName("link")
        private String link;
        @SerializedName("id_link")
        private String idLink;
        @SerializedName("type")
        public String type;
        @SerializedName("is_native")
        private boolean isNative;

        /**
         * Reads the values in writeToParcel's order: title, imagePath, link, idLink, type, then
         * the isNative byte.
         */
        protected Data(Parcel in) {
            title = in.readString();
            imagePath = in.readString();
            link = in.readString();
            idLink = in.readString();
            type = in.readString();
            isNative = in.readByte() != 0;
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
            dest.writeString(title);
            dest.writeString(imagePath);
            dest.writeString(link);
            dest.writeString(idLink);
            dest.writeString(type);
            dest.writeByte((byte) (isNative ? 1 : 0));
        }

        public String getTitle() {
            return title;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getLink() {
            return link;
        }

        public String getIdLink() {
            return idLink;
        }

        public boolean isNative() {
            return isNative;
        }
    }
}
