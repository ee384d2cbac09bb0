package com.velvino.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stands in for the app server's videos addresses, from data/videos.json (shows and their videos,
 * newest first; a show's newest video is its recent episode):
 * <ul>
 * <li>GET /native/get-show-latest-videos (ShowLatestVideosResponse): response.prime, one entry
 * per show with its newest videos.</li>
 * <li>GET /native/get-editor-picks-videos (EditorPicksResponse): response.videos, the videos
 * marked editor_pick.</li>
 * <li>GET /native/get-previous-episodes?page=N[&amp;show=ID] (GetPreviousEpisodesResponse): one
 * page of response.videos with max_page; with show, that show's episodes after its recent one,
 * else every video.</li>
 * <li>GET /native/get-show?id=ID (GetShowResponse): the show, its recent episode, anchors and its
 * first previous episodes; 404 for an unknown id.</li>
 * <li>GET /native/get-video?id=ID (GetVideoResponse): the video with its file path, show name,
 * share link and related videos (same show first); 404 for an unknown id.</li>
 * </ul>
 */
public class VideosRoutes implements ContentServer.Routes {

    private static final int LATEST_PER_SHOW = 4;
    private static final int PAGE_SIZE = 6;
    private static final int PREVIOUS_IN_SHOW = 4;
    private static final int RELATED = 4;

    @Override
    public void register(ContentServer server) {
        JsonObject data = server.data("videos").getAsJsonObject();
        server.route("/native/get-show-latest-videos", r -> latest(data));
        server.route("/native/get-editor-picks-videos", r -> editorPicks(data));
        server.route("/native/get-previous-episodes", r -> episodes(data, r));
        server.route("/native/get-show", r -> show(data, r));
        server.route("/native/get-video", r -> video(data, r));
    }

