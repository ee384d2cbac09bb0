package com.velvino.auto.home.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

/**
 * Gson-mapped payload of the "videos" home section: the trending videos under response.data.
 */
public class HomeVideosItem extends BaseResponse {

    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        @SerializedName("data")
        private ArrayList<Data> data;

        public ArrayList<Data> getData() {
            return data;
        }
    }

    /**
     * One video tile. video_id is what the video detail screen is opened with.
     */
    public static class Data {
        @SerializedName("video_id")
        private String video_id;
        @SerializedName("title")
        private String title;
        @SerializedName("thumbnail")
        private String thumbnail;

        public String getVideo_id() {
            return video_id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
