// Stand-in for Room's DBUtil under the name the schema helper uses: afterMigrate is dropFtsSyncTriggers.
package util;

import androidx.room.util.DBUtil;

import sqlite.SqlDatabase;

/** Stand-in for Room's DBUtil under the name the schema helper uses: afterMigrate is dropFtsSyncTriggers. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static void afterMigrate(SqlDatabase db) {
        DBUtil.dropFtsSyncTriggers(db.db);
    }
}
