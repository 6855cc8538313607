// Stand-in for Room's internal open-helper delegate in the form the schema helper extends: Room's calls are handed on with the database wrapped as a SqlDatabase.
package openhelper;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import sqlite.SqlDatabase;
import storage.MyCourseFragment;

/**
 * Stand-in for Room's internal open-helper delegate in the form the schema helper extends: Room's
 * calls are handed on with the database wrapped as a SqlDatabase.
 */
public abstract class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    public OpenHelperDelegate(int version, int unused) {
        super(version);
    }

    public abstract void createAllTables(SqlDatabase db);

    public abstract void dropAllTables(SqlDatabase db);

    public abstract void onCreate(SqlDatabase db);

    public abstract void onOpen(SqlDatabase db);

    public abstract void onPostMigrate(SqlDatabase db);

    public abstract void onPreMigrate();

    public abstract MyCourseFragment onValidateSchema(SqlDatabase db);

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        createAllTables(new SqlDatabase(db));
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        dropAllTables(new SqlDatabase(db));
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        onCreate(new SqlDatabase(db));
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        onOpen(new SqlDatabase(db));
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase db) {
        onPostMigrate(new SqlDatabase(db));
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        // Room's delegate passes the database to onPreMigrate, but this stub drops it, so
        // implementations receive no database.
        onPreMigrate();
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        return onValidateSchema(new SqlDatabase(db));
    }
}
