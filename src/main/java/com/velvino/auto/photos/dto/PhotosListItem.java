/*
 * Immutable entry in the photo listing: Gson fills the final fields by reflection, while the
 * constructor builds entries directly; count stays a String.
 */
package com.velvino.auto.photos.dto;

import com.google.gson.annotations.SerializedName;

public class PhotosListItem {

    @SerializedName("photo_id")
    public final String photoID;
    @SerializedName("title")
    public final String photoTitle;
    @SerializedName("fullimage")
    public final String imageURL;
    @SerializedName("count")
    public final String photosCount;

    public PhotosListItem(String photoID, String photoTitle, String imageURL, String photosCount) {
        this.photoID = photoID;
        this.photoTitle = photoTitle;
        this.imageURL = imageURL;
        this.photosCount = photosCount;
    }
}
