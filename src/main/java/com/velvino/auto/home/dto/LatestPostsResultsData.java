/*
 * Gson model that splits a results payload into eight category blocks: cars, bikes and editorial
 * content. Each block is read from its own JSON key into a field, and plain getters and setters
 * expose it.
 */
package com.velvino.auto.home.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.search.dto.NewBikes;
import com.velvino.auto.search.dto.NewCars;
import com.velvino.auto.search.dto.News;

public class LatestPostsResultsData {

    @SerializedName("new_cars")
    private NewCars mNewCars;
    /**
     * Upcoming and used cars reuse the NewCars type, so all three car blocks share one JSON shape.
     */
    @SerializedName("upcoming_cars")
    private NewCars mUpcomingCars;
    @SerializedName("used_cars")
    private NewCars mUsedCars;
    @SerializedName("new_bikes")
    private NewBikes mNewBikes;
    /**
     * Upcoming bikes reuse NewBikes, just as the car blocks reuse NewCars.
     */
    @SerializedName("upcoming_bikes")
    private NewBikes mUpcomingBikes;
    @SerializedName("news")
    private News mNews;
    /**
     * Reviews and videos reuse the News type, so they must follow the same JSON shape as "news".
     */
    @SerializedName("reviews")
    private News mReviews;
    @SerializedName("videos")
    private News mVideos;

    /**
     * Each getter returns null when the matching key was absent from the parsed JSON.
     */
    public NewCars getNewCars() {
        return mNewCars;
    }

    public void setNewCars(NewCars newCars) {
        mNewCars = newCars;
    }

    public NewCars getUpcomingCars() {
        return mUpcomingCars;
    }

    public void setUpcomingCars(NewCars upcomingCars) {
        mUpcomingCars = upcomingCars;
    }

    public NewCars getUsedCars() {
        return mUsedCars;
    }

    public void setUsedCars(NewCars usedCars) {
        mUsedCars = usedCars;
    }

    public NewBikes getNewBikes() {
        return mNewBikes;
    }

    public void setNewBikes(NewBikes newBikes) {
        mNewBikes = newBikes;
    }

    public NewBikes getUpcomingBikes() {
        return mUpcomingBikes;
    }

    public void setUpcomingBikes(NewBikes upcomingBikes) {
        mUpcomingBikes = upcomingBikes;
    }

    public News getNews() {
        return mNews;
    }

    public void setNews(News news) {
        mNews = news;
    }

    public News getReviews() {
        return mReviews;
    }

    public void setReviews(News reviews) {
        mReviews = reviews;
    }

    public News getVideos() {
        return mVideos;
    }

    public void setVideos(News videos) {
        mVideos = videos;
    }
}
