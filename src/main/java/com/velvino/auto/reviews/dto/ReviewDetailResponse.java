/*
 * Gson model for one review's detail reply, nested as response, then data, then a single reviews
 * object beside a list of widget items. The reviews object holds the article's text, media and
 * author fields that a detail screen needs.
 */
package com.velvino.auto.reviews.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;
import com.velvino.auto.news.dto.WidgetsItem;

import java.util.ArrayList;

public class ReviewDetailResponse extends BaseResponse {

    @SerializedName("response")
    public Response response;

    public static class Response {
        @SerializedName("data")
        public Data data;

        public static class Data {
            @SerializedName("reviews")
            public Reviews reviews;

            /**
             * Widget items reuse the news package's type, so their JSON shape follows that class.
             */
            @SerializedName("widgets")
            public ArrayList<WidgetsItem> widgets;

            public static class Reviews {
                @SerializedName("title")
                public String title;

                @SerializedName("share_link")
                public String shareLink;

                /**
                 * Mapped from the "content" key; the field name marks it as HTML markup rather
                 * than plain text.
                 */
                @SerializedName("content")
                public String htmlContent;

                @SerializedName("published_date")
                public String publishedDate;

                /**
                 * Mapped from the "image_full" key.
                 */
                @SerializedName("image_full")
                public String image;

                @SerializedName("excerpt")
                public String excerpt;

                @SerializedName("author_name")
                public String authorName;

                @SerializedName("highlights")
                public ArrayList<String> highlights;

            }
        }
    }
}
