/*
 * Gson model for a reply holding a list of items. Extending BaseResponse adds status_code and
 * message alongside list, session and id. Each item maps branding to subTitle and name to title,
 * and keeps its thumbnail URLs in a nested list.
 */
package com.velvino.auto.common.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TaboolaResponse extends BaseResponse {

    @SerializedName("list")
    public ArrayList<TaboolaItem> taboolaItemList;

    @SerializedName("session")
    public String session;
    @SerializedName("id")
    public String id;

    public static class TaboolaItem {
        @SerializedName("thumbnail")
        public ArrayList<ImageItem> imageList;

        @SerializedName("id")
        public String itemID;

        @SerializedName("url")
        public String detailURL;

        @SerializedName("branding")
        public String subTitle;

        @SerializedName("name")
        public String title;

        public static class ImageItem {
            @SerializedName("url")
            public String imageUrl;
        }
    }
}
