/*
 * Holds the shared resources for course loading: a course cache database, an authenticated API
 * service, a single-thread executor, a token store and a flag helper. It has no loading methods of
 * its own. CourseFetchTask reads its fields directly, including the mutable loading flag and the
 * context, which that task casts to Activity.
 */
package com.sysavex.b2c.Repository;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.sysavex.b2c.DB.AppDatabase;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.CourseStore;
import app.auth.TokenManager;
import database.DatabaseBuilder;

import media.FeatureFlags;

import network.RetrofitClient;

import http.RetrofitBuilder;
import http.AuthInterceptor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import common.AppConstants;

public final class CourseRepository {

    public final CourseStore courseDao;
    public final ApiService api;
    public final ExecutorService executor;


    public final TokenManager prefs;
    public final Context context;
    public boolean loading = false;

    public ViewGroup container;
    public View contentView, errorView;

    public final FeatureFlags helper;

    /**
     * Taking a FragmentActivity lets the authenticator receive the activity without a cast, and it
     * also satisfies the Activity cast in CourseFetchTask.
     */
    public CourseRepository(FragmentActivity context) {

        DatabaseBuilder builder = new DatabaseBuilder(context, AppDatabase.class, "course_cache_db");
        builder.fallbackToDestructiveMigration();
        builder.allowMainThreadQueries = true;
        AppDatabase db = (AppDatabase) builder.build();
        courseDao = db.courseStore();

        RetrofitBuilder clientBuilder = new RetrofitBuilder();
        clientBuilder.authenticator = new TokenAuthenticator(context);
        api = (ApiService) RetrofitClient.createService(
                RetrofitClient.buildRetrofit(AppConstants.BASE_URL,
                        new AuthInterceptor(clientBuilder)
                ),
                ApiService.class);

        // CourseFetchTasks submitted here run one after another on a single thread, so the cache
        // check and the ETag lookup for this repository never run at the same time.
        executor = Executors.newSingleThreadExecutor();

        prefs = new TokenManager((Context) context);

        this.context = context;
        helper = new FeatureFlags(context, 1);
    }
}
