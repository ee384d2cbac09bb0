package com.velvino.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stands in for the app server's review addresses, from data/reviews.json:
 * <ul>
 * <li>GET /native/get-reviews-categories: the categories (ReviewCategoriesResponse).</li>
 * <li>GET /native/get-reviews-by-category?category_id=C&amp;page=N: page N (page_size a page) of
 * the category's reviews, newest first, with max_page (ReviewsListResponse); 400 without
 * category_id, 404 for an unknown category.</li>
 * <li>GET /native/get-review-detail?id=X: the review and the widgets under it, made as for news
 * ({@link NewsRoutes#widgets}) from the other reviews (ReviewDetailResponse); 404 for an unknown
 * id.</li>
 * </ul>
 */
public class ReviewsRoutes implements ContentServer.Routes {

    @Override
    public void register(ContentServer server) {
        JsonObject reviews = server.data("reviews").getAsJsonObject();
        JsonArray list = reviews.getAsJsonArray("reviews");
        server.route("/native/get-reviews-categories", r -> NewsRoutes.categories(reviews));
        server.route("/native/get-reviews-by-category", r -> NewsRoutes.byCategory(reviews, list, "reviews", r));
        server.route("/native/get-review-detail", r -> {
            JsonObject review = ContentServer.byField(list, "story_id", r.param("id"));
            if (review == null) {
                return new ContentServer.Reply(404, ContentServer.error(404, "No review with id " + r.param("id")));
            }
            JsonObject news = server.data("news").getAsJsonObject();
            return NewsRoutes.detail("reviews", review, NewsRoutes.widgets(server, news, review, list, "reviews"));
        });
    }
}
