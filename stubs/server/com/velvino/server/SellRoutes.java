/*
 * Serves the sell, contact and FAQ routes from the "sell" data, read once at registration, and
 * carries the sell flow across requests through the server's stored lists. A verified code in step
 * one adds a user. Step two needs that user's id_user with its mobile and stores the form. Step
 * three finds that form by id_user and adds a classified, which step four and the photo routes
 * then look up, so the steps only succeed in that order. Lookups take the newest matching entry,
 * and ids come from list sizes (the third user gets 5003). Codes are only stored here, never sent.
 */
package com.velvino.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the app server's sell-a-bike, contact and FAQ addresses, from data/sell.json.
 * Every form is checked and what passes is stored (server.stored(key), keys below):
 * <ul>
 * <li>GET /native/sell-bike-default: the sell form options (SellBikeDefaultResponse): colours,
 * upload_image_path, popular_cities, accident, insurance and owner lists.</li>
 * <li>GET /native/get-city-lists?q=NAME (MyLocationResponse, "response" is the list): cities whose
 * name or label holds q ('_' read as a space); all for a blank q.</li>
 * <li>GET /native/sell-load-make-model?month=&amp;year=&amp;vehicle_type= (ModelResponse): the
 * models on sale by then (from_year/from_month in the data). GET
 * /native/sell-load-variant?...&amp;model_id= (VariantResponse): that model's variants.</li>
 * <li>POST /native/sell-bike-step-1: UserInfo[mobile] (10 digits, 6-9 first) with
 * UserInfo[step_number] 1 sends a new 4-digit code (stored under "sell_otp": mobile, otp); with
 * step_number 2 and UserInfo[verification_code] it checks the last code sent to that mobile and
 * answers data {id_user, mobile} ("sell_users": id_user, mobile). POST /native/sell-re-verify-otp
 * does the same check and also ties UserInfo[email] to the mobile ("sell_emails").</li>
 * <li>POST /native/sell-bike-step-2: the vehicle form of a verified user (id_user with its mobile):
 * name, email, city, year, month, model and its variant, odometer. An email already tied to another
 * mobile answers next_step LoginOTP with that mobile masked; otherwise the form is stored
 * ("sell_vehicle") and data is [].</li>
 * <li>POST /native/sell-bike-step-3: the price for the user's stored vehicle; stores a classified
 * ("sell_classifieds", ids from 6001) and answers data {id_classified, variant_color_options}.</li>
 * <li>POST /native/sell-bike-step-4: mileage, insurance (1 or 3, with its expiry for 3), owner,
 * accident, colour and note for the user's classified ("sell_details"); data.redirect_link.url is
 * the ad's page.</li>
 * <li>POST /native/sell-bike-image-upload: id_classified and the photo's S3 path url
 * ("sell_photos"). POST /native/sell-bike-image-delete: removes url from the classified's photos,
 * "Success", or 404 when it has no such photo.</li>
 * <li>GET /native/faq-bike (FAQResponse): response.data.key.faq and .information.</li>
 * <li>GET /native/navigation-webview/DENSITY (NavigationUrlResponse): the web links, each url with
 * ?density=DENSITY.</li>
 * <li>POST /native/contact-post-user-info (PostUserInfoResult): name, email, mobile, pincode and
 * the agreement are checked, failures under response.error.FIELD[]; stored under
 * "contact_user_info", a mobile sent before answers status "duplicate".</li>
 * </ul>
 * Step errors come as text under response.error (the screens show it), [] when none.
 */
public class SellRoutes implements ContentServer.Routes {

    private static final String[] MONTHS = {"january", "february", "march", "april", "may", "june", "july",
            "august", "september", "october", "november", "december"};

    private final Random mRandom = new Random();

    @Override
    public void register(ContentServer server) {
        JsonObject sell = server.data("sell").getAsJsonObject();
        server.route("/native/sell-bike-default", r -> sellDefault(sell));
        server.route("/native/get-city-lists", r -> cities(sell, r));
        server.route("/native/sell-load-make-model", r -> models(sell, r));
        server.route("/native/sell-load-variant", r -> variants(sell, r));
        server.route("/native/sell-bike-step-1", r -> stepOne(server, r, false));
        server.route("/native/sell-re-verify-otp", r -> stepOne(server, r, true));
        server.route("/native/sell-bike-step-2", r -> stepTwo(server, sell, r));
        server.route("/native/sell-bike-step-3", r -> stepThree(server, sell, r));
        server.route("/native/sell-bike-step-4", r -> stepFour(server, sell, r));
        server.route("/native/sell-bike-image-upload", r -> imageUpload(server, r));
        server.route("/native/sell-bike-image-delete", r -> imageDelete(server, r));
        server.route("/native/faq-bike", r -> faq(sell));
        server.route("/native/navigation-webview/*", r -> navigationLinks(sell, r));
        server.route("/native/contact-post-user-info", r -> contact(server, sell, r));
    }

