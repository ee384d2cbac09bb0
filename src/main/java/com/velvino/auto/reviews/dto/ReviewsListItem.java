/*
 * Immutable review list row that Gson fills from JSON keys such as "story_id" and "url", and that
 * can be passed between Android components as a Parcelable. writeToParcel writes the eight strings
 * in a fixed order, and the private Parcel constructor reads them back in that same order. CREATOR
 * links the two for the framework.
 */
package com.velvino.auto.reviews.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReviewsListItem implements Parcelable {

    @SerializedName("story_id")
    public final String storyID;

    @SerializedName("title")
    public final String reviewTitle;

    @SerializedName("story_image")
    public final String storyImageURL;

    @SerializedName("description")
    public final String description;

    @SerializedName("published_date")
    public final String publishedDate;

    @SerializedName("author_name")
    public final String authorName;

    @SerializedName("author_image")
    public final String authorImage;

    @SerializedName("url")
    public final String webViewUrl;

    public ReviewsListItem(String storyID, String reviewTitle, String storyImageURL, String description, String publishedDate, String authorName, String authorImage, String webViewUrl)
    {
        this.storyID = storyID;
        this.reviewTitle = reviewTitle;
        this.storyImageURL = storyImageURL;
        this.description = description;
        this.publishedDate = publishedDate;
        this.authorName = authorName;
        this.authorImage = authorImage;
        this.webViewUrl = webViewUrl;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; adding, removing or
     * swapping a field in only one of the two methods shifts every later string into the wrong
     * field.
     */
    private ReviewsListItem(Parcel in)
    {
        storyID = in.readString();
        reviewTitle = in.readString();
        storyImageURL = in.readString();
        description = in.readString();
        publishedDate = in.readString();
        authorName = in.readString();
        authorImage = in.readString();
        webViewUrl = in.readString();
    }

    @Override
    public int describeContents()
    {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(storyID);
        dest.writeString(reviewTitle);
        dest.writeString(storyImageURL);
        dest.writeString(description);
        dest.writeString(publishedDate);
        dest.writeString(authorName);
        dest.writeString(authorImage);
        dest.writeString(webViewUrl);
    }

    /**
     * Required by the Parcelable contract; newArray returns an array of nulls of the given size.
     */
    public static final Creator<ReviewsListItem> CREATOR = new Creator<ReviewsListItem>() {
        @Override
        public ReviewsListItem createFromParcel(Parcel in) {
            return new ReviewsListItem(in);
        }

        @Override
        public ReviewsListItem[] newArray(int size) {
            return new ReviewsListItem[size];
        }
    };
}
