/*
 * Owns the cache database, authenticated API service, token store and single-thread executor for
 * the user's course list, and offers two entry points. loadMyCourses builds the endpoint URL and
 * queues a cache-check MyCourseFetchTask. On a miss, that task calls fetchMyCourses, which posts a
 * UI runnable while loading is false and queues the ETag-and-network task. Unlike the other
 * repositories, this one keeps no FeatureFlags helper.
 */
package com.sysavex.b2c.Repository;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.sysavex.b2c.DB.AppDatabase;

import database.DatabaseBuilder;

import ui.DispatchRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.CourseCache;
import app.auth.TokenManager;

import network.RetrofitClient;

import http.RetrofitBuilder;
import http.AuthInterceptor;
import common.AppConstants;

public final class MyCourseRepository {

    public final CourseCache myCourseDao;
    public final ApiService api;
    public final ExecutorService executor;


    public final TokenManager prefs;
    public final Context context;
    public boolean loading = false;

    public ViewGroup container;
    public View contentView, errorView;

    public MyCourseRepository(Context context) {

        this.context = context;

        DatabaseBuilder builder = new DatabaseBuilder(context, AppDatabase.class, "my_course_cache_db");
        builder.fallbackToDestructiveMigration();
        builder.allowMainThreadQueries = true;
        AppDatabase db = (AppDatabase) builder.build();
        myCourseDao = db.myCourseCacheDao();

        RetrofitBuilder clientBuilder = new RetrofitBuilder();
        // The context must be an Activity. The cast throws otherwise, and fetchMyCourses casts it
        // again for runOnUiThread.
        clientBuilder.authenticator = new TokenAuthenticator((Activity )context);
        api = (ApiService) RetrofitClient.createService(
                RetrofitClient.buildRetrofit(AppConstants.BASE_URL,
                        new AuthInterceptor(clientBuilder)
                ),
                ApiService.class);

        // The single worker runs the cache check before the network task it triggers.
        executor = Executors.newSingleThreadExecutor();

        prefs = new TokenManager(context);
    }

    /**
     * The cache is read on the executor, not the caller's thread, so even a hit reaches the
     * callback from the executor thread.
     */
    public final void loadMyCourses(MyCourseCallback callback) {

        Log.e("mycourse repo"," my course repo called");
        String BASE_URL = AppConstants.BASE_URL;
        String END_POINT = "service/cms/api/v1/course/my";

        // The URL doubles as the cache key. The endpoint has no leading slash, so BASE_URL needs a
        // trailing one.
        String url = BASE_URL + END_POINT;

        Runnable task = new MyCourseFetchTask(this, url , callback,0);
        executor.execute(task);

    }
    /**
     * When reached from the cache-check task, this runs on the executor thread, and the UI
     * runnable runs later on the main thread.
     */
    public final void fetchMyCourses(String url,MyCourseCallback callback) {

        if (!loading) {
            loading = true;
            ((Activity) context).runOnUiThread(new DispatchRunnable(27, this));
        }

        // Only the presence of the access token is logged, not its value.
        Log.e("token is ", prefs.getAccessToken() != null ? "present" : "missing");

        // Kind 1 selects the ETag lookup and the network request.
        Runnable task = new MyCourseFetchTask(this, url ,callback,1);
        executor.execute(task);

    }
}
