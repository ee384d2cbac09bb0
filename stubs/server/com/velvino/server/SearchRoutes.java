package com.velvino.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app server's search addresses. What is searched: the new and upcoming models
 * of data/vehicles.json (one entry a model, its variants giving the price range), the used cars
 * of data/search.json, the articles of data/news.json, the reviews of data/reviews.json and the
 * videos of data/videos.json. A keyword matches a vehicle's name (make and model, or a used car's
 * classified name) or a story's title when that text, with spaces removed and in any case,
 * contains the keyword with spaces removed (the app sends "Arden Vista" as "ArdenVista").
 * <ul>
 * <li>GET /native/general/search/get-search-keyword?q=K (SearchedKeys): under "response" the makes
 * and the names of new and upcoming models that match; none for a blank or unmatched K.</li>
 * <li>GET /native/general/search/make-model-result?q=K (SearchResult): response.data holds the
 * sections that have matches: new_cars, used_cars, upcoming_cars, new_bikes, upcoming_bikes (each
 * with the title and url of data/search.json's "sections", param "q", id K and the first
 * {@value #RESULT_SIZE} matches; url?q=K lists them all), then news, reviews and videos (title and
 * every matching story under "data"). Nothing matched gives an empty data object.</li>
 * <li>GET a section's url (/native/new-car/search, /native/new-car/upcoming,
 * /native/new-bike/search, /native/new-bike/upcoming, /native/usedcar/search; the app reads the
 * list's kind from the path segment before the last) ?q=K&amp;page=N
 * (NewCarLandingResponse, UsedVehicleResponse): page N ({@value #PAGE_SIZE} a page) of the
 * section's matches (all for no K), sorted with sort=price_asc, price_desc, mileage_asc or
 * mileage_desc, under
 * response.data.cars or .bikes with max_page, total_items and page_size.</li>
 * </ul>
 */
public class SearchRoutes implements ContentServer.Routes {

    static final int RESULT_SIZE = 2;
    static final int PAGE_SIZE = 2;

    @Override
    public void register(ContentServer server) {
        JsonObject sections = server.data("search").getAsJsonObject().getAsJsonObject("sections");
        server.route("/native/general/search/get-search-keyword", r -> keywords(server, r));
        server.route("/native/general/search/make-model-result", r -> results(server, sections, r));
        for (Map.Entry<String, JsonElement> e : sections.entrySet()) {
            JsonObject section = e.getValue().getAsJsonObject();
            server.route(ContentServer.str(section, "url"), r -> list(server, e.getKey(), section, r));
        }
    }

    /** The searched list of the key: a section's vehicles or a tab's stories, as the app reads them. */
    private static JsonArray items(ContentServer server, String key) {
        switch (key) {
            case "new_cars":
                return models(server.array("vehicles", "cars"), "id_car_model", false);
            case "upcoming_cars":
                return models(server.array("vehicles", "cars"), "id_car_model", true);
            case "new_bikes":
                return models(server.array("vehicles", "bikes"), "id_bike_model", false);
            case "upcoming_bikes":
                return models(server.array("vehicles", "bikes"), "id_bike_model", true);
            case "used_cars":
                return server.array("search", "used_cars");
            case "news":
                return stories(server.array("news", "articles"));
            case "reviews":
                return stories(server.array("reviews", "reviews"));
            default:
                JsonArray videos = new JsonArray();
                for (JsonElement e : server.array("videos", "videos")) {
                    JsonObject v = e.getAsJsonObject(), o = new JsonObject();
                    o.add("video_id", v.get("video_id"));
                    o.add("title", v.get("title"));
                    o.add("thumbnail", v.get("image"));
                    o.add("url", v.get("filepath"));
                    o.add("duration", v.get("duration"));
                    videos.add(o);
                }
                return videos;
        }
    }

    /** One entry a model (Cars / Bikes DTO) from the variants that are upcoming or on sale. */
    private static JsonArray models(JsonArray variants, String idField, boolean upcoming) {
        Map<String, JsonObject> byModel = new LinkedHashMap<>();
        for (JsonElement e : variants) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("upcoming").getAsBoolean() != upcoming) {
                continue;
            }
            double price = v.get("price").getAsDouble(), mileage = v.get("mileage").getAsDouble();
            JsonObject m = byModel.get(ContentServer.str(v, "model_id"));
            if (m == null) {
                m = new JsonObject();
                m.add(idField, v.get("model_id"));
                m.add("manufacturer_name", v.get("maker"));
                m.add("model_name", v.get("model"));
                m.add("fuel", v.get("fuel"));
                m.add("class", v.get("class"));
                m.add("engine", v.get("engine"));
                m.add("rating", v.get("rating"));
                m.add("fullimage", v.get("image"));
                m.add("url", v.get("url"));
                m.addProperty("min", price);
                m.addProperty("max", price);
                m.addProperty("kmpl", mileage);
                byModel.put(ContentServer.str(v, "model_id"), m);
            }
            m.addProperty("min", Math.min(price, m.get("min").getAsDouble()));
            m.addProperty("max", Math.max(price, m.get("max").getAsDouble()));
            m.addProperty("kmpl", Math.max(mileage, m.get("kmpl").getAsDouble()));
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : byModel.values()) {
            m.addProperty("min_price", lakh(m.remove("min").getAsDouble()));
            m.addProperty("max_price", lakh(m.remove("max").getAsDouble()));
            double kmpl = m.remove("kmpl").getAsDouble();
            if (kmpl > 0) {
                m.addProperty("max_mileage", String.format(Locale.ROOT, "%.1f", kmpl));
                m.addProperty("mileage", String.format(Locale.ROOT, "%.1f kmpl", kmpl));
            }
            out.add(m);
        }
        return out;
    }

    /** Rupees as "9.50 Lakh". */
    private static String lakh(double rupees) {
        return String.format(Locale.ROOT, "%.2f Lakh", rupees / 100000);
    }

    /** Articles or reviews as NewsData: story_id, title, story_image, url, subtitle. */
    private static JsonArray stories(JsonArray articles) {
        JsonArray out = new JsonArray();
        for (JsonElement e : articles) {
            JsonObject a = e.getAsJsonObject(), o = new JsonObject();
            o.add("story_id", a.get("story_id"));
            o.add("title", a.get("title"));
            o.add("story_image", a.get("story_image"));
            o.add("url", a.get("share_link"));
            o.add("subtitle", a.get("author_name"));
            out.add(o);
        }
        return out;
    }

    /** The text in lower case without whitespace, for matching. */
    private static String compact(String s) {
        return s == null ? "" : s.replaceAll("\\s+", "").toLowerCase(Locale.ROOT);
    }

    /** The vehicle's name: make and model, else its classified name. */
    private static String name(JsonObject v) {
        String make = ContentServer.str(v, "manufacturer_name");
        return make != null ? make + " " + ContentServer.str(v, "model_name") : ContentServer.str(v, "classified_name");
    }

    /** The items whose title (stories) or name (vehicles) matches the keyword; all for blank. */
    private static JsonArray match(JsonArray items, String keyword) {
        String k = compact(keyword);
        return ContentServer.filter(items, o -> compact(o.has("title") ? ContentServer.str(o, "title") : name(o)).contains(k));
    }

    private static Object keywords(ContentServer server, ContentServer.Request r) {
        String k = compact(r.param("q"));
        Set<String> keys = new LinkedHashSet<>();
        if (!k.isEmpty()) {
            for (String list : new String[]{"new_cars", "upcoming_cars", "new_bikes", "upcoming_bikes"}) {
                for (JsonElement e : items(server, list)) {
                    JsonObject v = e.getAsJsonObject();
                    for (String key : new String[]{ContentServer.str(v, "manufacturer_name"), name(v)}) {
                        if (compact(key).contains(k)) {
                            keys.add(key);
                        }
                    }
                }
            }
        }
        JsonArray response = new JsonArray();
        keys.forEach(response::add);
        return ContentServer.ok(response);
    }

    private static Object results(ContentServer server, JsonObject sections, ContentServer.Request r) {
        String q = r.param("q", "");
        JsonObject data = new JsonObject();
        if (!compact(q).isEmpty()) {
            for (Map.Entry<String, JsonElement> e : sections.entrySet()) {
                JsonObject meta = e.getValue().getAsJsonObject();
                JsonArray found = match(items(server, e.getKey()), q);
                if (found.size() > 0) {
                    JsonObject section = new JsonObject();
                    section.add("title", meta.get("title"));
                    section.add("url", meta.get("url"));
                    section.addProperty("param", "q");
                    section.addProperty("id", q);
                    section.add(ContentServer.str(meta, "list"), new ContentServer.Page(found, 1, RESULT_SIZE).items);
                    data.add(e.getKey(), section);
                }
            }
            for (String tab : new String[]{"news", "reviews", "videos"}) {
                JsonArray found = match(items(server, tab), q);
                if (found.size() > 0) {
                    JsonObject section = new JsonObject();
                    section.addProperty("title", tab.substring(0, 1).toUpperCase(Locale.ROOT) + tab.substring(1));
                    section.add("data", found);
                    data.add(tab, section);
                }
            }
        }
        JsonObject response = new JsonObject();
        response.add("data", data);
        return ContentServer.ok(response);
    }

    private static Object list(ContentServer server, String key, JsonObject section, ContentServer.Request r) {
        JsonArray found = match(items(server, key), r.param("q", ""));
        String sort = r.param("sort", "");
        if (found.size() > 0 && (sort.startsWith("price") || sort.startsWith("mileage"))) {
            String field = sort.startsWith("mileage") ? "max_mileage"
                    : found.get(0).getAsJsonObject().has("min_price") ? "min_price" : "price";
            found = ContentServer.sort(found, field, sort.endsWith("_desc"));
        }
        ContentServer.Page page = ContentServer.page(found, r, PAGE_SIZE);
        JsonObject list = page.into(new JsonObject(), ContentServer.str(section, "list"));
        list.addProperty("total_items", page.total);
        list.addProperty("page_size", PAGE_SIZE);
        JsonObject response = new JsonObject();
        response.add("data", list);
        response.add("sort", server.array("vehicles", "sort"));
        return ContentServer.ok(response);
    }
}
