/*
 * Gson model with the same shape as FeaturedResult: titled, typed groups under "response", each
 * listing NewsData entries.
 */
package com.velvino.auto.home.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;
import com.velvino.auto.search.dto.NewsData;

import java.util.ArrayList;

public class LastestPostsResult extends BaseResponse {

    @SerializedName("response")
    public Response response;
    public static class Response {
        @SerializedName("data")
        public ArrayList<Data> data;
        public static class Data {
            @SerializedName("title")
            public String title;
            @SerializedName("type")
            public String type;
            /**
             * Holds the inner "data" array, kept apart from the outer list of groups.
             */
            @SerializedName("data")
            public ArrayList<NewsData> dataList;
        }
    }
}
