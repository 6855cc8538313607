/*
 * Implements ExerciseDatabase for Room over five tables of students, exercises, progress and
 * question attempts. It builds the open helper, declares no auto-migrations or type converters,
 * clears all five tables on request and registers them for change tracking. The table list in
 * clearAllTables must match the one given to the invalidation tracker.
 */
package com.sysavex.b2c.DB;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;



import app.db.schema.DatabaseSchemaHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import exercisedb.AppConstants;
import exercisedb.ExerciseEntity;
import exercisedb.StudentEntity;

public final class ExerciseDatabase_Impl extends ExerciseDatabase {
  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The schema helper gets this database and the values 1 and 2. Room checks the hash pair
    // against an existing database file.
    RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new DatabaseSchemaHelper(this, 1, 2), "8ad0ad8ac8e65591ad779cbca4f4e05c", "b68779418a9799d97f6cc713b3cd6ff6");
    Context context = configuration.context;
    if (context != null) {
      SupportSQLiteOpenHelper.Configuration loadRequest = new SupportSQLiteOpenHelper.Configuration(context, configuration.name, openHelper, false, false);
      return configuration.sqliteOpenHelperFactory.create(loadRequest);
    }
    throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
  }

  @Override
  public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    HashMap hashMap = new HashMap<>();
    // Each class maps to an empty list, so no type converters are required.
    hashMap.put(StudentEntity.class, Collections.emptyList());
    hashMap.put(ExerciseEntity.class, Collections.emptyList());
    hashMap.put(AppConstants.class, Collections.emptyList());
    return hashMap;
  }

  @Override
  public final void clearAllTables() {
    // This must run off the main thread. The deletes share one transaction, so a failed delete
    // rolls all five back when finally ends it.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      for (String table : new String[] { "students", "exercises", "adaptive_progress", "simple_progress", "question_attempts" }) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs. VACUUM follows only when no outer
      // transaction is open, since SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> hashMap1 = new HashMap<>(0);
    HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
    return new InvalidationTracker(this, hashMap1, hashMap2, new String[] { "students", "exercises", "adaptive_progress", "simple_progress", "question_attempts" });
  }
}
