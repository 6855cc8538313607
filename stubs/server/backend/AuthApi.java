// Stand-in for the app's backend, used by tests and the start command; not part of the app.
package backend;

import static backend.BackendServer.detail;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import backend.Store.Session;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Account, student and school endpoints (service/auth). */
final class AuthApi {
    private static final String A = "service/auth/api/v1/";

    static void register(BackendServer server) {
        Store st = server.store;

        server.route("POST", A + "account/register/request-otp", c -> {
            String phone = phone(c.body());
            if (st.find("accounts", "phone_number", phone) != null) {
                throw new ApiError(409, "Phone number is already registered");
            }
            st.sendOtp(phone, "register");
            return detail("OTP sent successfully");
        });
        server.route("POST", A + "account/register/verify-otp", c -> {
            String phone = phone(c.body());
            if (st.find("accounts", "phone_number", phone) != null) {
                throw new ApiError(409, "Phone number is already registered");
            }
            String password = required(c.body(), "password");
            st.checkOtp(phone, "register", text(c.body(), "otp"));
            JsonObject account = new JsonObject();
            account.addProperty("country_code", c.body().has("country_code") ? text(c.body(), "country_code") : "+91");
            account.addProperty("phone_number", phone);
            account.addProperty("password", password);
            st.insert("accounts", account);
            c.status = 201;
            return Store.tokens(st.issue(account.get("id").getAsInt(), 0), new JsonObject());
        });
        server.route("POST", A + "account/login/request-otp", c -> {
            String phone = phone(c.body());
            account(st, phone);
            st.sendOtp(phone, "login");
            return detail("OTP sent successfully");
        });
        server.route("POST", A + "account/login/verify-otp", c -> {
            String phone = phone(c.body());
            JsonObject account = account(st, phone);
            st.checkOtp(phone, "login", text(c.body(), "otp"));
            return Store.tokens(st.issue(account.get("id").getAsInt(), 0), new JsonObject());
        });
        server.route("POST", A + "account/login", c -> {
            JsonObject account = account(st, phone(c.body()));
            if (!account.get("password").getAsString().equals(text(c.body(), "password"))) {
                throw new ApiError(400, "Invalid password");
            }
            return Store.tokens(st.issue(account.get("id").getAsInt(), 0), new JsonObject());
        });
        server.route("POST", A + "account/reset-password", c -> {
            String phone = phone(c.body());
            JsonObject account = account(st, phone);
            String password = required(c.body(), "password");
            st.checkOtp(phone, "login", text(c.body(), "otp"));
            account.addProperty("password", password);
            st.revoke(account.get("id").getAsInt(), 0);
            return detail("Password reset successfully");
        });
        server.route("POST", A + "account/refresh-token", c -> {
            Session s = st.refresh(text(c.body(), "refresh_token"));
            JsonObject out = Store.tokens(s, new JsonObject());
            JsonObject student = st.find("students", "id", s.student);
            if (student != null) {
                out.add("first_name", student.get("first_name"));
                out.add("last_name", student.get("last_name"));
            }
            return out;
        });
        // ApiService spells this path with a double slash.
        server.route("POST", "service/auth//api/v1/account/device-onboard", c -> {
            Session s = st.auth(c.header("Authorization"));
            String deviceId = header(c, "device-id");
            String integrityToken = header(c, "integrity-token");
            String data = required(c.body(), "data");
            JsonObject device = null;
            for (JsonObject d : st.where("devices", "account_id", s.account)) {
                device = d.get("device_id").getAsString().equals(deviceId) ? d : device;
            }
            if (device == null) {
                device = st.insert("devices", new JsonObject());
                device.addProperty("account_id", s.account);
                device.addProperty("device_id", deviceId);
            }
            device.addProperty("integrity_token", integrityToken);
            device.addProperty("data", data);
            device.addProperty("public_key", publicKey(st.find("accounts", "id", s.account), deviceId, data));
            return detail("Device onboarded successfully");
        });

        server.route("GET", A + "student/me", c -> studentJson(ownStudent(st, c)));
        server.route("PUT", A + "student/update-fcm-token", c -> {
            JsonObject student = ownStudent(st, c);
            String token = c.query("token");
            if (token == null || token.isBlank()) {
                throw new ApiError(400, "token is required");
            }
            student.addProperty("fcm_token", token);
            return detail("FCM token updated");
        });
        server.route("GET", A + "student/", c -> {
            JsonArray list = new JsonArray();
            st.where("students", "account_id", st.auth(c.header("Authorization")).account).forEach(s -> list.add(studentJson(s)));
            return list;
        });
        server.route("POST", A + "student/", c -> {
            Session s = st.auth(c.header("Authorization"));
            JsonObject student = new JsonObject();
            student.addProperty("account_id", s.account);
            student.addProperty("last_name", "");
            student.addProperty("board", "");
            student.addProperty("avatar_id", 0);
            student.addProperty("school_id", 0);
            required(c.body(), "first_name");
            if (!c.body().has("class")) {
                throw new ApiError(400, "class is required");
            }
            applyStudent(st, student, c.body());
            st.insert("students", student);
            c.status = 201;
            return Store.tokens(st.issue(s.account, student.get("id").getAsInt()), studentJson(student));
        });
        server.route("PUT", A + "student/", c -> {
            JsonObject student = ownStudent(st, c);
            applyStudent(st, student, c.body());
            return studentJson(student);
        });
        server.route("POST", A + "student/switch/{student_id}", c -> {
            Session s = st.auth(c.header("Authorization"));
            header(c, "device-id");
            JsonObject student = accountStudent(st, s, c.intParam("student_id"));
            return Store.tokens(st.issue(s.account, student.get("id").getAsInt()), studentJson(student));
        });
        server.route("DELETE", A + "student/{student_id}", c -> {
            Session s = st.auth(c.header("Authorization"));
            JsonObject student = accountStudent(st, s, c.intParam("student_id"));
            st.table("students").remove(student);
            st.revoke(s.account, student.get("id").getAsInt());
            return detail("Student deleted successfully");
        });

        server.route("GET", A + "school/states", c -> list(st, c, "states", null, 0));
        server.route("GET", A + "school/districts", c -> list(st, c, "districts", "state_id", c.intQuery("state_id")));
        server.route("GET", A + "school/blocks", c -> list(st, c, "blocks", "district_id", c.intQuery("district_id")));
        server.route("GET", A + "school/schools", c -> {
            int districtId = c.intQuery("district_id");
            if (districtId != 0 && st.get("blocks", c.intQuery("block_id"), "Block").get("district_id").getAsInt() != districtId) {
                return new JsonArray();
            }
            return list(st, c, "schools", "block_id", c.intQuery("block_id"));
        });
        server.route("GET", A + "school/schools/{school_id}", c -> {
            st.auth(c.header("Authorization"));
            JsonObject school = st.get("schools", c.intParam("school_id"), "School").deepCopy();
            JsonObject block = st.get("blocks", school.get("block_id").getAsInt(), "Block");
            JsonObject district = st.get("districts", block.get("district_id").getAsInt(), "District");
            JsonObject state = st.get("states", district.get("state_id").getAsInt(), "State");
            school.addProperty("block_name", block.get("name").getAsString());
            school.add("district_id", block.get("district_id"));
            school.addProperty("district_name", district.get("name").getAsString());
            school.add("state_id", district.get("state_id"));
            school.addProperty("state_name", state.get("name").getAsString());
            return school;
        });
    }

