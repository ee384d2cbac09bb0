package com.velvino.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the app server's notification hub, settings links and ask-the-expert form, from
 * data/misc.json:
 * <ul>
 * <li>GET /native/notification-hub&amp;page=N: one page of the past push notifications
 * (NotificationHubResponse): response.data and response.max_page, hub_page_size a page.</li>
 * <li>GET /native/get-settings: the settings links (NavigationResponse): response.links with key,
 * label and url.</li>
 * <li>POST /native/ask-the-expert with the form fields AskTheExpert[name], [email], [question]:
 * each empty field, an email without a dotted domain and a question shorter than
 * min_question_length get their messages under response.error (field: [message]); a full form is
 * stored under "ask_the_expert" and answered with response.success.http_code 200.</li>
 * </ul>
 */
public class MiscRoutes implements ContentServer.Routes {

    private static final String ASK_THE_EXPERT = "ask_the_expert";

    @Override
    public void register(ContentServer server) {
        JsonObject misc = server.data("misc").getAsJsonObject();
        server.route("/native/notification-hub", r -> hub(misc, r));
        server.route("/native/get-settings", r -> settings(misc));
        server.route("/native/ask-the-expert", r -> askTheExpert(server, misc, r));
    }

    private static Object hub(JsonObject misc, ContentServer.Request r) {
        ContentServer.Page page = ContentServer.page(misc.getAsJsonArray("notification_hub"), r,
                misc.get("hub_page_size").getAsInt());
        return ContentServer.ok(page.into(new JsonObject(), "data"));
    }

    private static Object settings(JsonObject misc) {
        JsonObject response = new JsonObject();
        response.add("links", misc.getAsJsonArray("settings_links"));
        return ContentServer.ok(response);
    }

    private static Object askTheExpert(ContentServer server, JsonObject misc, ContentServer.Request r) {
        if (!"POST".equals(r.method)) {
            return new ContentServer.Reply(405, ContentServer.error(405, "Method not allowed"));
        }
        JsonObject form = misc.getAsJsonObject(ASK_THE_EXPERT);
        JsonObject fields = form.getAsJsonObject("fields");
        String name = fields.get("name").getAsString();
        String email = fields.get("email").getAsString();
        String question = fields.get("question").getAsString();
        Map<String, String> errors = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : ContentServer.required(r, name, email, question).entrySet()) {
            errors.put(e.getKey(), "The " + label(e.getKey()) + " field is required.");
        }
        String emailValue = r.param(email, "");
        if (!errors.containsKey(email) && !emailValue.matches("[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+")) {
            errors.put(email, "The email is not a valid email address.");
        }
        int minLength = form.get("min_question_length").getAsInt();
        if (!errors.containsKey(question) && r.param(question, "").trim().length() < minLength) {
            errors.put(question, "The question should contain at least " + minLength + " characters.");
        }
        if (!errors.isEmpty()) {
            return ContentServer.fieldErrors(errors);
        }
        Map<String, String> stored = new LinkedHashMap<>();
        stored.put("name", r.param(name).trim());
        stored.put("email", emailValue.trim());
        stored.put("question", r.param(question).trim());
        server.stored(ASK_THE_EXPERT).add(stored);
        JsonObject success = new JsonObject();
        success.addProperty("http_code", 200);
        success.addProperty("question_id", server.stored(ASK_THE_EXPERT).size());
        JsonObject response = new JsonObject();
        response.add("success", success);
        return ContentServer.ok(response);
    }

    /** "AskTheExpert[email]" gives "email". */
    private static String label(String field) {
        int open = field.indexOf('[');
        return open < 0 ? field : field.substring(open + 1, field.length() - 1);
    }
}
