/*
 * Test helpers that read and write BackendServer's store directly. Each is synchronized on
 * server.store, so it runs one at a time with any other code that locks that object.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Lets tests add rows that other areas' endpoints record (video usage, exam results) straight into the stand-in's store. */
public final class Rows {
    private Rows() {
    }

    /** Inserts the JSON object (given an id) into the table; returns its id. */
    public static int insert(BackendServer server, String table, String json) {
        synchronized (server.store) {
            // The returned id is read from the object that insert gives back, not from the JSON
            // passed in.
            return server.store.insert(table, new JsonParser().parse(json).getAsJsonObject()).get("id").getAsInt();
        }
    }

    /** The student id of an access token. */
    public static int student(BackendServer server, String token) {
        synchronized (server.store) {
            // auth is given the header form the requests carry, with the Bearer prefix.
            return server.store.auth("Bearer " + token).student;
        }
    }
}
