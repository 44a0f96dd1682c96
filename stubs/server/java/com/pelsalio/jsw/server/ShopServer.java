/*
 * Replacement for the shop's server (api.shop.example and its upload hosts), which can't be had.
 * A small HTTP server on 127.0.0.1 at a free port: /platform/<endpoint> answers with the app's
 * envelope {success, message, statusCode, data} (always HTTP 200), POST /upload keeps an uploaded
 * image in memory and answers {success, uri} (no envelope), /upload/<file> serves the uploaded
 * images and the placeholder images named in the seed, /share.jpg the app's share picture. State
 * lives in memory, seeded from seed.json on the classpath. Endpoints are looked up by name in a
 * map; each area of the API registers its own.
 */
package com.pelsalio.jsw.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {

    /** One endpoint: returns what goes under "data", or throws ApiError to fail with a message. */
    interface Endpoint {
        Object call(Request req) throws ApiError;
    }

    /** A failure the app shows to the user; "INVALID_TOKEN" makes it ask for login. */
    static class ApiError extends Exception {
        ApiError(String message) {
            super(message);
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final ShopData data = ShopData.load("seed.json");
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    /** Uploaded images by file name. */
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private HttpServer http;

    public ShopServer() {
        BasicDataApi.register(data, endpoints);
        StoreApi.register(data, endpoints);
        StoreDetailApi.register(data, endpoints);
        OrderApi.register(data, endpoints);
        AccountApi.register(data, endpoints);
        AddressApi.register(data, endpoints);
        FindStoresApi.register(data, endpoints);
    }

    /** The server's state; lock on it when touching it while the server runs. */
    public ShopData data() {
        return data;
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/platform/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                platform(exchange);
            }
        });
        http.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                upload(exchange);
            }
        });
        http.createContext("/share.jpg", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, 200, "image/jpeg", readAll(ShopServer.class.getClassLoader().getResourceAsStream("share.jpg")));
            }
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** "http://127.0.0.1:PORT", the value for the jsw.server setting. */
    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void platform(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/platform/".length());
        Endpoint endpoint = endpoints.get(name);
        Map<String, Object> envelope = new LinkedHashMap<String, Object>();
        if (endpoint == null) {
            envelope.put("success", false);
            envelope.put("message", "接口不存在");
            envelope.put("statusCode", 404);
            envelope.put("data", null);
        } else {
            try {
                Request req = new Request(exchange, data, origin());
                Object result;
                synchronized (data) {
                    result = endpoint.call(req);
                }
                envelope.put("success", true);
                envelope.put("message", "");
                envelope.put("statusCode", 200);
                envelope.put("data", result);
            } catch (ApiError e) {
                envelope.put("success", false);
                envelope.put("message", e.getMessage());
                envelope.put("statusCode", 200);
                envelope.put("data", null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                envelope.put("success", false);
                envelope.put("message", "服务器异常");
                envelope.put("statusCode", 500);
                envelope.put("data", null);
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes("UTF-8"));
    }

    private void upload(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            byte[] image = fileOf(exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("success", image.length > 0);
            if (image.length > 0) {
                String name;
                synchronized (uploads) {
                    name = "u" + (uploads.size() + 1) + ".jpg";
                    uploads.put(name, image);
                }
                answer.put("uri", origin() + "/upload/" + name);
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes("UTF-8"));
            return;
        }
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] image;
        synchronized (uploads) {
            image = uploads.get(path.substring(path.indexOf('/') + 1));
        }
        if (image == null) {
            InputStream in = path.startsWith("upload/") ? ShopServer.class.getClassLoader().getResourceAsStream(path) : null;
            if (in == null) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            image = readAll(in);
        }
        send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", image);
    }

    /** The file in a multipart/form-data body (the first part), or the raw body otherwise. */
    private static byte[] fileOf(String type, byte[] body) throws UnsupportedEncodingException {
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return body;
        }
        String text = new String(body, "ISO-8859-1");
        int start = text.indexOf("\r\n\r\n");
        int end = start < 0 ? -1 : text.indexOf("\r\n--" + type.substring(at + 9).replace("\"", "").trim(), start);
        return end < 0 ? new byte[0] : Arrays.copyOfRange(body, start + 4, end);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** One call: the query and form parameters, the user headers, and this server's origin. */
    static class Request {
        private final Map<String, String> params = new HashMap<String, String>();
        private final Headers headers;
        private final ShopData data;
        private final String origin;
        private String body = "";

        Request(HttpExchange exchange, ShopData data, String origin) throws IOException {
            this.headers = exchange.getRequestHeaders();
            this.data = data;
            this.origin = origin;
            // The app puts query values in unencoded and OkHttp percent-encodes them, leaving '+' as is.
            parse(exchange.getRequestURI().getRawQuery(), false);
            String type = headers.getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(readAll(exchange.getRequestBody()), "UTF-8"), true);
            } else {
                body = new String(readAll(exchange.getRequestBody()), "UTF-8");
            }
        }

        private void parse(String raw, boolean plusIsSpace) throws UnsupportedEncodingException {
            if (raw == null) {
                return;
            }
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                if (!plusIsSpace) {
                    value = value.replace("+", "%2B");
                }
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        /** The body of a request that is not a form (submitOrder's JSON), "" when there is none. */
        String body() {
            return body;
        }

        /** The parameter's text, "" when it is missing. */
        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /**
         * The parameter as a number, or null when missing or empty. The app formats numbers with
         * MessageFormat, which adds grouping commas ("1,001"), so they are dropped first.
         */
        Double number(String name) {
            String value = param(name).replace(",", "").trim();
            return value.isEmpty() ? null : Double.valueOf(value);
        }

        /** The logged-in user named by the token and userId headers, else INVALID_TOKEN. */
        ShopData.User user() throws ApiError {
            String token = headers.getFirst("token");
            String userId = headers.getFirst("userId");
            if (token != null && !token.isEmpty() && userId != null) {
                for (ShopData.User user : data.users) {
                    if (token.equals(user.token) && userId.equals(String.valueOf(user.userId))) {
                        return user;
                    }
                }
            }
            throw new ApiError("INVALID_TOKEN");
        }

        /**
         * A seed path such as "/upload/store.png" as a URL on this server; a full URL (an uploaded
         * image) as it is.
         */
        String url(String path) {
            return path == null || path.isEmpty() ? "" : path.startsWith("http") ? path : origin + path;
        }

        /** The page of rows the start (1-based offset) and length parameters name. */
        <T> List<T> page(List<T> rows) {
            int from = Math.max(0, Math.min(number("start").intValue() - 1, rows.size()));
            int to = Math.min(from + number("length").intValue(), rows.size());
            return new ArrayList<T>(rows.subList(from, to));
        }
    }
}
