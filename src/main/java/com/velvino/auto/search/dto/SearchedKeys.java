/*
 * Gson model for the autocomplete reply: the JSON "response" array of suggestion strings, returned
 * by getKeys and null when absent.
 */
package com.velvino.auto.search.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

/**
 * DTO class for SearchedKeys
 *
 */

public class SearchedKeys extends BaseResponse {
    @SerializedName("response")
    private ArrayList<String> response;

    public ArrayList<String> getKeys() {
        return response;
    }

}
