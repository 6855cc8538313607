/*
 * Owns the item cache, API service, token store and single-thread executor that ItemFetchTask
 * uses, and offers two entry points for loading a topic's items. loadItem queues the cache-check
 * task. On a miss, that task calls fetchItem, which posts a UI runnable while loading is false and
 * queues the ETag-and-network task. Both methods return at once, and cache hits are reported from
 * the executor thread.
 */
package com.sysavex.b2c.Repository;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sysavex.b2c.DB.AppDatabase;

import database.DatabaseBuilder;

import ui.DispatchRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.MultiCache;
import app.auth.TokenManager;

import media.FeatureFlags;

import network.RetrofitClient;

import http.RetrofitBuilder;
import http.AuthInterceptor;
import common.AppConstants;

public final class ItemRepository {

    public final MultiCache itemDao;
    public final ApiService api;
    public final ExecutorService executor;


    public final TokenManager prefs;
    public final Context context;
    public boolean loading = false;

    public ViewGroup container;
    public View contentView, errorView;

    public final FeatureFlags helper;

    public ItemRepository(Context context) {

        DatabaseBuilder builder = new DatabaseBuilder(context, AppDatabase.class, "item_cache_db");
        builder.fallbackToDestructiveMigration();
        builder.allowMainThreadQueries = true;
        AppDatabase db = (AppDatabase) builder.build();
        itemDao = db.itemCacheDao();

        RetrofitBuilder clientBuilder = new RetrofitBuilder();
        // Casting to Activity means a non-Activity context throws here; fetchItem also relies on
        // this cast for runOnUiThread.
        clientBuilder.authenticator = new TokenAuthenticator((Activity) context);
        api = (ApiService) RetrofitClient.createService(
                RetrofitClient.buildRetrofit(AppConstants.BASE_URL,
                        new AuthInterceptor(clientBuilder)
                ),
                ApiService.class);

        // A single worker keeps the cache stage and the network stage in submission order.
        executor = Executors.newSingleThreadExecutor();

        prefs = new TokenManager(context);

        this.context = context;
        helper = new FeatureFlags(context, 1);
    }


    /**
     * Even a cache hit is read and delivered on the executor thread, never on the caller's thread.
     */
    public final void loadItem(int id, String url, ItemCallback callback) {

        System.out.println("id is -> " + id);

        Runnable task = new ItemFetchTask(this, id, url , callback,0);
        executor.execute(task);

    }
    /**
     * When reached through loadItem, this runs on the executor thread, and the UI runnable it
     * posts runs later on the main thread.
     */
    public final void fetchItem(int id, String url, ItemCallback callback) {

        // The flag makes this fetch post the UI runnable only if no earlier fetch has set loading;
        // this class itself never resets it.
        if (!loading) {
            loading = true;
            ((Activity) context).runOnUiThread(new DispatchRunnable(25, this));
        }

        // Kind 1 selects the ETag lookup and the network request in ItemFetchTask.
        Runnable task = new ItemFetchTask(this, id, url ,callback,1);
        executor.execute(task);

    }
}
