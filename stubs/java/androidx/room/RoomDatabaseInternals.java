/* Stand-in for the access Room's generated open-helper delegate has to RoomDatabase's protected
 * members (mCallbacks, mDatabase, internalInitInvalidationTracker): generated, the delegate is an
 * inner class of the database's _Impl; here it is a class of its own. */
package androidx.room;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.List;

public final class RoomDatabaseInternals {
    private RoomDatabaseInternals() {
    }

    public static List<? extends RoomDatabase.Callback> callbacks(RoomDatabase database) {
        return database.mCallbacks;
    }

    public static void setDatabase(RoomDatabase database, SupportSQLiteDatabase db) {
        database.mDatabase = db;
    }

    public static void initInvalidationTracker(RoomDatabase database, SupportSQLiteDatabase db) {
        database.internalInitInvalidationTracker(db);
    }
}
