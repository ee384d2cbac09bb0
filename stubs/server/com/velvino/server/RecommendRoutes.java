package com.velvino.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app server's car recommendation addresses, from data/recommend.json; the
 * cities are those of data/sell.json, whose GET /native/get-city-lists (SellRoutes) answers the
 * city boxes:
 * <ul>
 * <li>GET /native/recommended-car-landing-screen?type=car|bike (RecommendedVehiclesResponse): the
 * landing entries "content", "button" and "expert" (the experts of that type).</li>
 * <li>GET /native/get-options-for-recommended-vehicles (RecommendedVehiclesResponse): the
 * location, price, daily_travel, fuel, class and feature sections of "help me choose".</li>
 * <li>GET /native/get-city-based-on-pincode?pincode=N (MyLocationResponse): the city of that pin
 * code; 404 when none.</li>
 * <li>GET /native/get-preference (MyPreferenceResponse): "content" and the "preference" items.</li>
 * <li>POST /native/my-preference-get-result (RecommendedVehiclesResults): the cars sold in
 * filter[city] whose price range meets filter[min_price]..filter[max_price] (lakh), of the
 * posted filter[fuel][KEY] and filter[class][KEY] (none or "any" takes all), ranked by the sum of
 * each posted priority filter[QUALITY]=1..3 times the car's score for it, plus 5 for each wanted
 * feature filter[feature][KEY] it has, plus its fuel economy when filter[daily_travel] is 50 or
 * more; the first three are top_cars, the rest other_cars. Each post is stored under "recommend".</li>
 * </ul>
 */
public class RecommendRoutes implements ContentServer.Routes {

    private static final String[] QUALITIES = {"fuel_economy", "performance", "comfort", "safety", "styling", "value_for_money"};

    @Override
    public void register(ContentServer server) {
        JsonObject data = server.data("recommend").getAsJsonObject();
        server.route("/native/recommended-car-landing-screen", r -> landing(data, r));
        server.route("/native/get-options-for-recommended-vehicles", r -> options(data));
        server.route("/native/get-city-based-on-pincode", r -> cityByPincode(server, r));
        server.route("/native/get-preference", r -> preference(data));
        server.route("/native/my-preference-get-result", r -> result(server, data, r));
    }

