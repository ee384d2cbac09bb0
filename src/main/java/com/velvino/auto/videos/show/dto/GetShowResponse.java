/*
 * Gson data model for a show's details. The response carries the show's id, title, thumbnail and
 * description, plus three nested sections: the most recent episode with its video, the anchors,
 * and a short preview of previous episodes. Java field names often differ from the JSON keys, so
 * the @SerializedName values, not the field names, decide the mapping.
 */
package com.velvino.auto.videos.show.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GetShowResponse extends BaseResponse {
    @SerializedName("response")
    public Response response;

    static public class Response {
        @SerializedName("show_id")
        public String showId;
        @SerializedName("show_title")
        public String showTitle;
        @SerializedName("show_thumbnail")
        public String showThumbnail;
        @SerializedName("show_description")
        public String showDescription;
        /**
         * This key holds a single object with a title and one video, not a list.
         */
        @SerializedName("recent_episode")
        public RecentEpisode recentEpisode;

        static public class RecentEpisode {
            @SerializedName("title")
            public String title;
            @SerializedName("video")
            public Video video;

            static public class Video {
                @SerializedName("description")
                public String description;
                /**
                 * The video's JSON "title" is stored in vehicleTitle, separate from the "title" of
                 * the enclosing RecentEpisode.
                 */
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

        @SerializedName("anchors")
        public Anchors anchors;

        static public class Anchors {
            @SerializedName("title")
            public String title;
            /**
             * The JSON key "anchors" appears twice: once for this section object and once inside
             * it for the array of people.
             */
            @SerializedName("anchors")
            public ArrayList<AnchorsItem> anchorsList;

            static public class AnchorsItem {
                @SerializedName("anchor_image")
                public String anchorImage;
                @SerializedName("anchor_name")
                public String anchorName;
            }
        }

        @SerializedName("previous_episodes")
        public PreviousEpisodes previousEpisodes;

        static public class PreviousEpisodes {
            @SerializedName("title")
            public String title;
            @SerializedName("videos")
            public List<VideoItem> videosList;

            /**
             * This class is separate from the VideoItem in the paged episodes response. It reads
             * "show_name" and "thumbnail" rather than "show_title" and "fullimage", and has no
             * published date.
             */
            static public class VideoItem {
                @SerializedName("show_name")
                public String showName;
                @SerializedName("title")
                public String vehicleTitle;
                @SerializedName("thumbnail")
                public String thumbnailImage;
                @SerializedName("duration")
                public String duration;
                @SerializedName("video_id")
                public String videoId;
            }
        }
    }
}
