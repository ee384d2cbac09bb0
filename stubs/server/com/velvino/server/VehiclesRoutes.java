/*
 * Serves the new car and bike routes from the "vehicles" data, read once at registration. Lists
 * keep the variants on sale that pass a test and group them by model_id in first-seen order. They
 * then sort the groups and turn each group into one entry before cutting a page of PAGE_SIZE, and
 * flat renames that page's array to data. Numbers pass through num, which gives 0 where
 * ContentServer.num gives null, so a mileage of 0 counts as none. Each comparison result stores
 * its first two variant ids under compared_TYPE, and the landing route lists those newest first
 * ahead of the seed pairs, keeping three distinct pairs.
 */
package com.velvino.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * Stands in for the app server's new car and bike addresses and their comparison, from
 * data/vehicles.json.
 *
 * <h3>Data (data/vehicles.json), also read by other areas</h3>
 * <ul>
 * <li>"cars" and "bikes": one object a variant: id (variant id, e.g. "7011"), maker, maker_id,
 * model, model_id (the variants of one model share it), variant (variant name), price (rupees,
 * a number), fuel, class, transmission, mileage (kmpl, a number; 0 where there is none, as for
 * electric ones), engine, rating (or null), popularity (1 is the most popular), launch
 * (yyyy-MM-dd), upcoming (true for models not on sale yet; launch then gives their month),
 * image ("/img/..."), url (the model's page, "/web/..."), specs (group title to an object of
 * label to value, in display order).</li>
 * <li>"categories": per type (car, bike) the tabs of the car and bike screens, each with its
 * links.</li>
 * <li>"sort": the sort options; "filters": per type the filter sheet's sections (options and
 * ranges are computed from the vehicles); "comparisons": per type the popular pairs and the seed
 * of the recent pairs, by variant id.</li>
 * </ul>
 *
 * <h3>Addresses</h3>
 * Lists show one entry a model (Cars/Bikes DTO: min_price..max_price and mileage over its
 * variants); upcoming models appear in the upcoming lists and comparisons only. type=car|bike
 * picks the list (car when absent). Pages hold {@link #PAGE_SIZE} models.
 * <ul>
 * <li>/native/new-car-category, /native/new-bike-category (?density=): the tabs
 * (VehicleCategoriesResponse, response.links).</li>
 * <li>/native/featured-vehicle: models rated 4.0 or more, best rated first, paged
 * (NewCarLandingResponse).</li>
 * <li>/native/new-vehicles: all models on sale, paged, filtered and sorted, with the sort options
 * (NewCarLandingResponse). Filters: filter[min_price], filter[max_price] (rupees),
 * filter[min_mileage], filter[max_mileage], filter[fuel][], filter[category][] (class),
 * filter[transmission][] (ids as in the filter data, comma-separated), filter[manufacturer][]
 * and filter[model][] (a model passes when its maker or itself is named). A variant passes when
 * it meets every filter; a model is listed with its passing variants. sort: price_asc,
 * price_desc, mileage_asc, mileage_desc; else by popularity.</li>
 * <li>/native/popular-vehicles, /native/latest-vehicles: by popularity, or newest launch first;
 * filter=ID keeps one class ("all" keeps all) (LatestPopularCarsResponse shape).</li>
 * <li>/native/new-car-filter-data, /native/new-bike-filter-data: the filter sections
 * (FilterItemResponse): price (0 to the dearest variant, step 1 Lakh or 10,000), checkbox options
 * from the distinct values, mileage from the lowest to the highest, makers with their
 * models.</li>
 * <li>/native/popular-latest-car-filter, /native/popular-latest-bike-filter: "All" and the
 * classes (PopularOrLatestFilter).</li>
 * <li>/native/upcoming-months?type=: the months with upcoming models, value "?month=yyyy-MM"
 * (UpcomingVehicleMonths); /native/upcoming-car, /native/upcoming-bikes ?month=yyyy-MM: that
 * month's models.</li>
 * <li>/native/compare-cars-landing, /native/compare-bikes-landing: popular pairs, recent pairs
 * (the last ones compared on this server first, then the seed; three at most) and the makers in
 * two sections, "Popular Brands" (the makers of the three most popular models) and "All Brands"
 * (CompareCarsLandingResponse).</li>
 * <li>/native/compare-cars-getModel?manufacturer=ID, /native/compare-cars-getVariant?model=ID
 * (and -bikes-): models of a maker, variants of a model (ModelResponse: id, label).</li>
 * <li>/native/add-car?variant=ID, /native/add-bike?variant=ID: the variant for a compare slot
 * (AddCarResponse).</li>
 * <li>/native/compare-car-result, /native/compare-bike-result ?variant1=&amp;variant2=[&amp;variant3=]:
 * an overview card a variant and the specification table (ComparisonResultResponse): an
 * "Overview" group (price, fuel, transmission, mileage) and then the union of the variants'
 * spec groups and labels in first-seen order, "-" where a variant lacks one.</li>
 * </ul>
 * Unknown ids answer status_code 404, fewer than two variants to compare 422.
 */
public class VehiclesRoutes implements ContentServer.Routes {

    /** Models a page, in every paged list. */
    public static final int PAGE_SIZE = 3;

    private static final DateTimeFormatter SERVER_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy H:m:s 'GMT'", Locale.ENGLISH);

    @Override
    public void register(ContentServer server) {
        JsonObject data = server.data("vehicles").getAsJsonObject();
        server.route("/native/new-car-category", r -> categories(data, "car"));
        server.route("/native/new-bike-category", r -> categories(data, "bike"));
        server.route("/native/featured-vehicle", r -> featured(data, r));
        server.route("/native/new-vehicles", r -> listing(data, r));
        server.route("/native/popular-vehicles", r -> popularOrLatest(data, r, false));
        server.route("/native/latest-vehicles", r -> popularOrLatest(data, r, true));
        server.route("/native/new-car-filter-data", r -> filterData(data, "car"));
        server.route("/native/new-bike-filter-data", r -> filterData(data, "bike"));
        server.route("/native/popular-latest-car-filter", r -> classFilter(data, "car"));
        server.route("/native/popular-latest-bike-filter", r -> classFilter(data, "bike"));
        server.route("/native/upcoming-months", r -> upcomingMonths(data, r));
        server.route("/native/upcoming-car", r -> upcoming(data, "car", r));
        server.route("/native/upcoming-bikes", r -> upcoming(data, "bike", r));
        for (String type : new String[]{"car", "bike"}) {
            String plural = type + "s";
            server.route("/native/compare-" + plural + "-landing", r -> landing(server, data, type));
            server.route("/native/compare-" + plural + "-getModel", r -> models(data, type, r));
            server.route("/native/compare-" + plural + "-getVariant", r -> variants(data, type, r));
            server.route("/native/add-" + type, r -> addVehicle(data, type, r));
            server.route("/native/compare-" + type + "-result", r -> compare(server, data, type, r));
        }
    }

    // ---------------------------------------------------------------- lists

    private static Object categories(JsonObject data, String type) {
        JsonObject response = new JsonObject();
        response.add("links", data.getAsJsonObject("categories").getAsJsonArray(type));
        return ContentServer.ok(response);
    }

    private static Object featured(JsonObject data, ContentServer.Request r) {
        String type = type(r);
        List<List<JsonObject>> models = models(onSale(data, type, v -> true));
        models.removeIf(m -> num(m.get(0), "rating") < 4.0);
        models.sort(Comparator.comparingDouble((List<JsonObject> m) -> num(m.get(0), "rating")).reversed());
        return ContentServer.ok(withData(pageOf(models, type, r), null));
    }

    private static Object listing(JsonObject data, ContentServer.Request r) {
        String type = type(r);
        List<List<JsonObject>> models = models(onSale(data, type, filters(r)));
        String sort = r.param("sort", "");
        Comparator<List<JsonObject>> order;
        switch (sort) {
            case "price_asc":
            case "price_desc":
                order = Comparator.comparingDouble(m -> min(m, "price"));
                break;
            case "mileage_asc":
            case "mileage_desc":
                order = Comparator.comparingDouble(m -> max(m, "mileage"));
                break;
            default:
                order = Comparator.comparingDouble(m -> num(m.get(0), "popularity"));
                break;
        }
        models.sort(sort.endsWith("_desc") ? order.reversed() : order);
        return ContentServer.ok(withData(pageOf(models, type, r), data.getAsJsonArray("sort")));
    }

    private static Object popularOrLatest(JsonObject data, ContentServer.Request r, boolean latest) {
        String type = type(r);
        String filter = r.param("filter", "all");
        List<List<JsonObject>> models = models(onSale(data, type,
                v -> filter.equals("all") || filter.equals("null") || id(str(v, "class")).equals(filter)));
        if (latest) {
            models.sort(Comparator.comparing((List<JsonObject> m) -> str(m.get(0), "launch")).reversed());
        } else {
            models.sort(Comparator.comparingDouble(m -> num(m.get(0), "popularity")));
        }
        return ContentServer.ok(flat(pageOf(models, type, r)));
    }

    private static Object upcomingMonths(JsonObject data, ContentServer.Request r) {
        Set<String> months = new TreeSet<>();
        for (JsonObject v : vehicles(data, type(r))) {
            if (v.get("upcoming").getAsBoolean()) {
                months.add(str(v, "launch").substring(0, 7));
            }
        }
        JsonArray list = new JsonArray();
        for (String month : months) {
            JsonObject m = new JsonObject();
            m.addProperty("value", "?month=" + month);
            m.addProperty("text", LocalDate.parse(month + "-01").format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)));
            list.add(m);
        }
        JsonObject response = new JsonObject();
        response.add("data", list);
        return ContentServer.ok(response);
    }

    private static Object upcoming(JsonObject data, String type, ContentServer.Request r) {
        String month = r.param("month", "");
        List<JsonObject> variants = new ArrayList<>();
        for (JsonObject v : vehicles(data, type)) {
            if (v.get("upcoming").getAsBoolean() && str(v, "launch").startsWith(month)) {
                variants.add(v);
            }
        }
        List<List<JsonObject>> models = models(variants);
        models.sort(Comparator.comparing(m -> str(m.get(0), "launch")));
        return ContentServer.ok(flat(pageOf(models, type, r)));
    }

    /** The variants on sale of the type that pass the test, in data order. */
    private static List<JsonObject> onSale(JsonObject data, String type, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : vehicles(data, type)) {
            if (!v.get("upcoming").getAsBoolean() && test.test(v)) {
                out.add(v);
            }
        }
        return out;
    }

    /** The test of the listing's filter[...] parameters. */
    private static Predicate<JsonObject> filters(ContentServer.Request r) {
        Double minPrice = ContentServer.num(r.param("filter[min_price]"));
        Double maxPrice = ContentServer.num(r.param("filter[max_price]"));
        Double minMileage = ContentServer.num(r.param("filter[min_mileage]"));
        Double maxMileage = ContentServer.num(r.param("filter[max_mileage]"));
        List<String> fuels = r.all("filter[fuel][]");
        List<String> classes = r.all("filter[category][]");
        List<String> transmissions = r.all("filter[transmission][]");
        List<String> makers = r.all("filter[manufacturer][]");
        List<String> models = r.all("filter[model][]");
        return v -> {
            double price = num(v, "price"), mileage = num(v, "mileage");
            return (minPrice == null || price >= minPrice) && (maxPrice == null || price <= maxPrice)
                    && (minMileage == null || (mileage > 0 && mileage >= minMileage))
                    && (maxMileage == null || (mileage > 0 && mileage <= maxMileage))
                    && (fuels.isEmpty() || fuels.contains(id(str(v, "fuel"))))
                    && (classes.isEmpty() || classes.contains(id(str(v, "class"))))
                    && (transmissions.isEmpty() || transmissions.contains(id(str(v, "transmission"))))
                    && ((makers.isEmpty() && models.isEmpty()) || makers.contains(str(v, "maker_id"))
                    || models.contains(str(v, "model_id")));
        };
    }

    /** The variants grouped by model_id, in order of first appearance. */
    private static List<List<JsonObject>> models(List<JsonObject> variants) {
        Map<String, List<JsonObject>> byModel = new LinkedHashMap<>();
        for (JsonObject v : variants) {
            byModel.computeIfAbsent(str(v, "model_id"), k -> new ArrayList<>()).add(v);
        }
        return new ArrayList<>(byModel.values());
    }

    /** {cars|bikes: [page items], total_items, max_page, page_size}. */
    private static JsonObject pageOf(List<List<JsonObject>> models, String type, ContentServer.Request r) {
        JsonArray items = new JsonArray();
        for (List<JsonObject> m : models) {
            items.add(item(m, type));
        }
        ContentServer.Page page = ContentServer.page(items, r, PAGE_SIZE);
        JsonObject out = new JsonObject();
        out.add(type + "s", page.items);
        out.addProperty("total_items", page.total);
        out.addProperty("max_page", page.maxPage);
        out.addProperty("page_size", PAGE_SIZE);
        return out;
    }

    /** {data: page, sort: sort} (NewCarLandingResponse). */
    private static JsonObject withData(JsonObject page, JsonArray sort) {
        JsonObject response = new JsonObject();
        response.add("data", page);
        if (sort != null) {
            response.add("sort", sort);
        }
        return response;
    }

    /** {data: [items], total_items, max_page, page_size} (LatestPopularCar / LatestPopularBike). */
    private static JsonObject flat(JsonObject page) {
        JsonObject response = new JsonObject();
        for (Map.Entry<String, JsonElement> e : page.entrySet()) {
            response.add(e.getKey().endsWith("s") && e.getValue().isJsonArray() ? "data" : e.getKey(), e.getValue());
        }
        return response;
    }

    /** One model as a list entry (Cars / Bikes DTO), from the given variants of it. */
    private static JsonObject item(List<JsonObject> variants, String type) {
        JsonObject first = variants.get(0);
        JsonObject o = new JsonObject();
        o.addProperty(type.equals("car") ? "id_car_model" : "id_bike_model", str(first, "model_id"));
        o.addProperty("manufacturer_name", str(first, "maker"));
        o.addProperty("model_name", str(first, "model"));
        Set<String> fuels = new LinkedHashSet<>();
        for (JsonObject v : variants) {
            fuels.add(str(v, "fuel"));
        }
        o.addProperty("fuel", String.join(", ", fuels));
        o.addProperty("class", str(first, "class"));
        o.addProperty("min_price", price(min(variants, "price")));
        o.addProperty("max_price", price(max(variants, "price")));
        double minMileage = Double.MAX_VALUE;
        for (JsonObject v : variants) {
            if (num(v, "mileage") > 0) {
                minMileage = Math.min(minMileage, num(v, "mileage"));
            }
        }
        if (minMileage < Double.MAX_VALUE) {
            o.addProperty("min_mileage", mileage(minMileage));
            o.addProperty("max_mileage", mileage(max(variants, "mileage")));
            o.addProperty("mileage", mileage(max(variants, "mileage")) + " kmpl");
        }
        o.addProperty("fullimage", str(first, "image"));
        o.addProperty("image_path", str(first, "image"));
        o.addProperty("url", str(first, "url"));
        o.addProperty("engine", str(first, "engine"));
        if (str(first, "rating") != null) {
            o.addProperty("rating", str(first, "rating"));
        }
        o.addProperty("variants", variants.size() + (variants.size() == 1 ? " Variant" : " Variants"));
        o.addProperty("launch_date", LocalDate.parse(str(first, "launch")).atStartOfDay().format(SERVER_DATE));
        return o;
    }

    // ---------------------------------------------------------------- filter data

    private static Object filterData(JsonObject data, String type) {
        List<JsonObject> variants = onSale(data, type, v -> true);
        JsonArray sections = new JsonArray();
        for (JsonElement e : data.getAsJsonObject("filters").getAsJsonArray(type)) {
            JsonObject s = e.getAsJsonObject(), out = new JsonObject();
            String key = str(s, "key");
            out.addProperty("key", key);
            out.addProperty("title", str(s, "title"));
            out.addProperty("type", str(s, "type"));
            JsonArray options = new JsonArray();
            if (key.equals("price")) {
                double step = type.equals("car") ? 100000 : 10000;
                options.add(range("price", "0", String.valueOf((long) (Math.ceil(max(variants, "price") / step) * step)),
                        String.valueOf((long) step)));
            } else if (str(s, "type").equals("range")) {
                double low = Double.MAX_VALUE;
                for (JsonObject v : variants) {
                    if (num(v, "mileage") > 0) {
                        low = Math.min(low, num(v, "mileage"));
                    }
                }
                options.add(range(key, String.valueOf((long) Math.floor(low)),
                        String.valueOf((long) Math.ceil(max(variants, "mileage"))), "1"));
            } else if (key.equals("manufacturer")) {
                Map<String, JsonObject> makers = new LinkedHashMap<>();
                Set<String> seen = new LinkedHashSet<>();
                for (JsonObject v : sortedBy(variants, "maker")) {
                    JsonObject maker = makers.computeIfAbsent(str(v, "maker_id"), id -> {
                        JsonObject m = new JsonObject();
                        m.addProperty("id", id);
                        m.addProperty("name", str(v, "maker"));
                        m.add("model", new JsonArray());
                        return m;
                    });
                    if (seen.add(str(v, "model_id"))) {
                        JsonObject model = new JsonObject();
                        model.addProperty("id", str(v, "model_id"));
                        model.addProperty("name", str(v, "model"));
                        maker.getAsJsonArray("model").add(model);
                    }
                }
                makers.values().forEach(options::add);
            } else {
                Set<String> values = new TreeSet<>();
                for (JsonObject v : variants) {
                    values.add(str(v, str(s, "field")));
                }
                for (String value : values) {
                    JsonObject option = new JsonObject();
                    option.addProperty("id", id(value));
                    option.addProperty("name", value);
                    options.add(option);
                }
            }
            out.add("data", options);
            sections.add(out);
        }
        JsonObject response = new JsonObject();
        response.add("data", sections);
        return ContentServer.ok(response);
    }

    private static JsonObject range(String id, String min, String max, String step) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", id);
        o.addProperty("min", min);
        o.addProperty("max", max);
        o.addProperty("step", step);
        return o;
    }

    private static Object classFilter(JsonObject data, String type) {
        JsonArray list = new JsonArray();
        list.add(option("all", "All"));
        Set<String> classes = new TreeSet<>();
        for (JsonObject v : onSale(data, type, v -> true)) {
            classes.add(str(v, "class"));
        }
        for (String c : classes) {
            list.add(option(id(c), c));
        }
        JsonObject response = new JsonObject();
        response.add("data", list);
        return ContentServer.ok(response);
    }

    private static JsonObject option(String id, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", title);
        return o;
    }

    // ---------------------------------------------------------------- comparison

    private static Object landing(ContentServer server, JsonObject data, String type) {
        JsonObject seeds = data.getAsJsonObject("comparisons").getAsJsonObject(type);
        JsonArray popular = new JsonArray();
        for (JsonElement pair : seeds.getAsJsonArray("popular")) {
            popular.add(pair(data, type, pair.getAsJsonArray().get(0).getAsString(), pair.getAsJsonArray().get(1).getAsString()));
        }
        List<String[]> recentPairs = new ArrayList<>();
        List<Map<String, String>> compared = server.stored("compared_" + type);
        synchronized (compared) {
            for (int i = compared.size() - 1; i >= 0; i--) {
                recentPairs.add(new String[]{compared.get(i).get("variant1"), compared.get(i).get("variant2")});
            }
        }
        for (JsonElement pair : seeds.getAsJsonArray("recent")) {
            recentPairs.add(new String[]{pair.getAsJsonArray().get(0).getAsString(), pair.getAsJsonArray().get(1).getAsString()});
        }
        JsonArray recent = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (String[] p : recentPairs) {
            if (recent.size() < 3 && seen.add(p[0] + "," + p[1])) {
                recent.add(pair(data, type, p[0], p[1]));
            }
        }
        JsonArray all = new JsonArray(), popularBrands = new JsonArray();
        Set<String> makers = new LinkedHashSet<>();
        for (JsonObject v : sortedBy(vehicles(data, type), "maker")) {
            if (makers.add(str(v, "maker_id"))) {
                all.add(brand(v));
            }
        }
        Set<String> popularMakers = new LinkedHashSet<>();
        for (JsonObject v : sortedBy(vehicles(data, type), "popularity")) {
            if (popularMakers.size() < 3 && popularMakers.add(str(v, "maker_id"))) {
                popularBrands.add(brand(v));
            }
        }
        JsonArray sections = new JsonArray();
        sections.add(section("popular", "label", "Popular Brands", popularBrands));
        sections.add(section("all", "label", "All Brands", all));
        JsonObject response = new JsonObject();
        response.add("popular", section("popular", "title", "Popular Comparisons", popular));
        response.add("recent", section("recent", "title", "Recent Comparisons", recent));
        response.add("manufacturer", sections);
        return ContentServer.ok(response);
    }

    private static JsonObject pair(JsonObject data, String type, String id1, String id2) {
        JsonObject one = variant(data, type, id1), two = variant(data, type, id2), o = new JsonObject();
        o.addProperty("title1", name(one));
        o.addProperty("title2", name(two));
        o.addProperty("image_path1", str(one, "image"));
        o.addProperty("image_path2", str(two, "image"));
        o.addProperty("variant1", id1);
        o.addProperty("variant2", id2);
        return o;
    }

    private static JsonObject brand(JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(v, "maker_id"));
        o.addProperty("label", str(v, "maker"));
        return o;
    }

    /** {key, TITLE_FIELD: title, data: items}. */
    private static JsonObject section(String key, String titleField, String title, JsonArray items) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty(titleField, title);
        o.add("data", items);
        return o;
    }

    private static Object models(JsonObject data, String type, ContentServer.Request r) {
        String maker = r.param("manufacturer", "");
        JsonArray list = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject v : sortedBy(vehicles(data, type), "model")) {
            if (str(v, "maker_id").equals(maker) && seen.add(str(v, "model_id"))) {
                list.add(choice(str(v, "model_id"), str(v, "model")));
            }
        }
        if (list.size() == 0) {
            return ContentServer.error(404, "No models for manufacturer " + maker);
        }
        JsonObject response = new JsonObject();
        response.add("data", list);
        return ContentServer.ok(response);
    }

    private static Object variants(JsonObject data, String type, ContentServer.Request r) {
        String model = r.param("model", "");
        JsonArray list = new JsonArray();
        for (JsonObject v : sortedBy(vehicles(data, type), "price")) {
            if (str(v, "model_id").equals(model)) {
                list.add(choice(str(v, "id"), str(v, "variant")));
            }
        }
        if (list.size() == 0) {
            return ContentServer.error(404, "No variants for model " + model);
        }
        JsonObject response = new JsonObject();
        response.add("data", list);
        return ContentServer.ok(response);
    }

    private static JsonObject choice(String id, String label) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("label", label);
        o.addProperty("value", id);
        return o;
    }

    private static Object addVehicle(JsonObject data, String type, ContentServer.Request r) {
        JsonObject v = variant(data, type, r.param("variant", ""));
        if (v == null) {
            return ContentServer.error(404, "No such variant " + r.param("variant", ""));
        }
        JsonObject added = new JsonObject();
        added.addProperty("manufacturer_name", str(v, "maker"));
        added.addProperty("model_name", str(v, "model"));
        added.addProperty("variant_name", str(v, "variant"));
        added.addProperty("variant", str(v, "id"));
        added.addProperty("image_path", str(v, "image"));
        JsonObject response = new JsonObject();
        response.add("data", added);
        return ContentServer.ok(response);
    }

    private static Object compare(ContentServer server, JsonObject data, String type, ContentServer.Request r) {
        List<JsonObject> chosen = new ArrayList<>();
        for (String key : new String[]{"variant1", "variant2", "variant3"}) {
            String id = r.param(key);
            if (id == null || id.isEmpty()) {
                continue;
            }
            JsonObject v = variant(data, type, id);
            if (v == null) {
                return ContentServer.error(404, "No such variant " + id);
            }
            chosen.add(v);
        }
        if (chosen.size() < 2) {
            return ContentServer.error(422, "Choose at least two vehicles to compare");
        }
        Map<String, String> pair = new LinkedHashMap<>();
        pair.put("variant1", str(chosen.get(0), "id"));
        pair.put("variant2", str(chosen.get(1), "id"));
        server.stored("compared_" + type).add(pair);

        JsonArray overview = new JsonArray();
        for (JsonObject v : chosen) {
            JsonObject o = new JsonObject();
            o.addProperty("image_path", str(v, "image"));
            o.addProperty("manufacturer_name", str(v, "maker"));
            o.addProperty("model_name", str(v, "model"));
            o.addProperty("variant_name", str(v, "variant"));
            o.addProperty("url", str(v, "url"));
            o.addProperty("price", price(num(v, "price")));
            o.addProperty("variant", str(v, "id"));
            o.addProperty("mileage", mileageText(v));
            o.addProperty("button", type.equals("car") ? "Book Test Drive" : "Book Test Ride");
            o.addProperty("engine", str(v, "engine"));
            o.addProperty("class", str(v, "class"));
            overview.add(o);
        }
        Map<String, Map<String, String[]>> groups = new LinkedHashMap<>();
        Map<String, String[]> basics = new LinkedHashMap<>();
        groups.put("Overview", basics);
        for (int i = 0; i < chosen.size(); i++) {
            JsonObject v = chosen.get(i);
            put(basics, "Price", i, chosen.size(), "Rs " + price(num(v, "price")));
            put(basics, "Fuel", i, chosen.size(), str(v, "fuel"));
            put(basics, "Transmission", i, chosen.size(), str(v, "transmission"));
            put(basics, "Mileage", i, chosen.size(), mileageText(v));
            for (Map.Entry<String, JsonElement> g : v.getAsJsonObject("specs").entrySet()) {
                Map<String, String[]> group = groups.computeIfAbsent(g.getKey(), k -> new LinkedHashMap<>());
                for (Map.Entry<String, JsonElement> item : g.getValue().getAsJsonObject().entrySet()) {
                    put(group, item.getKey(), i, chosen.size(), item.getValue().getAsString());
                }
            }
        }
        JsonArray specification = new JsonArray();
        for (Map.Entry<String, Map<String, String[]>> g : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("group_title", g.getKey());
            JsonArray items = new JsonArray();
            for (Map.Entry<String, String[]> item : g.getValue().entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("label", item.getKey());
                JsonArray values = new JsonArray();
                for (String value : item.getValue()) {
                    values.add(value);
                }
                row.add("value", values);
                items.add(row);
            }
            group.add("items", items);
            specification.add(group);
        }
        JsonObject compareData = new JsonObject();
        compareData.add("overview", overview);
        compareData.add("specification", specification);
        JsonObject response = new JsonObject();
        response.add("data", compareData);
        return ContentServer.ok(response);
    }

    /** Sets the label's value for the i-th vehicle; a new row starts with "-" everywhere. */
    private static void put(Map<String, String[]> group, String label, int i, int count, String value) {
        group.computeIfAbsent(label, k -> {
            String[] values = new String[count];
            Arrays.fill(values, "-");
            return values;
        })[i] = value;
    }

    private static String mileageText(JsonObject v) {
        if (num(v, "mileage") > 0) {
            return mileage(num(v, "mileage")) + " kmpl";
        }
        JsonObject engine = v.getAsJsonObject("specs").entrySet().iterator().next().getValue().getAsJsonObject();
        return engine.has("Range") ? engine.get("Range").getAsString() + " range" : "-";
    }

    // ---------------------------------------------------------------- helpers

    private static String type(ContentServer.Request r) {
        return r.param("type", "car").equals("bike") ? "bike" : "car";
    }

    /** The car or bike variants of the data. */
    public static List<JsonObject> vehicles(JsonObject data, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(type + "s")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject variant(JsonObject data, String type, String id) {
        return ContentServer.byField(data.getAsJsonArray(type + "s"), "id", id);
    }

    private static List<JsonObject> sortedBy(List<JsonObject> list, String field) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparing(v -> field.equals("price") || field.equals("popularity") ? String.format("%012.0f", num(v, field)) : str(v, field)));
        return out;
    }

    private static String name(JsonObject v) {
        return str(v, "maker") + " " + str(v, "model");
    }

    /** An option id from its text: lower case, runs of other characters as "_" ("Petrol" gives "petrol"). */
    private static String id(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
    }

    private static String str(JsonObject o, String field) {
        return ContentServer.str(o, field);
    }

    private static double num(JsonObject o, String field) {
        Double d = ContentServer.num(str(o, field));
        return d == null ? 0 : d;
    }

    private static double min(List<JsonObject> list, String field) {
        double m = Double.MAX_VALUE;
        for (JsonObject v : list) {
            m = Math.min(m, num(v, field));
        }
        return m;
    }

    private static double max(List<JsonObject> list, String field) {
        double m = 0;
        for (JsonObject v : list) {
            m = Math.max(m, num(v, field));
        }
        return m;
    }

    /** Rupees as the app shows them: "9.50 Lakh" from 1,00,000 up, else "68,000". */
    public static String price(double rupees) {
        return rupees >= 100000 ? String.format(Locale.ROOT, "%.2f Lakh", rupees / 100000)
                : String.format(Locale.ROOT, "%,d", (long) rupees);
    }

    private static String mileage(double kmpl) {
        return kmpl == Math.rint(kmpl) ? String.valueOf((long) kmpl) : String.valueOf(kmpl);
    }
}