    private static JsonArray list(Store st, Call c, String table, String parentField, int parentId) {
        st.auth(c.header("Authorization"));
        JsonArray out = new JsonArray();
        (parentField == null ? st.table(table) : st.where(table, parentField, parentId)).forEach(out::add);
        return out;
    }

    /** Student fields as the app reads them: the list reads the class as text under "class_". */
    private static JsonObject studentJson(JsonObject student) {
        JsonObject out = student.deepCopy();
        out.remove("fcm_token");
        out.add("student_id", student.get("id"));
        out.addProperty("class_", student.get("class").getAsString());
        return out;
    }

    /** Copies the student fields present in the body, checking them. */
    private static void applyStudent(Store st, JsonObject student, JsonObject body) {
        for (String field : new String[]{"first_name", "last_name", "board", "fcm_token"}) {
            if (body.has(field) && !body.get(field).isJsonNull()) {
                student.addProperty(field, text(body, field).trim());
            }
        }
        if (student.get("first_name").getAsString().isEmpty()) {
            throw new ApiError(400, "first_name is required");
        }
        if (body.has("class")) {
            int cls = number(body, "class");
            if (cls < 1 || cls > 12) {
                throw new ApiError(400, "class must be from 1 to 12");
            }
            student.addProperty("class", cls);
        }
        if (body.has("avatar_id")) {
            student.addProperty("avatar_id", number(body, "avatar_id"));
        }
        if (body.has("school_id")) {
            int schoolId = number(body, "school_id");
            if (schoolId != 0) {
                st.get("schools", schoolId, "School");
            }
            student.addProperty("school_id", schoolId);
        }
    }

