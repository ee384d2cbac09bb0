/*
 * Gson model for one page of a category's review list: the page's articles plus "max_page", the
 * page count a caller can compare against its next page index.
 */
package com.velvino.auto.reviews.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class ReviewsListResponse extends BaseResponse {

    @SerializedName("response")
    public Response response;

    public static class Response {

        @SerializedName("articles")
        public ArrayList<ReviewsListItem> reviewsList;

        @SerializedName("max_page")
        public int maxPageCount;
    }

}