    private static Object landing(JsonObject data, ContentServer.Request r) {
        String type = r.param("type", "car");
        JsonObject landing = data.getAsJsonObject("landing").getAsJsonObject(type);
        if (landing == null) {
            return ContentServer.error(404, "No recommendations for " + type);
        }
        JsonArray entries = new JsonArray();
        entries.add(entry("content", ContentServer.str(landing, "title"), ContentServer.str(landing, "text"), null));
        entries.add(entry("button", ContentServer.str(landing, "button"), null, null));
        JsonArray experts = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("experts")) {
            JsonObject expert = ContentServer.copy(e.getAsJsonObject());
            if (expert.remove("types").getAsJsonArray().contains(new JsonPrimitive(type))) {
                experts.add(expert);
            }
        }
        entries.add(entry("expert", ContentServer.str(landing, "experts_title"), null, experts));
        return ContentServer.ok(dataOf(entries));
    }

    private static Object options(JsonObject data) {
        return ContentServer.ok(dataOf(data.getAsJsonArray("options")));
    }

    private static Object cityByPincode(ContentServer server, ContentServer.Request r) {
        String pincode = r.param("pincode", "");
        JsonObject city = ContentServer.byField(server.array("sell", "cities"), "pincode_id", pincode);
        if (city == null) {
            return ContentServer.error(404, "No city found for pin code " + pincode);
        }
        JsonArray out = new JsonArray();
        out.add(city);
        return ContentServer.ok(out);
    }

    private static Object preference(JsonObject data) {
        JsonObject p = data.getAsJsonObject("preference");
        JsonArray entries = new JsonArray();
        entries.add(entry("content", ContentServer.str(p, "title"), ContentServer.str(p, "text"), null));
        entries.add(entry("preference", null, null, p.getAsJsonArray("items")));
        return ContentServer.ok(dataOf(entries));
    }

    private static Object result(ContentServer server, JsonObject data, ContentServer.Request r) {
        server.stored("recommend").add(new HashMap<>(r.form));
        String cityId = r.param("filter[city]", "");
        JsonObject city = ContentServer.byField(server.array("sell", "cities"), "city_id", cityId);
        double min = r.intParam("filter[min_price]", 0);
        double max = r.intParam("filter[max_price]", Integer.MAX_VALUE);
        Set<String> fuels = keys(r, "fuel"), classes = keys(r, "class"), features = keys(r, "feature");
        boolean longDrives = r.intParam("filter[daily_travel]", 0) >= 50;
        Map<String, Integer> priorities = new HashMap<>();
        for (String quality : QUALITIES) {
            priorities.put(quality, Math.max(0, Math.min(3, r.intParam("filter[" + quality + "]", 0))));
        }

        List<JsonObject> matches = new ArrayList<>();
        Map<JsonObject, Integer> scores = new HashMap<>();
        for (JsonElement e : data.getAsJsonArray("cars")) {
            JsonObject car = e.getAsJsonObject();
            if (city == null || !car.getAsJsonArray("cities").contains(new JsonPrimitive(cityId))
                    || car.get("price_to").getAsDouble() < min || car.get("price_from").getAsDouble() > max
                    || !wanted(fuels, car, "fuel") || !wanted(classes, car, "class")) {
                continue;
            }
            int score = longDrives ? car.get("fuel_economy").getAsInt() : 0;
            for (String quality : QUALITIES) {
                score += priorities.get(quality) * car.get(quality).getAsInt();
            }
            for (JsonElement f : car.getAsJsonArray("features")) {
                score += features.contains(f.getAsString()) ? 5 : 0;
            }
            scores.put(car, score);
            matches.add(car);
        }
        matches.sort((a, b) -> scores.get(b) - scores.get(a) != 0 ? scores.get(b) - scores.get(a)
                : ContentServer.str(a, "model_name").compareTo(ContentServer.str(b, "model_name")));

        JsonArray top = new JsonArray(), other = new JsonArray();
        for (int i = 0; i < matches.size(); i++) {
            JsonObject car = ContentServer.copy(matches.get(i));
            for (String internal : new String[]{"price_from", "price_to", "features", "cities"}) {
                car.remove(internal);
            }
            car.addProperty("rank", String.valueOf(i + 1));
            (i < 3 ? top : other).add(car);
        }
        JsonObject cars = new JsonObject();
        cars.add("top_cars", top);
        cars.add("other_cars", other);
        JsonObject result = new JsonObject();
        result.addProperty("title", matches.isEmpty() ? "No car matches your choices"
                : "Top recommendations in " + ContentServer.str(city, "city"));
        result.add("cars", cars);
        JsonObject response = new JsonObject();
        response.add("data", result);
        return ContentServer.ok(response);
    }

    /** The KEYs posted as filter[group][KEY] with a non-zero value. */
    private static Set<String> keys(ContentServer.Request r, String group) {
        Set<String> out = new HashSet<>();
        String prefix = "filter[" + group + "][";
        for (Map.Entry<String, String> e : r.form.entrySet()) {
            if (e.getKey().startsWith(prefix) && e.getKey().endsWith("]") && !"0".equals(e.getValue())) {
                out.add(e.getKey().substring(prefix.length(), e.getKey().length() - 1).toLowerCase(Locale.ROOT));
            }
        }
        return out;
    }

    /** True when nothing (or "any") was chosen, or the car's field is one of the chosen keys. */
    private static boolean wanted(Set<String> chosen, JsonObject car, String field) {
        return chosen.isEmpty() || chosen.contains("any") || chosen.contains(ContentServer.str(car, field).toLowerCase(Locale.ROOT));
    }

    private static JsonObject entry(String key, String title, String text, JsonArray items) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        if (title != null) {
            o.addProperty("title", title);
        }
        if (text != null) {
            o.addProperty("text", text);
        }
        if (items != null) {
            o.add("data", items);
        }
        return o;
    }

    private static JsonObject dataOf(JsonArray entries) {
        JsonObject o = new JsonObject();
        o.add("data", entries);
        return o;
    }
}
