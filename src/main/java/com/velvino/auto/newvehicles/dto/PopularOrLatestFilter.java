package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

/**
 * Category choices for the popular and latest vehicle listings, under response.data.
 */
public class PopularOrLatestFilter extends BaseResponse {

    @SerializedName("response")
    public Response mResponse;

    public static class Response {

        @SerializedName("data")
        public ArrayList<PopularOrFilter> mPopularOrFilter;

        /**
         * One category: id is the value sent as the filter, title the text shown.
         */
        public static class PopularOrFilter {
            @SerializedName("id")
            public String id;
            @SerializedName("title")
            public String title;

            /**
             * Returns only the title, which the spinner shows as its initial text.
             */
            @Override
            public String toString() {
                return title;
            }
        }
    }
}
