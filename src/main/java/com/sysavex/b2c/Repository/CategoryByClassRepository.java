package com.sysavex.b2c.Repository;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.sysavex.b2c.DB.AppDatabase;

import media.FeatureFlags;

import http.AuthInterceptor;
import http.RetrofitBuilder;

import network.RetrofitClient;

import persistence.DatabaseBuilder;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;

import app.auth.StreamImageReader;
import app.auth.TokenManager;

import ui.UiRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import common.AppConstants;

/**
 * Category-by-grade loader with its own Room cache database, API client and one background thread.
 * ClassCategoryTask and ResponseCallback share the loading flag and the overlay views.
 */
public final class CategoryByClassRepository {
    public final StreamImageReader cacheDao; // database access (room) for reading/writing cached categories
    public final Context context; // activity context
    public final ApiService api; // retrofit api service interface
    public final ExecutorService executor; // background thread for async work
    public final TokenManager session; // stores user authentication tokens
    public final FeatureFlags analytics;

    // set to true while fetching data from the network
    public boolean loading = false;
    // views of the loading overlay
    public ViewGroup container;
    /**
     * ResponseCallback removes container and progressView from emptyView, so emptyView must be a
     * ViewGroup by then.
     */
    public View progressView, emptyView;

    public CategoryByClassRepository(FragmentActivity context) {
        this.context = context;
        DatabaseBuilder dbBuilder = new DatabaseBuilder(context, AppDatabase.class, "category_by_class_cache_db");
        // Needed because ResponseCallback writes the cache inside its Retrofit callback, which
        // Retrofit delivers on the main thread on Android.
        dbBuilder.allowMainThreadQueries();
        // On a schema change the cache is wiped, and entries are fetched again on the next load.
        dbBuilder.destructiveMigration = true;
        AppDatabase db = (AppDatabase) dbBuilder.build(); // initialize sqlite cache database via room
        cacheDao = db.streamImageReader(); // store dao for performing database operations
        RetrofitBuilder builder = new RetrofitBuilder();
        builder.authenticator = new TokenAuthenticator(context);
        AuthInterceptor client = new AuthInterceptor(builder);
        api = (ApiService) RetrofitClient.createService(RetrofitClient.buildRetrofit(AppConstants.BASE_URL, client), ApiService.class);
        // A single thread keeps the etag read and the request for each load in submission order.
        executor = Executors.newSingleThreadExecutor(); // runs our sync logic in the background so we don't block the UI
        session = new TokenManager((Context) context); // holds the user's auth token
        analytics = new FeatureFlags(context, 1);
    }

    /**
     * Only the first of several overlapping loads posts the overlay; ResponseCallback clears the
     * flag. The etag read and the API call then run off the UI thread.
     */
    public final void loadByClass(int grade, String url, LoadCallback callback) {
        if (!loading) {
            loading = true;
            ((Activity) context).runOnUiThread(new UiRunnable(23, this));
        }
        ClassCategoryTask task = new ClassCategoryTask(this, grade, url, callback, 0);
        executor.execute(task);
    }
}
