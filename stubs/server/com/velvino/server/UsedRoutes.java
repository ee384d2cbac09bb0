package com.velvino.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stands in for the app server's used cars and bikes addresses, from data/used.json (city ids as in
 * data/sell.json, whose cities the city boxes offer):
 * <ul>
 * <li>GET /native/used-car and /native/used-bike (UsedVehicleResponse): the sort options and one
 * page (page, page_size from the data) of the used cars or bikes under response.data.cars or
 * .bikes, with max_page and total_items. Query: city=SLUG or filter[city]=CITY_ID; body_type,
 * manufacturer, model, fuel, owner, seller (a value each, as the home and search links send them);
 * filter[fuel][], filter[category][], filter[owner][], filter[seller][], filter[manufacturer][],
 * filter[model][] (comma-separated ids; a make or a model matches), filter[min_price],
 * filter[max_price] (rupees), filter[min_odometer], filter[max_odometer] (km), filter[min_year],
 * filter[max_year]; sort=price|odometer|year with _asc or _desc.</li>
 * <li>GET /native/buy-used-car-filter and /native/buy-used-bike-filter (FilterItemResponse): the
 * filter sections, each choice list cut to the choices some listed vehicle has.</li>
 * </ul>
 */
public class UsedRoutes implements ContentServer.Routes {

    /** Plain query parameters that filter by the item field of the same name. */
    private static final String[] FIELD_PARAMS = {"body_type", "manufacturer", "model", "fuel", "owner", "seller"};

    @Override
    public void register(ContentServer server) {
        JsonObject used = server.data("used").getAsJsonObject();
        server.route("/native/used-car", r -> list(used, "cars", r));
        server.route("/native/used-bike", r -> list(used, "bikes", r));
        server.route("/native/buy-used-car-filter", r -> filters(used, "car", "cars"));
        server.route("/native/buy-used-bike-filter", r -> filters(used, "bike", "bikes"));
    }

    private static Object list(JsonObject used, String kind, ContentServer.Request r) {
        String citySlug = r.param("city"), cityId = r.param("filter[city]");
        JsonArray items = ContentServer.filter(used.getAsJsonArray(kind), o -> {
            if (citySlug != null && !citySlug.equalsIgnoreCase(ContentServer.str(o, "city"))
                    || cityId != null && !cityId.equals(ContentServer.str(o, "city_id"))) {
                return false;
            }
            for (String field : FIELD_PARAMS) {
                String v = r.query.containsKey(field) ? r.param(field) : null;
                if (v != null && !v.equalsIgnoreCase(ContentServer.str(o, field))) {
                    return false;
                }
            }
            return in(r.all("filter[fuel][]"), o, "fuel") && in(r.all("filter[category][]"), o, "body_type")
                    && in(r.all("filter[owner][]"), o, "owner") && in(r.all("filter[seller][]"), o, "seller")
                    && makeOrModel(r.all("filter[manufacturer][]"), r.all("filter[model][]"), o)
                    && between(r, "price", o, "price_value") && between(r, "odometer", o, "odometer_value")
                    && between(r, "year", o, "year");
        });
        String sort = r.param("sort", "");
        if (sort.matches("(price|odometer|year)_(asc|desc)")) {
            String field = sort.substring(0, sort.lastIndexOf('_'));
            items = ContentServer.sort(items, field.equals("year") ? "year" : field + "_value", sort.endsWith("_desc"));
        }
        ContentServer.Page page = ContentServer.page(items, r, used.get("page_size").getAsInt());
        JsonObject data = new JsonObject();
        page.into(data, kind);
        data.addProperty("total_items", String.valueOf(page.total));
        data.addProperty("page_size", used.get("page_size").getAsInt());
        JsonObject response = new JsonObject();
        response.add("sort", used.getAsJsonArray("sort"));
        response.add("links", new JsonArray());
        response.add("data", data);
        return ContentServer.ok(response);
    }

    /** True when no ids were chosen or the item's field (any case) is one of them. */
    private static boolean in(List<String> ids, JsonObject o, String field) {
        return ids.isEmpty() || ids.stream().anyMatch(id -> id.equalsIgnoreCase(ContentServer.str(o, field)));
    }

    private static boolean makeOrModel(List<String> makes, List<String> models, JsonObject o) {
        return makes.isEmpty() && models.isEmpty() || makes.contains(ContentServer.str(o, "manufacturer"))
                || models.contains(ContentServer.str(o, "model"));
    }

    /** filter[min_NAME] &lt;= the item's field &lt;= filter[max_NAME], each bound when given. */
    private static boolean between(ContentServer.Request r, String name, JsonObject o, String field) {
        Double value = ContentServer.num(ContentServer.str(o, field));
        Double min = ContentServer.num(r.param("filter[min_" + name + "]"));
        Double max = ContentServer.num(r.param("filter[max_" + name + "]"));
        return (min == null || value >= min) && (max == null || value <= max);
    }

    private static Object filters(JsonObject used, String type, String kind) {
        JsonArray vehicles = used.getAsJsonArray(kind);
        JsonArray sections = new JsonArray();
        for (JsonElement e : used.getAsJsonObject("filters").getAsJsonArray(type)) {
            JsonObject section = ContentServer.copy(e.getAsJsonObject());
            String field = field(ContentServer.str(section, "key"));
            if (field != null) {
                Set<String> present = new HashSet<>();
                for (JsonElement v : vehicles) {
                    present.add(ContentServer.str(v.getAsJsonObject(), field).toLowerCase(Locale.ROOT));
                }
                section.add("data", ContentServer.filter(section.getAsJsonArray("data"),
                        choice -> present.contains(ContentServer.str(choice, "id").toLowerCase(Locale.ROOT))));
            }
            sections.add(section);
        }
        JsonObject response = new JsonObject();
        response.add("data", sections);
        return ContentServer.ok(response);
    }

    /** The item field a choice section filters on, or null for the range and city sections. */
    private static String field(String key) {
        switch (key) {
            case "category":
                return "body_type";
            case "fuel":
            case "owner":
            case "seller":
            case "manufacturer":
                return key;
            default:
                return null;
        }
    }
}
