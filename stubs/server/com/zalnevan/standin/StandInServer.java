/*
 * Stand-in for the app's own back end, which can't be had here: a small HTTP server on this machine (127.0.0.1)
 * that the tests and the README's start command run. It keeps what the app sends it and answers from that;
 * nothing is answered from canned data. Each part of the app adds the routes its jobs call.
 * The app's fixed hosts (its `api` host has no setting) are served too: a proxy port (the JVM's https.proxyHost and
 * https.proxyPort point at it, see AppStart.pointAt) answers CONNECT for those hosts only, takes the TLS connection
 * itself (certificate in stubs/server/standin-tls.p12, which HostRunner makes the JVM's trust store) and hands its
 * requests to the routes; it refuses every other host. A route tells hosts apart by the request's host where a path
 * stands on two. The app sends some query characters raw ('|', spaces), as its real back end takes them; the JDK's
 * HTTP server refuses those, so each request line is percent-encoded on the way in (front port and proxy alike).
 */
package com.zalnevan.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Set;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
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
        final String contentType;
        final byte[] bytes;

        public Reply(int status, JsonElement body) {
            this(status, body, "application/json", null);
        }

        /** A reply that is a file, not JSON: its content type and bytes. */
        public Reply(int status, JsonElement body, String contentType, byte[] bytes) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request as the server got it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        /** The host the request was sent to (its Host header, without the port). */
        public final String host;
        public final Map<String, List<String>> headers;
        public final JsonElement body;
        /** The body's bytes as sent (a multipart upload's file). */
        public final byte[] raw;

        Request(HttpExchange exchange, JsonElement body, byte[] raw) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getQuery();
            this.headers = exchange.getRequestHeaders();
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            this.host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "");
            this.body = body;
            this.raw = raw;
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

    /** The app's own fixed hosts (Env, BuildTypeUrlsDataStore, UserOverrideUrlsDataStore): the proxy serves these. */
    public static final Set<String> APP_HOSTS = Set.of("app.cloud-prod.example", "gke.cloud-prod.example",
            "app.cloud-dev.example", "gke.cloud-dev.example", "app.primary-api.example", "gke.primary-api.example",
            "app.marketplace.example");
    /** The key store of the TLS port, which is the tests' trust store too (HostRunner). */
    public static final String KEY_STORE = "stubs/server/standin-tls.p12";
    public static final String KEY_STORE_PASSWORD = "standin";

    private final HttpServer server;
    private final ServerSocket front;
    private final ServerSocket proxy;
    private final SSLContext tls;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Request> received = new CopyOnWriteArrayList<>();
    /** The devices registered, by device token. */
    public final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    /** Tokens the server issued: a session's access token by its refresh token, and the jwts it exchanged. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    public final Map<String, String> jwts = new ConcurrentHashMap<>();
    /** The catalog on sale (stubs/server/catalog.json), which the routes answer from. */
    public final Catalog catalog;
    /** The users known here (signed up or in), and what each installed part does for a user it learns of. */
    private final Set<String> users = ConcurrentHashMap.newKeySet();
    private final List<java.util.function.Consumer<String>> userParts = new CopyOnWriteArrayList<>();

    private StandInServer(int port) throws IOException {
        catalog = new Catalog();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        tls = sslContext();
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        foundationRoutes();
        ExploreRoutes.install(this);
        HomeRoutes.catalog(this);
        server.start();
        accept(front, this::forward);
        accept(proxy, this::tunnel);
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_STORE_PASSWORD.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEY_STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The proxy port, which https.proxyPort names. */
    public int proxyPort() {
        return proxy.getLocalPort();
    }

    private static void accept(ServerSocket port, java.util.function.Consumer<Socket> each) {
        Thread accept = new Thread(() -> {
            while (!port.isClosed()) {
                try {
                    Socket client = port.accept();
                    Thread connection = new Thread(() -> each.accept(client), "stand-in connection");
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "stand-in port " + port.getLocalPort());
        accept.setDaemon(true);
        accept.start();
    }

    /** CONNECT host:443 for an app host: the TLS connection is taken here; any other host or request is refused. */
    private void tunnel(Socket client) {
        try {
            InputStream from = client.getInputStream();
            String requestLine = readLine(from);
            for (String header = readLine(from); header != null && !header.isEmpty(); header = readLine(from)) {
                // the request's headers end at an empty line
            }
            String[] words = requestLine == null ? new String[0] : requestLine.split(" ");
            OutputStream to = client.getOutputStream();
            if (words.length < 2 || !"CONNECT".equals(words[0]) || !words[1].endsWith(":443")
                    || !APP_HOSTS.contains(words[1].substring(0, words[1].length() - 4))) {
                to.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            to.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            to.flush();
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
            secure.setUseClientMode(false);
            forward(secure);
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    /** Hands a connection's requests to the HTTP server, each request line made a valid URI; answers go back as they are. */
    private void forward(Socket client) {
        try (Socket in = client; Socket out = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            Thread back = new Thread(() -> {
                try {
                    out.getInputStream().transferTo(in.getOutputStream());
                    in.close();
                } catch (IOException closed) {
                    // one side closed
                }
            }, "stand-in answers");
            back.setDaemon(true);
            back.start();
            InputStream from = in.getInputStream();
            OutputStream to = out.getOutputStream();
            for (String line = readLine(from); line != null; line = readLine(from)) {
                if (line.isEmpty()) {
                    continue;
                }
                int first = line.indexOf(' '), last = line.lastIndexOf(' ');
                String head = line.substring(0, first + 1) + escape(line.substring(first + 1, last)) + line.substring(last) + "\r\n";
                long length = 0;
                boolean chunked = false;
                for (String header = readLine(from); header != null && !header.isEmpty(); header = readLine(from)) {
                    head += header + "\r\n";
                    String lower = header.toLowerCase();
                    if (lower.startsWith("content-length:")) {
                        length = Long.parseLong(header.substring(15).trim());
                    }
                    chunked |= lower.startsWith("transfer-encoding:") && lower.contains("chunked");
                }
                to.write((head + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                if (chunked) {
                    for (String size = readLine(from); size != null; size = readLine(from)) {
                        to.write((size + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                        long n = Long.parseLong(size.split(";")[0].trim(), 16);
                        if (n == 0) {
                            to.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
                            readLine(from);
                            break;
                        }
                        to.write(from.readNBytes((int) n + 2));
                    }
                } else {
                    to.write(from.readNBytes((int) length));
                }
                to.flush();
            }
            out.shutdownOutput();
            back.join();
        } catch (IOException | InterruptedException e) {
            // the app or the server closed the connection
        }
    }

    /** A request target with the characters a URI can't hold percent-encoded (those already encoded stay). */
    private static String escape(String target) {
        StringBuilder out = new StringBuilder();
        for (byte b : target.getBytes(StandardCharsets.ISO_8859_1)) {
            int c = b & 0xff;
            if (c <= ' ' || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
                out.append('%').append(String.format("%02X", c));
            } else {
                out.append((char) c);
            }
        }
        return out.toString();
    }

    /** One line of the request (its end, \r\n, left off); null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c = in.read();
        if (c == -1) {
            return null;
        }
        for (; c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    /** Starts a server on the given port (0: any free one). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /** host:port, the form the app's environment override takes ("Customized" host). */
    public String host() {
        return "127.0.0.1:" + front.getLocalPort();
    }

    public String url() {
        return "http://" + host();
    }

    public void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    /** A route for a path no part answers yet (a route already there, or put later by route, stands). */
    public void routeIfAbsent(String method, String path, Route route) {
        routes.putIfAbsent(method + " " + path, route);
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

    /** A part's routes for each user: made for the users already known and for each one learnt of later. */
    public void onUser(java.util.function.Consumer<String> part) {
        userParts.add(part);
        users.forEach(part);
    }

    /** A user becomes known (a session is issued to them): each installed part makes that user's routes, once. */
    public void userKnown(String userGuid) {
        if (users.add(userGuid)) {
            userParts.forEach(part -> part.accept(userGuid));
        }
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
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8);
        JsonElement body = null;
        if (!text.isBlank()) {
            try {
                body = JsonParser.parseString(text);
            } catch (RuntimeException notJson) {
                body = GSON.toJsonTree(text);
            }
        }
        Request request = new Request(exchange, body, raw);
        received.add(request);
        Route route = routes.get(request.method + " " + request.path);
        Reply reply = route != null ? route.answer(request)
                : json(404, Map.of("error", "no route for " + request.method + " " + request.path));
        byte[] out = reply.bytes != null ? reply.bytes : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    @Override
    public void close() {
        server.stop(0);
        try {
            front.close();
            proxy.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
