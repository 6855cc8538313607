// Stand-in for the app's backend, used by tests and the start command; not part of the app.
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import backend.Store.Session;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * The mock tests, exams, live exams and their results endpoints. An exam's questions come from the
 * bank "exam_questions" (seed-exams.json); a mock test is made per request from the bank's
 * questions of the chosen lessons. Fetching an exam to take it starts an attempt ("exam_attempts");
 * while an attempt is open and within the exam's duration, another start answers "in progress", and
 * a submitted one answers "attempted". A submission is scored and kept in "exam_results"
 * {student_id, exam_id, total_correct, total_questions, timestamp} (with the kind, course, event and
 * answers). The asset pages send the answers to the submit_url the exam data carries and load the
 * results from their file:// origin, so those calls answer CORS.
 */
final class ExamApi {
    private static final String X = "service/exercise/api/v1/";
    private static final String CMS = "service/cms/api/v1/";
    private static final int MOCK_QUESTIONS = 10;
    private static final int MOCK_MINUTES = 20;

    static void register(BackendServer server) {
        Store st = server.store;
        server.route("GET", X + "practice/mock-test", c -> {
            Session s = st.auth(c.header("Authorization"));
            int course = c.intQuery("course_id");
            Set<Integer> topics = new HashSet<>();
            for (String id : queryAll(c, "topic_ids")) {
                topics.add(toInt(id));
            }
            if (topics.isEmpty()) {
                throw new ApiError(400, "Select at least one lesson");
            }
            for (JsonObject mock : st.where("exams", "student_id", s.student)) {
                if (mock.get("course_id").getAsInt() == course && open(st, s.student, mock)) {
                    throw new ApiError(400, "A mock test is already in progress");
                }
            }
            JsonArray ids = new JsonArray();
            for (JsonObject q : st.table("exam_questions")) {
                if (ids.size() < MOCK_QUESTIONS && topics.contains(q.get("topic_id").getAsInt())) {
                    ids.add(q.get("id"));
                }
            }
            if (ids.size() == 0) {
                throw new ApiError(404, "No questions for these lessons");
            }
            JsonObject mock = new JsonObject();
            mock.addProperty("kind", "mock");
            mock.addProperty("name", "Mock test");
            mock.addProperty("course_id", course);
            mock.addProperty("student_id", s.student);
            mock.addProperty("duration", MOCK_MINUTES);
            mock.add("question_ids", ids);
            st.insert("exams", mock);
            return start(st, c, s, mock, X + "practice/mock-test/" + mock.get("id").getAsInt() + "/submit");
        });
        server.route("GET", X + "practice/mock-test/all-result", c -> {
            Session s = st.auth(c.header("Authorization"));
            int course = c.intQuery("course_id");
            JsonArray out = new JsonArray();
            for (JsonObject r : st.where("exam_results", "student_id", s.student)) {
                if (r.get("kind").getAsString().equals("mock") && r.get("course_id").getAsInt() == course) {
                    JsonObject row = new JsonObject();
                    row.add("id", r.get("exam_id"));
                    for (String f : new String[] {"timestamp", "total_correct", "total_questions"}) {
                        row.add(f, r.get(f));
                    }
                    out.add(row);
                }
            }
            return cors(c, out);
        });
        server.route("GET", X + "practice/mock-test/{id}/result", c -> cors(c, result(st, st.auth(c.header("Authorization")), exam(st, c.intParam("id"), "mock"))));
        server.route("POST", X + "practice/mock-test/{id}/submit", c -> submit(st, c, exam(st, c.intParam("id"), "mock")));
        server.route("GET", CMS + "exam/{id}", c -> {
            Session s = st.auth(c.header("Authorization"));
            JsonObject exam = exam(st, c.intParam("id"), "exam");
            return start(st, c, s, exam, X + "exam/" + exam.get("id").getAsInt() + "/submit");
        });
        server.route("GET", CMS + "event/exam/{event_id}", c -> {
            Session s = st.auth(c.header("Authorization"));
            JsonObject exam = liveExam(st, c.intParam("event_id"));
            JsonObject out = start(st, c, s, exam, X + "exam/" + exam.get("id").getAsInt() + "/submit");
            out.add("event_id", exam.get("event_id"));
            return out;
        });
        server.route("POST", X + "exam/{id}/submit", c -> {
            JsonObject exam = st.get("exams", c.intParam("id"), "Exam");
            if (exam.get("kind").getAsString().equals("mock")) {
                throw new ApiError(404, "Exam not found");
            }
            return submit(st, c, exam);
        });
        server.route("GET", X + "exam/exam-result/{id}", c -> cors(c, result(st, st.auth(c.header("Authorization")), exam(st, c.intParam("id"), "exam"))));
        server.route("GET", X + "exam/live-exam-results/{event_id}", c -> {
            Session s = st.auth(c.header("Authorization"));
            JsonObject exam = liveExam(st, c.intParam("event_id"));
            List<JsonObject> all = st.where("exam_results", "exam_id", exam.get("id").getAsInt());
            JsonObject mine = all.stream().filter(r -> r.get("student_id").getAsInt() == s.student).findFirst().orElse(null);
            JsonObject out = mine == null ? new JsonObject() : result(st, s, exam);
            int higher = 0;
            int notHigher = 0;
            double sum = 0;
            for (JsonObject r : all) {
                int correct = r.get("total_correct").getAsInt();
                sum += 100.0 * correct / r.get("total_questions").getAsInt();
                if (mine != null && correct > mine.get("total_correct").getAsInt()) {
                    higher++;
                } else {
                    notHigher++;
                }
            }
            out.addProperty("exam_id", exam.get("id").getAsInt());
            out.add("event_id", exam.get("event_id"));
            out.addProperty("total_participants", all.size());
            out.addProperty("average_score", all.isEmpty() ? 0 : sum / all.size());
            // Rank 0: this student did not take the exam.
            out.addProperty("rank", mine == null ? 0 : higher + 1);
            out.addProperty("percentile", mine == null ? 0 : 100.0 * notHigher / all.size());
            return cors(c, out);
        });
        // The pages' cross-origin preflights (file:// origin, Authorization and JSON headers).
        for (String path : new String[] {X + "practice/mock-test/{id}/result", X + "practice/mock-test/{id}/submit",
            X + "exam/{id}/submit", X + "exam/exam-result/{id}", X + "exam/live-exam-results/{id}"}) {
            server.route("OPTIONS", path, c -> {
                c.headers.put("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
                c.headers.put("Access-Control-Allow-Headers", "Authorization, Content-Type, X-App-Version, device-id");
                return cors(c, new JsonObject());
            });
        }
    }

    private static JsonElement cors(Call c, JsonElement body) {
        c.headers.put("Access-Control-Allow-Origin", "*");
        return body;
    }

    /** The exam of that kind with this id, or 404. */
    private static JsonObject exam(Store st, int id, String kind) {
        JsonObject exam = st.find("exams", "id", id);
        if (exam == null || !exam.get("kind").getAsString().equals(kind)) {
            throw new ApiError(404, "Exam not found");
        }
        return exam;
    }

    private static JsonObject liveExam(Store st, int event) {
        return st.where("exams", "event_id", event).stream().filter(e -> e.get("kind").getAsString().equals("live")).findFirst()
                .orElseThrow(() -> new ApiError(404, "No exam for this event"));
    }

    private static JsonObject attempt(Store st, int student, JsonObject exam) {
        return st.where("exam_attempts", "exam_id", exam.get("id").getAsInt()).stream()
                .filter(a -> a.get("student_id").getAsInt() == student).findFirst().orElse(null);
    }

    /** An attempt started and neither submitted nor past the exam's duration. */
    private static boolean open(Store st, int student, JsonObject exam) {
        JsonObject a = attempt(st, student, exam);
        return a != null && !a.get("submitted").getAsBoolean()
                && a.get("started").getAsLong() + exam.get("duration").getAsLong() * 60_000 > System.currentTimeMillis();
    }

    /** Starts the student's attempt and answers the exam as the pages show it (no right answers). */
    private static JsonObject start(Store st, Call c, Session s, JsonObject exam, String submitPath) {
        JsonObject a = attempt(st, s.student, exam);
        if (a != null && a.get("submitted").getAsBoolean()) {
            throw new ApiError(400, "You have already attempted this exam");
        }
        if (open(st, s.student, exam)) {
            throw new ApiError(400, "Exam already in progress");
        }
        if (a == null) {
            a = new JsonObject();
            a.addProperty("student_id", s.student);
            a.add("exam_id", exam.get("id"));
            a.addProperty("submitted", false);
            st.insert("exam_attempts", a);
        }
        a.addProperty("started", System.currentTimeMillis());
        JsonObject out = new JsonObject();
        out.add("exam_id", exam.get("id"));
        out.add("name", exam.get("name"));
        out.add("duration", exam.get("duration"));
        JsonArray questions = new JsonArray();
        for (JsonObject q : questions(st, exam)) {
            JsonObject shown = new JsonObject();
            for (String f : new String[] {"id", "question"}) {
                shown.add(f, q.get(f));
            }
            shown.add("options", q.get("options").deepCopy());
            questions.add(shown);
        }
        out.add("questions", questions);
        out.addProperty("submit_url", "http://" + c.header("Host") + "/" + submitPath);
        return out;
    }

    private static List<JsonObject> questions(Store st, JsonObject exam) {
        List<JsonObject> out = new ArrayList<>();
        exam.getAsJsonArray("question_ids").forEach(id -> out.add(st.get("exam_questions", id.getAsInt(), "Question")));
        return out;
    }

    /** Scores {answers: [{question_id, answer}]} against the exam and records the result. */
    private static JsonElement submit(Store st, Call c, JsonObject exam) {
        Session s = st.auth(c.header("Authorization"));
        JsonObject a = attempt(st, s.student, exam);
        if (a == null) {
            throw new ApiError(400, "Exam not started");
        }
        if (a.get("submitted").getAsBoolean()) {
            throw new ApiError(400, "You have already attempted this exam");
        }
        JsonArray given = c.body().has("answers") && c.body().get("answers").isJsonArray() ? c.body().getAsJsonArray("answers") : new JsonArray();
        JsonArray answers = new JsonArray();
        int correct = 0;
        int attempted = 0;
        List<JsonObject> questions = questions(st, exam);
        for (JsonObject q : questions) {
            JsonObject answer = new JsonObject();
            answer.add("question_id", q.get("id"));
            for (JsonElement e : given) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("question_id").getAsInt() == q.get("id").getAsInt() && g.has("answer") && !g.get("answer").isJsonNull()) {
                    answer.add("answer", g.get("answer"));
                }
            }
            if (answer.has("answer")) {
                attempted++;
                correct += answer.get("answer").getAsInt() == q.get("correct_answer").getAsInt() ? 1 : 0;
            }
            answers.add(answer);
        }
        a.addProperty("submitted", true);
        JsonObject r = new JsonObject();
        r.addProperty("student_id", s.student);
        r.add("exam_id", exam.get("id"));
        r.addProperty("total_correct", correct);
        r.addProperty("total_questions", questions.size());
        r.addProperty("timestamp", Instant.now().toString());
        r.add("kind", exam.get("kind"));
        r.add("course_id", exam.get("course_id"));
        if (exam.has("event_id")) {
            r.add("event_id", exam.get("event_id"));
        }
        r.addProperty("total_attempted", attempted);
        r.add("answers", answers);
        st.insert("exam_results", r);
        return cors(c, BackendServer.detail("Exam submitted"));
    }

    /** The student's row in "exam_results" for that exam, if the student has taken it. */
    static Optional<JsonObject> resultRow(Store st, Session s, int exam) {
        return st.where("exam_results", "exam_id", exam).stream().filter(row -> row.get("student_id").getAsInt() == s.student).findFirst();
    }

    /** The student's result of the exam with each question, the given and the right answer; 404 when not taken. */
    private static JsonObject result(Store st, Session s, JsonObject exam) {
        JsonObject r = resultRow(st, s, exam.get("id").getAsInt())
                .orElseThrow(() -> new ApiError(404, "You have not attempted this exam"));
        JsonObject out = new JsonObject();
        out.add("id", exam.get("id"));
        out.add("exam_id", exam.get("id"));
        out.add("name", exam.get("name"));
        for (String f : new String[] {"total_correct", "total_questions", "total_attempted", "timestamp"}) {
            out.add(f, r.get(f));
        }
        JsonArray questions = new JsonArray();
        List<JsonObject> bank = questions(st, exam);
        for (int i = 0; i < bank.size(); i++) {
            JsonObject q = bank.get(i).deepCopy();
            JsonObject answer = r.getAsJsonArray("answers").get(i).getAsJsonObject();
            if (answer.has("answer")) {
                q.add("answer", answer.get("answer"));
            }
            questions.add(q);
        }
        out.add("questions", questions);
        return out;
    }

    /** Every value of a repeated query parameter (topic_ids=1&topic_ids=2). */
    private static List<String> queryAll(Call c, String name) {
        List<String> out = new ArrayList<>();
        String raw = c.ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name)) {
                out.add(URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ApiError(422, "Invalid topic_ids");
        }
    }
}
