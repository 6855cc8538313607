package app.auth;

import android.database.Cursor;

import d4.b0_2;
import d4.e0_2;

/**
 * DAO over one database. The variant of its insert and delete adapters is chosen by j.
 */
public final class CourseCache {
    public final b0_2 database;
    public final c5.b_2 insertAdapter;
    public final c5.f_2 deleteAdapter;

    public CourseCache(b0_2 database, int j) {
        // Any j other than 1 selects adapter variants 12 and 6; j == 1 selects 2 and 0.
        if (j != 1) {
            this.database = database;
            this.insertAdapter = new c5.b_2(this, database, 12);
            this.deleteAdapter = new c5.f_2(this, database, 6);
            return;
        }
        this.database = database;
        this.insertAdapter = new c5.b_2(this, database, 2);
        this.deleteAdapter = new c5.f_2(this, database, 0);
    }

    /**
     * Only the first matching row is read; null is returned when none matches. A null workSpecId
     * binds SQL NULL, which matches no row.
     */
    public c5.e_2 findSystemIdInfo(String workSpecId) {
        int _argIndex = 1;
        final e0_2 _statement = e0_2.c(1, "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?");
        if (workSpecId == null) {
            _statement.x(_argIndex);
        } else {
            _statement.o(_argIndex, workSpecId);
        }
        database.b();
        final Cursor _cursor = database.k(_statement);
        try {
            final int _cursorIndexOfWorkSpecId = s9.a_2.g(_cursor, "work_spec_id");
            final int _cursorIndexOfSystemId = s9.a_2.g(_cursor, "system_id");
            c5.e_2 _result = null;
            if (_cursor.moveToFirst()) {
                final String _tmpWorkSpecId = _cursor.getString(_cursorIndexOfWorkSpecId);
                final int _tmpSystemId = _cursor.getInt(_cursorIndexOfSystemId);
                _result = new c5.e_2(_tmpWorkSpecId, _tmpSystemId);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }

    /**
     * The statement is taken from deleteAdapter and handed back through c(_stmt) in finally. It is
     * handed back only after i(), even if t() throws. l() is skipped when t() throws.
     */
    public void deleteByWorkSpecId(String workSpecId) {
        database.b();
        final h4.g_2 _stmt = deleteAdapter.a();
        if (workSpecId == null) {
            _stmt.x(1);
        } else {
            _stmt.o(1, workSpecId);
        }
        database.c();
        try {
            _stmt.t();
            database.l();
        } finally {
            database.i();
            deleteAdapter.c(_stmt);
        }
    }

    /**
     * The result is null both for a missing row and for a NULL jsonResponse.
     */
    public String getCourseJson(String url) {
        int _argIndex = 1;
        final e0_2 _statement = e0_2.c(1, "SELECT jsonResponse FROM my_course_cache WHERE url = ? LIMIT 1");
        if (url == null) {
            _statement.x(_argIndex);
        } else {
            _statement.o(_argIndex, url);
        }
        database.b();
        final Cursor _cursor = database.k(_statement);
        try {
            String _result = null;
            if (_cursor.moveToFirst()) {
                if (!_cursor.isNull(0)) { _result = _cursor.getString(0); }
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }
}
