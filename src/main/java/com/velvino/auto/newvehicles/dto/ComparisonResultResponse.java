/*
 * Gson target for a vehicle comparison reply. The response key holds a data object with two lists:
 * overview entries and specification entries. Either list stays null when its key is missing from
 * the JSON.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class ComparisonResultResponse extends BaseResponse {

    @SerializedName("response")
    public Response mResponse;

    public static class Response {

        @SerializedName("data")
        public CompareData mCompareData;

        /**
         * Both lists are public fields with no accessors. Callers read them directly and must
         * check each one for null before iterating.
         */
        public static class CompareData {

            @SerializedName("overview")
            public ArrayList<CompareOverView> mOverViewList;

            @SerializedName("specification")
            public ArrayList<CompareSpecification> mSpecificationList;
        }


    }
}
