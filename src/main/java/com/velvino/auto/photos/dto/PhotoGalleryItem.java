/*
 * Gson model of one gallery photo; isInLandscapeMode has no @SerializedName, so it binds only to a
 * key with exactly the same name.
 */
package com.velvino.auto.photos.dto;

import com.google.gson.annotations.SerializedName;

public class PhotoGalleryItem {
    @SerializedName("photo_id")
    public String photoId;
    @SerializedName("description")
    public String description;
    @SerializedName("fullimage")
    public String fullImageUrl;
    public boolean isInLandscapeMode;
}
