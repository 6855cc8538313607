/*
 * Sets up a category cache database, an authenticated Retrofit API service, a token store and a
 * single-thread executor, then serves the user's category JSON. loadCategories builds the endpoint
 * URL and looks it up in the cache on the calling thread. A hit goes straight to the callback; a
 * miss queues a task on the executor that receives this repository, the URL and the callback. This
 * class's own methods never read or write the view fields and the loading flag.
 */
package com.sysavex.b2c.Repository;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.emoji2.text.n_2;

import com.sysavex.b2c.DB.AppDatabase;

import database.DatabaseBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.CategoryCache;
import app.auth.TokenManager;

import media.FeatureFlags;

import network.RetrofitClient;

import http.RetrofitBuilder;
import http.AuthInterceptor;
import common.AppConstants;

public final class CategoryRepository2{

    public final CategoryCache categoryDao;
    public final ApiService api;
    public final ExecutorService executor;


    public final TokenManager prefs;
    public final Context context;
    public boolean loading = false;

    public View container;
    public View contentView, errorView ;

    public final FeatureFlags helper;

    public CategoryRepository2(Context context) {

        DatabaseBuilder builder = new DatabaseBuilder(context, AppDatabase.class, "my_category_cache_db");
        builder.fallbackToDestructiveMigration();
        // loadCategories reads the cache directly on whichever thread calls it, so this flag
        // matters when that thread is the main one.
        builder.allowMainThreadQueries = true;
        AppDatabase db = (AppDatabase) builder.build();
        categoryDao = db.categoryCache();

        RetrofitBuilder clientBuilder = new RetrofitBuilder();
        // The context is cast to Activity here, so constructing this repository with a
        // non-Activity context throws ClassCastException.
        clientBuilder.authenticator = new TokenAuthenticator((Activity) context);
        api = (ApiService) RetrofitClient.createService(
                RetrofitClient.buildRetrofit(AppConstants.BASE_URL,
                        new AuthInterceptor(clientBuilder)
                ),
                ApiService.class);

        // One worker thread runs queued tasks one at a time, in the order they were submitted.
        executor = Executors.newSingleThreadExecutor();

        prefs = new TokenManager(context);

        this.context = context;
        helper = new FeatureFlags(context, 1);
    }


    public final void loadCategories(CategoryCallback callback) {

        String BASE_URL = AppConstants.BASE_URL;
        String END_POINT = "service/cms/api/v1/category/my";

        // The URL is both the request target and the cache key. The endpoint has no leading slash,
        // so BASE_URL must end with one for the two to join correctly.
        String url = BASE_URL + END_POINT;

        String dataJson = categoryDao.getCategoryJson(url);

        // A hit calls onSuccess synchronously on the caller's thread, while a miss finishes later
        // on the executor thread, so callers must handle both cases.
        if (dataJson != null) {
            System.out.println("Using cached data");
            callback.onSuccess(dataJson);
        } else {
            System.out.println("No cached data found");
            Runnable task = new n_2(this,url,callback,12);
            executor.execute(task);
        }

    }
}
