/*
 * Gson model of a gallery reply: a title, a publish date, a share link, the photos as
 * PhotoGalleryItem entries, and their total count, which is kept as a String.
 */
package com.velvino.auto.photos.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class PhotoGalleryResponse extends BaseResponse {
    @SerializedName("response")
    public Response response;

    public static class Response {
        @SerializedName("title")
        public String title;
        @SerializedName("published_date")
        public String publishedDate;
        @SerializedName("total")
        public String totalImages;
        @SerializedName("photos")
        public ArrayList<PhotoGalleryItem> photosList;
        @SerializedName("share_link")
        public String shareLink;
    }
}
