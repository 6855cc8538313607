// Stand-in for Room's RoomSQLiteQuery under the name the first commit uses: acquire takes the argument count first, and bindInt binds an int as a long.
package database;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Stand-in for Room's RoomSQLiteQuery under the name the first commit uses: acquire takes the
 * argument count first, and bindInt binds an int as a long. Delegates to a pooled RoomSQLiteQuery.
 */
public class SqlQuery implements SupportSQLiteQuery {
    public final RoomSQLiteQuery query;

    protected SqlQuery(int argCount, String sql) {
        query = RoomSQLiteQuery.acquire(sql, argCount);
    }

    public static SqlQuery acquire(int argCount, String sql) {
        return new SqlQuery(argCount, sql);
    }

    @Override
    public String getSql() {
        return query.getSql();
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        query.bindTo(statement);
    }

    @Override
    public int getArgCount() {
        return query.getArgCount();
    }

    public void bindNull(int index) {
        query.bindNull(index);
    }

    public void bindLong(int index, long value) {
        query.bindLong(index, value);
    }

    public void bindInt(int index, int value) {
        query.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        query.bindString(index, value);
    }

    public void release() {
        query.release();
    }
}
