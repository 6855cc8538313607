// Stand-in for the app's backend, used by tests and the start command; not part of the app.
package backend;

import backend.BackendServer.ApiError;
import backend.Store.Session;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cart, Play purchase verification and Razorpay orders endpoints. A purchase makes courses owned
 * (rows in "enrolments", which CatalogApi's "my" lists follow) only once it is verified here: a Play purchase
 * token must be one Google Play's records ("play_purchases") hold for that product and not used by another
 * student; a Razorpay payment must carry the signature Razorpay makes, HMAC-SHA256 of
 * "order_id|payment_id" under the secret of the key the order was made with.
 */
final class ShopApi {
    private static final String S = "service/subscription/api/v1/";

    static void register(BackendServer server) {
        Store st = server.store;
        server.route("GET", S + "cart/", c -> {
            Session s = st.auth(c.header("Authorization"));
            JsonArray out = new JsonArray();
            for (JsonObject row : st.where("cart_items", "student_id", s.student)) {
                out.add(cartItem(row, st.get("purchasables", row.get("purchasable_id").getAsInt(), "Purchasable")));
            }
            return out;
        });
        server.route("POST", S + "cart/{purchasable_id}", c -> {
            Session s = st.auth(c.header("Authorization"));
            JsonObject purchasable = st.get("purchasables", c.intParam("purchasable_id"), "Purchasable");
            if (st.where("cart_items", "student_id", s.student).stream().anyMatch(r -> r.get("purchasable_id").equals(purchasable.get("id")))) {
                throw new ApiError(400, "Already in cart");
            }
            JsonObject row = new JsonObject();
            row.addProperty("student_id", s.student);
            row.add("purchasable_id", purchasable.get("id"));
            return cartItem(st.insert("cart_items", row), purchasable);
        });
        server.route("DELETE", S + "cart/{cart_item_id}", c -> {
            Session s = st.auth(c.header("Authorization"));
            JsonObject row = st.find("cart_items", "id", c.intParam("cart_item_id"));
            if (row == null || row.get("student_id").getAsInt() != s.student) {
                throw new ApiError(404, "Cart item not found");
            }
            st.table("cart_items").remove(row);
            return BackendServer.detail("Removed from cart");
        });
        server.route("POST", S + "payment/verify-google-play-purchase", c -> {
            Session s = st.auth(c.header("Authorization"));
            JsonObject play = st.find("play_purchases", "purchase_token", c.query("purchase_token"));
            String order = c.query("order_id");
            if (play == null || !play.get("product_id").getAsString().equals(c.query("product_id"))
                    || order != null && !play.get("order_id").getAsString().equals(order)) {
                throw new ApiError(400, "Invalid purchase");
            }
            if (play.has("student_id") && play.get("student_id").getAsInt() != s.student) {
                throw new ApiError(400, "Purchase already used");
            }
            JsonObject purchasable = st.find("purchasables", "google_sku", c.query("product_id"));
            if (purchasable == null) {
                throw new ApiError(404, "Purchasable not found");
            }
            play.addProperty("student_id", s.student);
            enrol(st, s.student, purchasable);
            return BackendServer.detail("Purchase verified");
        });
        server.route("POST", S + "payment/create-razorpay-order/{purchaseable_id}", c -> {
            Session s = st.auth(c.header("Authorization"));
            JsonObject purchasable = st.get("purchasables", c.intParam("purchaseable_id"), "Purchasable");
            JsonObject row = new JsonObject();
            row.addProperty("order_id", "order_" + Store.randomToken().substring(0, 14));
            row.addProperty("student_id", s.student);
            row.add("purchasable_id", purchasable.get("id"));
            row.addProperty("amount", purchasable.get("price").getAsInt() * 100);
            row.addProperty("currency", "INR");
            row.addProperty("account_id", 200);
            row.addProperty("status", "created");
            st.insert("razorpay_orders", row);
            JsonObject out = new JsonObject();
            out.add("id", row.get("order_id"));
            out.add("amount", row.get("amount"));
            out.add("currency", row.get("currency"));
            return out;
        });
        server.route("POST", S + "payment/verify-razorpay-purchase", c -> {
            Session s = st.auth(c.header("Authorization"));
            JsonObject order = st.find("razorpay_orders", "order_id", c.query("razorpay_order_id"));
            if (order == null || order.get("student_id").getAsInt() != s.student) {
                throw new ApiError(404, "Order not found");
            }
            String secret = st.get("razorpay_accounts", order.get("account_id").getAsInt(), "Account").get("key_secret").getAsString();
            String expected = hmacSha256(secret, order.get("order_id").getAsString() + "|" + c.query("razorpay_payment_id"));
            String signature = c.query("razorpay_signature");
            if (c.query("razorpay_payment_id") == null || signature == null
                    || !MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), signature.getBytes(StandardCharsets.UTF_8))) {
                throw new ApiError(400, "Invalid payment signature");
            }
            order.addProperty("status", "paid");
            order.addProperty("payment_id", c.query("razorpay_payment_id"));
            enrol(st, s.student, st.get("purchasables", order.get("purchasable_id").getAsInt(), "Purchasable"));
            return BackendServer.detail("Payment verified");
        });
    }

    /** A cart row as the app reads it: its own id, and the purchasable's product, title, price and duration. */
    private static JsonObject cartItem(JsonObject row, JsonObject purchasable) {
        JsonObject out = purchasable.deepCopy();
        out.add("purchasable_id", purchasable.get("id"));
        out.add("id", row.get("id"));
        if (!out.has("title")) {
            out.add("title", purchasable.get("name"));
        }
        return out;
    }

    /** Enrols the student in the purchasable's course, or in every course of its catalogue (category). */
    private static void enrol(Store st, int student, JsonObject purchasable) {
        int product = purchasable.get("product_id").getAsInt();
        boolean catalog = "catalog".equals(purchasable.get("product_type").getAsString());
        for (JsonObject course : catalog ? st.where("courses", "category_id", product) : java.util.List.of(st.get("courses", product, "Course"))) {
            if (st.where("enrolments", "student_id", student).stream().noneMatch(r -> r.get("course_id").equals(course.get("id")))) {
                JsonObject row = new JsonObject();
                row.addProperty("student_id", student);
                row.add("course_id", course.get("id"));
                st.insert("enrolments", row);
            }
        }
    }

    /** Hex HMAC-SHA256 of the text under the key, as Razorpay signs a payment. */
    static String hmacSha256(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
