/*
 * Gson maps the compare landing reply onto these nested classes. "response" holds a "recent"
 * section, a "popular" section and a "manufacturer" list. Recent and Popular have the same shape
 * (key, title and a list of Data), but their list fields, mRecentData and mPopularData, are both
 * bound to the key "data" within their own object. Each Data entry holds one compared pair: fields
 * ending in One and Two come from keys ending in 1 and 2. A missing section leaves its field null.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class CompareCarsLandingResponse extends BaseResponse {

    @SerializedName(value = "response")
    public Response mResponse;

    public static class Response {

        /**
         * Declared inside Response and shared by both Recent and Popular, so a change to its keys
         * affects both sections.
         */
        public static class Data {
            @SerializedName(value = "title1")
            public String titleOne;

            @SerializedName(value = "title2")
            public String titleTwo;

            @SerializedName(value = "image_path1")
            public String imagePathOne;

            @SerializedName(value = "image_path2")
            public String imagePathTwo;

            @SerializedName(value = "variant1")
            public String variantOne;

            @SerializedName(value = "variant2")
            public String variantTwo;
        }

        public static class Recent {

            @SerializedName(value = "key")
            public String key;

            @SerializedName(value = "title")
            public String title;

            @SerializedName(value = "data")
            public ArrayList<Data> mRecentData;
        }

        public static class Popular {

            @SerializedName(value = "key")
            public String key;

            @SerializedName(value = "title")
            public String title;

            @SerializedName(value = "data")
            public ArrayList<Data> mPopularData;
        }

        @SerializedName("recent")
        public Recent mRecent;

        @SerializedName("popular")
        public Popular mPopular;

        /**
         * The element type Manufacturer comes from the same package, and its fields are filled
         * from each object in the "manufacturer" array.
         */
        @SerializedName("manufacturer")
        public ArrayList<Manufacturer> mManufacturerList;

    }
}
