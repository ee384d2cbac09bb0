/*
 * Top-level Gson model for a search reply: BaseResponse supplies the shared response fields, and
 * the JSON "response" object is mapped into SearchResultResponse, which stays null when that key
 * is absent.
 */
package com.velvino.auto.search.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

/**
 * Search result base response
 *
 */

public class SearchResult extends BaseResponse{

    @SerializedName("response")
    private SearchResultResponse mSearchResultResponse;

    public SearchResultResponse getSearchResultResponse() {
        return mSearchResultResponse;
    }

    public void setSearchResultResponse(SearchResultResponse SearchResultResponse) {
        this.mSearchResultResponse = SearchResultResponse;
    }

}
