/*
 * Middle layer of the search reply: the JSON "data" object becomes a SearchResultsData, reached
 * through SearchResult's "response" field, and stays null when the key is missing.
 */
package com.velvino.auto.search.dto;

import com.google.gson.annotations.SerializedName;

public class SearchResultResponse{

    /**
     * DTO Response for SearchResultsData
     */
    @SerializedName("data")
    private SearchResultsData mSearchResultsData;

    public SearchResultsData getSearchResultsData() {
        return mSearchResultsData;
    }

    public void setSearchResultsData(SearchResultsData searchResultsData) {
        this.mSearchResultsData = searchResultsData;
    }
}
