/*
 * Builds and queues GET requests for the reviews section: a paged list for one category, the list
 * of categories, and one review's detail. Each method forms its URL from a base helper and wraps
 * the caller's callbacks as success and error listeners from the base manager. It sets the
 * response class for Gson parsing, tags the request and adds it to the shared Volley queue.
 * Results reach the caller asynchronously through those callbacks.
 */
package com.velvino.auto.reviews;

import android.app.Application;

import com.android.volley.Request;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.net.GsonRequest;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.reviews.dto.ReviewCategoriesResponse;
import com.velvino.auto.reviews.dto.ReviewDetailResponse;
import com.velvino.auto.reviews.dto.ReviewsListResponse;

public class ReviewsManager extends BaseManager {

    private static ReviewsManager mInstance;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls build only one.
     */
    public static synchronized ReviewsManager getInstance() {
        if (mInstance == null) {
            mInstance = new ReviewsManager();
        }
        return mInstance;
    }

    private ReviewsManager() {
    }

    /**
     * The category id and "&page=" are appended straight onto the helper's base URL, so that URL
     * must end where the id belongs; for id "5" and page 2 the suffix is "5&page=2". The tag lets
     * the queue cancel these requests together.
     */
    public void getReviewsByCategory(Application application, String tag, String reviewCategId, int pageIndex, UiCallbacks<ReviewsListResponse> callbacks) {
        GsonRequest.GsonRequestBuilder<ReviewsListResponse> requestBuilder = new GsonRequest.GsonRequestBuilder<ReviewsListResponse>(application,
                UrlUtils.getReviewsByCategoryUrl(application) + reviewCategId+"&page="+pageIndex, Request.Method.GET, getSuccessListener(callbacks), getErrorListener(callbacks));
        requestBuilder.classOfT(ReviewsListResponse.class);
        GsonRequest<ReviewsListResponse> request = requestBuilder.build();
        request.setTag(tag);
        VolleyHelper.getInstance(application).addToRequestQueue(request);
    }

    public void getReviewsCategories(Application application, String tag, UiCallbacks<ReviewCategoriesResponse> callbacks){
        GsonRequest.GsonRequestBuilder<ReviewCategoriesResponse> requestBuilder = new GsonRequest.GsonRequestBuilder<ReviewCategoriesResponse>(application,
                UrlUtils.getReviewsCategoriesUrl(application), Request.Method.GET, getSuccessListener(callbacks), getErrorListener(callbacks));
        requestBuilder.classOfT(ReviewCategoriesResponse.class);
        GsonRequest<ReviewCategoriesResponse> request = requestBuilder.build();
        request.setTag(tag);
        VolleyHelper.getInstance(application).addToRequestQueue(request);
    }

    /**
     * Unlike the list call, this method adds the "?id=" query itself. The full URL is logged at
     * error level before the request is built.
     */
    public void getReviewDetail(Application application, String tag, String reviewId, UiCallbacks<ReviewDetailResponse> callbacks){
        Log.e("ReviewsManager", "Url="+UrlUtils.getReviewDetailUrl(application)+"?id="+reviewId);
        GsonRequest.GsonRequestBuilder<ReviewDetailResponse> requestBuilder = new GsonRequest.GsonRequestBuilder<ReviewDetailResponse>(application,
                UrlUtils.getReviewDetailUrl(application)+"?id="+reviewId, Request.Method.GET, getSuccessListener(callbacks), getErrorListener(callbacks));
        requestBuilder.classOfT(ReviewDetailResponse.class);
        GsonRequest<ReviewDetailResponse> request = requestBuilder.build();
        request.setTag(tag);
        VolleyHelper.getInstance(application).addToRequestQueue(request);
    }
}
