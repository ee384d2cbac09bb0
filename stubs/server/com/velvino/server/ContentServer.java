package com.velvino.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.jar.JarEntry;

/**
 * Stands in for the app's content server (the base address in UrlUtils, its absolute search and
 * Taboola addresses). The real server can't be had here; this one answers every address the app
 * calls with JSON in the shape of the DTO the app parses, computed from the request and the data
 * files in stubs/server/data.
 *
 * <h3>Starting it</h3>
 * {@code ContentServer server = ContentServer.start();} binds 127.0.0.1 on a free port and sets
 * the system property {@code velvino.server} to {@code http://127.0.0.1:PORT}. UrlUtils reads
 * that property once, when it is loaded, so a test starts the server before anything touches
 * UrlUtils (e.g. first thing in {@code @Before}/{@code @BeforeClass}). start() returns the running
 * instance when there is one; after stop() it binds the same port again, because UrlUtils keeps
 * the address it read. {@code server.requests()} lists what the app asked
 * ({@code "GET /native/get-home?android_version=8"}), {@code server.requestsTo(path)} the parsed
 * requests to one path. {@code main} starts it and prints the address, for manual use.
 *
 * <h3>Addresses</h3>
 * The app calls SERVER + "/native" + the path from a string resource, plus the query
 * {@code android_version=8} that BaseRequestBuilder appends. A path holding '&amp;' before any
 * '?' (the app appends "&amp;page=N" to bare addresses) has the part after the '&amp;' read as
 * query too.
 *
 * <h3>Adding routes</h3>
 * Every class in this package whose name ends in "Routes" and that implements {@link Routes} is
 * found on start and its {@code register(server)} called; there it calls
 * {@code server.route(path, handler)}. A path ending in "/*" matches by prefix (longest wins;
 * {@link Request#rest} holds the remainder). A handler returns an Object: a {@link Reply} (own
 * HTTP status / raw bytes), a byte[] (sent as application/octet-stream), a String (sent as is,
 * JSON), or anything else, which Gson serialises. Use {@link #ok}, {@link #error},
 * {@link #fieldErrors}, {@link #page} for the common envelope
 * ({@code {"status_code":200,"message":"Success","response":...}}).
 *
 * <h3>Data</h3>
 * {@code server.data("news")} reads stubs/server/data/news.json (one file per area) into a
 * JsonElement, once: from the folder named by the system property velvino.server.data, else
 * stubs/server/data above the working folder or above this class's folder, else the class path
 * resource data/news.json. Image and video addresses are stored relative: any JSON string in a reply
 * that starts with one of {@link #ABSOLUTE_PREFIXES} ("/img/", "/video/", "/native/", "/web/",
 * "/taboola/") is prefixed with the server's url when sent. GET /img/NAME.png answers a plain
 * placeholder PNG (colour from NAME; size from ?w=&amp;h=), /video/NAME.mp4 a few placeholder
 * bytes, /web/NAME a small HTML page. Unknown paths answer 404
 * {@code {"status_code":404,"message":"Not found"}}.
 */
public class ContentServer {

    /** A route handler: computes the answer for one request. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Implemented by every *Routes class of this package; found and registered on start. */
    public interface Routes {
        void register(ContentServer server);
    }

    /** Strings in replies starting with these get the server's url put in front. */
    public static final List<String> ABSOLUTE_PREFIXES = new ArrayList<>(
            List.of("/img/", "/video/", "/native/", "/web/", "/taboola/"));

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static ContentServer sRunning;
    private static int sLastPort;

    private final HttpServer mHttp;
    private final String mUrl;
    private final Map<String, Handler> mRoutes = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> mData = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> mStored = new ConcurrentHashMap<>();
    private final List<Request> mRequests = Collections.synchronizedList(new ArrayList<>());

