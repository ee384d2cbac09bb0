package com.velvino.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for Amazon S3, where the sell form's photos go (the app's aws-android-sdk-s3
 * TransferUtility, amazonaws/Util.java). A small HTTP server on 127.0.0.1 that keeps each object
 * PUT to it, addressed path-style (/bucket/key), and answers a simple PutObject as S3 does: 200 with
 * the ETag header holding the hex MD5 of the content, which the SDK checks against its own. A body
 * the SDK sends in "aws-chunked" encoding (Sig V4 streaming) is decoded first; signatures are not
 * checked. GET answers a stored object, other requests 404 NoSuchKey.
 *
 * <p>{@code S3StandIn.start()} binds a free port (the same one again after stop()) and sets the
 * system property {@code velvino.s3} to {@code http://127.0.0.1:PORT}, which Util reads when it is
 * loaded. {@code objects()} maps "bucket/key" to the stored bytes. {@code failNext(n)} answers the
 * next n PUTs 403 AccessDenied, as S3 does for a refused upload.
 */
public class S3StandIn {

    private static S3StandIn sRunning;
    private static int sLastPort;

    private final HttpServer mHttp;
    private final Map<String, byte[]> mObjects = new TreeMap<>();
    private int mFailNext;

    private S3StandIn(HttpServer http) {
        mHttp = http;
    }

    /** Starts the stand-in (or returns the running one) and points Util at it. */
    public static synchronized S3StandIn start() {
        if (sRunning != null) {
            return sRunning;
        }
        HttpServer http = ContentServer.bind(sLastPort, "s3-stand-in");
        S3StandIn s3 = new S3StandIn(http);
        http.createContext("/", s3::serve);
        http.start();
        sLastPort = http.getAddress().getPort();
        System.setProperty("velvino.s3", s3.url());
        sRunning = s3;
        return s3;
    }

    public synchronized void stop() {
        mHttp.stop(0);
        synchronized (S3StandIn.class) {
            if (sRunning == this) {
                sRunning = null;
            }
        }
    }

    public String url() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort();
    }

    /** The stored objects, "bucket/key" to content, in key order. */
    public synchronized Map<String, byte[]> objects() {
        return new TreeMap<>(mObjects);
    }

    /** The next count PUTs are refused with 403 AccessDenied. */
    public synchronized void failNext(int count) {
        mFailNext = count;
    }

    private synchronized boolean refuse() {
        if (mFailNext > 0) {
            mFailNext--;
            return true;
        }
        return false;
    }

    private void serve(HttpExchange exchange) {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath().replace("+", "%2B"), "UTF-8").substring(1);
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            exchange.getResponseHeaders().set("x-amz-request-id", Long.toHexString(System.nanoTime()));
            if ("PUT".equals(exchange.getRequestMethod())) {
                if (refuse()) {
                    send(exchange, 403, error("AccessDenied", "Access Denied", path));
                    return;
                }
                String sha = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
                String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
                if ((sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"))) {
                    body = unchunk(body);
                }
                synchronized (this) {
                    mObjects.put(path, body);
                }
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                    md5.append(String.format("%02x", b));
                }
                exchange.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
                send(exchange, 200, new byte[0]);
                return;
            }
            byte[] object;
            synchronized (this) {
                object = mObjects.get(path);
            }
            if ("GET".equals(exchange.getRequestMethod()) && object != null) {
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                send(exchange, 200, object);
            } else {
                send(exchange, 404, error("NoSuchKey", "The specified key does not exist.", path));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static byte[] error(String code, String message, String resource) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><Resource>/" + resource + "</Resource><RequestId>0</RequestId></Error>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws Exception {
        if (bytes.length > 0 && !exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** The data of an aws-chunked body: chunks of "HEXSIZE;chunk-signature=...\r\nDATA\r\n", a 0 one last. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int end = at;
            while (end + 1 < body.length && !(body[end] == '\r' && body[end + 1] == '\n')) {
                end++;
            }
            String header = new String(body, at, end - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(body, end + 2, size);
            at = end + 2 + size + 2;
        }
        return out.toByteArray();
    }
}
