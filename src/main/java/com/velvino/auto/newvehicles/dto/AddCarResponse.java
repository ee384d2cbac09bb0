/*
 * Gson fills these nested classes from a JSON reply shaped like {"response":{"data":{...}}}, in
 * addition to whatever BaseResponse maps. Each @SerializedName gives the JSON key that its field
 * is read from.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

public class AddCarResponse extends BaseResponse{

    @SerializedName(value = "response")
    public Response mResponse;

    public static class Response{
        @SerializedName(value = "data")
        public AddCarData mAddCarData;

        public static class AddCarData{
            @SerializedName(value = "manufacturer_name")
            public String  manufacturerName;
            @SerializedName(value = "model_name")
            public String modelName;
            @SerializedName(value = "variant_name")
            public String variantName;
            /**
             * This field is read from "variant", separately from variantName, which comes from
             * "variant_name". A missing key leaves its field null.
             */
            @SerializedName(value = "variant")
            public  String variant;
            @SerializedName(value = "image_path")
            public String imagePath;
        }
    }
}
