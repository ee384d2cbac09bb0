/*
 * Gson fills Response from the JSON "response" object, and its "categories" array becomes a list
 * of id and title pairs, both kept as strings.
 */
package com.velvino.auto.news.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class NewsCategoriesResponse extends BaseResponse {

    @SerializedName("response")
    public Response response;

    public static class Response {

        @SerializedName("categories")
        public ArrayList<Categories> categoriesList;

        public static class Categories {

            @SerializedName("id")
            public String id;

            @SerializedName("title")
            public String title;

        }
    }
}
