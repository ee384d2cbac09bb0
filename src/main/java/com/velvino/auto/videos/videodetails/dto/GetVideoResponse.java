/*
 * Mirrors the JSON reply for one video as plain public fields that Gson fills by their
 * SerializedName keys, so a key missing from the reply leaves the matching field null rather than
 * failing the parse. The top level holds one response object with the video's own fields and a
 * nested list of related videos, each related video carrying a smaller set of fields.
 */
package com.velvino.auto.videos.videodetails.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class GetVideoResponse extends BaseResponse
{
    @SerializedName("response")
    public Response response;

    public static class Response
    {
        @SerializedName("video_id")
        public String videoId;

        @SerializedName("title")
        public String title;

        @SerializedName("duration")
        public String duration;

        @SerializedName("fullimage")
        public String thumbnailImage;

        /**
         * Holds the playable URL; VideoDetailsFragment strips backslashes from it before handing
         * it to the player.
         */
        @SerializedName("filepath")
        public String videoURL;

        @SerializedName("description")
        public String description;

        @SerializedName("show_name")
        public String showName;

        @SerializedName("share_link")
        public String shareLink;

        @SerializedName("related_videos")
        public RelatedVideos relatedVideos;

        public static class RelatedVideos
        {
            /**
             * Null when the reply has no videos key; VideoDetailsFragment passes this list as is
             * to the related videos drawer.
             */
            @SerializedName("videos")
            public ArrayList<RelatedVideosItem> videosList;

            public static class RelatedVideosItem
            {
                @SerializedName("title")
                public String title;

                @SerializedName("video_id")
                public String videoId;

                @SerializedName("duration")
                public String duration;

                @SerializedName("thumbnail")
                public String thumbnailImage;

                @SerializedName("published_date")
                public String publishedDate;
            }
        }
    }
}
