// Stand-in for the app's backend, used by tests and the start command; not part of the app.
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import backend.Store.Session;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The catalogue (cms) and purchasables endpoints the app caches: each list answer carries an ETag
 * (a hash of its JSON) and is answered 304 with no body when the request's If-None-Match matches.
 * "my" lists follow the student's rows in "enrolments" (enroll-free-course adds one); course/{id}/bulk
 * hands an enrolled student the course's items as an encrypted batch.
 */
final class CatalogApi {
    private static final String C = "service/cms/api/v1/";

    static void register(BackendServer server) {
        Store st = server.store;
        server.route("GET", C + "category/", c -> {
            st.auth(c.header("Authorization"));
            String grade = c.query("class");
            return etagged(c, categories(st, c, grade == null ? st.table("categories") : st.where("categories", "class", c.intQuery("class"))));
        });
        server.route("GET", C + "category/my", c -> {
            Set<Integer> mine = new HashSet<>();
            for (JsonObject course : myCourses(st, c)) {
                mine.add(course.get("category_id").getAsInt());
            }
            JsonArray out = new JsonArray();
            st.table("categories").stream().filter(r -> mine.contains(r.get("id").getAsInt())).forEach(out::add);
            return etagged(c, out);
        });
        server.route("GET", C + "course/", c -> etagged(c, courses(st, c, st.table("courses"))));
        server.route("GET", C + "course/my", c -> etagged(c, courses(st, c, myCourses(st, c))));
        server.route("GET", C + "course/{id}", c -> counted(st, courses(st, c, List.of(st.get("courses", c.intParam("id"), "Course"))).get(0).getAsJsonObject()));
        server.route("GET", C + "course/{id}/bulk", c -> {
            JsonObject course = st.get("courses", c.intParam("id"), "Course");
            if (myCourses(st, c).stream().noneMatch(r -> r.get("id").equals(course.get("id")))) {
                throw new ApiError(403, "You do not have access to this course");
            }
            JsonObject meta = new JsonObject();
            meta.add("course_id", course.get("id"));
            meta.add("items", all(st.where("items", "course_id", course.get("id").getAsInt())));
            return LicenceCrypto.bulk(BackendServer.GSON.toJson(meta));
        });
        server.route("GET", C + "topic/", c -> {
            st.auth(c.header("Authorization"));
            return etagged(c, all(st.where("topics", "course_id", c.intQuery("course_id"))));
        });
        server.route("GET", C + "item/", c -> {
            Session s = st.auth(c.header("Authorization"));
            List<JsonObject> rows = c.query("topic_id") != null ? st.where("items", "topic_id", c.intQuery("topic_id"))
                    : st.where("items", "course_id", c.intQuery("course_id"));
            String type = c.query("item_type");
            JsonArray out = new JsonArray();
            rows.stream().filter(r -> type == null || type.equals(r.get("type").getAsString())).map(r -> attempted(st, s, r)).forEach(out::add);
            return etagged(c, out);
        });
        server.route("GET", "service/subscription/api/v1/purchasables", c -> {
            st.auth(c.header("Authorization"));
            String type = c.query("product_type");
            int id = c.intQuery("product_id");
            JsonArray out = new JsonArray();
            st.where("purchasables", "product_id", id).stream()
                    .filter(r -> type == null || type.equals(r.get("product_type").getAsString())).forEach(out::add);
            return etagged(c, out);
        });
        server.route("POST", "service/subscription/api/v1/enroll-free-course/{course_id}", c -> {
            Session s = st.auth(c.header("Authorization"));
            JsonObject course = st.get("courses", c.intParam("course_id"), "Course");
            if (!course.get("is_free").getAsBoolean()) {
                throw new ApiError(400, "Course is not free");
            }
            if (st.where("enrolments", "student_id", s.student).stream().noneMatch(r -> r.get("course_id").equals(course.get("id")))) {
                JsonObject row = new JsonObject();
                row.addProperty("student_id", s.student);
                row.add("course_id", course.get("id"));
                st.insert("enrolments", row);
            }
            return BackendServer.detail("Enrolled");
        });
    }

    /** The signed-in student's enrolled courses. */
    private static List<JsonObject> myCourses(Store st, Call c) {
        Session s = st.auth(c.header("Authorization"));
        Set<Integer> ids = new HashSet<>();
        st.where("enrolments", "student_id", s.student).forEach(r -> ids.add(r.get("course_id").getAsInt()));
        return st.table("courses").stream().filter(r -> ids.contains(r.get("id").getAsInt())).toList();
    }

    /** Copies of the course rows with has_access: the student is enrolled. */
    private static JsonArray courses(Store st, Call c, List<JsonObject> rows) {
        Set<Integer> mine = new HashSet<>();
        myCourses(st, c).forEach(r -> mine.add(r.get("id").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject course = row.deepCopy();
            course.addProperty("has_access", mine.contains(row.get("id").getAsInt()));
            out.add(course);
        }
        return out;
    }

    /** The course with the counts its detail page shows: topics, videos, practice exercises, exams and notes. */
    private static JsonObject counted(Store st, JsonObject course) {
        int id = course.get("id").getAsInt();
        List<JsonObject> items = st.where("items", "course_id", id);
        course.addProperty("topic_count", st.where("topics", "course_id", id).size());
        for (String type : new String[]{"video", "exercise", "document"}) {
            course.addProperty(type + "_count", items.stream().filter(r -> type.equals(r.get("type").getAsString())
                    && !(r.has("exercise_type") && "exam".equals(r.get("exercise_type").getAsString()))).count());
        }
        course.addProperty("exam_count", items.stream().filter(r -> r.has("exercise_type") && "exam".equals(r.get("exercise_type").getAsString())).count());
        return course;
    }

    /** Copies of the category rows with has_access (the student is enrolled in all its courses) and a description ("" if none). */
    private static JsonArray categories(Store st, Call c, List<JsonObject> rows) {
        Set<Integer> mine = new HashSet<>();
        myCourses(st, c).forEach(r -> mine.add(r.get("id").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            List<JsonObject> courses = st.where("courses", "category_id", row.get("id").getAsInt());
            JsonObject category = row.deepCopy();
            category.addProperty("has_access", !courses.isEmpty() && courses.stream().allMatch(r -> mine.contains(r.get("id").getAsInt())));
            if (!row.has("description")) {
                category.addProperty("description", "");
            }
            out.add(category);
        }
        return out;
    }

    private static JsonArray all(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    /** Sets the body's ETag; 304 with no body when If-None-Match carries it. */
    private static JsonElement etagged(Call c, JsonElement body) {
        String etag;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(BackendServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder("\"");
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", hash[i]));
            }
            etag = sb.append('"').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        c.headers.put("ETag", etag);
        if (etag.equals(c.header("If-None-Match"))) {
            c.status = 304;
            return null;
        }
        return body;
    }

    /** An exam item (its id is its exam's) is attempted when the student has a result for that exam. */
    private static JsonObject attempted(Store st, Session s, JsonObject item) {
        if (!item.has("exercise_type") || !"exam".equals(item.get("exercise_type").getAsString())) {
            return item;
        }
        JsonObject copy = item.deepCopy();
        copy.addProperty("is_attempted", ExamApi.resultRow(st, s, item.get("id").getAsInt()).isPresent());
        return copy;
    }
}
