/*
 * Declares the main Room database as an abstract class. Each abstract accessor hands out one of
 * the store or cache objects that read and write its tables, and AppDatabase_Impl supplies the
 * bodies.
 */
package com.sysavex.b2c.DB;

import androidx.room.RoomDatabase;

import app.auth.CourseCache;
import app.auth.CourseStore;
import app.auth.CategoryCache;
import app.auth.QuestionCacheDao;
import app.auth.MultiCache;
import app.auth.PurchaseStore;
import app.auth.ResponseFetcher;
import app.auth.StreamImageReader;
import app.auth.TokenManager;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * In AppDatabase_Impl each accessor builds its object on the first call and returns that same
     * instance afterwards.
     */
    public abstract PurchaseStore categoryCacheDao();
    public abstract CourseStore courseStore();
    public abstract CategoryCache categoryCache();
    public abstract MultiCache itemCacheDao();
    public abstract TokenManager tokenManager();
    public abstract CourseCache myCourseCacheDao();
    public abstract ResponseFetcher responseFetcher();

    public abstract QuestionCacheDao questionCacheDao();

    public abstract StreamImageReader streamImageReader();
}
