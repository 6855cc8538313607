/*
 * Loads the all-categories JSON for one url, trying the cache first. Mode 0 hands a cached string
 * to the callback; if there is none, it queues a mode 1 copy of itself on the repository's
 * single-thread executor. Any other mode shows the loading overlay, reads the stored etag for the
 * url and asks the server for categories with that etag. ApiCallback handles the reply.
 */
package com.sysavex.b2c.Repository;

import android.app.Activity;
import android.database.Cursor;

import com.sysavex.b2c.Fragments.Dashboard.CategoryResponseHandler;

import app.network.callbacks.ApiCallback;

import network.RetrofitClient;

import androidx.room.RoomDatabase;
import persistence.SqlQuery;

import app.auth.PurchaseStore;

import ui.UiRunnable;

public final class CategoryCacheTask implements Runnable {
    public final int mode;
    public final CategoryRepository repository;
    public final String url;
    public final CacheCallback callback;

    public CategoryCacheTask(CategoryRepository repository, String url, CacheCallback callback, int mode) {
        this.mode = mode;
        this.repository = repository;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                String cachedData = repository.cacheDao.getCategoryJson(url);
                if (cachedData != null) {
                    System.out.println("Using cached data");
                    // Here the callback must be a CategoryResponseHandler, or the cast throws
                    // ClassCastException.
                    CategoryResponseHandler responseHandler = (CategoryResponseHandler) callback;
                    responseHandler.handleResponse(cachedData);
                } else {
                    System.out.println("No cached data found");
                    CategoryCacheTask fetchTask = new CategoryCacheTask(repository, url, callback, 1);
                    // The single-thread executor runs the fetch only after this task returns.
                    repository.executor.execute(fetchTask);
                }
                return;
            }
            default: {
                // show the loading overlay once, then ask the server with the cached etag
                if (!repository.loading) {
                    repository.loading = true;
                    ((Activity) repository.context).runOnUiThread(new UiRunnable(22, repository));
                }
                PurchaseStore cacheDao = repository.cacheDao;
                SqlQuery query = SqlQuery.acquire(1, "SELECT etag FROM all_category_cache WHERE url = ? LIMIT 1");
                // A null url binds SQL NULL, and url = NULL matches no row, so etag ends up null.
                if (url == null) {
                    query.bindNull(1);
                } else {
                    query.bindString(1, url);
                }
                ((RoomDatabase) cacheDao.database).assertNotSuspendingTransaction();
                Cursor cursor = ((RoomDatabase) cacheDao.database).query(query);
                String etag;
                try {
                    // Null when no row exists or when the row's etag column is null.
                    etag = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
                } finally {
                    // finally closes the cursor and releases the query even if reading throws.
                    cursor.close();
                    query.release();
                }
                System.out.println("cached etag isssssss " + etag);
                String authHeader = RetrofitClient.authorizationHeader(repository.session, new StringBuilder("Bearer "));
                // ApiCallback mode 3 receives the etag that was sent, the url and the caller's
                // callback.
                repository.api.getAllCategories(authHeader, "YOUR_APP_ID", etag)
                        .enqueue(new ApiCallback(repository, etag, url, callback, 3));
                return;
            }
        }
    }
}
