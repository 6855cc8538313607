package db;

/** Stand-in for Room's RoomSQLiteQuery under the name the first commit uses here; see database.SqlQuery. */
public final class SqlQuery extends database.SqlQuery {
    private SqlQuery(int argCount, String sql) {
        super(argCount, sql);
    }

    public static SqlQuery acquire(int argCount, String sql) {
        return new SqlQuery(argCount, sql);
    }
}
