/*
 * Gson model for the editor's picks JSON: a "response" object holding a "videos" array, with each
 * entry mapped to a VideoItem.
 */
package com.velvino.auto.videos.home.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

/**
 * This class will represent response to download editor's picks section list.
 */
public class EditorPicksResponse extends BaseResponse {
    @SerializedName("response")
    public Response response;

    public static class Response {
        @SerializedName("videos")
        public ArrayList<VideoItem> videosList;

        public static class VideoItem {
            @SerializedName("video_id")
            public String videoId;

            /**
             * The JSON key "title" fills vehicleTitle and "fullimage" fills thumbnailImage, so a
             * field rename must keep its annotation or parsing silently leaves it null.
             */
            @SerializedName("title")
            public String vehicleTitle;

            @SerializedName("fullimage")
            public String thumbnailImage;

            @SerializedName("published_date")
            public String publishedDate;

            @SerializedName("duration")
            public String duration;

            @SerializedName("show_title")
            public String showTitle;
        }
    }
}
