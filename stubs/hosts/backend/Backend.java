/*
 * Stand-in for the maker's backend (LocationData's FRONT, not reachable here): an HTTP server on
 * 127.0.0.1 at an ephemeral port (the JDK's com.sun.net.httpserver) that keeps its tables in memory
 * and answers every call with the envelope {"status", "message", "data"}. Point the app at it with
 * LocationData.setFront(Backend.get().front(), true) before NetInterface.init (App's super.onCreate).
 * Each endpoint is a route on a path under front(); route(..) adds more.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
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

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().substring(1);
            headers = exchange.getRequestHeaders();
            body = exchange.getRequestBody().readAllBytes();
            parse(exchange.getRequestURI().getRawQuery());
            String type = headers.getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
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

        public Reply(int status, String message, Object data) {
            this.status = status;
            this.message = message;
            this.data = data;
        }

        public static Reply ok(Object data) {
            return new Reply(200, "success", data);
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
            reply = route == null ? new Reply(404, "no such endpoint", null) : route.answer(call);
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
        byte[] bytes = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
