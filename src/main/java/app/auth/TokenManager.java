/*
 * Holds three untyped fields whose contents depend on which constructor ran, and each method casts
 * them back to the types its own constructor stored. The Context constructor backs the token
 * methods with the private "token_prefs" preferences. The RoomDatabase constructor backs the
 * topics cache lookup and deleteAll, the LifecycleService constructor backs postDispatchRunnable,
 * and the three-argument constructor backs encode. build expects Long, Long and Set, which no
 * constructor here stores, so those fields must be assigned directly. Calling a method on an
 * instance built for another role fails with ClassCastException, or with NullPointerException
 * where that field was left null.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LifecycleService;
import androidx.lifecycle.s0_2;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import database.EntityWriter;
import database.LoadHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Shared holder whose three fields are used differently depending on the constructor:
 * token storage, config value builder, encoder, cached topics queries or lifecycle dispatch.
 */
public class TokenManager {
    private static final String CLASS_TAG = "TokenManager";
    /**
     * Keys shared by the save, update, clear and get methods; renaming one leaves values already
     * stored under the old name unreachable.
     */
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_REFRESH_TOKEN_TIME = "refresh_token_time";

    /**
     * Holds a HashSet, LifecycleRegistry, RoomDatabase or encoder map, depending on the
     * constructor.
     */
    public Object first;
    public Object second;
    public Object third;

    /**
     * Leaves every field null, so only build is usable, and only after the fields are assigned.
     */
    public TokenManager() {}

    /**
     * Build the config value from delta, max allowed delay and flags.
     */
    public final y8.b_2 build() {
        // Collects the name of each absent property; if first and second are both null, missing
        // becomes " delta maxAllowedDelay".
        String missing;
        if ((Long) first == null) {
            missing = " delta";
        } else {
            missing = "";
        }
        if ((Long) second == null) {
            missing = missing.concat(" maxAllowedDelay");
        }
        if ((Set) third == null) {
            missing = o1.c_2.f(missing, " flags");
        }
        // An empty string means all three were present.
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new y8.b_2((Long) first, (Long) second, (Set) third);
    }

    /**
     * Remove all tokens from preferences.
     */
    public final void clearTokens() {
        // apply writes to disk in the background, but the removals are visible to the getters
        // right away.
        SharedPreferences.Editor editor = ((SharedPreferences) third).edit();
        editor.remove(KEY_ACCESS_TOKEN);
        editor.remove(KEY_REFRESH_TOKEN);
        editor.remove(KEY_REFRESH_TOKEN_TIME);
        editor.apply();
    }

    /**
     * Encode the value into the stream with the encoder registered for its class.
     */
    public final void encode(Object value, ByteArrayOutputStream stream) throws IOException {
        Map encoders;
        // The context is built before the null check, so a null value writes nothing to the stream
        // and raises no error.
        vc.f_2 context = new vc.f_2(stream, encoders = (Map) this.first, (Map) second, (sc.d_2) third);
        if (value != null) {
            // Lookup uses the exact runtime class, so a subclass of a registered type finds no
            // entry and throws.
            sc.a_2 encoder = (sc.d_2) encoders.get(value.getClass());
            if (encoder == null) {
                throw new sc.b_2("No encoder for " + String.valueOf(value.getClass()));
            }
            encoder.a(value, context);
        }
    }

    /**
     * Get the access token.
     */
    public final String getAccessToken() {
        Log.e(CLASS_TAG, "Getting access token");
        // Returns null if nothing was saved or after clearTokens.
        return ((SharedPreferences) third).getString(KEY_ACCESS_TOKEN, null);
    }

    // Method to retrieve cached topics
    public final String getCachedTopicsJson(int courseId, String url) {
        // Taken from Room's pool with room for two bind arguments and returned in the finally
        // block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT jsonResponse FROM topics_cache WHERE courseId = ? AND url = ? LIMIT 1", 2);
        query.bindLong(1, courseId);
        
        // In SQL, "url = NULL" is never true, so a null url always ends with a null result.
        if (url == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, url);
        }

