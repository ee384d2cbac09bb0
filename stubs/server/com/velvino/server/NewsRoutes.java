/*
 * Serves the news screens and the ad recommendations from the news data the server has loaded.
 * register reads that data once, so every route works on the same parsed objects. The static
 * helpers categories, byCategory, detail and widgets take the area, story list and type as
 * arguments, so ReviewsRoutes reuses them with review data and gets the same shapes, with
 * "reviews" in keys and URLs. The ad handler looks up the taboola_ads config in home.json on every
 * call. Each successful get adds a record to the stored "taboola-responses" list, and
 * notify-visible searches that list for a matching id and session; one counter numbers both new
 * sessions and response ids.
 */
package com.velvino.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the app server's news addresses and for the ad service (Taboola) whose
 * recommendations the detail screens show, from data/news.json:
 * <ul>
 * <li>GET /native/get-news-categories: the categories (NewsCategoriesResponse).</li>
 * <li>GET /native/get-news-by-category?category_id=C&amp;page=N: page N (page_size a page) of the
 * category's articles (every article for a category marked "all"), newest first, with max_page
 * (NewsByCategoryResponse); 400 without category_id, 404 for an unknown category.</li>
 * <li>GET /native/get-news-detail?id=X: the article and the widgets under it
 * (NewsDetailResponse); 404 for an unknown id.</li>
 * <li>GET /taboola/PUBLISHER/recommendations.get?app.apikey=K&amp;rec.count=N&amp;user.session=S&amp;source.id=I:
 * N recommendations (TaboolaResponse: id, session, list), starting at a place that depends on the
 * source; the session "init" gets a new session. The publisher id and key are those of the
 * taboola_ads entry of home.json's config: 404 for another publisher, 401 for another key.</li>
 * <li>GET /taboola/PUBLISHER/recommendations.notify-visible?app.apikey=K&amp;response.id=R&amp;response.session=S:
 * records that the recommendations R were seen (stored("taboola-visible")); 404 when R was not
 * given out in session S.</li>
 * </ul>
 * The widgets under an article or review ({@link #widgets}), each left out when it has no data:
 * related_articles (other stories sharing a category), trending_articles (the most viewed other
 * stories), tools_and_services, affiliate (shop offers for the story's vehicle type), model_widget
 * (the story's model), upcoming_widget (the story's maker's upcoming vehicles), make_widget (the
 * maker with its models) and taboola_ad (no data).
 */
public class NewsRoutes implements ContentServer.Routes {

    private final AtomicInteger mTaboolaCounter = new AtomicInteger();

    @Override
    public void register(ContentServer server) {
        JsonObject news = server.data("news").getAsJsonObject();
        JsonArray articles = news.getAsJsonArray("articles");
        server.route("/native/get-news-categories", r -> categories(news));
        server.route("/native/get-news-by-category", r -> byCategory(news, articles, "news", r));
        server.route("/native/get-news-detail", r -> {
            JsonObject article = ContentServer.byField(articles, "story_id", r.param("id"));
            if (article == null) {
                return new ContentServer.Reply(404, ContentServer.error(404, "No news article with id " + r.param("id")));
            }
            return detail("news", article, widgets(server, news, article, articles, "news"));
        });
        server.route("/taboola/*", r -> taboola(server, news.getAsJsonObject("taboola"), r));
    }

    static Object categories(JsonObject area) {
        JsonArray categories = new JsonArray();
        for (JsonElement e : area.getAsJsonArray("categories")) {
            JsonObject o = ContentServer.copy(e.getAsJsonObject());
            o.remove("all");
            categories.add(o);
        }
        JsonObject response = new JsonObject();
        response.add("categories", categories);
        return ContentServer.ok(response);
    }

    /** One page of a category's stories, in the shape of ReviewsListItem. */
    static Object byCategory(JsonObject area, JsonArray stories, String type, ContentServer.Request r) {
        String category = r.param("category_id");
        if (category == null || category.isEmpty()) {
            return new ContentServer.Reply(400, ContentServer.error(400, "category_id is required"));
        }
        JsonObject found = ContentServer.byField(area.getAsJsonArray("categories"), "id", category);
        if (found == null) {
            return new ContentServer.Reply(404, ContentServer.error(404, "No " + type + " category " + category));
        }
        boolean all = found.has("all") && found.get("all").getAsBoolean();
        JsonArray items = new JsonArray();
        for (JsonElement e : ContentServer.filter(stories, o -> all || inCategory(o, category))) {
            JsonObject o = e.getAsJsonObject(), item = new JsonObject();
            for (String field : new String[]{"story_id", "title", "story_image", "description", "published_date",
                    "author_name", "author_image"}) {
                item.add(field, o.get(field));
            }
            item.addProperty("url", "/web/" + type + "/" + ContentServer.str(o, "story_id"));
            items.add(item);
        }
        return ContentServer.ok(ContentServer.page(items, r, area.get("page_size").getAsInt())
                .into(new JsonObject(), "articles"));
    }

    private static boolean inCategory(JsonObject story, String category) {
        for (JsonElement c : story.getAsJsonArray("categories")) {
            if (c.getAsString().equals(category)) {
                return true;
            }
        }
        return false;
    }

    /** response.data holds the story under the type's key ("news", "reviews") and the widgets. */
    static Object detail(String key, JsonObject story, JsonArray widgets) {
        JsonObject out = new JsonObject();
        for (String field : new String[]{"title", "excerpt", "author_name", "published_date", "image_full",
                "highlights", "content", "share_link"}) {
            if (story.has(field)) {
                out.add(field, story.get(field));
            }
        }
        JsonObject data = new JsonObject();
        data.add(key, out);
        data.add("widgets", widgets);
        JsonObject response = new JsonObject();
        response.add("data", data);
        return ContentServer.ok(response);
    }

    /** The widgets under a story of the given type, from news.json's widget data. */
    static JsonArray widgets(ContentServer server, JsonObject news, JsonObject story, JsonArray stories, String type) {
        JsonObject w = news.getAsJsonObject("widgets");
        String id = ContentServer.str(story, "story_id");
        String make = ContentServer.str(story, "make");
        String vehicleType = ContentServer.str(story, "vehicle_type");
        JsonArray out = new JsonArray();

        JsonArray related = new JsonArray();
        for (JsonElement e : stories) {
            JsonObject o = e.getAsJsonObject();
            if (related.size() < w.get("related_count").getAsInt() && !id.equals(ContentServer.str(o, "story_id"))
                    && sharesCategory(o, story)) {
                related.add(storyData(o, type));
            }
        }
        out.add(widget(w, "related_articles", related));

        JsonArray trending = new JsonArray();
        for (JsonElement e : ContentServer.sort(stories, "views", true)) {
            JsonObject o = e.getAsJsonObject();
            if (trending.size() < w.get("trending_count").getAsInt() && !id.equals(ContentServer.str(o, "story_id"))) {
                trending.add(storyData(o, type));
            }
        }
        out.add(widget(w, "trending_articles", trending));

        out.add(widget(w, "tools_and_services", ContentServer.copy(w.getAsJsonArray("tools_and_services"))));

        JsonArray offers = new JsonArray();
        for (JsonElement e : ContentServer.filter(w.getAsJsonArray("affiliate"),
                o -> ContentServer.str(o, "vehicle_type").equals(vehicleType))) {
            JsonObject o = ContentServer.copy(e.getAsJsonObject());
            o.remove("vehicle_type");
            offers.add(o);
        }
        JsonObject affiliate = widget(w, "affiliate", offers);
        affiliate.add("external_title", w.get("affiliate_external_title"));
        out.add(affiliate);

        JsonArray model = new JsonArray();
        JsonObject storyModel = ContentServer.byField(w.getAsJsonArray("models"), "id_car_model", ContentServer.str(story, "model"));
        if (storyModel != null) {
            JsonObject o = ContentServer.copy(storyModel);
            o.remove("model_url");
            o.remove("image_path");
            model.add(o);
        }
        out.add(widget(w, "model_widget", model));

        JsonArray upcoming = new JsonArray();
        for (JsonElement e : ContentServer.filter(w.getAsJsonArray("upcoming"), o -> ContentServer.str(o, "make").equals(make))) {
            JsonObject o = ContentServer.copy(e.getAsJsonObject());
            o.remove("make");
            upcoming.add(o);
        }
        out.add(widget(w, "upcoming_widget", upcoming));

        JsonArray makeData = new JsonArray();
        JsonObject maker = ContentServer.byField(w.getAsJsonArray("makes"), "id", make);
        if (maker != null) {
            JsonObject manufacturer = ContentServer.copy(maker);
            manufacturer.remove("id");
            JsonArray models = new JsonArray();
            for (JsonElement e : ContentServer.filter(w.getAsJsonArray("models"), o -> ContentServer.str(o, "make").equals(make))) {
                JsonObject o = e.getAsJsonObject(), m = new JsonObject();
                m.add("type", o.get("type"));
                m.addProperty("is_native", "false");
                m.add("url", o.get("model_url"));
                m.add("model_name", o.get("model_name"));
                m.add("image_path", o.get("image_path"));
                models.add(m);
            }
            manufacturer.add("models", models);
            JsonArray manufacturers = new JsonArray();
            manufacturers.add(manufacturer);
            JsonObject entry = new JsonObject();
            entry.add("manufacturer", manufacturers);
            makeData.add(entry);
        }
        out.add(widget(w, "make_widget", makeData));

        JsonObject taboola = new JsonObject();
        taboola.addProperty("key", "taboola_ad");
        taboola.add("title", w.getAsJsonObject("titles").get("taboola_ad"));
        out.add(taboola);

        JsonArray kept = new JsonArray();
        for (JsonElement e : out) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("data") || o.getAsJsonArray("data").size() > 0) {
                kept.add(o);
            }
        }
        return kept;
    }

    private static boolean sharesCategory(JsonObject a, JsonObject b) {
        for (JsonElement c : b.getAsJsonArray("categories")) {
            if (inCategory(a, c.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** A story as widget data: opens natively as its type with its id. */
    private static JsonObject storyData(JsonObject story, String type) {
        JsonObject o = new JsonObject();
        o.add("id", story.get("story_id"));
        o.add("title", story.get("title"));
        o.addProperty("type", type);
        o.add("image_path", story.get("story_image"));
        o.add("published_date", story.get("published_date"));
        o.addProperty("is_native", true);
        o.addProperty("url", "/web/" + type + "/" + ContentServer.str(story, "story_id"));
        return o;
    }

    private static JsonObject widget(JsonObject w, String key, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.add("title", w.getAsJsonObject("titles").get(key));
        o.add("data", data);
        return o;
    }

    // ---------------------------------------------------------------- ad service

    private Object taboola(ContentServer server, JsonObject taboola, ContentServer.Request r) {
        JsonObject config = null;
        for (JsonElement e : server.data("home").getAsJsonObject().getAsJsonArray("config")) {
            if ("taboola_ads".equals(ContentServer.str(e.getAsJsonObject(), "key"))) {
                config = e.getAsJsonObject().getAsJsonObject("data");
            }
        }
        String[] parts = r.rest.split("/");
        if (parts.length != 2 || config == null || !parts[0].equals(ContentServer.str(config, "publisher_id"))) {
            return new ContentServer.Reply(404, ContentServer.error(404, "Unknown publisher"));
        }
        if (!String.valueOf(r.param("app.apikey")).equals(ContentServer.str(config, "api_key"))) {
            return new ContentServer.Reply(401, ContentServer.error(401, "Invalid api key"));
        }
        List<Map<String, String>> given = server.stored("taboola-responses");
        switch (parts[1]) {
            case "recommendations.get": {
                int count = r.intParam("rec.count", 0);
                if (count <= 0) {
                    return new ContentServer.Reply(400, ContentServer.error(400, "rec.count is required"));
                }
                String session = r.param("user.session", "init");
                if (session.equals("init")) {
                    session = "tbs-" + mTaboolaCounter.incrementAndGet();
                }
                JsonArray items = taboola.getAsJsonArray("items");
                // Unlike the real ad service, which chooses recommendations for the user, this
                // stub always returns items from news.json in a fixed rotation. It starts at the
                // source id's hash modulo the item count and wraps around, so one source id always
                // gets the same list.
                int start = Math.floorMod(r.param("source.id", "").hashCode(), items.size());
                JsonArray list = new JsonArray();
                for (int i = 0; i < Math.min(count, items.size()); i++) {
                    list.add(items.get((start + i) % items.size()));
                }
                String responseId = "tbr-" + mTaboolaCounter.incrementAndGet();
                Map<String, String> record = new HashMap<>();
                record.put("id", responseId);
                record.put("session", session);
                record.put("source", r.param("source.id", ""));
                given.add(record);
                JsonObject reply = ContentServer.error(200, "Success");
                reply.addProperty("id", responseId);
                reply.addProperty("session", session);
                reply.add("list", list);
                return reply;
            }
            case "recommendations.notify-visible": {
                String responseId = r.param("response.id", ""), session = r.param("response.session", "");
                synchronized (given) {
                    for (Map<String, String> g : given) {
                        if (g.get("id").equals(responseId) && g.get("session").equals(session)) {
                            server.stored("taboola-visible").add(g);
                            return ContentServer.error(200, "Success");
                        }
                    }
                }
                return new ContentServer.Reply(404, ContentServer.error(404, "Unknown response " + responseId));
            }
            default:
                return new ContentServer.Reply(404, ContentServer.error(404, "Not found"));
        }
    }
}
