/*
 * Holds one page of category news: the articles, typed as the reviews list item, and the max_page
 * value, which a caller can compare with the page index that getNewsByCategory sends.
 */
package com.velvino.auto.news.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;
import com.velvino.auto.reviews.dto.ReviewsListItem;

import java.util.ArrayList;

public class NewsByCategoryResponse extends BaseResponse {

    @SerializedName("response")
    public Response response;

    public static class Response {
        @SerializedName("max_page")
        public int maxPageCount;

        @SerializedName("articles")
        public ArrayList<ReviewsListItem> articlesList;

    }

}
