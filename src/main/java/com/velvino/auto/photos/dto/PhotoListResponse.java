/*
 * Gson model of one page of the photo listing; max_page tells how many pages the page parameter of
 * PhotosManager.getPhotosInfo can reach.
 */
package com.velvino.auto.photos.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class PhotoListResponse extends BaseResponse {
    @SerializedName("response")
    public Response response;

    public static class Response {
        @SerializedName("max_page")
        public int maxPageCount;
        @SerializedName("photos")
        public ArrayList<PhotosListItem> photosList;
    }
}
