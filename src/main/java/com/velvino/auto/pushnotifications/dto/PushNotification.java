/*
 * Models one push notification, filled either by Gson from JSON through the SerializedName keys or
 * field by field in code, and carried between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor handle the fields in one fixed order, and CREATOR rebuilds instances
 * from that stream. Param is a nested key and value pair, parcelled the same way, so the param
 * list can be written as a typed list.
 */
package com.velvino.auto.pushnotifications.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PushNotification implements Parcelable {

    public PushNotification() {
    }
    @SerializedName("type")
    public String type;
    @SerializedName("image")
    public String image;
    @SerializedName("url")
    public String url;
    @SerializedName("param")
    public List<PushNotification.Param> param;
    @SerializedName("share_link")
    public String share_link;
    @SerializedName("is_native")
    public boolean is_native;
    @SerializedName("notification_title")
    public String notification_title;
    @SerializedName("notification_text")
    public String notification_text;
    @SerializedName("notification_date")
    public String notification_date;
    @SerializedName("subscriber_category")
    public String subscriber_category;

    /**
     * Field order here must match writeToParcel exactly, because a Parcel is read back by
     * position; a new field has to be added at the same place on both sides.
     */
    protected PushNotification(Parcel in) {
        type = in.readString();
        image = in.readString();
        url = in.readString();
        param = in.createTypedArrayList(Param.CREATOR);
        share_link = in.readString();
        // The boolean is stored as one byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        is_native = in.readByte() != 0;
        notification_title = in.readString();
        notification_text = in.readString();
        notification_date = in.readString();
        subscriber_category = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(image);
        dest.writeString(url);
        // Written with writeTypedList so the constructor can restore it with createTypedArrayList
        // and Param.CREATOR.
        dest.writeTypedList(param);
        dest.writeString(share_link);
        dest.writeByte((byte) (is_native ? 1 : 0));
        dest.writeString(notification_title);
        dest.writeString(notification_text);
        dest.writeString(notification_date);
        dest.writeString(subscriber_category);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushNotification> CREATOR = new Creator<PushNotification>() {
        @Override
        public PushNotification createFromParcel(Parcel in) {
            return new PushNotification(in);
        }

        @Override
        public PushNotification[] newArray(int size) {
            return new PushNotification[size];
        }
    };

    public static class Param implements Parcelable {
        @SerializedName("key")
        public String key;
        @SerializedName("value")
        public String value;

        protected Param(Parcel in) {
            key = in.readString();
            value = in.readString();
        }

        /**
         * Builds a pair directly, as MessageReceivingService does when it converts decoded
         * PushParams.
         */
        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PushNotification.Param> CREATOR = new Creator<PushNotification.Param>() {
            @Override
            public PushNotification.Param createFromParcel(Parcel in) {
                return new PushNotification.Param(in);
            }

            @Override
            public PushNotification.Param[] newArray(int size) {
                return new PushNotification.Param[size];
            }
        };
    }
}
