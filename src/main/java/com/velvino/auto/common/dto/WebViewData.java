/*
 * Parcelable holder for a page's id and title, so it can be passed in an intent or bundle and
 * rebuilt on the other side.
 */
package com.velvino.auto.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Id and title of the page a web view shows, used to build its app indexing address.
 */
public class WebViewData implements Parcelable {

    private String id;
    private String title;

    public WebViewData(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Reads in the order writeToParcel writes, id then title; changing one order without the other
     * swaps the two fields.
     */
    protected WebViewData(Parcel in) {
        id = in.readString();
        title = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    public static final Creator<WebViewData> CREATOR = new Creator<WebViewData>() {
        @Override
        public WebViewData createFromParcel(Parcel in) {
            return new WebViewData(in);
        }

        @Override
        public WebViewData[] newArray(int size) {
            return new WebViewData[size];
        }
    };
}
