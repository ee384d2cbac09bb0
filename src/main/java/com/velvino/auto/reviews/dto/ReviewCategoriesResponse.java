/*
 * Gson model for the review categories reply: a "response" object holding a "categories" array of
 * id and title pairs, on top of the base response fields.
 */
package com.velvino.auto.reviews.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class ReviewCategoriesResponse extends BaseResponse {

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
