/*
 * Reads and deletes rows through Room with the same pattern each time: acquire a statement, bind a
 * null key as NULL, assert the caller is not in a suspending transaction, run it, then give back
 * the cursor and statement in a finally block. One query maps the first SystemIdInfo row for a
 * work spec id, one removes those rows inside a transaction, and one returns the cached course
 * JSON for a URL.
 */
package app.auth;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import database.EntityWriter;
import database.LoadHandler;

public final class CourseCache {
    public final RoomDatabase database;
    public final EntityWriter insertAdapter;
    public final LoadHandler deleteAdapter;

    public CourseCache(RoomDatabase database, int j) {
        // j picks which pair of writer and delete handler is built; every value other than 1 gets
        // the first pair.
        if (j != 1) {
            this.database = database;
            this.insertAdapter = new EntityWriter(this, database, 12);
            this.deleteAdapter = new LoadHandler(this, database, 6);
            return;
        }
        this.database = database;
        this.insertAdapter = new EntityWriter(this, database, 2);
        this.deleteAdapter = new LoadHandler(this, database, 0);
    }

    public c5.e_2 findSystemIdInfo(String workSpecId) {
        int _argIndex = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?", 1);
        if (workSpecId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, workSpecId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = database.query(_statement);
        try {
            // Column positions are looked up by name and throw if the query lacks a column; only
            // the first row is mapped, and null is returned when none matches.
            final int _cursorIndexOfWorkSpecId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_spec_id");
            final int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "system_id");
            c5.e_2 _result = null;
            if (_cursor.moveToFirst()) {
                final String _tmpWorkSpecId = _cursor.getString(_cursorIndexOfWorkSpecId);
                final int _tmpSystemId = _cursor.getInt(_cursorIndexOfSystemId);
                _result = new c5.e_2(_tmpWorkSpecId, _tmpSystemId);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public void deleteByWorkSpecId(String workSpecId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
        if (workSpecId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, workSpecId);
        }
        // setTransactionSuccessful is reached only if the delete runs, so a thrown exception is
        // rolled back by endTransaction. The shared statement goes back to deleteAdapter either
        // way.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAdapter.release(_stmt);
        }
    }

    /**
     * Returns the first row's jsonResponse, or null when no row matches or the stored value is
     * NULL. A null url also gives null, since url = NULL never matches.
     */
    public String getCourseJson(String url) {
        int _argIndex = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT jsonResponse FROM my_course_cache WHERE url = ? LIMIT 1", 1);
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = database.query(_statement);
        try {
            String _result = null;
            if (_cursor.moveToFirst()) {
                if (!_cursor.isNull(0)) { _result = _cursor.getString(0); }
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /** Empties the cache table (the DAO constructor's delete statement). */
    public void deleteAll() {
        deleteAdapter.deleteAll(database);
    }
}
