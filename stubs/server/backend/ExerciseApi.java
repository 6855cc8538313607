// Stand-in for the app's backend, used by tests and the start command; not part of the app.
package backend;

import backend.Store.Session;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * The exercises and documents (notes) endpoints. question?exercise_id= lists an exercise's questions
 * (without answers; ExerciseJsBridge caches the list under this url); practice/answer checks one answer
 * and records it in "practice_answers". document/{id} answers the file's url and its key; the file is
 * the document's content as IV (16 bytes) + AES/CFB/NoPadding under a fresh key, and the key is
 * Base64(key) sealed under crypto.key as CryptoUtils reads it (Base64(IV + AES/CBC/PKCS5Padding)).
 * The file is encrypted when document/{id} is asked (a document whose file is missing fails there with 500).
 */
final class ExerciseApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer server) {
        Store st = server.store;
        Map<Integer, byte[]> files = new HashMap<>();
        server.route("GET", "service/cms/api/v1/question", c -> {
            st.auth(c.header("Authorization"));
            JsonObject exercise = st.get("exercises", c.intQuery("exercise_id"), "Exercise");
            JsonArray out = new JsonArray();
            for (JsonObject q : st.where("questions", "exercise_id", exercise.get("id").getAsInt())) {
                JsonObject copy = q.deepCopy();
                copy.remove("answer");
                out.add(copy);
            }
            return out;
        });
        server.route("POST", "service/exercise/api/v1/practice/answer", c -> {
            Session s = st.auth(c.header("Authorization"));
            JsonObject q = st.get("questions", c.body().get("question_id").getAsInt(), "Question");
            JsonObject row = new JsonObject();
            row.addProperty("student_id", s.student);
            row.add("exercise_id", q.get("exercise_id"));
            row.add("item_id", q.get("id"));
            row.addProperty("correct", q.get("answer").getAsInt() == c.body().get("answer").getAsInt());
            st.insert("practice_answers", row);
            JsonObject out = new JsonObject();
            out.add("correct", row.get("correct"));
            return out;
        });
        server.route("GET", "service/cms/api/v1/document/{id}", c -> {
            st.auth(c.header("Authorization"));
            JsonObject doc = st.get("documents", c.intParam("id"), "Document");
            if (!doc.has("content")) {
                throw new BackendServer.ApiError(500, "Document file missing");
            }
            byte[] key = new byte[16], iv = new byte[16];
            RANDOM.nextBytes(key);
            RANDOM.nextBytes(iv);
            byte[] data = LicenceCrypto.cipher("AES/CFB/NoPadding", key, iv, doc.get("content").getAsString().getBytes(StandardCharsets.ISO_8859_1));
            byte[] file = new byte[16 + data.length];
            System.arraycopy(iv, 0, file, 0, 16);
            System.arraycopy(data, 0, file, 16, data.length);
            files.put(doc.get("id").getAsInt(), file);
            JsonObject out = new JsonObject();
            out.addProperty("url", "http://" + c.header("Host") + "/media/document/" + doc.get("id").getAsInt() + "." + doc.get("type").getAsString() + ".enc");
            out.addProperty("key", LicenceCrypto.seal(Base64.getEncoder().encodeToString(key)));
            return out;
        });
        server.route("GET", "media/document/{file}", c -> {
            byte[] file = files.get(Integer.parseInt(c.params.get("file").split("\\.")[0]));
            if (file == null) {
                throw new BackendServer.ApiError(404, "File not found");
            }
            return file;
        });
    }
}
