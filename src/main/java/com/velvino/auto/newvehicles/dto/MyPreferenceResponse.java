/*
 * Gson wrapper that binds the JSON key response to a MyPreference object, exposed through a plain
 * getter and setter.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

public class MyPreferenceResponse extends BaseResponse {

    @SerializedName("response")
    private MyPreference mMyPreferenceResponse;

    public MyPreference getMyPreferenceResponse() {
        return mMyPreferenceResponse;
    }

    public void setMyPreferenceResponse(MyPreference myPreferenceResponse) {
        this.mMyPreferenceResponse = myPreferenceResponse;
    }

}
