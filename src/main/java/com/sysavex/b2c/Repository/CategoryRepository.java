package com.sysavex.b2c.Repository;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sysavex.b2c.DB.AppDatabase;

import media.FeatureFlags;

import http.AuthInterceptor;
import http.RetrofitBuilder;

import network.RetrofitClient;

import persistence.DatabaseBuilder;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;

import app.auth.PurchaseStore;
import app.auth.TokenManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import common.AppConstants;

/**
 * Holds what CategoryCacheTask uses: the cache DAO, API, one background thread, the session and
 * overlay views. Those tasks read and write the loading flag.
 */
public final class CategoryRepository {
    public final PurchaseStore cacheDao; // database access layer (cached data + etag)
    public final Context context;
    public final ApiService api;  // Retrofit API service interface
    public final ExecutorService executor; // background thread for async work
    public final TokenManager session; // stores auth tokens
    public final FeatureFlags analytics;

    // set to true when we are actively fetching data from the server
    public boolean loading = false;
    // views of the loading overlay
    public View contentView, progressView, emptyView;

    public CategoryRepository(FragmentActivity context) {
        DatabaseBuilder dbBuilder = new DatabaseBuilder(context, AppDatabase.class, "category_cache_db");
        // Allows DAO calls from the main thread as well as from the executor.
        dbBuilder.allowMainThreadQueries();
        // On a schema change the cache database is dropped and rebuilt. Cached responses and etags
        // are lost, and the next load fetches again.
        dbBuilder.destructiveMigration = true;
        AppDatabase db = (AppDatabase) dbBuilder.build(); // initialize Room database
        cacheDao = db.categoryCacheDao(); // get DAO for category cache table (stores cached responses + etag)
        RetrofitBuilder builder = new RetrofitBuilder();
        builder.authenticator = new TokenAuthenticator(context);
        AuthInterceptor client = new AuthInterceptor(builder);
        api = (ApiService) RetrofitClient.createService(RetrofitClient.buildRetrofit(AppConstants.BASE_URL, client), ApiService.class);
        // With a single thread, a fetch queued by a cache-miss task runs only after that task
        // finishes.
        executor = Executors.newSingleThreadExecutor(); // runs our sync logic in the background so we don't block the UI
        session = new TokenManager((Context) context); // holds the user's auth token
        // Must be an Activity, because CategoryCacheTask casts it to post overlay work to the UI
        // thread.
        this.context = context;
        analytics = new FeatureFlags(context, 1);
    }
}
