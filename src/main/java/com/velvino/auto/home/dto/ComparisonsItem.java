/*
 * Gson model for a JSON reply listing comparison pairs. The top-level "response" holds titled,
 * typed groups, and each group lists pairs of cars or bikes to compare.
 */
package com.velvino.auto.home.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class ComparisonsItem extends BaseResponse{
    @SerializedName("response")
    public Response response;

    public static class Response {
        @SerializedName("data")
        public ArrayList<Data> data;

        public static class Data {
            @SerializedName("data")
            public ArrayList<CarOrBikeItem> carOrBikeItemList;
            @SerializedName("type")
            public String type;
            @SerializedName("title")
            public String title;

            /**
             * Each entry holds two items side by side as flat fields suffixed 1 and 2, not as a
             * list, so it always describes exactly one pair.
             */
            public static class CarOrBikeItem {
                @SerializedName("title1")
                public String firstItemTitle;
                @SerializedName("variant1")
                public String firstVariant;
                @SerializedName("image_path1")
                public String firstItemImagePath;
                @SerializedName("title2")
                public String secondItemTitle;
                @SerializedName("variant2")
                public String secondVariant;
                @SerializedName("image_path2")
                public String secondItemImagePath;
                @SerializedName("url")
                public String url;
                /**
                 * A primitive boolean, so it stays false when the key is missing from the JSON.
                 */
                @SerializedName("is_native")
                public boolean is_native;

            }
        }
    }
}
