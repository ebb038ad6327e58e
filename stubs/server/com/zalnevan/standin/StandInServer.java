/*
 * Stand-in for the app's own back end, which can't be had here: a small HTTP server on this machine (127.0.0.1)
 * that the tests and the README's start command run. It keeps what the app sends it and answers from that;
 * nothing is answered from canned data. Each part of the app adds the routes its jobs call.
 */
package com.zalnevan.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInServer implements AutoCloseable {

    /** What a route answers: a status and a JSON body. */
    public static final class Reply {
        final int status;
        final JsonElement body;

        public Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    /** One request as the server got it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final JsonElement body;

        Request(HttpExchange exchange, JsonElement body) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getQuery();
            this.headers = exchange.getRequestHeaders();
            this.body = body;
        }

        /** The query's parameters, decoded; where a name stands twice, its first value. */
        public Map<String, String> params() {
            Map<String, String> out = new java.util.HashMap<>();
            if (query == null) {
                return out;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.putIfAbsent(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return out;
        }
    }

    public interface Route {
        Reply answer(Request request);
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Request> received = new CopyOnWriteArrayList<>();
    /** The devices registered, by device token. */
    public final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    /** Tokens the server issued: a session's access token by its refresh token, and the jwts it exchanged. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    public final Map<String, String> jwts = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        foundationRoutes();
        server.start();
    }

    /** Starts a server on the given port (0: any free one). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /** host:port, the form the app's environment override takes ("Customized" host). */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String url() {
        return "http://" + host();
    }

    public void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    /** The requests received on a path, oldest first. */
    public List<Request> received(String path) {
        List<Request> out = new ArrayList<>();
        for (Request r : received) {
            if (r.path.equals(path)) {
                out.add(r);
            }
        }
        return out;
    }

    public static Reply json(int status, Object body) {
        return new Reply(status, GSON.toJsonTree(body));
    }

    private void foundationRoutes() {
        route("POST", "/bfn/v1.4/AND/device/registration", request -> {
            JsonObject device = request.body != null && request.body.isJsonObject()
                    ? request.body.getAsJsonObject().getAsJsonObject("deviceRegistration") : null;
            if (device == null || !device.has("deviceToken")) {
                return json(400, Map.of("error", "deviceRegistration.deviceToken is required"));
            }
            devices.put(device.get("deviceToken").getAsString(), device);
            return json(200, Map.of("registered", devices.size()));
        });
        route("POST", "/bfn/v1.4/AND/login/exchange_token", request -> {
            String token = field(request, "access_token");
            if (token == null || token.isEmpty()) {
                return json(401, Map.of("error", "access_token is required"));
            }
            String jwt = UUID.randomUUID().toString();
            jwts.put(jwt, token);
            return json(200, Map.of("jwt", jwt));
        });
        route("POST", "/identity/bfe/native/token/v1/refresh", request -> {
            String refresh = field(request, "refresh_token");
            if (refresh == null || sessions.remove(refresh) == null) {
                return json(401, Map.of("error", "unknown refresh_token"));
            }
            return json(200, issueSession());
        });
    }

    /** A new session: its tokens, kept so that a later refresh is answered from them. */
    public Map<String, String> issueSession() {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        sessions.put(refresh, access);
        return Map.of("access_token", access, "refresh_token", refresh);
    }

    private static String field(Request request, String name) {
        if (request.body == null || !request.body.isJsonObject() || !request.body.getAsJsonObject().has(name)) {
            return null;
        }
        return request.body.getAsJsonObject().get(name).getAsString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement body = null;
        if (!text.isBlank()) {
            try {
                body = JsonParser.parseString(text);
            } catch (RuntimeException notJson) {
                body = GSON.toJsonTree(text);
            }
        }
        Request request = new Request(exchange, body);
        received.add(request);
        Route route = routes.get(request.method + " " + request.path);
        Reply reply = route != null ? route.answer(request)
                : json(404, Map.of("error", "no route for " + request.method + " " + request.path));
        byte[] out = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