    // ---------------------------------------------------------------- lists

    private static Object sellDefault(JsonObject sell) {
        JsonObject options = ContentServer.copy(sell.getAsJsonObject("options"));
        options.add("popular_cities", ContentServer.filter(sell.getAsJsonArray("cities"),
                c -> c.get("popular").getAsBoolean()));
        JsonObject data = new JsonObject();
        data.add("options", options);
        JsonObject response = new JsonObject();
        response.add("data", data);
        return ContentServer.ok(response);
    }

    private static Object cities(JsonObject sell, ContentServer.Request r) {
        String q = r.param("q", "").replace('_', ' ');
        return ContentServer.ok(ContentServer.search(sell.getAsJsonArray("cities"), q, "city", "label"));
    }

    /** Months as 1-12 from a name or its first letters ("January", "Jan"); 0 when none. */
    private static int month(String text) {
        String t = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        for (int i = 0; i < MONTHS.length && t.length() >= 3; i++) {
            if (MONTHS[i].startsWith(t)) {
                return i + 1;
            }
        }
        return 0;
    }

    private static Object models(JsonObject sell, ContentServer.Request r) {
        int year = r.intParam("year", 0);
        int month = month(r.param("month"));
        if (year <= 0) {
            return ContentServer.error(422, "Please select the year");
        }
        JsonArray models = ContentServer.filter(sell.getAsJsonArray("models"), m -> {
            int from = m.get("from_year").getAsInt();
            return from < year || (from == year && (month == 0 || m.get("from_month").getAsInt() <= month));
        });
        JsonObject response = new JsonObject();
        response.add("data", models);
        return ContentServer.ok(response);
    }

    private static Object variants(JsonObject sell, ContentServer.Request r) {
        String model = r.param("model_id");
        JsonArray variants = ContentServer.filter(sell.getAsJsonArray("variants"),
                v -> v.get("model").getAsString().equals(model));
        JsonObject response = new JsonObject();
        response.add("data", variants);
        return ContentServer.ok(response);
    }

    private static Object faq(JsonObject sell) {
        JsonObject key = ContentServer.copy(sell.getAsJsonObject("faq"));
        JsonObject data = new JsonObject();
        data.add("key", key);
        JsonObject response = new JsonObject();
        response.add("data", data);
        return ContentServer.ok(response);
    }

    private static Object navigationLinks(JsonObject sell, ContentServer.Request r) {
        JsonArray links = new JsonArray();
        for (JsonElement e : sell.getAsJsonArray("navigation_links")) {
            JsonObject link = ContentServer.copy(e.getAsJsonObject());
            link.addProperty("url", link.get("url").getAsString() + "?density=" + r.rest);
            links.add(link);
        }
        JsonObject response = new JsonObject();
        response.add("links", links);
        return ContentServer.ok(response);
    }

    // ---------------------------------------------------------------- sell steps

    /** {"status_code":200,"message":...,"response":{"error":error,"data":data}}. */
    private static JsonObject step(String message, JsonElement error, JsonElement data) {
        JsonObject response = new JsonObject();
        response.add("error", error);
        response.add("data", data);
        JsonObject o = ContentServer.ok(response);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject stepError(String error) {
        return step(error, new com.google.gson.JsonPrimitive(error), new JsonArray());
    }

    private static JsonObject stepData(JsonElement data) {
        return step("Success", new JsonArray(), data);
    }

    private static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("[6-9][0-9]{9}");
    }