    private ContentServer(HttpServer http) {
        mHttp = http;
        mUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts the server (or returns the running one) and points the app's UrlUtils at it. */
    public static synchronized ContentServer start() {
        if (sRunning != null) {
            return sRunning;
        }
        HttpServer http = bind(sLastPort, "content-server");
        ContentServer server = new ContentServer(http);
        server.registerBuiltIns();
        server.registerRouteClasses();
        http.createContext("/", server::serve);
        http.start();
        sLastPort = http.getAddress().getPort();
        System.setProperty("velvino.server", server.mUrl);
        sRunning = server;
        return server;
    }

    /**
     * An HTTP server on 127.0.0.1 at the given port (a free one when it is 0 or taken), serving on
     * daemon threads of the given name; not started.
     */
    static HttpServer bind(int port, String threadName) {
        HttpServer http;
        try {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException e) {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            }
        } catch (Exception e) {
            throw new IllegalStateException(threadName + ": cannot bind", e);
        }
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, threadName);
            t.setDaemon(true);
            return t;
        }));
        return http;
    }

    public synchronized void stop() {
        mHttp.stop(0);
        synchronized (ContentServer.class) {
            if (sRunning == this) {
                sRunning = null;
            }
        }
    }

    /** "http://127.0.0.1:PORT", no trailing slash. */
    public String url() {
        return mUrl;
    }

    public static void main(String[] args) {
        ContentServer server = start();
        System.out.println("Content server at " + server.url());
    }

    // ---------------------------------------------------------------- routing

    /** Registers a handler for an exact path, or for a prefix when the path ends in "/*". */
    public void route(String path, Handler handler) {
        mRoutes.put(path, handler);
    }

    /** What the app asked, in order: "METHOD path?query". */
    public List<String> requests() {
        List<String> out = new ArrayList<>();
        synchronized (mRequests) {
            for (Request r : mRequests) {
                out.add(r.method + " " + r.path + (r.rawQuery.isEmpty() ? "" : "?" + r.rawQuery));
            }
        }
        return out;
    }

    /** The parsed requests made to one path, in order. */
    public List<Request> requestsTo(String path) {
        List<Request> out = new ArrayList<>();
        synchronized (mRequests) {
            for (Request r : mRequests) {
                if (r.path.equals(path)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    public void clearRequests() {
        mRequests.clear();
    }

    /** A list kept under a key for the life of the server: what forms posted, for instance. */
    public List<Map<String, String>> stored(String key) {
        return mStored.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The route key for the path: the path itself, else the longest matching "prefix/*". */
    private String match(String path) {
        if (mRoutes.containsKey(path)) {
            return path;
        }
        String best = null;
        for (String key : mRoutes.keySet()) {
            if (key.endsWith("/*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best;
    }

    private void serve(HttpExchange exchange) {
        try {
            Request request = new Request(exchange);
            mRequests.add(request);
            String key = match(request.path);
            Object result;
            if (key == null) {
                result = new Reply(404, error(404, "Not found"));
            } else {
                request.rest = key.endsWith("/*") ? request.path.substring(key.length() - 1) : "";
                try {
                    result = mRoutes.get(key).handle(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = new Reply(500, error(500, String.valueOf(e)));
                }
            }
            Reply reply = result instanceof Reply ? (Reply) result : new Reply(200, result);
            send(exchange, reply);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private void send(HttpExchange exchange, Reply reply) throws Exception {
        byte[] bytes;
        String type = reply.contentType;
        if (reply.body instanceof byte[]) {
            bytes = (byte[]) reply.body;
            if (type == null) {
                type = "application/octet-stream";
            }
        } else {
            JsonElement tree = reply.body instanceof String
                    ? new JsonParser().parse((String) reply.body) : GSON.toJsonTree(reply.body);
            bytes = GSON.toJson(absolute(tree)).getBytes(StandardCharsets.UTF_8);
            if (type == null) {
                type = "application/json; charset=utf-8";
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** A copy of the tree with relative server addresses (ABSOLUTE_PREFIXES) made absolute. */
    public JsonElement absolute(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(absolute(x));
            }
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                out.add(x.getKey(), absolute(x.getValue()));
            }
            return out;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isString() ? new JsonPrimitive(abs(p.getAsString())) : p;
    }

    /** The server's url put before a relative server address; other text unchanged. */
    public String abs(String s) {
        for (String prefix : ABSOLUTE_PREFIXES) {
            if (s.startsWith(prefix)) {
                return mUrl + s;
            }
        }
        return s;
    }

    private void registerRouteClasses() {
        String pkg = ContentServer.class.getPackage().getName().replace('.', '/');
        List<String> names = new ArrayList<>();
        try {
            URL self = ContentServer.class.getResource("ContentServer.class");
            if (self != null && "jar".equals(self.getProtocol())) {
                Enumeration<JarEntry> entries = ((JarURLConnection) self.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    String n = entries.nextElement().getName();
                    if (n.startsWith(pkg + "/") && n.indexOf('/', pkg.length() + 1) < 0) {
                        names.add(n.substring(pkg.length() + 1));
                    }
                }
            } else if (self == null) {
                throw new IllegalStateException("ContentServer.class not found as a resource");
            } else {
                String[] files = new File(self.toURI()).getParentFile().list();
                if (files != null) {
                    Collections.addAll(names, files);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("content server: cannot list route classes", e);
        }
        Collections.sort(names);
        for (String n : names) {
            if (n.endsWith("Routes.class") && !n.contains("$")) {
                try {
                    Class<?> c = Class.forName(pkg.replace('/', '.') + "." + n.substring(0, n.length() - 6),
                            true, ContentServer.class.getClassLoader());
                    if (Routes.class.isAssignableFrom(c)) {
                        ((Routes) c.getDeclaredConstructor().newInstance()).register(this);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("content server: cannot register " + n, e);
                }
            }
        }
    }

    private void registerBuiltIns() {
        route("/img/*", r -> {
            int w = r.intParam("w", 96), h = r.intParam("h", 64);
            int hash = r.rest.hashCode();
            Color color = Color.getHSBColor((hash & 0xff) / 255f, 0.35f, 0.85f);
            BufferedImage image = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new Reply(200, out.toByteArray(), "image/png");
        });
        route("/video/*", r -> new Reply(200, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2',
                0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'}, "video/mp4"));
        route("/web/*", r -> new Reply(200, ("<html><head><title>" + r.rest + "</title></head><body><h1>" + r.rest
                + "</h1><p>" + r.rawQuery + "</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));
    }

    // ---------------------------------------------------------------- data

    /** The area's data file (stubs/server/data/AREA.json) as a JSON tree, read once. */
    public JsonElement data(String area) {
        return mData.computeIfAbsent(area, ContentServer::readData);
    }

    /** Shortcut: data(area).getAsJsonObject().get(member), an array. */
    public JsonArray array(String area, String member) {
        return data(area).getAsJsonObject().getAsJsonArray(member);
    }

    private static JsonElement readData(String area) {
        String name = area + ".json";
        List<File> dirs = new ArrayList<>();
        if (System.getProperty("velvino.server.data") != null) {
            dirs.add(new File(System.getProperty("velvino.server.data")));
        }
        List<File> starts = new ArrayList<>(List.of(new File("").getAbsoluteFile()));
        URL self = ContentServer.class.getResource("ContentServer.class");
        if (self != null && "file".equals(self.getProtocol())) {
            starts.add(new File(self.getPath()));
        }
        for (File start : starts) {
            for (File d = start; d != null; d = d.getParentFile()) {
                dirs.add(new File(d, "stubs/server/data"));
            }
        }
        try {
            for (File dir : dirs) {
                File f = new File(dir, name);
                if (f.isFile()) {
                    return new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                }
            }
            InputStream in = ContentServer.class.getClassLoader().getResourceAsStream("data/" + name);
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return new JsonParser().parse(reader);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("content server: cannot read " + name, e);
        }
        throw new IllegalStateException("content server: no data file " + name + " (stubs/server/data)");
    }

    // ---------------------------------------------------------------- envelope helpers

    /** {"status_code":200,"message":"Success","response":response}. */
    public static JsonObject ok(Object response) {
        JsonObject o = error(200, "Success");
        o.add("response", response instanceof JsonElement ? (JsonElement) response : GSON.toJsonTree(response));
        return o;
    }

    /** {"status_code":code,"message":message}; sent with HTTP 200 unless wrapped in a Reply. */
    public static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", code);
        o.addProperty("message", message);
        return o;
    }

    /** {"status_code":422,"message":"Validation failed","response":{"error":{field:[message]}}}. */
    public static JsonObject fieldErrors(Map<String, String> errors) {
        JsonObject e = new JsonObject();
        for (Map.Entry<String, String> x : errors.entrySet()) {
            JsonArray list = new JsonArray();
            list.add(x.getValue());
            e.add(x.getKey(), list);
        }
        JsonObject response = new JsonObject();
        response.add("error", e);
        JsonObject o = error(422, "Validation failed");
        o.add("response", response);
        return o;
    }

    /** The fields of the request that are missing or blank, each with "The X field is required.". */
    public static Map<String, String> required(Request r, String... fields) {
        Map<String, String> errors = new LinkedHashMap<>();
        for (String f : fields) {
            String v = r.param(f);
            if (v == null || v.trim().isEmpty()) {
                errors.put(f, "The " + f.replace('_', ' ') + " field is required.");
            }
        }
        return errors;
    }

    /** One page of a list: the items, the 1-based page number, the page count (at least 1). */
    public static final class Page {
        public final JsonArray items = new JsonArray();
        public final int page;
        public final int maxPage;
        public final int total;

        Page(JsonArray all, int page, int size) {
            total = all.size();
            maxPage = Math.max(1, (total + size - 1) / size);
            this.page = page;
            for (int i = (page - 1) * size; i >= 0 && i < Math.min(total, page * size); i++) {
                items.add(all.get(i));
            }
        }

        /** Puts max_page and the items under listKey into the response object; returns it. */
        public JsonObject into(JsonObject response, String listKey) {
            response.addProperty("max_page", maxPage);
            response.add(listKey, items);
            return response;
        }
    }

    /** The page the request asks for (?page=, from 1) of the list, size items a page. */
    public static Page page(JsonArray all, Request r, int size) {
        return new Page(all, Math.max(1, r.intParam("page", 1)), Math.max(1, size));
    }

    // ---------------------------------------------------------------- list helpers

    /** The items that pass the test, in order. */
    public static JsonArray filter(JsonArray items, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (e.isJsonObject() && test.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    /** The first item whose field equals value (as text), or null. */
    public static JsonObject byField(JsonArray items, String field, String value) {
        JsonArray found = filter(items, o -> value != null && value.equals(str(o, field)));
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** Items where every word of the keyword occurs (any case) in one of the fields; all for blank. */
    public static JsonArray search(JsonArray items, String keyword, String... fields) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return items;
        }
        String[] words = keyword.toLowerCase(Locale.ROOT).trim().split("\\s+");
        return filter(items, o -> {
            StringBuilder text = new StringBuilder();
            for (String f : fields) {
                text.append(' ').append(String.valueOf(str(o, f)).toLowerCase(Locale.ROOT));
            }
            for (String w : words) {
                if (text.indexOf(w) < 0) {
                    return false;
                }
            }
            return true;
        });
    }

    /** A sorted copy: by the field, numerically when both values are numbers, else as text. */
    public static JsonArray sort(JsonArray items, String field, boolean descending) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        Comparator<JsonElement> c = (a, b) -> {
            String x = str(a.getAsJsonObject(), field), y = str(b.getAsJsonObject(), field);
            Double dx = num(x), dy = num(y);
            if (dx != null && dy != null) {
                return Double.compare(dx, dy);
            }
            return String.valueOf(x).compareToIgnoreCase(String.valueOf(y));
        };
        list.sort(descending ? c.reversed() : c);
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** The field of a JSON object as text, or null when absent or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The text as a number (digits, '.', '-' only are read), or null. */
    public static Double num(String s) {
        if (s == null) {
            return null;
        }
        String digits = s.replaceAll("[^0-9.\\-]", "");
        try {
            return digits.isEmpty() ? null : Double.valueOf(digits);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A deep copy, so a route can change the tree it answers with without touching the data. */
    public static <T extends JsonElement> T copy(T e) {
        @SuppressWarnings("unchecked")
        T out = (T) e.deepCopy();
        return out;
    }

    // ---------------------------------------------------------------- request / reply

    /** An answer with its own HTTP status, or raw bytes with a content type. */
    public static final class Reply {
        public final int status;
        public final Object body;
        public final String contentType;

        public Reply(int status, Object body) {
            this(status, body, null);
        }

        public Reply(int status, Object body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }
    }

    /** One request as the app sent it. */
    public static final class Request {
        public final String method;
        /** The path, without query (e.g. "/native/get-home"). */
        public final String path;
        /** For a prefix route ("/img/*"), the path after the prefix ("x.png"); else "". */
        public String rest = "";
        public final String rawQuery;
        /** Query parameters, every value of each name in order. */
        public final Map<String, List<String>> query = new LinkedHashMap<>();
        /** Body parameters: form fields, or a JSON body's top-level members as text. */
        public final Map<String, String> form = new LinkedHashMap<>();
        /** The body as text ("" when none), and as JSON when it was JSON (else null). */
        public final String body;
        public final JsonElement json;
        /** Request headers, names in lower case, first value. */
        public final Map<String, String> headers = new LinkedHashMap<>();

        Request(HttpExchange exchange) throws Exception {
            method = exchange.getRequestMethod();
            String p = exchange.getRequestURI().getRawPath();
            String q = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
            int amp = p.indexOf('&');
            if (amp >= 0) {
                q = p.substring(amp + 1) + (q.isEmpty() ? "" : "&" + q);
                p = p.substring(0, amp);
            }
            path = URLDecoder.decode(p.replace("+", "%2B"), "UTF-8");
            rawQuery = q;
            parse(q, (k, v) -> query.computeIfAbsent(k, x -> new ArrayList<>()).add(v));
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String type = headers.getOrDefault("content-type", "").toLowerCase(Locale.ROOT);
            JsonElement parsed = null;
            if (type.contains("json") || body.trim().startsWith("{")) {
                try {
                    parsed = new JsonParser().parse(body);
                } catch (RuntimeException notJson) {
                    parsed = null;
                }
            }
            json = parsed;
            if (json != null && json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    form.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else if (type.contains("x-www-form-urlencoded") || (type.isEmpty() && body.contains("="))) {
                parse(body, form::putIfAbsent);
            }
        }

        private static void parse(String text, java.util.function.BiConsumer<String, String> sink) throws Exception {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                sink.accept(k, v);
            }
        }

        /** The first query value of the name, else the body parameter, else null. */
        public String param(String name) {
            List<String> v = query.get(name);
            return v != null && !v.isEmpty() ? v.get(0) : form.get(name);
        }

        public String param(String name, String fallback) {
            String v = param(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        public int intParam(String name, int fallback) {
            Double d = num(param(name));
            return d == null ? fallback : d.intValue();
        }

        /** Every query value of the name; comma-separated values are split. */
        public List<String> all(String name) {
            List<String> out = new ArrayList<>();
            for (String v : query.getOrDefault(name, List.of())) {
                for (String part : v.split(",")) {
                    if (!part.isEmpty()) {
                        out.add(part);
                    }
                }
            }
            return out;
        }

        @Override
        public String toString() {
            return method + " " + path + (rawQuery.isEmpty() ? "" : "?" + rawQuery);
        }
    }
}
