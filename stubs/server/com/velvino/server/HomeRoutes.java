package com.velvino.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

/**
 * Stands in for the app server's start and home-screen addresses, from data/home.json:
 * <ul>
 * <li>GET /native/config: the config list (ConfigResponse), Base64 of its UTF-8 JSON text under
 * "response", as Utils.decode reads it.</li>
 * <li>GET /native/get-menu: the drawer links (NavigationResponse), "more" with its own links.</li>
 * <li>GET /native/get-home: the home sections (HomeResponse): section key, title and the
 * absolute url of the section's data route.</li>
 * <li>GET /native/home/&lt;section&gt; (path per section in the data): that section's items under
 * response.data, in the shape of its DTO. Query: q (keyword), sort (FIELD or FIELD_desc; "price"
 * sorts by price or min_price), limit and page (max_page is set); grouped sections (cars and
 * bikes) take type=car|bike to keep one group and apply the others to each group's list.</li>
 * <li>GET /native/general/version/check-for-updates?android_version=N (CheckUpdateResponse):
 * message and response.update_available from N against the latest version in the data.</li>
 * </ul>
 * Entries with min_android_version above the request's android_version are left out.
 */
public class HomeRoutes implements ContentServer.Routes {

    private static final String[] SEARCH_FIELDS = {"title", "label", "title1", "title2", "subtitle", "class", "fuel"};

    @Override
    public void register(ContentServer server) {
        JsonObject home = server.data("home").getAsJsonObject();
        server.route("/native/config", r -> config(home, r));
        server.route("/native/get-menu", r -> menu(home, r));
        server.route("/native/get-home", r -> sections(home, r));
        server.route("/native/general/version/check-for-updates", r -> versionCheck(home, r));
        for (JsonElement e : home.getAsJsonArray("sections")) {
            JsonObject section = e.getAsJsonObject();
            server.route(ContentServer.str(section, "path"), r -> section(section, r));
        }
    }

    private static Object config(JsonObject home, ContentServer.Request r) {
        String json = ContentServer.GSON.toJson(forVersion(home.getAsJsonArray("config"), r));
        JsonObject reply = ContentServer.error(200, "Success");
        reply.addProperty("response", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
        return reply;
    }

    private static Object menu(JsonObject home, ContentServer.Request r) {
        JsonObject response = new JsonObject();
        response.add("links", forVersion(home.getAsJsonArray("menu"), r));
        return ContentServer.ok(response);
    }

    private static Object sections(JsonObject home, ContentServer.Request r) {
        JsonArray sections = new JsonArray();
        for (JsonElement e : forVersion(home.getAsJsonArray("sections"), r)) {
            JsonObject s = e.getAsJsonObject(), out = new JsonObject();
            out.add("section", s.get("section"));
            out.add("title", s.get("title"));
            out.add("url", s.get("path"));
            sections.add(out);
        }
        JsonObject response = new JsonObject();
        response.add("sections", sections);
        return ContentServer.ok(response);
    }

    private static Object section(JsonObject section, ContentServer.Request r) {
        JsonArray items = forVersion(section.getAsJsonArray("items"), r);
        JsonObject response = new JsonObject();
        if (section.has("grouped") && section.get("grouped").getAsBoolean()) {
            List<String> types = r.all("type");
            JsonArray groups = new JsonArray();
            for (JsonElement g : ContentServer.filter(items, o -> types.isEmpty() || types.contains(ContentServer.str(o, "type")))) {
                groups.add(group(g.getAsJsonObject(), r));
            }
            response.add("data", groups);
        } else {
            leaf(items, r).into(response, "data");
        }
        return ContentServer.ok(response);
    }

    /** A group whose "data" holds groups again (featured) or the items themselves. */
    private static JsonObject group(JsonObject group, ContentServer.Request r) {
        JsonArray data = group.getAsJsonArray("data");
        JsonArray out = new JsonArray();
        boolean nested = data.size() > 0 && data.get(0).getAsJsonObject().has("data");
        if (nested) {
            for (JsonElement g : data) {
                out.add(group(g.getAsJsonObject(), r));
            }
        } else {
            out = leaf(data, r).items;
        }
        group.add("data", out);
        return group;
    }

    private static ContentServer.Page leaf(JsonArray items, ContentServer.Request r) {
        JsonArray list = ContentServer.search(items, r.param("q"), SEARCH_FIELDS);
        String sort = r.param("sort", "");
        if (!sort.isEmpty() && list.size() > 0) {
            boolean desc = sort.endsWith("_desc");
            String field = sort.replaceAll("_(asc|desc)$", "");
            if (field.equals("price") && !list.get(0).getAsJsonObject().has("price")) {
                field = "min_price";
            }
            list = ContentServer.sort(list, field, desc);
        }
        return ContentServer.page(list, r, r.intParam("limit", Math.max(1, list.size())));
    }

    private static Object versionCheck(JsonObject home, ContentServer.Request r) {
        int version = r.intParam("android_version", -1);
        if (version < 0) {
            return ContentServer.error(400, "android_version is required");
        }
        JsonObject v = home.getAsJsonObject("version");
        int latest = v.get("latest_version").getAsInt();
        boolean force = version < v.get("min_supported_version").getAsInt();
        JsonObject response = new JsonObject();
        response.addProperty("current_version", version);
        response.addProperty("latest_version", latest);
        response.addProperty("update_available", version < latest);
        response.addProperty("force_update", force);
        response.add("store_url", v.get("store_url"));
        JsonObject reply = ContentServer.ok(response);
        reply.addProperty("message", version >= latest ? "You have the latest version"
                : (force ? "Please update: version " : "Version ") + latest + " is available");
        return reply;
    }

    /**
     * A copy of the list without the entries (also nested "links") whose min_android_version is
     * above the request's android_version, and without that key.
     */
    private static JsonArray forVersion(JsonArray list, ContentServer.Request r) {
        int version = r.intParam("android_version", Integer.MAX_VALUE);
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = ContentServer.copy(e.getAsJsonObject());
            if (o.has("min_android_version") && o.remove("min_android_version").getAsInt() > version) {
                continue;
            }
            if (o.has("links")) {
                o.add("links", forVersion(o.getAsJsonArray("links"), r));
            }
            out.add(o);
        }
        return out;
    }
}
