/*
 * Extends BaseResponse with this package's Response object, read from the JSON key "response",
 * which carries data, sort options and category links.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

public class VehicleCategoriesResponse extends BaseResponse {
    @SerializedName("response")
    private Response mResponse;

    public Response getResponse() {
        return mResponse;
    }

    public void setResponse(Response mResponse) {
        this.mResponse = mResponse;
    }
}
