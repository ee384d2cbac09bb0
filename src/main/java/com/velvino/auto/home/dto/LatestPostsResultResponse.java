/*
 * Wraps a single "data" object as SearchResultsData. Unlike the other replies it does not extend
 * BaseResponse.
 */
package com.velvino.auto.home.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.search.dto.SearchResultsData;

public class LatestPostsResultResponse {
    @SerializedName("data")
    private SearchResultsData mSearchResultsData;

    public SearchResultsData getSearchResultsData() {
        return mSearchResultsData;
    }

    public void setSearchResultsData(SearchResultsData mSearchResultsData) {
        this.mSearchResultsData = mSearchResultsData;
    }
}
