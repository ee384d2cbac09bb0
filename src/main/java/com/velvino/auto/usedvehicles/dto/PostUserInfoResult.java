/*
 * Outer envelope for the post-user-info reply, made of the BaseResponse fields plus the
 * PostUserInfoResponse found under "response".
 */
package com.velvino.auto.usedvehicles.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

public class PostUserInfoResult extends BaseResponse {

   /**
    * Null if "response" is missing, so callers reach the error or success object only after a null
    * check.
    */
   @SerializedName("response")
   private PostUserInfoResponse mPostUserInfoResponse;

    public PostUserInfoResponse getPostUserInfoResponse() {
        return mPostUserInfoResponse;
    }

    public void setPostUserInfoResponse(PostUserInfoResponse mPostUserInfoResponse) {
        this.mPostUserInfoResponse = mPostUserInfoResponse;
    }
}
