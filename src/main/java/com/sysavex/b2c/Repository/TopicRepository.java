/*
 * Owns the topic cache, API service, token store and single-thread executor used by
 * TopicFetchTask, and offers two entry points for a course's topics. loadTopics queues the
 * cache-check task. On a miss, that task calls fetchTopics, which posts a UI runnable while
 * loading is false and queues the ETag-and-network task. Both return at once, and a cache hit is
 * delivered from the executor thread.
 */
package com.sysavex.b2c.Repository;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.sysavex.b2c.DB.AppDatabase;

import database.DatabaseBuilder;

import ui.DispatchRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;

import media.FeatureFlags;

import network.RetrofitClient;

import http.RetrofitBuilder;
import http.AuthInterceptor;
import common.AppConstants;

public final class TopicRepository {

    public final TokenManager topicDao;
    public final ApiService api;
    public final ExecutorService executor;


    public final TokenManager prefs;
    public final Context context;
    public boolean loading = false;

    public ViewGroup container;
    public View contentView, errorView ;

    public final FeatureFlags helper;

    /**
     * Taking a FragmentActivity lets the authenticator take it without a cast, and it supports the
     * Activity cast in fetchTopics.
     */
    public TopicRepository(FragmentActivity context) {

        this.context = context;
        DatabaseBuilder builder = new DatabaseBuilder(context, AppDatabase.class, "topics_cache_db");
        builder.fallbackToDestructiveMigration();
        builder.allowMainThreadQueries = true;
        AppDatabase db = (AppDatabase) builder.build();
        // The cache access object has the same type as prefs but is a separate instance from the
        // database, and TopicFetchTask reads the cache through it.
        topicDao = db.tokenManager();

        RetrofitBuilder clientBuilder = new RetrofitBuilder();
        clientBuilder.authenticator = new TokenAuthenticator(context);
        api = (ApiService) RetrofitClient.createService(
                RetrofitClient.buildRetrofit(AppConstants.BASE_URL,
                        new AuthInterceptor(clientBuilder)
                ),
                ApiService.class);

        // One worker runs the cache check and the network stage in the order they were queued.
        executor = Executors.newSingleThreadExecutor();

        prefs = new TokenManager((Context) context);
        helper = new FeatureFlags(context, 1);
    }


    /**
     * The cache is never read on the caller's thread; even a hit arrives from the executor.
     */
    public final void loadTopics(int id, String url, TopicCallback callback) {

        System.out.println("id is -> " + id);

        Runnable task = new TopicFetchTask(this, id, url , callback,0);
        executor.execute(task);

    }
    /**
     * When reached from the cache-check task, this runs on the executor thread; the posted UI
     * runnable runs later on the main thread.
     */
    public final void fetchTopics(int id, String url, TopicCallback callback) {

        // Only a fetch that finds loading false posts the UI runnable; this class never resets the
        // flag.
        if (!loading) {
            loading = true;
            ((Activity) context).runOnUiThread(new DispatchRunnable(29, this));
        }

        // Kind 1 selects the ETag lookup and the network request in TopicFetchTask.
        Runnable task = new TopicFetchTask(this, id, url, callback,1);
        executor.execute(task);

    }
}