        ((RoomDatabase) first).assertNotSuspendingTransaction();
        Cursor cursor = ((RoomDatabase) first).query(query);
        String jsonResponse = null;
        try {
            // Null is returned when no row matches or the stored column is NULL.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                jsonResponse = cursor.getString(0);
            }
        } finally {
            // Closing and releasing here runs even if reading the row throws.
            cursor.close();
            query.release();
        }
        return jsonResponse;
    }

    /**
     * Delete every cached topic list (the DELETE statement kept in third).
     */
    public final void deleteAll() {
        RoomDatabase database = (RoomDatabase) first;
        database.assertNotSuspendingTransaction();
        LoadHandler statement = (LoadHandler) third;
        SupportSQLiteStatement delete = statement.acquire();
        // The delete is committed only if setTransactionSuccessful is reached; an exception makes
        // endTransaction roll it back.
        database.beginTransaction();
        try {
            delete.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The acquired statement is handed back through release even when the delete fails.
            statement.release(delete);
        }
    }

    /**
     * Get the refresh token.
     */
    public final String getRefreshToken() {
        return ((SharedPreferences) third).getString(KEY_REFRESH_TOKEN, null);
    }

    /**
     * Run the pending dispatch at once, then post a new one for the event at the front of the queue.
     */
    public final void postDispatchRunnable(Lifecycle.Event event) {
        // third keeps only the latest runnable; the earlier one is run on this thread before it is
        // replaced, so events are handled in call order.
        s0_2 previous = (s0_2) this.third;
        if (previous != null) {
            previous.run();
        }
        // After the LifecycleService constructor, third is null, so the first call skips the run
        // above.
        s0_2 runnable = new s0_2((LifecycleRegistry) first, event);
        this.third = runnable;
        ((Handler) second).postAtFrontOfQueue(runnable);
    }

    /**
     * Save tokens to preferences.
     */
    public final void saveTokens(String accessToken, String refreshToken) {
        SharedPreferences.Editor editor = ((SharedPreferences) third).edit();
        editor.putString(KEY_ACCESS_TOKEN, accessToken);
        editor.putString(KEY_REFRESH_TOKEN, refreshToken);
        // Stores the save time in milliseconds next to the tokens.
        editor.putLong(KEY_REFRESH_TOKEN_TIME, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Update tokens in preferences.
     */
    public final void updateTokens(String accessToken, String refreshToken) {
        // Writes the same three entries as saveTokens.
        Log.e(CLASS_TAG, "Updating tokens");
        SharedPreferences.Editor editor = ((SharedPreferences) third).edit();
        editor.putString(KEY_ACCESS_TOKEN, accessToken);
        editor.putString(KEY_REFRESH_TOKEN, refreshToken);
        editor.putLong(KEY_REFRESH_TOKEN_TIME, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Notify all registered token listeners, then store the tokens.
     */
    public final void notifyListeners(String accessToken, String refreshToken) {
        Log.e(CLASS_TAG, "Notifying listeners");
        Iterator iterator = ((Set) first).iterator();
        if (iterator.hasNext()) {
            a4.c_2.w(iterator.next());
            throw null;
        }

        // Writes the same three entries as saveTokens, including the current time.
        Log.e(CLASS_TAG, "Updating tokens from activity");
        SharedPreferences.Editor editor = ((SharedPreferences) third).edit();
        editor.putString(KEY_ACCESS_TOKEN, accessToken);
        editor.putString(KEY_REFRESH_TOKEN, refreshToken);
        editor.putLong(KEY_REFRESH_TOKEN_TIME, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * variant is ignored and all fields stay null.
     */
    public TokenManager(int variant) {}

    /**
     * first starts as an empty set that notifyListeners iterates, and third is the preferences
     * file the token methods read and write.
     */
    public TokenManager(Context context) {
        first = new HashSet<>();
        second = "YOUR_ACCESS_TOKEN";
        third = context.getSharedPreferences("token_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Handler() binds to the calling thread's Looper and throws if that thread has none; third
     * stays null until the first dispatch.
     */
    public TokenManager(LifecycleService provider) {
        first = new LifecycleRegistry(provider);
        second = new Handler();
    }

    /**
     * this and the database are passed to both helpers, and third is the statement source that
     * deleteAll acquires from.
     */
    public TokenManager(RoomDatabase database) {
        this.first = database;
        second = new EntityWriter(this, database, 15);
        third = new LoadHandler(this, database, 9);
    }

    /**
     * encode treats first as its class-to-encoder map and passes second and third into the
     * encoding context.
     */
    public TokenManager(HashMap encoders, HashMap valueEncoders, uc.a_2 defaultEncoder) {
        this.first = encoders;
        this.second = valueEncoders;
        this.third = defaultEncoder;
    }
}
