/*
 * Gson model for a reply whose "response" holds titled, typed groups, each listing NewsData
 * entries.
 */
package com.velvino.auto.home.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;
import com.velvino.auto.search.dto.NewsData;

import java.util.ArrayList;

public class FeaturedResult extends BaseResponse {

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
             * The JSON key is "data", as at the level above, but it is bound to dataList to tell
             * the two lists apart.
             */
            @SerializedName("data")
            public ArrayList<NewsData> dataList;
        }
    }

}
