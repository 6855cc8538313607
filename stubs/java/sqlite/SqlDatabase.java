package sqlite;

import androidx.sqlite.db.SupportSQLiteDatabase;

/** Stand-in for Room's internal view of an open database (as its schema helper calls it): wraps SupportSQLiteDatabase. */
public final class SqlDatabase {
    public final SupportSQLiteDatabase db;

    public SqlDatabase(SupportSQLiteDatabase db) {
        this.db = db;
    }

    public void execSql(String sql) {
        db.execSQL(sql);
    }
}
