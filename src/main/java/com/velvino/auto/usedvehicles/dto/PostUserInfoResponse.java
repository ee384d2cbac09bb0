/*
 * Holds the two possible outcomes of posting user details: the "error" object and the "success"
 * object.
 */
package com.velvino.auto.usedvehicles.dto;

import com.google.gson.annotations.SerializedName;

public class PostUserInfoResponse {

    /**
     * Either field, or both, can be null depending on which keys the JSON carries, so callers must
     * test each one before using it.
     */
    @SerializedName("error")
    private PostUserInfoFailure mPostUserInfoFailure;

    @SerializedName("success")
    private PostUserInfoSuccess mPostUserInfoSuccess;

    public PostUserInfoFailure getPostUserInfoFailure() {
        return mPostUserInfoFailure;
    }

    public void setPostUserInfoFailure(PostUserInfoFailure mPostUserInfoFailure) {
        this.mPostUserInfoFailure = mPostUserInfoFailure;
    }

    public PostUserInfoSuccess getPostUserInfoSuccess() {
        return mPostUserInfoSuccess;
    }

    public void setPostUserInfoSuccess(PostUserInfoSuccess mPostUserInfoSuccess) {
        this.mPostUserInfoSuccess = mPostUserInfoSuccess;
    }
}