    /** The student of a token that has chosen one (403 for an account-only token). */
    private static JsonObject ownStudent(Store st, Call c) {
        Session s = st.auth(c.header("Authorization"));
        if (s.student == 0) {
            throw new ApiError(403, "No student profile selected");
        }
        return accountStudent(st, s, s.student);
    }

    private static JsonObject accountStudent(Store st, Session s, int id) {
        JsonObject student = st.find("students", "id", id);
        if (student == null || student.get("account_id").getAsInt() != s.account) {
            throw new ApiError(404, "Student not found");
        }
        return student;
    }

    private static JsonObject account(Store st, String phone) {
        JsonObject account = st.find("accounts", "phone_number", phone);
        if (account == null) {
            throw new ApiError(404, "Phone number is not registered");
        }
        return account;
    }

    private static String phone(JsonObject body) {
        String phone = text(body, "phone_number");
        if (phone == null || !phone.matches("\\d{10}")) {
            throw new ApiError(400, "Invalid phone number");
        }
        return phone;
    }

    private static String header(Call c, String name) {
        String value = c.header(name);
        if (value == null || value.isBlank()) {
            throw new ApiError(400, name + " header is required");
        }
        return value;
    }

    private static String required(JsonObject body, String field) {
        String value = text(body, field);
        if (value == null || value.isBlank()) {
            throw new ApiError(400, field + " is required");
        }
        return value;
    }

    private static String text(JsonObject body, String field) {
        JsonElement e = body.get(field);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (!e.isJsonPrimitive()) {
            throw new ApiError(422, "Invalid " + field);
        }
        return e.getAsString();
    }

    private static int number(JsonObject body, String field) {
        try {
            return body.get(field).getAsInt();
        } catch (RuntimeException e) {
            throw new ApiError(422, "Invalid " + field);
        }
    }

    /**
     * The device's public key ("modulus.exponent" in hex) from the onboarding data: Base64 of the
     * app's Base64(iv | AES-GCM), keyed with SHA-256 of "phone:account id:device id"; null when it
     * doesn't open.
     */
    private static String publicKey(JsonObject account, String deviceId, String data) {
        try {
            byte[] sealed = java.util.Base64.getDecoder().decode(new String(java.util.Base64.getDecoder().decode(data), java.nio.charset.StandardCharsets.UTF_8));
            byte[] key = java.security.MessageDigest.getInstance("SHA-256").digest((account.get("phone_number").getAsString()
                    + ":" + account.get("id").getAsInt() + ":" + deviceId).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                    new javax.crypto.spec.GCMParameterSpec(128, sealed, 0, 12));
            return new String(cipher.doFinal(sealed, 12, sealed.length - 12), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