    private static boolean validEmail(String email) {
        return email != null && email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The last stored entry whose field equals value, or null. */
    private static Map<String, String> last(List<Map<String, String>> list, String field, String value) {
        synchronized (list) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (value != null && value.equals(list.get(i).get(field))) {
                    return list.get(i);
                }
            }
        }
        return null;
    }

    private Object stepOne(ContentServer server, ContentServer.Request r, boolean reVerify) {
        String mobile = r.param("UserInfo[mobile]", "").trim();
        if (!validMobile(mobile)) {
            return stepError("Please enter a valid 10 digit mobile number");
        }
        if (!reVerify && "1".equals(r.param("UserInfo[step_number]"))) {
            Map<String, String> otp = new LinkedHashMap<>();
            otp.put("mobile", mobile);
            otp.put("otp", String.valueOf(1000 + mRandom.nextInt(9000)));
            server.stored("sell_otp").add(otp);
            JsonObject data = new JsonObject();
            data.addProperty("mobile", mobile);
            return step("A verification code has been sent to " + mobile, new JsonArray(), data);
        }
        Map<String, String> sent = last(server.stored("sell_otp"), "mobile", mobile);
        String code = r.param("UserInfo[verification_code]", "").trim();
        if (sent == null || !sent.get("otp").equals(code)) {
            return stepError("The verification code is incorrect");
        }
        String email = r.param("UserInfo[email]", "").trim();
        if (reVerify && !validEmail(email)) {
            return stepError("Please enter a valid email");
        }
        List<Map<String, String>> users = server.stored("sell_users");
        Map<String, String> user = last(users, "mobile", mobile);
        if (user == null) {
            user = new LinkedHashMap<>();
            user.put("id_user", String.valueOf(5001 + users.size()));
            user.put("mobile", mobile);
            users.add(user);
        }
        if (reVerify) {
            Map<String, String> tie = new LinkedHashMap<>();
            tie.put("email", email.toLowerCase(Locale.ROOT));
            tie.put("mobile", mobile);
            server.stored("sell_emails").add(tie);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id_user", user.get("id_user"));
        data.addProperty("mobile", mobile);
        return stepData(data);
    }

    private static JsonObject variant(JsonObject sell, String model, String variant) {
        for (JsonElement e : sell.getAsJsonArray("variants")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("model").getAsString().equals(model) && v.get("id_bike_variant").getAsString().equals(variant)) {
                return v;
            }
        }
        return null;
    }

    private static Object stepTwo(ContentServer server, JsonObject sell, ContentServer.Request r) {
        String mobile = r.param("UserInfo[mobile]");
        Map<String, String> user = last(server.stored("sell_users"), "id_user", r.param("id_user"));
        if (user == null || !user.get("mobile").equals(mobile)) {
            return stepError("Please verify your mobile number");
        }
        String email = r.param("UserInfo[email]", "").trim().toLowerCase(Locale.ROOT);
        String error = null;
        if (blank(r.param("UserInfo[name]"))) {
            error = "Please enter your name";
        } else if (!validEmail(email)) {
            error = "Please enter a valid email";
        } else if (blank(r.param("UserInfo[id_city]")) && blank(r.param("UserInfo[id_pincode]"))) {
            error = "Please enter your city";
        } else if (r.intParam("EvaluationToolForm[year]", 0) <= 0) {
            error = "Please select the year";
        } else if (variant(sell, r.param("EvaluationToolForm[model]"), r.param("EvaluationToolForm[variant]")) == null) {
            error = "Please select the model and its variant";
        } else if (!r.param("EvaluationToolForm[odometer]", "").matches("[0-9]+")) {
            error = "Please enter the kilometres driven";
        }
        if (error != null) {
            return stepError(error);
        }
        Map<String, String> tied = last(server.stored("sell_emails"), "email", email);
        if (tied != null && !tied.get("mobile").equals(mobile)) {
            String other = tied.get("mobile");
            JsonObject response = new JsonObject();
            response.addProperty("next_step", "LoginOTP");
            response.addProperty("mobile", other.substring(0, 2) + "XXXXXX" + other.substring(8));
            return ContentServer.ok(response);
        }
        if (tied == null) {
            Map<String, String> tie = new LinkedHashMap<>();
            tie.put("email", email);
            tie.put("mobile", mobile);
            server.stored("sell_emails").add(tie);
        }
        server.stored("sell_vehicle").add(new LinkedHashMap<>(r.form));
        return stepData(new JsonArray());
    }

    private static Object stepThree(ContentServer server, JsonObject sell, ContentServer.Request r) {
        Map<String, String> vehicle = last(server.stored("sell_vehicle"), "id_user", r.param("id_user"));
        if (vehicle == null) {
            return stepError("Please fill in your bike's details first");
        }
        Double price = ContentServer.num(r.param("BikeClassifiedPostForm[price]"));
        if (price == null || price <= 0 || !r.param("BikeClassifiedPostForm[price]").trim().matches("[0-9]+")) {
            return stepError("Please enter a valid selling price");
        }
        List<Map<String, String>> classifieds = server.stored("sell_classifieds");
        Map<String, String> classified = new LinkedHashMap<>(vehicle);
        classified.putAll(r.form);
        classified.put("id_classified", String.valueOf(6001 + classifieds.size()));
        classifieds.add(classified);
        JsonObject data = new JsonObject();
        data.addProperty("id_classified", classified.get("id_classified"));
        data.add("variant_color_options", variant(sell, vehicle.get("EvaluationToolForm[model]"),
                vehicle.get("EvaluationToolForm[variant]")).get("colors"));
        return stepData(data);
    }

    private static boolean listed(JsonObject sell, String list, String idField, String id) {
        return ContentServer.byField(sell.getAsJsonObject("options").getAsJsonArray(list), idField, id) != null;
    }

    private static Object stepFour(ContentServer server, JsonObject sell, ContentServer.Request r) {
        Map<String, String> classified = last(server.stored("sell_classifieds"), "id_classified", r.param("id_classified"));
        if (classified == null || !classified.get("id_user").equals(r.param("id_user"))) {
            return stepError("No such ad");
        }
        String insurance = r.param("BikeClassifiedPostForm[insurance]");
        String error = null;
        if (!r.param("BikeClassifiedPostForm[mileage]", "").matches("[0-9]+(\\.[0-9]+)?")) {
            error = "Please enter the mileage";
        } else if (!listed(sell, "insurance_list", "id_insurance", insurance)) {
            error = "Please select insurance";
        } else if ("3".equals(insurance) && blank(r.param("BikeClassifiedPostForm[insurance_expiry]"))) {
            error = "Please select the insurance expiry date";
        } else if (!listed(sell, "owner_list", "id_owner", r.param("BikeClassifiedPostForm[id_owner]"))) {
            error = "Please select the owner";
        } else if (!listed(sell, "accident_list", "id_accident", r.param("BikeClassifiedPostForm[id_accident]"))) {
            error = "Please select the accident history";
        } else if (blank(r.param("RecommendedPriceForm[list_color]"))) {
            error = "Please select the colour";
        } else if (blank(r.param("BikeClassifiedPostForm[seller_note]"))) {
            error = "Please write a few lines about your bike";
        }
        if (error != null) {
            return stepError(error);
        }
        server.stored("sell_details").add(new LinkedHashMap<>(r.form));
        JsonObject link = new JsonObject();
        link.addProperty("url", "/web/used-bike-" + classified.get("id_classified"));
        JsonObject data = new JsonObject();
        data.add("redirect_link", link);
        return stepData(data);
    }

    private static Object imageUpload(ContentServer server, ContentServer.Request r) {
        if (last(server.stored("sell_classifieds"), "id_classified", r.param("id_classified")) == null || blank(r.param("url"))) {
            return ContentServer.error(404, "No such ad");
        }
        Map<String, String> photo = new LinkedHashMap<>();
        photo.put("id_classified", r.param("id_classified"));
        photo.put("url", r.param("url"));
        server.stored("sell_photos").add(photo);
        return ContentServer.ok(new JsonObject());
    }

    private static Object imageDelete(ContentServer server, ContentServer.Request r) {
        List<Map<String, String>> photos = server.stored("sell_photos");
        synchronized (photos) {
            for (Map<String, String> photo : photos) {
                if (photo.get("id_classified").equals(r.param("id_classified")) && photo.get("url").equals(r.param("url"))) {
                    photos.remove(photo);
                    return ContentServer.ok(new JsonObject());
                }
            }
        }
        return ContentServer.error(404, "Image not found");
    }

    // ---------------------------------------------------------------- contact

    private static Object contact(ContentServer server, JsonObject sell, ContentServer.Request r) {
        Map<String, String> errors = new LinkedHashMap<>();
        if (blank(r.param("UserInfo[name]"))) {
            errors.put("name", "Name cannot be blank.");
        }
        if (blank(r.param("UserInfo[email]"))) {
            errors.put("email", "Email cannot be blank.");
        } else if (!validEmail(r.param("UserInfo[email]"))) {
            errors.put("email", "Email is not a valid email address.");
        }
        if (!validMobile(r.param("UserInfo[mobile]"))) {
            errors.put("mobile", "Mobile must be a valid 10 digit number.");
        }
        if (blank(r.param("UserInfo[pincode]"))) {
            errors.put("pincode", "City cannot be blank.");
        }
        if (!"1".equals(r.param("UserInfo[user_agreement]"))) {
            errors.put("user_agreement", "Please agree to the terms of service.");
        }
        if (!errors.isEmpty()) {
            return ContentServer.fieldErrors(errors);
        }
        List<Map<String, String>> posted = server.stored("contact_user_info");
        boolean duplicate = last(posted, "UserInfo[mobile]", r.param("UserInfo[mobile]")) != null;
        posted.add(new LinkedHashMap<>(r.form));
        JsonObject success = new JsonObject();
        success.addProperty("key", "used_car_valuation");
        success.addProperty("label", "Get Estimate");
        success.addProperty("is_native", false);
        success.addProperty("url", sell.get("valuation_url").getAsString() + "?mobile=" + r.param("UserInfo[mobile]"));
        success.addProperty("status", duplicate ? "duplicate" : "success");
        success.addProperty("message_title", duplicate ? "Already Received" : "Thank You");
        success.addProperty("message_text", duplicate
                ? "We already have your details, " + r.param("UserInfo[name]").trim() + ". Our team will call you soon."
                : "Thank you, " + r.param("UserInfo[name]").trim() + ". Our team will call you on " + r.param("UserInfo[mobile]") + ".");
        JsonObject response = new JsonObject();
        response.add("success", success);
        return ContentServer.ok(response);
    }
}
