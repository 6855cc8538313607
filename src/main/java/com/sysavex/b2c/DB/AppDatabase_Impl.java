/*
 * Implements AppDatabase for Room. It builds the SQLite open helper from the schema helper and
 * hash pair, declares that no auto-migrations or type converters are needed, wipes all eleven
 * cache tables on request and registers the same eleven tables with the invalidation tracker. Each
 * accessor lazily creates its store or cache with this database and keeps it in a volatile field,
 * so every caller shares one instance per database. The table list appears twice and must stay
 * identical in clearAllTables and createInvalidationTracker.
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



import app.auth.Base64Util;
import app.auth.CategoryCache;
import app.auth.CourseCache;
import app.auth.CourseStore;
import app.auth.QuestionCacheDao;
import app.auth.MultiCache;
import app.auth.PurchaseStore;
import app.auth.ResponseFetcher;
import auth.SessionCache;
import app.auth.StreamImageReader;
import app.auth.TokenManager;

import app.db.schema.DatabaseSchemaHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * These are the backing fields for the lazily built accessors, and each stays null until its
   * accessor first runs. They are volatile so that a thread skipping the lock still sees a fully
   * published instance.
   */
  public volatile CategoryCache _categoryCache;

  public volatile CourseCache _courseCache;

  public volatile CourseStore _courseStore;

  /**
   * Holds the QuestionCacheDao returned by questionCacheDao.
   */
  public volatile QuestionCacheDao _listPresenter;

  public volatile MultiCache _multiCache;

  public volatile PurchaseStore _purchaseStore;

  public volatile ResponseFetcher _responseFetcher;

  public volatile StreamImageReader _streamImageReader;

  public volatile TokenManager _tokenManager;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The schema helper receives this database plus the values 16 and 1. RoomOpenHelper compares
    // the two hash strings with those stored in an existing file to decide whether the schema
    // matches.
    RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new DatabaseSchemaHelper(this, 16, 1), "2a4586aa5e3ae5dd71fefb2995ed1f66", "a06d3f5851650f626e1a8b5b2c9338d9");
    Context context = configuration.context;
    // Without a context the open helper cannot be configured, so a null context fails at once with
    // IllegalArgumentException.
    if (context != null) {
      // The helper is built by whatever factory the Room builder configured, with the
      // no-backup-directory and data-loss-on-recovery flags both off.
      SupportSQLiteOpenHelper.Configuration loadRequest = new SupportSQLiteOpenHelper.Configuration(context, configuration.name, openHelper, false, false);
      return configuration.sqliteOpenHelperFactory.create(loadRequest);
    }
    throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
  }

  @Override
  public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so this returns an empty list and never reads the specs
    // map.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Every listed class maps to an empty list, meaning none of them requires a type converter.
    HashMap hashMap = new HashMap<>();
    hashMap.put(PurchaseStore.class, Collections.emptyList());
    hashMap.put(CourseStore.class, Collections.emptyList());
    hashMap.put(CategoryCache.class, Collections.emptyList());
    hashMap.put(CourseCache.class, Collections.emptyList());
    hashMap.put(TokenManager.class, Collections.emptyList());
    hashMap.put(MultiCache.class, Collections.emptyList());
    hashMap.put(SessionCache.class, Collections.emptyList());
    hashMap.put(ResponseFetcher.class, Collections.emptyList());
    hashMap.put(Base64Util.class, Collections.emptyList());
    hashMap.put(StreamImageReader.class, Collections.emptyList());
    hashMap.put(QuestionCacheDao.class, Collections.emptyList());
    return hashMap;
  }

  @Override
  public final void clearAllTables() {
    // Clearing on the main thread is rejected here, before any database work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All the deletes run in one transaction, so a failure part way leaves every table as it
      // was.
      super.beginTransaction();
      for (String table : new String[] { "all_category_cache", "course_cache", "my_category_cache", "my_course_cache", "topics_cache", "item_cache", "offer_cache", "purchasbles_cache", "exam_cache", "category_by_class_cache", "question_cache" }) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction even when a delete throws; if
      // setTransactionSuccessful has not run, ending it rolls the deletes back.
      super.endTransaction();
      // A full checkpoint moves the write-ahead log into the main file before vacuuming, and the
      // returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so the vacuum is skipped when the caller holds
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table is shadowed or backs a view, so observers are notified
    // only through the eleven listed tables.
    HashMap<String, String> hashMap1 = new HashMap<>(0);
    HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
    return new InvalidationTracker(this, hashMap1, hashMap2, new String[] { "all_category_cache", "course_cache", "my_category_cache", "my_course_cache", "topics_cache", "item_cache", "offer_cache", "purchasbles_cache", "exam_cache", "category_by_class_cache", "question_cache" });
  }

  @Override
  public final PurchaseStore categoryCacheDao() {
    // Uses double-checked locking. The unlocked read returns an existing store cheaply, and the
    // null check is repeated inside the lock so that two racing threads still create only one
    // PurchaseStore.
    if (this._purchaseStore != null)
      return this._purchaseStore;
    synchronized (this) {
      if (this._purchaseStore == null)
        this._purchaseStore = new PurchaseStore(this);
      return this._purchaseStore;
    }
  }

  @Override
  public final StreamImageReader streamImageReader() {
    if (this._streamImageReader != null)
      return this._streamImageReader;
    synchronized (this) {
      if (this._streamImageReader == null)
        this._streamImageReader = new StreamImageReader(this);
      return this._streamImageReader;
    }
  }

  @Override
  public final CourseStore courseStore() {
    if (this._courseStore != null)
      return this._courseStore;
    synchronized (this) {
      if (this._courseStore == null)
        this._courseStore = new CourseStore(this);
      return this._courseStore;
    }
  }

  @Override
  public final MultiCache itemCacheDao() {
    if (this._multiCache != null)
      return this._multiCache;
    synchronized (this) {
      if (this._multiCache == null)
        this._multiCache = new MultiCache(this);
      return this._multiCache;
    }
  }

  @Override
  public final CategoryCache categoryCache() {
    if (this._categoryCache != null)
      return this._categoryCache;
    synchronized (this) {
      if (this._categoryCache == null)
        this._categoryCache = new CategoryCache(this);
      return this._categoryCache;
    }
  }

  @Override
  public final CourseCache myCourseCacheDao() {
    if (this._courseCache != null)
      return this._courseCache;
    synchronized (this) {
      if (this._courseCache == null)
        this._courseCache = new CourseCache(this, 0);
      return this._courseCache;
    }
  }

  @Override
  public final ResponseFetcher responseFetcher() {
    if (this._responseFetcher != null)
      return this._responseFetcher;
    synchronized (this) {
      if (this._responseFetcher == null)
        this._responseFetcher = new ResponseFetcher(this);
      return this._responseFetcher;
    }
  }

  @Override
  public final QuestionCacheDao questionCacheDao() {
    if (this._listPresenter != null)
      return this._listPresenter;
    synchronized (this) {
      if (this._listPresenter == null)
        this._listPresenter = new QuestionCacheDao(this);
      return this._listPresenter;
    }
  }

  @Override
  public final TokenManager tokenManager() {
    if (this._tokenManager != null)
      return this._tokenManager;
    synchronized (this) {
      if (this._tokenManager == null)
        this._tokenManager = new TokenManager(this);
      return this._tokenManager;
    }
  }
}
