/*
 * Maps a used-car listing reply for Gson. Under "response" it holds a page of car entries with
 * paging counts, category links under "links" and sort options under "sort". Every nested class
 * has public fields, and a missing key leaves its field null, so callers walking
 * mResponse.mUsedCarsData.mUsedCarsList must check each step.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class UsedCarLandingResponse extends BaseResponse {

    @SerializedName("response")
    public Response mResponse;

    public static class Response {

        @SerializedName("data")
        public UsedCarsData mUsedCarsData;

        @SerializedName("links")
        public ArrayList<UsedCarsCategory> mUsedCarsCategoryList;

        @SerializedName("sort")
        public ArrayList<UsedCarSort> mUsedCarSortList;

        public static class UsedCarsData {
            @SerializedName("cars")
            public ArrayList<UsedCarsList> mUsedCarsList;

            /**
             * Page size, total count and last page number arrive as strings and are stored
             * unparsed, so any arithmetic on them needs a parse step first.
             */
            @SerializedName("page_size")
            public String pageSize;

            @SerializedName("total_items")
            public String totalItems;

            @SerializedName("max_page")
            public String maxPage;

            /**
             * One listing entry. Price, odometer, rating and the other figures are kept as the
             * strings received.
             */
            public static class UsedCarsList {
                @SerializedName("rating")
                public String rating;

                @SerializedName("url")
                public String url;

                /**
                 * A plain array of photo strings; it is null when the key is absent and may be
                 * empty.
                 */
                @SerializedName("photos")
                public String[] photos;

                @SerializedName("classified_name")
                public String classifiedName;

                @SerializedName("price")
                public String price;

                @SerializedName("id_classified")
                public String classifiedId;

                @SerializedName("owner")
                public String owner;

                @SerializedName("fuel")
                public String fuel;

                @SerializedName("odometer")
                public String odometer;

                @SerializedName("location")
                public String location;

                /**
                 * Because class is a Java keyword, the JSON key "class" is mapped onto a
                 * differently named field.
                 */
                @SerializedName("class")
                public String mClass;
            }
        }

        public static class UsedCarSort {

            @SerializedName("key")
            public String sortKey;

            @SerializedName("lablel")
            public String sortLabel;
        }

        /**
         * The is_native value is a string, not a boolean, so it has to be compared as text.
         */
        public static class UsedCarsCategory {
            @SerializedName("icon")
            public String icon;

            @SerializedName("is_native")
            public String isNative;

            @SerializedName("key")
            public String key;

            @SerializedName("label")
            public String label;

            @SerializedName("url")
            public String url;
        }
    }
}
