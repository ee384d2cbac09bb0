/*
 * Gson model for the latest videos of each show, which also lets each show entry travel in an
 * Android Bundle. JSON parsing fills the fields through their SerializedName keys. The Parcelable
 * constructors and writeToParcel copy the same fields when a ShowLatestVideosItem is put into
 * fragment arguments. A show item writes its own three strings and then its list of
 * LatestVideoItem, which is flattened with that class's own Parcelable code.
 */
package com.velvino.auto.videos.home.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

/**
 * This class will represent latest videos of different shows.
 */
public class ShowLatestVideosResponse extends BaseResponse {
    @SerializedName("response")
    public Response response;

    public static class Response {
        /**
         * The list of shows comes from the JSON key "prime", not from a key named like the field.
         */
        @SerializedName("prime")
        public ArrayList<ShowLatestVideosItem> showLatestVideos;

        public static class ShowLatestVideosItem implements Parcelable {
            @SerializedName("show_id")
            public String show_id;

            @SerializedName("show_title")
            public String show_title;

            @SerializedName("show_thumbnail")
            public String show_thumbnail;

            @SerializedName("videos")
            public ArrayList<LatestVideoItem> videosList;

            /**
             * Reads the fields in exactly the order writeToParcel writes them, so adding or
             * reordering a field in one method without the other shifts every later value.
             */
            protected ShowLatestVideosItem(Parcel in) {
                show_id = in.readString();
                show_title = in.readString();
                show_thumbnail = in.readString();
                // Rebuilds the video list with LatestVideoItem.CREATOR, and a list written as null
                // reads back as null.
                videosList = in.createTypedArrayList(LatestVideoItem.CREATOR);
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(show_id);
                dest.writeString(show_title);
                dest.writeString(show_thumbnail);
                dest.writeTypedList(videosList);
            }

            @Override
            public int describeContents() {
                // Zero because no file descriptors are written.
                return 0;
            }

            /**
             * Android reads this static field when unparceling, for example when
             * ShowLatestVideosFragment calls getParcelable.
             */
            public static final Creator<ShowLatestVideosItem> CREATOR = new Creator<ShowLatestVideosItem>() {
                @Override
                public ShowLatestVideosItem createFromParcel(Parcel in) {
                    return new ShowLatestVideosItem(in);
                }

                @Override
                public ShowLatestVideosItem[] newArray(int size) {
                    return new ShowLatestVideosItem[size];
                }
            };

            public static class LatestVideoItem implements Parcelable {
                @SerializedName("video_id")
                public String videoId;

                @SerializedName("title")
                public String title;

                @SerializedName("thumbnail")
                public String thumbnailImage;

                @SerializedName("published_date")
                public String publishedDate;

                @SerializedName("duration")
                public String duration;

                /**
                 * Same rule as the show item: five strings read in the order writeToParcel writes
                 * them.
                 */
                protected LatestVideoItem(Parcel in) {
                    videoId = in.readString();
                    title = in.readString();
                    thumbnailImage = in.readString();
                    publishedDate = in.readString();
                    duration = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(videoId);
                    dest.writeString(title);
                    dest.writeString(thumbnailImage);
                    dest.writeString(publishedDate);
                    dest.writeString(duration);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * The outer item's createTypedArrayList uses this to rebuild each video.
                 */
                public static final Creator<LatestVideoItem> CREATOR = new Creator<LatestVideoItem>() {
                    @Override
                    public LatestVideoItem createFromParcel(Parcel in) {
                        return new LatestVideoItem(in);
                    }

                    @Override
                    public LatestVideoItem[] newArray(int size) {
                        return new LatestVideoItem[size];
                    }
                };
            }
        }
    }
}
