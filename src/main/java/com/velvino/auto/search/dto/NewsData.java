/*
 * Carries one news story or video item, filled by Gson from the JSON keys on its fields and passed
 * between Android components as a Parcelable. writeToParcel writes the eight strings in a fixed
 * order, and the Parcel constructor reads them back in that same order, so a field added or moved
 * in one must change the same way in the other. CREATOR is what the platform calls to rebuild
 * single items and arrays.
 */
package com.velvino.auto.search.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * DTO class for a news story or video item
 *
 */

public class NewsData implements Parcelable{


    /**
     * The search detail screen checks this id before mVideoId, so an item that has both opens as a
     * story.
     */
    @SerializedName("story_id")
    private String mStoryId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("story_image")
    private String mStoryImage;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("video_id")
    private String mVideoId;

    @SerializedName("subtitle")
    private String mSubTitle;

    @SerializedName("thumbnail")
    private String mThumbNail;

    @SerializedName("duration")
    private String mDuration;

    /**
     * Restores the fields in the order written by writeToParcel.
     */
    protected NewsData(Parcel in) {
        // A read taken out of turn shifts every later value into the wrong field without raising
        // any error.
        mStoryId = in.readString();
        mTitle = in.readString();
        mStoryImage = in.readString();
        mUrl = in.readString();
        mVideoId = in.readString();
        mSubTitle = in.readString();
        mThumbNail = in.readString();
        mDuration = in.readString();
    }

    public String getStoryId() {
        return mStoryId;
    }

    public void setStoryId(String storyId) {
        this.mStoryId = storyId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getStoryImage() {
        return mStoryImage;
    }

    public void setStoryImage(String storyImage) {
        this.mStoryImage = storyImage;
    }

    public String getUrl() {
        return mUrl ;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }

    public String getThumbNail() {
        return mThumbNail;
    }

    public void setThumbNail(String thumbNail) {
        this.mThumbNail = thumbNail;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        this.mSubTitle = subTitle;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String duration) {
        this.mDuration = duration;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives it back as null, so keys missing from the
        // JSON survive the round trip.
        dest.writeString(mStoryId);
        dest.writeString(mTitle);
        dest.writeString(mStoryImage);
        dest.writeString(mUrl);
        dest.writeString(mVideoId);
        dest.writeString(mSubTitle);
        dest.writeString(mThumbNail);
        dest.writeString(mDuration);
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written and no file descriptors.
        return 0;
    }

    public static final Creator<NewsData> CREATOR = new Creator<NewsData>() {
        /**
         * Creating Parcelable object of a news item
         */
        @Override
        public NewsData createFromParcel(Parcel in) {
            return new NewsData(in);
        }

        @Override
        public NewsData[] newArray(int size) {
            // The slots start as null and the platform fills them.
            return new NewsData[size];
        }
    };
}
