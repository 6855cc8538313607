/*
 * Handles the reply to a cached list request for four repositories, chosen by mode: 0 for category
 * by class, 1 for items, 2 for purchasables and any other value for topics. A successful reply
 * with a body is serialized back to JSON with Gson and stored with the response's etag header
 * under grade and etagKey. The JSON is then handed to the caller. A 304 reads the stored JSON for
 * the same key instead, and any other status reports an error. When the repository has a context,
 * each branch then removes two views from its overlay parent and clears its loading flag.
 * onFailure also shows a no-internet toast for host-resolution errors.
 */
package com.sysavex.b2c.Repository;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import entities.CategoryEntity;
import entities.ItemEntity;
import entities.PurchasableEntity;
import entities.TopicEntity;

import androidx.room.RoomDatabase;
import database.EntityWriter;

import app.auth.ResponseFetcher;
import app.auth.StreamImageReader;
import app.auth.TokenManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseCallback implements Callback {
    /**
     * Each branch casts owner and callback to its own repository's types, so a mismatched pair
     * throws ClassCastException.
     */
    public final int mode;
    public final Object owner;
    /**
     * Only ever logged. In mode 0 it holds the etag that was sent, because ClassCategoryTask
     * passes that value in this slot.
     */
    public final String url;
    public final int grade;
    /**
     * Paired with grade as the cache key for both the write and the 304 read; ClassCategoryTask
     * puts the request url here.
     */
    public final String etagKey;
    public final Object callback;

    public ResponseCallback(Object owner, String url, int grade, String etagKey, Object callback, int mode) {
        this.mode = mode;
        this.owner = owner; this.url = url; this.grade = grade; this.etagKey = etagKey; this.callback = callback;
    }

    @Override
    public final void onResponse(Call call, Response res) {
        switch (mode) {
            case 0: {
                CategoryByClassRepository repo = (CategoryByClassRepository) owner;
                LoadCallback callback = (LoadCallback) this.callback;
                String json = null;
                // An error status that carries a body still fails this test, so only 2xx replies
                // with a body are cached.
                if (res.isSuccessful() && res.body() != null) {
                    java.util.List<?> list = (List<?>) res.body();
                    // The parsed list is turned back into a JSON string, and that string is what
                    // gets stored and returned.
                    json = new Gson().toJson(list);
                    // OkHttp's header lookup ignores case. The value is null when the server sends
                    // no etag, and that null is stored.
                    String etag = res.headers().get("etag");
                    repo.analytics.logEvent("category_by_grade");
                    Log.e("CategoryByClassRepo", "onResponse: " + json);
                    Log.e("CategoryByClassRepo", "onResponse: " + etag);
                    Log.e("CategoryByClassRepo", "onResponse: " + url);
                    // Keyed so that the next ClassCategoryTask query on grade and url finds this
                    // row's etag.
                    CategoryEntity entity = new CategoryEntity(grade, etagKey, json, etag);
                    StreamImageReader cacheDao = repo.cacheDao;
                    ((RoomDatabase) cacheDao.stream).assertNotSuspendingTransaction();
                    ((RoomDatabase) cacheDao.stream).beginTransaction();
                    // The insert commits only after it returns. If it throws, endTransaction runs
                    // without setTransactionSuccessful, so the write is rolled back and onSuccess
                    // is never reached.
                    try {
                        ((EntityWriter) cacheDao.arrayPool).insert(entity);
                        ((RoomDatabase) cacheDao.stream).setTransactionSuccessful();
                    } finally {
                        ((RoomDatabase) cacheDao.stream).endTransaction();
                    }
                    // onSuccess follows the committed write, so the cache already holds this JSON
                    // when the caller receives it.
                    callback.onSuccess(json);
                } else if (res.code() != 304) {
                    // Any non-2xx status other than 304, such as 404 or 500, becomes an error. A
                    // 304 means the etag that was sent still matches.
                    callback.onError(new Throwable("Response not successful"));
                } else {
                    json = repo.cacheDao.getCachedResponse(grade, etagKey);
                    repo.analytics.logEvent("category_by_grade");
                    // With a 304 but no stored row, neither onSuccess nor onError is called.
                    if (json != null) callback.onSuccess(json);
                }
                // dispose
                if (repo.context != null) {
                    ((android.view.ViewGroup) repo.emptyView).removeView(repo.container);
                    ((android.view.ViewGroup) repo.emptyView).removeView(repo.progressView);
                    // Reset so that the next loadByClass posts the overlay again; when context is
                    // null, the flag stays set.
                    repo.loading = false;
                } else { Log.e("Activity is null","Activity is null"); }
                break;
            }
            case 1: {
                ItemRepository repo = (ItemRepository) owner;
                ItemCallback callback = (ItemCallback) this.callback;
                String json = null;
                if (res.isSuccessful() && res.body() != null) {
                    java.util.List<?> body = (List<?>) res.body();
                    json = new Gson().toJson(body);
                    repo.helper.logEvent("get_item");
                    Log.e("ItemRepository", "onResponse: " + json);
                    Log.e("ItemRepository", "onResponse: " + url);
                    String etag = res.headers().get("etag");
                    // Both branches save the row, with a null etag when the header is absent, so a
                    // later 304 read still finds the JSON.
                    if (etag != null) repo.itemDao.saveItem(new ItemEntity(grade, etagKey, json, etag));
                    else repo.itemDao.saveItem(new ItemEntity(grade, etagKey, json, null));
                    repo.helper.logEvent("get_item");
                    callback.onSuccess(json);
                } else if (res.code() != 304) {
                    callback.onError(new Throwable("Response not successful"));
                } else {
                    repo.helper.logEvent("get_item");
                    // Read with the same grade and etagKey pair that the success path saved under.
                    json = repo.itemDao.getCachedJson(grade, etagKey);
                    if (json != null) callback.onSuccess(json);
                }
                // Items take their views off errorView, while the category-by-class branch uses
                // emptyView. removeView does nothing for a view that is not a child.
                if (repo.context != null) {
                    ((android.view.ViewGroup) repo.errorView).removeView(repo.container);
                    ((android.view.ViewGroup) repo.errorView).removeView(repo.contentView);
                    repo.loading = false;
                } else { Log.e("Activity is null","Activity is null"); }
                break;
            }
            case 2: {
                PurchasableRepository repo = (PurchasableRepository) owner;
                PurchasableCallback callback = (PurchasableCallback) this.callback;
                String json = null;
                if (res.isSuccessful() && res.body() != null) {
                    java.util.List<?> list = (List<?>) res.body();
                    json = new Gson().toJson(list);
                    String etag = res.headers().get("etag");
                    Log.e("AllCategoryRepo", "onResponse: " + json);
                    Log.e("AllCategoryRepo", "onResponse: " + etag);
                    Log.e("AllCategoryRepo", "onResponse: " + url);
                    repo.helper.logEvent("purchasable");
                    // Written through purchasableDao: per the casts below, its store field is used
                    // as the Room database and its lock field as the writer.
                    PurchasableEntity entity = new PurchasableEntity(grade, etagKey, json, etag);
                    ResponseFetcher purchasableDao = repo.purchasableDao;
                    ((RoomDatabase) purchasableDao.store).assertNotSuspendingTransaction();
                    ((RoomDatabase) purchasableDao.store).beginTransaction();
                    try {
                        ((EntityWriter) purchasableDao.lock).insert(entity);
                        ((RoomDatabase) purchasableDao.store).setTransactionSuccessful();
                    } finally {
                        ((RoomDatabase) purchasableDao.store).endTransaction();
                    }
                    callback.onSuccess(json);
                } else if (res.code() != 304) {
                    Log.i("AllCategoryRepo", "Response not successful");
                    callback.onError(new Throwable("Response not successful"));
                } else {
                    Log.i("AllCategoryRepo", "Response not modified");
                    // A 304 with no stored row leaves the callback uncalled.
                    json = repo.purchasableDao.getPurchasableJson(grade, etagKey);
                    repo.helper.logEvent("purchasable");
                    if (json != null) callback.onSuccess(json);
                }
                if (repo.context != null) {
                    ((android.view.ViewGroup) repo.emptyView).removeView(repo.contentView);
                    ((android.view.ViewGroup) repo.emptyView).removeView(repo.errorView);
                    repo.loading = false;
                } else { Log.e("Activity is null","Activity is null"); }
                break;
            }
            // Every mode other than 0, 1 and 2 is handled as a topic request.
            default: {
                TopicRepository repo = (TopicRepository) owner;
                TopicCallback callback = (TopicCallback) this.callback;
                String json = null;
                if (res.isSuccessful() && res.body() != null) {
                    java.util.List<?> list = (List<?>) res.body();
                    json = new Gson().toJson(list);
                    String etag = res.headers().get("etag");
                    repo.helper.logEvent("get_topic");
                    Log.e("Topic Repo", "onResponse: " + json);
                    Log.e("Topic Repo", "onResponse: " + etag);
                    Log.e("Topic Repo", "onResponse: " + url);
                    TopicEntity entity = new TopicEntity(grade, etagKey, json, etag);
                    // Per the casts below, topicDao's first field is used as the Room database and
                    // its second field as the insert writer.
                    TokenManager topicDao = repo.topicDao;
                    ((RoomDatabase) topicDao.first).assertNotSuspendingTransaction();
                    ((RoomDatabase) topicDao.first).beginTransaction();
                    try {
                        ((EntityWriter) topicDao.second).insert(entity);
                        ((RoomDatabase) topicDao.first).setTransactionSuccessful();
                    } finally {
                        ((RoomDatabase) topicDao.first).endTransaction();
                    }
                    callback.onSuccess(json);
                } else if (res.code() != 304) {
                    callback.onError(new Throwable("Response not successful"));
                } else {
                    // Uses the same grade and etagKey pair as the insert above.
                    json = repo.topicDao.getCachedTopicsJson(grade, etagKey);
                    repo.helper.logEvent("get_topic");
                    if (json != null) callback.onSuccess(json);
                }
                if (repo.context != null) {
                    ((android.view.ViewGroup) repo.errorView).removeView(repo.container);
                    ((android.view.ViewGroup) repo.errorView).removeView(repo.contentView);
                    repo.loading = false;
                } else { Log.e("Activity is null","Activity is null"); }
                break;
            }
        }
    }

    /**
     * Retrofit calls this when no HTTP response arrived, for example on a network error. No cache
     * is touched, and only the error reaches the caller.
     */
    @Override
    public final void onFailure(Call call, Throwable error) {
        switch (mode) {
            case 0: {
                CategoryByClassRepository repo = (CategoryByClassRepository) owner;
                ((LoadCallback) this.callback).onError(error);
                // The overlay teardown runs after the caller has been told of the error.
                if (repo.context != null) { ((android.view.ViewGroup) repo.emptyView).removeView(repo.container); ((android.view.ViewGroup) repo.emptyView).removeView(repo.progressView); repo.loading = false; } else { Log.e("Activity is null","Activity is null"); }
                // Matches messages such as Android's "Unable to resolve host" for DNS failures.
                // The message is checked for null first, and other errors show no toast.
                Context ctx = repo.context; if (ctx != null && error.getMessage() != null && error.getMessage().contains("resolve host")) Toast.makeText(ctx, "No internet connection", Toast.LENGTH_SHORT).show();
                break;
            }
            case 1: {
                ItemRepository repo = (ItemRepository) owner;
                ((ItemCallback) this.callback).onError(error);
                if (repo.context != null) { ((android.view.ViewGroup) repo.errorView).removeView(repo.container); ((android.view.ViewGroup) repo.errorView).removeView(repo.contentView); repo.loading = false; } else { Log.e("Activity is null","Activity is null"); }
                Context ctx = repo.context; if (ctx != null && error.getMessage() != null && error.getMessage().contains("resolve host")) Toast.makeText(ctx, "No internet connection", Toast.LENGTH_SHORT).show();
                break;
            }
            case 2: {
                PurchasableRepository repo = (PurchasableRepository) owner;
                ((PurchasableCallback) this.callback).onError(error);
                if (repo.context != null) { ((android.view.ViewGroup) repo.emptyView).removeView(repo.contentView); ((android.view.ViewGroup) repo.emptyView).removeView(repo.errorView); repo.loading = false; } else { Log.e("Activity is null","Activity is null"); }
                Context ctx = repo.context; if (ctx != null && error.getMessage() != null && error.getMessage().contains("resolve host")) Toast.makeText(ctx, "No internet connection", Toast.LENGTH_SHORT).show();
                break;
            }
            // Any other mode is treated as a topic failure, matching onResponse.
            default: {
                TopicRepository repo = (TopicRepository) owner;
                ((TopicCallback) this.callback).onError(error);
                if (repo.context != null) { ((android.view.ViewGroup) repo.errorView).removeView(repo.container); ((android.view.ViewGroup) repo.errorView).removeView(repo.contentView); repo.loading = false; } else { Log.e("Activity is null","Activity is null"); }
                Context ctx = repo.context; if (ctx != null && error.getMessage() != null && error.getMessage().contains("resolve host")) Toast.makeText(ctx, "No internet connection", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
