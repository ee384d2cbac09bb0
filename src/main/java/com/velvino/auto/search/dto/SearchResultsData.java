/*
 * Gson model for the search reply's "data" object, with one field per result section. Sections are
 * grouped by shape rather than meaning: new, upcoming and used cars share NewCars, new and
 * upcoming bikes share NewBikes, and news, reviews and videos share News. Any section absent from
 * the JSON stays null, so each getter's result needs a null check before use.
 */
package com.velvino.auto.search.dto;

import com.google.gson.annotations.SerializedName;

/**
 * DTO class for SearchResultsData
 *
 */

public class SearchResultsData {

    @SerializedName("new_cars")
    private NewCars mNewCars;

    /**
     * Same NewCars shape as "new_cars"; only the JSON key tells the two apart, so swapping keys
     * here silently swaps the sections.
     */
    @SerializedName("upcoming_cars")
    private NewCars mUpcomingCars;

    @SerializedName("used_cars")
    private NewCars mUsedCars;

    @SerializedName("new_bikes")
    private NewBikes mNewBikes;

    /**
     * Upcoming bikes parse into the same NewBikes type as new bikes.
     */
    @SerializedName("upcoming_bikes")
    private NewBikes mUpcomingBikes;

    @SerializedName("news")
    private News mNews;


    /**
     * Reviews and videos reuse the News shape, so the three News sections differ only by key.
     */
    @SerializedName("reviews")
    private News mReviews;

    @SerializedName("videos")
    private News mVideos;

    public NewCars getNewCars() {
        return mNewCars;
    }
    /**
     *  New Car details
     */
    public void setNewCars(NewCars NewCars) {
        this.mNewCars = NewCars;
    }

    public NewCars getUpcomingCars() {
        return mUpcomingCars;
    }
    /**
     *  Upcoming Car details
     */
    public void setUpcomingCars(NewCars upcomingCar) {
        this.mUpcomingCars = upcomingCar;
    }

    public NewCars getUsedCars() {
        return mUsedCars;
    }
    /**
     *  Used Car details
     */
    public void setUsedCars(NewCars usedCar) {
        this.mUsedCars = usedCar;
    }


    public NewBikes getNewBikes() {
        return mNewBikes;
    }
    /**
     *  New Bike details
     */
    public void setNewBikes(NewBikes newBike) {
        this.mNewBikes = newBike;
    }

    public NewBikes getUpcomingBikes() {
        return mUpcomingBikes;
    }
    /**
     *  Upcoming Bike details
     */
    public void setUpcomingBikes(NewBikes upComingBike) {
        this.mUpcomingBikes = upComingBike;
    }

    public News getNews() {
        return mNews;
    }
    /**
     *  News details
     */
    public void setNews(News news) {
        this.mNews = news;
    }

    public News getReviews() {
        return mReviews;
    }
    /**
     *  Reviews details
     */
    public void setReviews(News reviews) {
        this.mReviews = reviews;
    }


    /**
     * Videos details
     */
    public News getVideos() {
        return mVideos;
    }

    public void setVideos(News videos) {
        this.mVideos = videos;
    }
}
