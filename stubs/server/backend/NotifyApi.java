// Stand-in for the app's backend, used by tests and the start command; not part of the app.
package backend;

import backend.BackendServer.ApiError;
import backend.Store.Session;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * The image host of push messages (media/push/{name}: a PNG, as a push's image_link names one) and
 * the assignments endpoint: a student's assignments are the "assignments" rows of the student's class
 * (fields as the app reads them: item_id, name, exercise_type, mastery_level, is_attempted,
 * assigned_timestamp), in the order stored.
 */
final class NotifyApi {
    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    static void register(BackendServer server) {
        Store st = server.store;
        server.route("GET", "media/push/{name}", c -> {
            c.headers.put("Content-Type", "image/png");
            return PNG;
        });
        server.route("GET", "service/cms/api/v1/assignment/", c -> {
            Session s = st.auth(c.header("Authorization"));
            JsonObject student = st.find("students", "id", s.student);
            if (student == null) {
                throw new ApiError(403, "No student profile selected");
            }
            JsonArray out = new JsonArray();
            for (JsonObject row : st.where("assignments", "class", student.get("class").getAsInt())) {
                JsonObject item = row.deepCopy();
                item.remove("class");
                out.add(item);
            }
            return out;
        });
    }
}
