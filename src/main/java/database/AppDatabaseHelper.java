/*
 * The kind picks both the database file and the single table onCreate makes in it; any kind other
 * than 1, 2 or 3 means video.db. The video and download methods each query their own table only,
 * so they must be called on an instance of the matching kind, or SQLite reports no such table.
 * Lookups return a Cursor already on its first row, or null, and the caller must close any cursor
 * it gets. Inserts use CONFLICT_REPLACE, so a repeated id overwrites the whole row.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite stores, one database per kind: 1 the push notifications, 2 the downloaded
 * documents (notes), 3 the download batches of lessons and courses, 4 the downloaded videos.
 */
public final class AppDatabaseHelper extends SQLiteOpenHelper {
    public final int kind;

    public AppDatabaseHelper(Context context, int kind) {
        // The schema is whatever onCreate made at first open. onUpgrade does nothing, so an
        // existing install keeps the table it first created.
        super(context, nameOf(kind), null, 1);
        this.kind = kind;
    }

    private static String nameOf(int kind) {
        // Example: kind 3 opens download.db, while kind 0 or 5 opens video.db.
        switch (kind) {
            case 1:
                return "notification.db";
            case 2:
                return "document.db";
            case 3:
                return "download.db";
            default:
                return "video.db";
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        switch (kind) {
            case 1:
                // SQLite assigns the AUTOINCREMENT ids, and isRead starts at 0.
                db.execSQL("CREATE TABLE notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, body TEXT, time TEXT, isRead INTEGER DEFAULT 0, deep_link TEXT)");
                return;
            case 2:
                db.execSQL("CREATE TABLE document (id INTEGER PRIMARY KEY, name TEXT, type TEXT, path TEXT)");
                return;
            case 3:
                db.execSQL("CREATE TABLE download (id INTEGER PRIMARY KEY, name TEXT, status TEXT, count INTEGER, downloaded INTEGER)");
                return;
            default:
                // progress and state stay 0 until updateDownloadProgress writes them.
                db.execSQL("CREATE TABLE video (id INTEGER PRIMARY KEY, name TEXT, license TEXT, url TEXT, progress REAL DEFAULT 0, state INTEGER DEFAULT 0)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The video's row (id, name, license, url, progress, state) on its first column, or null. */
    public Cursor getVideo(int id) {
        // The id goes in as a bound argument rather than being spliced into the SQL text.
        return first(getReadableDatabase().rawQuery("SELECT * FROM video WHERE id = ?", new String[]{String.valueOf(id)}));
    }

    /**
     * Same row as getVideo: it reads the video table, not download.
     */
    public Cursor getDownloadById(int id) {
        return getVideo(id);
    }

    /** getVideo under the name ApiCallback calls it by. */
    public Cursor findVideo(int id) {
        return getVideo(id);
    }

    /** getVideo under the name the lesson download screens call it by. */
    public Cursor getItem(int id) {
        return getVideo(id);
    }

    /** insertVideo under the name the lesson download screens call it by. */
    public void insertItem(int id, String name, String license, String url) {
        insertVideo(id, name, license, url);
    }

    public void insertVideo(int id, String name, String license, String url) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("license", license);
        values.put("url", url);
        // Replacing an existing id resets progress and state to 0, since values does not set them.
        getWritableDatabase().insertWithOnConflict("video", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Deletes the video's row (the "Delete Video" button of a topic's video list). */
    public void deleteVideo(int id) {
        // Deleting an id that has no row changes nothing.
        getWritableDatabase().delete("video", "id = ?", new String[]{String.valueOf(id)});
    }

    /** Records a video download's progress (percent) and state (media3 Download.STATE_*). */
    public void updateDownloadProgress(int id, float progress, int state) {
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        values.put("state", state);
        // Example: (7, 42.5f, 2) sets row 7 to 42.5 percent and state 2. If there is no row 7,
        // nothing is written, because update never inserts.
        getWritableDatabase().update("video", values, "id = ?", new String[]{String.valueOf(id)});
    }

    /** The batch's row (id, name, status, count, downloaded), or null. */
    public Cursor findDownload(int id) {
        // Reads the download table, so the instance must be kind 3.
        return first(getReadableDatabase().rawQuery("SELECT * FROM download WHERE id = ?", new String[]{String.valueOf(id)}));
    }

    /** findDownload under the name the lesson download screens call it by. */
    public Cursor getBatch(int id) {
        return findDownload(id);
    }

    public void insertBatch(int id, String name, int count, int downloaded) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("count", count);
        values.put("downloaded", downloaded);
        // status is never set here, so every inserted or replaced batch row has status null.
        getWritableDatabase().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveDocument(int id, String name, String type, String path) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("type", type);
        values.put("path", path);
        // A repeated document id replaces the earlier row, including its path.
        getWritableDatabase().insertWithOnConflict("document", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static Cursor first(Cursor cursor) {
        // moveToFirst is false on an empty result. That cursor is closed here, so callers get null
        // rather than an empty cursor.
        if (cursor.moveToFirst()) {
            return cursor;
        }
        cursor.close();
        return null;
    }
}
