/*
 * Gson model for the navigation menu reply. Each Links entry can hold a nested "links" list of the
 * same type, so the menu forms a tree of any depth. Links is also Parcelable and writes that whole
 * tree recursively.
 */
package com.velvino.auto.home.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class NavigationResponse extends BaseResponse {

    @SerializedName("response")
    public Response response;

    public static class Response {
        @SerializedName("links")
        public ArrayList<Links> linkList;

        public static class Links implements Parcelable {
            @SerializedName("key")
            public String key;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            /**
             * Builds a link in code with only a key, a label and a native flag; iconLeft, url and
             * moreLinks stay null.
             */
            public Links(boolean isNative, String title, String key) {
                this.key = key;
                this.isNative = isNative;
                this.label = title;
            }

            protected Links(Parcel in) {
                key = in.readString();
                label = in.readString();
                iconLeft = in.readString();
                url = in.readString();
                // Decodes the byte written at the matching step of writeToParcel: 1 becomes true
                // and 0 becomes false.
                isNative = in.readByte() != 0;
                // Uses this class's own CREATOR, so each child reads its own children in turn. A
                // null child list, written as a length of -1, comes back as null rather than an
                // empty list.
                moreLinks = in.createTypedArrayList(CREATOR);
            }

            public static final Creator<Links> CREATOR = new Creator<Links>() {
                @Override
                public Links createFromParcel(Parcel in) {
                    return new Links(in);
                }

                @Override
                public Links[] newArray(int size) {
                    return new Links[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The write order must match the Parcel constructor's read order: key, label,
             * iconLeft, url, the native byte, then the children.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(key);
                dest.writeString(label);
                dest.writeString(iconLeft);
                dest.writeString(url);
                dest.writeByte((byte) (isNative ? 1 : 0));
                dest.writeTypedList(moreLinks);
            }

            @SerializedName("label")
            public String label;
            @SerializedName("icon")
            public String iconLeft;
            @SerializedName("url")
            public String url;
            @SerializedName("is_native")
            public boolean isNative;
            /**
             * Reuses the "links" key from the parent level, which is what lets the same class
             * describe every depth of the menu.
             */
            @SerializedName("links")
            public ArrayList<Links> moreLinks;
        }
    }
}
