/*
 * Extends BaseResponse with the object under the JSON key "response", whose "data" list holds
 * Month entries; the field is null if that key is absent.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

public class UpcomingVehicleMonths extends BaseResponse {
    @SerializedName("response")
    private UpcomingVehicleMonthsList mVehicleMonthsList;

    public UpcomingVehicleMonthsList getVehicleMonthsList() {
        return mVehicleMonthsList;
    }

    public void setVehicleMonthsList(UpcomingVehicleMonthsList mVehicleMonthsList) {
        this.mVehicleMonthsList = mVehicleMonthsList;
    }
}
