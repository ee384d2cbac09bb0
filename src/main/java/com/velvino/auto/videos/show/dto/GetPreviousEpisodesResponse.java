/*
 * Gson data model for one page of a show's earlier episodes. The top-level object holds a response
 * with the highest page number and that page's video entries, each read from snake_case JSON keys
 * through @SerializedName.
 */
package com.velvino.auto.videos.show.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class GetPreviousEpisodesResponse extends BaseResponse {
    @SerializedName("response")
    public Response response;

    static public class Response {
        /**
         * The list fragment reads this as the upper bound when it decides whether to request
         * another page.
         */
        @SerializedName("max_page")
        public int maxPageCount;
        @SerializedName("videos")
        public ArrayList<VideoItem> videosList;

        static public class VideoItem {
            @SerializedName("show_title")
            public String showTitle;
            @SerializedName("title")
            public String vehicleTitle;
            @SerializedName("fullimage")
            public String thumbnailImage;
            @SerializedName("duration")
            public String duration;
            @SerializedName("published_date")
            public String publishedDate;
            @SerializedName("video_id")
            public String videoId;
        }
    }
}
