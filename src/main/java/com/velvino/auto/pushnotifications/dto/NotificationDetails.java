/*
 * Holds a label and value pair that Android can pass between components as a Parcelable. Only the
 * two strings are written and read, and both sides use the same order.
 */
package com.velvino.auto.pushnotifications.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationDetails implements Parcelable {
    public String label;
    public String value;
    private int checkedCount;

    public NotificationDetails() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so reordering either side
     * would swap label and value.
     */
    public NotificationDetails(Parcel in) {
        label = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationDetails> CREATOR = new Creator<NotificationDetails>() {
        @Override
        public NotificationDetails createFromParcel(Parcel in) {
            return new NotificationDetails(in);
        }

        @Override
        public NotificationDetails[] newArray(int size) {
            return new NotificationDetails[size];
        }
    };
}
