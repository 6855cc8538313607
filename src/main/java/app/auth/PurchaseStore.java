/*
 * Reads and clears Room's all_category_cache table, with the same structure as the course cache.
 * Its two adapters share the database. The URL lookup returns at most one row and always frees its
 * cursor and pooled statement in the finally block.
 */
package app.auth;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import database.EntityWriter;
import database.LoadHandler;

/** DAO of all_category_cache (the full category list, keyed by URL): read a cached response; inserts replace the row of that URL;
 * deleteAll empties the table. */
public final class PurchaseStore {
    public final RoomDatabase database;
    public final EntityWriter insertAdapter;
    /**
     * The codes 7 and 1 below go to EntityWriter and LoadHandler unread here; CourseStore builds
     * the same pair with 9 and 3.
     */
    public final LoadHandler deleteAdapter;

    public PurchaseStore(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityWriter(this, database, 7);
        this.deleteAdapter = new LoadHandler(this, database, 1);
    }

    /** The cached JSON of this URL, or null when there is no row or it holds none. */
    public String getCategoryJson(String url) {
        // The 1 tells Room's pool how many bind arguments the statement takes.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT jsonResponse FROM all_category_cache WHERE url = ? LIMIT 1", 1);
        // A null URL binds SQL NULL; since url = NULL never matches, the result is then always
        // null.
        if (url == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, url);
        }
        // Throws if this blocking read runs on a thread that is inside a suspending Room
        // transaction.
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query);
        try {
            // moveToFirst fails on an empty result and isNull catches a NULL column; both give
            // null.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            // After release the pooled statement may be handed to another caller, so it is freed
            // last.
            query.release();
        }
    }

    public void deleteAll() {
        // Removes every cached category response, whatever its URL.
        deleteAdapter.deleteAll(database);
    }
}
