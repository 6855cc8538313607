// Stand-in for the app's backend, used by tests and the start command; not part of the app.
package backend;

import backend.Store.Session;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The events and performance analytics endpoints. event/ lists the seed events with start_at/end_at
 * computed from their start_in/end_in (minutes from now). The analytics are computed for the signed-in
 * student and a course from what other areas recorded: "video_usage" (view-usage, by video),
 * "practice_answers" (view-practice-usage, by exercise) and "exam_results" (exam-history). A video,
 * exercise or exam belongs to the course through its row's course_id (videos/exercises/exams), else
 * through its catalogue item (the row's item_id, or an item with that id).
 */
final class EventsApi {
    static void register(BackendServer server) {
        Store st = server.store;
        server.route("GET", "service/cms/api/v1/event/", c -> {
            Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
            JsonArray out = new JsonArray();
            for (JsonObject row : st.table("events")) {
                JsonObject event = row.deepCopy();
                event.addProperty("start_at", now.plus(event.remove("start_in").getAsLong(), ChronoUnit.MINUTES).toString());
                event.addProperty("end_at", now.plus(event.remove("end_in").getAsLong(), ChronoUnit.MINUTES).toString());
                out.add(event);
            }
            return out;
        });
        server.route("GET", "service/video/api/v1/analytics/view-usage", c -> {
            Session s = st.auth(c.header("Authorization"));
            int course = c.intQuery("course_id");
            Map<Integer, JsonObject> byVideo = new LinkedHashMap<>();
            for (JsonObject use : st.where("video_usage", "student_id", s.student)) {
                JsonObject video = content(st, "videos", use.get("video_id").getAsInt());
                if (video == null || video.get("course_id").getAsInt() != course) {
                    continue;
                }
                JsonObject row = byVideo.computeIfAbsent(video.get("id").getAsInt(), id -> {
                    JsonObject r = new JsonObject();
                    r.addProperty("video_id", String.valueOf(id));
                    r.add("video_name", video.get("name"));
                    r.addProperty("total_seconds_watched", 0);
                    r.addProperty("views", 0);
                    return r;
                });
                row.addProperty("total_seconds_watched", row.get("total_seconds_watched").getAsInt() + use.get("seconds_watched").getAsInt());
                row.addProperty("views", row.get("views").getAsInt() + 1);
            }
            return aggregated(c.query("aggregate_by"), byVideo);
        });
        server.route("GET", "service/exercise/api/v1/analytics/view-practice-usage", c -> {
            Session s = st.auth(c.header("Authorization"));
            int course = c.intQuery("course_id");
            Map<Integer, JsonObject> byExercise = new LinkedHashMap<>();
            for (JsonObject answer : st.where("practice_answers", "student_id", s.student)) {
                JsonObject exercise = content(st, "exercises", answer.get("exercise_id").getAsInt());
                if (exercise == null || exercise.get("course_id").getAsInt() != course) {
                    continue;
                }
                JsonObject row = byExercise.computeIfAbsent(exercise.get("id").getAsInt(), id -> {
                    JsonObject r = new JsonObject();
                    r.addProperty("exercise_id", id);
                    r.add("name", exercise.get("name"));
                    r.addProperty("questions_attempted", 0);
                    r.addProperty("questions_correct", 0);
                    return r;
                });
                row.addProperty("questions_attempted", row.get("questions_attempted").getAsInt() + 1);
                row.addProperty("questions_correct", row.get("questions_correct").getAsInt() + (answer.get("correct").getAsBoolean() ? 1 : 0));
                // Mastery 0 (attempted) to 3 (mastered): the share of correct answers in quarters, all correct being 3.
                row.addProperty("mastery_level", 3 * row.get("questions_correct").getAsInt() / row.get("questions_attempted").getAsInt());
            }
            return aggregated(c.query("aggregate_by"), byExercise);
        });
        server.route("GET", "service/exercise/api/v1/analytics/exam-history", c -> {
            Session s = st.auth(c.header("Authorization"));
            int course = c.intQuery("course_id");
            JsonArray out = new JsonArray();
            for (JsonObject result : st.where("exam_results", "student_id", s.student)) {
                JsonObject exam = content(st, "exams", result.get("exam_id").getAsInt());
                if (exam == null || exam.get("course_id").getAsInt() != course) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("id", result.get("id"));
                row.add("exam_id", result.get("exam_id"));
                row.add("name", exam.get("name"));
                row.add("total_questions", result.get("total_questions"));
                row.add("total_correct", result.get("total_correct"));
                row.add("timestamp", result.get("timestamp"));
                out.add(row);
            }
            return out;
        });
    }

    /** The video, exercise or exam row with this id from its own table, else the catalogue item; null when unknown or with no course. */
    private static JsonObject content(Store st, String table, int id) {
        JsonObject row = st.find(table, "id", id);
        if (row != null && !row.has("course_id") && row.has("item_id")) {
            row = st.find("items", "id", row.get("item_id").getAsInt());
        } else if (row == null) {
            row = st.find("items", "id", id);
        }
        return row == null || !row.has("course_id") ? null : row;
    }

    private static JsonObject aggregated(String by, Map<Integer, JsonObject> rows) {
        JsonObject out = new JsonObject();
        out.addProperty("aggregation", by);
        JsonArray data = new JsonArray();
        rows.values().forEach(data::add);
        out.add("data", data);
        return out;
    }
}
