// Stand-in for the app's backend, used by tests and the start command; not part of the app.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP server on 127.0.0.1 holding the backend's state in memory. Endpoints live in a route
 * table: each API class (AuthApi, ...) adds its routes in {@link #BackendServer(int)}. A handler answers
 * an object sent as JSON, or a byte[] sent as it is (Content-Type from the call's headers, else octet-stream).
 */
public final class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static BackendServer shared;

    public interface Handler {
        Object handle(Call call);
    }

    private record Route(String method, String[] path, Handler handler) {
    }

    final Store store = Store.load();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;

    private BackendServer(int port) throws IOException {
        AuthApi.register(this);
        CatalogApi.register(this);
        NotifyApi.register(this);
        ShopApi.register(this);
        VideoApi.register(this);
        DownloadApi.register(this);
        ExamApi.register(this);
        ExerciseApi.register(this);
        EventsApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on the port (0: a free one). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /**
     * One server per class loader (Robolectric loads tests in its own), started on first use; points
     * the "backend.url" property at it (AppConstants reads that property once, when first used), and
     * makes the shared "crypto.key" when none is set.
     */
    public static synchronized BackendServer shared() {
        if (shared == null) {
            try {
                shared = start(0);
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            System.setProperty("backend.url", shared.baseUrl());
            cryptoKey();
        }
        return shared;
    }

    /** The licence protocol's master key shared by this server and the app (setting "crypto.key"), made when unset. */
    static String cryptoKey() {
        if (System.getProperty("crypto.key") == null) {
            byte[] key = new byte[32];
            new java.security.SecureRandom().nextBytes(key);
            System.setProperty("crypto.key", java.util.Base64.getEncoder().encodeToString(key));
        }
        return System.getProperty("crypto.key");
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in listening on " + server.baseUrl() + " with crypto.key=" + cryptoKey());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last OTP sent to this phone number (10 digits), or null. */
    public String lastOtp(String phone) {
        synchronized (store) {
            return store.lastOtp.get(phone);
        }
    }

    /** What the device onboarding of this phone's account left (device_id, integrity_token, data, public_key), or null. */
    public JsonObject device(String phone) {
        synchronized (store) {
            JsonObject account = store.find("accounts", "phone_number", phone);
            return account == null ? null : store.where("devices", "account_id", account.get("id").getAsInt()).stream().findFirst().map(JsonObject::deepCopy).orElse(null);
        }
    }

    /** The push token last sent for this student (student/update-fcm-token or with the student), or null. */
    public String fcmToken(int student) {
        synchronized (store) {
            JsonObject row = store.find("students", "id", student);
            return row == null || !row.has("fcm_token") ? null : row.get("fcm_token").getAsString();
        }
    }

    /** Makes every access token issued so far expired, so the next use of one gets 401. */
    public void expireAccessTokens() {
        synchronized (store) {
            store.access.values().forEach(s -> s.expires = 0);
        }
    }

    /**
     * Adds a route; path has no leading slash, and a segment "{name}" matches any value. Paths
     * without such a segment go first, so "video/batch" is not taken by "video/{id}".
     */
    public void route(String method, String path, Handler handler) {
        routes.add(path.contains("{") ? routes.size() : 0, new Route(method, path.split("/", -1), handler));
    }

    static JsonObject detail(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", text);
        return o;
    }

    /** A handler's answer that hands the call on to the next matching route. */
    static final Object NEXT = new Object();

    /** Adds a route tried before those added so far (its handler may answer NEXT). */
    public void routeFirst(String method, String path, Handler handler) {
        routes.add(0, new Route(method, path.split("/", -1), handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().substring(1);
        Call call = new Call(ex);
        Object out;
        try {
            out = dispatch(call, path);
        } catch (ApiError e) {
            call.status = e.status;
            out = detail(e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            call.status = 500;
            out = detail("Internal Server Error");
        }
        System.out.println(ex.getRequestMethod() + " /" + path + " -> " + call.status);
        call.headers.forEach((name, value) -> ex.getResponseHeaders().set(name, value));
        if (call.status == 304) {
            ex.sendResponseHeaders(304, -1);
            ex.close();
            return;
        }
        byte[] bytes = out instanceof byte[] raw ? raw : GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        if (!call.headers.containsKey("Content-Type")) {
            ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "application/octet-stream" : "application/json");
        }
        ex.sendResponseHeaders(call.status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private Object dispatch(Call call, String path) {
        String[] segments = path.split("/", -1);
        boolean pathFound = false;
        for (Route r : routes) {
            if (r.path.length != segments.length) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; params != null && i < segments.length; i++) {
                String s = URLDecoder.decode(segments[i], StandardCharsets.UTF_8);
                if (r.path[i].startsWith("{")) {
                    params.put(r.path[i].substring(1, r.path[i].length() - 1), s);
                } else if (!r.path[i].equals(s)) {
                    params = null;
                }
            }
            if (params == null) {
                continue;
            }
            pathFound = true;
            if (r.method.equals(call.ex.getRequestMethod())) {
                call.params = params;
                synchronized (store) {
                    Object out = r.handler.handle(call);
                    if (out != NEXT) {
                        return out;
                    }
                }
            }
        }
        throw pathFound ? new ApiError(405, "Method Not Allowed") : new ApiError(404, "Not Found");
    }

    /** An error answered as {"detail": message} with the status. */
    public static final class ApiError extends RuntimeException {
        final int status;

        public ApiError(int status, String detail) {
            super(detail);
            this.status = status;
        }
    }

    /** One request: its path parameters, query, headers and JSON body; status may be changed. */
    public static final class Call {
        final HttpExchange ex;
        Map<String, String> params;
        /** Response headers to send. */
        final Map<String, String> headers = new HashMap<>();
        int status = 200;
        private JsonObject body;

        Call(HttpExchange ex) {
            this.ex = ex;
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        public String query(String name) {
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                if (URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name)) {
                    return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
                }
            }
            return null;
        }

        public int intQuery(String name) {
            return toInt(name, query(name));
        }

        public int intParam(String name) {
            return toInt(name, params.get(name));
        }

        private static int toInt(String name, String value) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new ApiError(422, "Invalid " + name);
            }
        }

        public JsonObject body() {
            if (body == null) {
                try {
                    body = GSON.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                } catch (RuntimeException e) {
                    body = null;
                }
                if (body == null) {
                    throw new ApiError(400, "A JSON object body is required");
                }
            }
            return body;
        }
    }
}
