/*
 * Callback through which item loading reports a failure or the loaded JSON text.
 */
package com.sysavex.b2c.Repository;

import android.database.Cursor;

import app.api.callback.ApiService;
import app.auth.MultiCache;

import androidx.room.RoomDatabase;
import database.SqlQuery;

import network.RetrofitClient;

/**
 * Runnable that runs one of two item-loading stages for an ItemRepository, chosen by kind. Kind 0
 * looks up cached JSON keyed by topic id and URL. On a hit it answers the callback; on a miss it
 * calls fetchItem. Any other kind reads the stored ETag for the same key and sends an
 * authenticated getItemsByTopic request, and a ResponseCallback handles the response.
 */
public final class ItemFetchTask implements Runnable {
    public final ItemRepository repo;
    public final int topicId;
    public final String url;
    public final ItemCallback callback;
    public final int kind;


    public ItemFetchTask(ItemRepository repo, int topicId, String url, ItemCallback callback, int kind) {
        this.kind = kind;
        this.repo = repo;
        this.topicId = topicId;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MultiCache multiCache = repo.itemDao;
                String data = multiCache.getCachedJson(topicId,url);

                if (data != null) {
                    System.out.println("Using cached topic data");
                    callback.onSuccess(data);
                } else {
                    // fetchItem may post the loading UI and then queues a non-zero-kind task on
                    // the same single-thread executor, so the network stage starts after this task
                    // finishes.
                    repo.fetchItem(topicId, url, callback);
                }
                break;

            default:

                MultiCache store = repo.itemDao;

                // stored ETag of the last response for this topic and url
                SqlQuery query = SqlQuery.acquire(2, "SELECT etag FROM item_cache WHERE topicId = ? AND url = ? LIMIT 1");
                // Both conditions must match, so each cached ETag belongs to one topic id and URL
                // pair.
                query.bindLong(1, topicId);
                if (url == null) {
                    // A null url binds SQL NULL, which matches no row, so etag ends up null.
                    query.bindNull(2);
                } else {
                    query.bindString(2, url);
                }
                RoomDatabase db = (RoomDatabase) store.source;
                db.assertNotSuspendingTransaction();
                Cursor cursor = db.query(query);
                String etag;
                try {
                    // The result is null when there is no row or the column is NULL. The cursor
                    // and the query are released even if reading fails.
                    etag = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                    query.release();
                }

                ApiService api = repo.api;

                // The looked-up etag goes out with the request and is also handed to
                // ResponseCallback, together with the topic id, url and callback.
                api.getItemsByTopic(RetrofitClient.appendAccessToken(repo.prefs, new StringBuilder("Bearer ")), "1220300089", etag,topicId,true,null)
                        .enqueue(new ResponseCallback(repo, etag,topicId, url, callback,1));
                break;
        }
    }
}
