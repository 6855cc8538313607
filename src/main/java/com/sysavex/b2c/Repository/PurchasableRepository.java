/*
 * Owns the purchasable cache database, authenticated API service, token store, single-thread
 * executor and flag helper. It also exposes the loading flag and the view fields that
 * PurchasableFetchTask reads or sets. It has no cache-first entry point of its own: a caller
 * creates a cache-stage PurchasableFetchTask, and on a miss that task calls fetchPurchasables to
 * queue the network stage.
 */
package com.sysavex.b2c.Repository;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sysavex.b2c.DB.AppDatabase;

import database.DatabaseBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.ResponseFetcher;
import app.auth.TokenManager;

import media.FeatureFlags;

import network.RetrofitClient;

import http.RetrofitBuilder;
import http.AuthInterceptor;
import common.AppConstants;

public final class PurchasableRepository {

    public final ResponseFetcher purchasableDao;
    public final ApiService api;
    public final ExecutorService executor;


    public final TokenManager prefs;
    public final Context context;
    public boolean loading = false;

    public View contentView, errorView, emptyView;

    public final FeatureFlags helper;

    /**
     * Taking a FragmentActivity lets the authenticator take it without a cast, and it satisfies
     * the Activity cast PurchasableFetchTask makes for runOnUiThread.
     */
    public PurchasableRepository(FragmentActivity context) {

        DatabaseBuilder builder = new DatabaseBuilder(context, AppDatabase.class, "purchasable_cache_db");
        builder.fallbackToDestructiveMigration();
        builder.allowMainThreadQueries = true;
        AppDatabase db = (AppDatabase) builder.build();
        purchasableDao = db.responseFetcher();


        RetrofitBuilder clientBuilder = new RetrofitBuilder();
        clientBuilder.authenticator = new TokenAuthenticator(context);
        api = (ApiService) RetrofitClient.createService(
                RetrofitClient.buildRetrofit(AppConstants.BASE_URL,
                        new AuthInterceptor(clientBuilder)
                ),
                ApiService.class);

        // Tasks run one at a time, so a cache-stage task finishes before the fetch task it queues.
        executor = Executors.newSingleThreadExecutor();

        prefs = new TokenManager((Context) context);

        this.context = context;
        helper = new FeatureFlags(context, 1);
    }


    /**
     * The parameter order here differs from the constructor's (id, url, filter, callback). Passing
     * the arguments in that order picks the fetch-stage constructor.
     */
    public final void fetchPurchasables(int id, PurchasableCallback callback, String filter, String url) {

        Runnable task = new PurchasableFetchTask(this, id, url ,filter, callback);
        executor.execute(task);

    }

}
