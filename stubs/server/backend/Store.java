// Stand-in for the app's backend, used by tests and the start command; not part of the app.
package backend;

import backend.BackendServer.ApiError;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The state in memory: tables of JSON rows (seeded from the seed files, each row with an int "id"),
 * the issued tokens and the pending OTPs.
 */
final class Store {
    static final long ACCESS_TTL = 60 * 60 * 1000L;
    static final long REFRESH_TTL = 30 * 24 * 60 * 60 * 1000L;
    static final long OTP_TTL = 10 * 60 * 1000L;

    /** A signed-in account; student is 0 until a student profile is chosen. */
    static final class Session {
        final int account;
        final int student;
        final String token;
        final String refreshToken = randomToken();
        long expires = System.currentTimeMillis() + ACCESS_TTL;
        final long refreshExpires = System.currentTimeMillis() + REFRESH_TTL;

        Session(int account, int student) {
            this.account = account;
            this.student = student;
            this.token = jwt(student != 0 ? student : account, expires);
        }
    }

    private record Otp(String purpose, String code, long expires) {
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, Session> access = new HashMap<>();
    final Map<String, Session> refresh = new HashMap<>();
    private final Map<String, Otp> otps = new HashMap<>();
    final Map<String, String> lastOtp = new HashMap<>();

    /** The seed files, one per area; rows of a table named in several are joined. */
    private static final String[] SEEDS = {"seed.json", "seed-notify.json", "seed-shop.json", "seed-course.json", "seed-video.json",
        "seed-download.json", "seed-exams.json", "seed-exercise.json", "seed-events.json"};

    static Store load() {
        Store store = new Store();
        for (String seed : SEEDS) {
            try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/backend/" + seed), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : BackendServer.GSON.fromJson(in, JsonObject.class).entrySet()) {
                    if (e.getValue().isJsonArray()) {
                        e.getValue().getAsJsonArray().forEach(row -> store.table(e.getKey()).add(row.getAsJsonObject()));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return store;
    }

    private static final byte[] SECRET = randomToken().getBytes(StandardCharsets.UTF_8);

    /** A JWT-shaped access token (HS256) whose payload carries "sub" and "exp", as the app reads them. */
    static String jwt(int subject, long expires) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String body = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(("{\"sub\":\"" + subject + "\",\"exp\":" + expires / 1000 + ",\"jti\":\"" + randomToken()
                + "\"}").getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            return body + "." + b64.encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomToken() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows of the table whose field equals the value (compared as text). */
    List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(String.valueOf(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    JsonObject find(String table, String field, Object value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The row with this id, or a 404 "<what> not found". */
    JsonObject get(String table, int id, String what) {
        JsonObject row = find(table, "id", id);
        if (row == null) {
            throw new ApiError(404, what + " not found");
        }
        return row;
    }

    JsonObject insert(String table, JsonObject row) {
        int id = 0;
        for (JsonObject r : table(table)) {
            id = Math.max(id, r.get("id").getAsInt());
        }
        row.addProperty("id", id + 1);
        table(table).add(row);
        return row;
    }

    Session issue(int account, int student) {
        Session s = new Session(account, student);
        access.put(s.token, s);
        refresh.put(s.refreshToken, s);
        return s;
    }

    /** Drops every token of the account, or only the student's when student is not 0. */
    void revoke(int account, int student) {
        access.values().removeIf(s -> s.account == account && (student == 0 || s.student == student));
        refresh.values().removeIf(s -> s.account == account && (student == 0 || s.student == student));
    }

    /** The session of an "Authorization: Bearer <token>" header; 401 when missing, unknown or expired. */
    Session auth(String header) {
        if (header == null || !header.startsWith("Bearer ")) {
            throw new ApiError(401, "Not authenticated");
        }
        Session s = access.get(header.substring(7));
        if (s == null || s.expires < System.currentTimeMillis()) {
            throw new ApiError(401, "Invalid or expired token");
        }
        return s;
    }

    /** Replaces a refresh token's session by a new one; 401 when unknown or expired. */
    Session refresh(String refreshToken) {
        Session old = refreshToken == null ? null : refresh.remove(refreshToken);
        if (old == null || old.refreshExpires < System.currentTimeMillis()) {
            throw new ApiError(401, "Invalid or expired refresh token");
        }
        access.remove(old.token);
        return issue(old.account, old.student);
    }

    /** Token fields as the app reads them. */
    static JsonObject tokens(Session s, JsonObject into) {
        into.addProperty("token", s.token);
        into.addProperty("refresh_token", s.refreshToken);
        into.addProperty("token_expiry", Instant.ofEpochMilli(s.expires).toString());
        into.addProperty("account_id", s.account);
        into.addProperty("student_id", s.student);
        return into;
    }

    /** Generates an OTP for the phone and "sends" it: the server log stands in for the SMS. */
    void sendOtp(String phone, String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        otps.put(phone, new Otp(purpose, code, System.currentTimeMillis() + OTP_TTL));
        lastOtp.put(phone, code);
        System.out.println("SMS to " + phone + ": your " + purpose + " OTP is " + code);
    }

    /** Uses up the pending OTP of the phone; 400 unless it was sent for this purpose, matches and is fresh. */
    void checkOtp(String phone, String purpose, String code) {
        Otp otp = otps.get(phone);
        if (otp == null || !otp.purpose.equals(purpose)) {
            throw new ApiError(400, "OTP not requested");
        }
        if (otp.expires < System.currentTimeMillis()) {
            otps.remove(phone);
            throw new ApiError(400, "OTP expired");
        }
        if (!otp.code.equals(code)) {
            throw new ApiError(400, "Invalid OTP");
        }
        otps.remove(phone);
    }
}
