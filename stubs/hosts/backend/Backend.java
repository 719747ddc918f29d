/*
 * Stand-in for the maker's backend (LocationData's FRONT, not reachable here): an HTTP server on
 * 127.0.0.1 at an ephemeral port (the JDK's com.sun.net.httpserver) that keeps its tables in memory
 * and answers every call with the envelope {"status", "message", "data"}. Point the app at it with
 * LocationData.setFront(Backend.get().front(), true) before NetInterface.init (App's super.onCreate).
 * Each endpoint is a route on a path under front(); route(..) adds more (a path ending in "/*" answers
 * every path under it). A GET that no route answers is served from the files table (web pages,
 * images, firmware, stored objects) as it is, without the envelope; what is in neither gives HTTP 404.
 * The accounts, feedback, storage (upload, STS, OSS) and OTA endpoints keep their tables in the
 * classes beside this one.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vellenia.yongeer.constant.Constant;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class Backend {

    /** One call as the server saw it: query and form fields together in params. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Headers headers;
        public final byte[] body;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** The file parts of a multipart body by field name; params holds their file names. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().substring(1);
            headers = exchange.getRequestHeaders();
            body = exchange.getRequestBody().readAllBytes();
            parse(exchange.getRequestURI().getRawQuery());
            String type = headers.getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9));
            }
        }

        private void parseMultipart(String boundary) {
            // ISO-8859-1 keeps one char per byte, so the parts' bytes come back unchanged
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String name = field(head, "name");
                if (name == null) continue;
                byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                String fileName = field(head, "filename");
                if (fileName != null) files.put(name, value);
                params.put(name, fileName != null ? fileName : new String(value, StandardCharsets.UTF_8));
            }
        }

        private static String field(String head, String key) {
            int at = head.indexOf(" " + key + "=\"");
            return at < 0 ? null : head.substring(at + key.length() + 3, head.indexOf('"', at + key.length() + 3));
        }

        /** The JSON body. */
        public JsonObject json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }

        /** A field of the JSON body, or a 400 reply when it is missing or empty. */
        public String requiredJson(String name) {
            JsonObject json = json();
            if (!json.has(name) || json.get(name).isJsonNull() || json.get(name).getAsString().isEmpty()) {
                throw new IllegalArgumentException(name + " is required");
            }
            return json.get(name).getAsString();
        }

        /** The value of a cookie the call carries, or null. */
        public String cookie(String name) {
            String header = headers.getFirst("Cookie");
            if (header == null) return null;
            for (String pair : header.split(";\\s*")) {
                if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
            }
            return null;
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }

        /** The field, or a 400 reply when it is missing or empty. */
        public String required(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) throw new IllegalArgumentException(name + " is required");
            return value;
        }
    }

    /** The envelope's status and data, with any response headers (e.g. Set-Cookie). */
    public static final class Reply {
        public final int status;
        public final String message;
        public final Object data;
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** A body sent as it is, instead of the envelope (files). */
        byte[] raw;
        int httpStatus = 200;

        public Reply(int status, String message, Object data) {
            this.status = status;
            this.message = message;
            this.data = data;
        }

        public static Reply ok(Object data) {
            return new Reply(200, "success", data);
        }

        public static Reply file(byte[] body, String contentType) {
            Reply reply = new Reply(200, null, null);
            reply.raw = body;
            reply.headers.put("Content-Type", contentType);
            return reply;
        }
    }

    /** Thrown by a route to answer with this envelope status (e.g. 401, wrong password). */
    public static final class Refusal extends RuntimeException {
        final int status;

        public Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public interface Route {
        Reply answer(Call call) throws Exception;
    }

    private static Backend instance;

    /** productId -> active. A product not held here counts as banned. */
    public final Map<String, Boolean> products = new ConcurrentHashMap<>();
    /** Crash and run logs (NetDataAppCrash.add), use logs (UseLogUtil): their fields as sent. */
    public final List<Map<String, String>> crashLogs = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> useLogs = new CopyOnWriteArrayList<>();
    /** Every call answered, in order. */
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    /** Files served by path under front(): web pages, images, firmware, uploads and OSS objects. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Accounts accounts;
    public final Feedback feedback;
    public final Ota ota;

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final HttpServer server;

    public static synchronized Backend get() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private Backend() throws IOException {
        products.put(Constant.PRODUCT_ID, true);
        route("GET", "sjtyApi/app/product/checkState",
                call -> Reply.ok(Boolean.TRUE.equals(products.get(call.required("productId")))));
        route("POST", "sjtyApi/app/appCrash/add", call -> log(crashLogs, call));
        route("POST", "sjtyApi/app/useLog/add", call -> log(useLogs, call));
        accounts = new Accounts(this);
        feedback = new Feedback(this);
        new Storage(this);
        ota = new Ota(this);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give LocationData.setFront, ending in "/". */
    public String front() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Answers method + path (under front(), without the leading "/"). */
    public void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    private static Reply log(List<Map<String, String>> table, Call call) {
        call.required("productId");
        call.required("content");
        table.add(new LinkedHashMap<>(call.params));
        return Reply.ok(null);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            calls.add(call);
            Route route = routes.get(call.method + " " + call.path);
            for (int end = call.path.length(); route == null && end > 0; end = call.path.lastIndexOf('/', end - 1)) {
                route = routes.get(call.method + " " + call.path.substring(0, end) + "/*");
            }
            byte[] file = files.get(call.path);
            if (route != null) {
                reply = route.answer(call);
            } else if (call.method.equals("GET") && file != null) {
                reply = Reply.file(file, call.path.endsWith(".html") ? "text/html; charset=utf-8"
                        : call.path.endsWith(".png") ? "image/png" : call.path.endsWith(".pdf") ? "application/pdf"
                        : "application/octet-stream");
            } else {
                reply = new Reply(404, "no such endpoint", null);
                reply.httpStatus = 404;
            }
        } catch (Refusal e) {
            reply = new Reply(e.status, e.getMessage(), null);
        } catch (IllegalArgumentException e) {
            reply = new Reply(400, e.getMessage(), null);
        } catch (Exception e) {
            reply = new Reply(500, String.valueOf(e), null);
        }
        Gson gson = new Gson();
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", reply.status);
        envelope.addProperty("message", reply.message);
        envelope.add("data", gson.toJsonTree(reply.data));
        byte[] bytes = reply.raw != null ? reply.raw : gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.httpStatus, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