    private static Object latest(JsonObject data) {
        JsonArray prime = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("shows")) {
            JsonObject show = e.getAsJsonObject(), out = new JsonObject();
            out.add("show_id", show.get("show_id"));
            out.add("show_title", show.get("show_title"));
            out.add("show_thumbnail", show.get("show_thumbnail"));
            JsonArray videos = new JsonArray();
            for (JsonElement v : first(ofShow(data, ContentServer.str(show, "show_id")), LATEST_PER_SHOW)) {
                videos.add(item(v.getAsJsonObject(), "thumbnail"));
            }
            out.add("videos", videos);
            prime.add(out);
        }
        JsonObject response = new JsonObject();
        response.add("prime", prime);
        return ContentServer.ok(response);
    }

    private static Object editorPicks(JsonObject data) {
        JsonArray videos = new JsonArray();
        for (JsonElement v : ContentServer.filter(data.getAsJsonArray("videos"), o -> o.get("editor_pick").getAsBoolean())) {
            JsonObject out = item(v.getAsJsonObject(), "fullimage");
            out.addProperty("show_title", showTitle(data, v.getAsJsonObject()));
            videos.add(out);
        }
        JsonObject response = new JsonObject();
        response.add("videos", videos);
        return ContentServer.ok(response);
    }

    private static Object episodes(JsonObject data, ContentServer.Request r) {
        String showId = r.param("show");
        JsonArray list = data.getAsJsonArray("videos");
        if (showId != null) {
            if (show(data, showId) == null) {
                return notFound("Show not found");
            }
            list = previous(data, showId);
        }
        JsonArray all = new JsonArray();
        for (JsonElement v : list) {
            JsonObject out = item(v.getAsJsonObject(), "fullimage");
            out.addProperty("show_title", showTitle(data, v.getAsJsonObject()));
            all.add(out);
        }
        return ContentServer.ok(ContentServer.page(all, r, PAGE_SIZE).into(new JsonObject(), "videos"));
    }

    private static Object show(JsonObject data, ContentServer.Request r) {
        JsonObject show = show(data, r.param("id"));
        if (show == null) {
            return notFound("Show not found");
        }
        JsonObject response = new JsonObject();
        response.add("show_id", show.get("show_id"));
        response.add("show_title", show.get("show_title"));
        response.add("show_thumbnail", show.get("show_thumbnail"));
        response.add("show_description", show.get("show_description"));
        JsonArray videos = ofShow(data, ContentServer.str(show, "show_id"));
        if (videos.size() > 0) {
            JsonObject recent = new JsonObject();
            recent.addProperty("title", "Recent Episode");
            JsonObject video = item(videos.get(0).getAsJsonObject(), "fullimage");
            video.add("description", videos.get(0).getAsJsonObject().get("description"));
            recent.add("video", video);
            response.add("recent_episode", recent);
        }
        response.add("anchors", show.get("anchors"));
        JsonArray previous = new JsonArray();
        for (JsonElement v : first(previous(data, ContentServer.str(show, "show_id")), PREVIOUS_IN_SHOW)) {
            JsonObject out = item(v.getAsJsonObject(), "thumbnail");
            out.remove("published_date");
            out.add("show_name", show.get("show_title"));
            previous.add(out);
        }
        JsonObject previousEpisodes = new JsonObject();
        previousEpisodes.addProperty("title", "Previous Episodes");
        previousEpisodes.add("videos", previous);
        response.add("previous_episodes", previousEpisodes);
        return ContentServer.ok(response);
    }

    private static Object video(JsonObject data, ContentServer.Request r) {
        JsonObject video = ContentServer.byField(data.getAsJsonArray("videos"), "video_id", r.param("id"));
        if (video == null) {
            return notFound("Video not found");
        }
        JsonObject response = item(video, "fullimage");
        response.add("filepath", video.get("filepath"));
        response.add("description", video.get("description"));
        response.addProperty("show_name", showTitle(data, video));
        response.add("share_link", data.get("share_link"));
        String showId = ContentServer.str(video, "show_id");
        JsonArray others = ContentServer.filter(data.getAsJsonArray("videos"), o -> !o.equals(video) && showId.equals(ContentServer.str(o, "show_id")));
        others.addAll(ContentServer.filter(data.getAsJsonArray("videos"), o -> !showId.equals(ContentServer.str(o, "show_id"))));
        JsonArray related = new JsonArray();
        for (JsonElement v : first(others, RELATED)) {
            related.add(item(v.getAsJsonObject(), "thumbnail"));
        }
        JsonObject relatedVideos = new JsonObject();
        relatedVideos.add("videos", related);
        response.add("related_videos", relatedVideos);
        return ContentServer.ok(response);
    }

    /** The list fields of a video, its image under the key the DTO reads. */
    private static JsonObject item(JsonObject video, String imageKey) {
        JsonObject out = new JsonObject();
        out.add("video_id", video.get("video_id"));
        out.add("title", video.get("title"));
        out.add(imageKey, video.get("image"));
        out.add("duration", video.get("duration"));
        out.add("published_date", video.get("published_date"));
        return out;
    }

    private static JsonObject show(JsonObject data, String id) {
        return ContentServer.byField(data.getAsJsonArray("shows"), "show_id", id);
    }

    private static String showTitle(JsonObject data, JsonObject video) {
        JsonObject show = show(data, ContentServer.str(video, "show_id"));
        return show == null ? null : ContentServer.str(show, "show_title");
    }

    private static JsonArray ofShow(JsonObject data, String showId) {
        return ContentServer.filter(data.getAsJsonArray("videos"), o -> showId.equals(ContentServer.str(o, "show_id")));
    }

    /** A show's videos after its recent (newest) one. */
    private static JsonArray previous(JsonObject data, String showId) {
        JsonArray videos = ofShow(data, showId);
        JsonArray out = new JsonArray();
        for (int i = 1; i < videos.size(); i++) {
            out.add(videos.get(i));
        }
        return out;
    }

    private static JsonArray first(JsonArray list, int count) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(count, list.size()); i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static ContentServer.Reply notFound(String message) {
        return new ContentServer.Reply(404, ContentServer.error(404, message));
    }
}
