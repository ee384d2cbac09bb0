/*
 * Mirrors the nested JSON of one article, where response.data holds the news body and a list of
 * widget blocks read as WidgetsItem.
 */
package com.velvino.auto.news.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class NewsDetailResponse extends BaseResponse {

    @SerializedName("response")
    public Response response;

    public static class Response {

        @SerializedName("data")
        public Data data;

        public static class Data {

            @SerializedName("news")
            public News news;

            @SerializedName("widgets")
            public ArrayList<WidgetsItem> widgets;

            public static class News {

                @SerializedName("title")
                public String title;

                @SerializedName("excerpt")
                public String excerpt;

                @SerializedName("author_name")
                public String authorName;

                /**
                 * published_date stays a plain string; no date parsing happens here.
                 */
                @SerializedName("published_date")
                public String publishedDate;

                /**
                 * The JSON key image_full fills the field named image.
                 */
                @SerializedName("image_full")
                public String image;

                @SerializedName("highlights")
                public ArrayList<String> highlights;

                /**
                 * The JSON key content fills htmlContent and is kept as one raw string.
                 */
                @SerializedName("content")
                public String htmlContent;

                @SerializedName("share_link")
                public String shareLink;

            }

        }

    }
}
