package com.velvino.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stands in for the app server's photo addresses, from data/photos.json (galleries, newest first,
 * each with its photos):
 * <ul>
 * <li>GET /native/get-photos?page=N (PhotoListResponse): one page of response.photos (id, title,
 * cover image, photo count) with max_page.</li>
 * <li>GET /native/get-photos-gallery?id=ID (PhotoGalleryResponse): the gallery's title, date,
 * total, photos and share link; 404 for an unknown id.</li>
 * </ul>
 */
public class PhotosRoutes implements ContentServer.Routes {

    private static final int PAGE_SIZE = 3;

    @Override
    public void register(ContentServer server) {
        JsonObject data = server.data("photos").getAsJsonObject();
        server.route("/native/get-photos", r -> list(data, r));
        server.route("/native/get-photos-gallery", r -> gallery(data, r));
    }

    private static Object list(JsonObject data, ContentServer.Request r) {
        JsonArray all = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("galleries")) {
            JsonObject gallery = e.getAsJsonObject(), out = new JsonObject();
            out.add("photo_id", gallery.get("photo_id"));
            out.add("title", gallery.get("title"));
            out.add("fullimage", gallery.get("image"));
            out.addProperty("count", String.valueOf(gallery.getAsJsonArray("photos").size()));
            all.add(out);
        }
        return ContentServer.ok(ContentServer.page(all, r, PAGE_SIZE).into(new JsonObject(), "photos"));
    }

    private static Object gallery(JsonObject data, ContentServer.Request r) {
        JsonObject gallery = ContentServer.byField(data.getAsJsonArray("galleries"), "photo_id", r.param("id"));
        if (gallery == null) {
            return new ContentServer.Reply(404, ContentServer.error(404, "Gallery not found"));
        }
        JsonArray photos = new JsonArray();
        for (JsonElement e : gallery.getAsJsonArray("photos")) {
            JsonObject photo = e.getAsJsonObject(), out = new JsonObject();
            out.add("photo_id", photo.get("photo_id"));
            out.add("description", photo.get("description"));
            out.add("fullimage", photo.get("image"));
            photos.add(out);
        }
        JsonObject response = new JsonObject();
        response.add("title", gallery.get("title"));
        response.add("published_date", gallery.get("published_date"));
        response.addProperty("total", String.valueOf(photos.size()));
        response.add("photos", photos);
        response.add("share_link", data.get("share_link"));
        return ContentServer.ok(response);
    }
}
