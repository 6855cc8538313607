/*
 * Runnable that runs one of two topic-loading stages for a TopicRepository, chosen by kind. Kind 0
 * looks up cached JSON by course id and URL. On a hit it answers the callback; on a miss it calls
 * fetchTopics. Any other kind reads the stored ETag for the same key, logs whether tokens are
 * present, and sends an authenticated getTopics request, and a ResponseCallback handles the
 * response.
 */
package com.sysavex.b2c.Repository;

import android.database.Cursor;
import android.util.Log;

import app.api.callback.ApiService;
import app.auth.TokenManager;

import androidx.room.RoomDatabase;
import database.SqlQuery;

import network.RetrofitClient;

public final class TopicFetchTask implements Runnable {
    public final TopicRepository repo;
    public final int courseId;
    public final String url;
    public final TopicCallback callback;
    public final int kind;


    public TopicFetchTask(TopicRepository repo, int courseId, String url, TopicCallback callback, int kind) {
        this.kind = kind;
        this.repo = repo;
        this.courseId = courseId;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                TokenManager topicDao = repo.topicDao;
                // The cache is read through topicDao, which is a separate instance from the prefs
                // TokenManager used later for the token.
                String data = topicDao.getCachedTopicsJson(courseId,url);

                if (data != null) {
                    System.out.println("Using cached topic data");
                    callback.onSuccess(data);
                } else {
                    // fetchTopics may post the loading UI, then queues kind 1 on the same
                    // single-thread executor, so it runs after this task returns.
                    repo.fetchTopics(courseId,url,callback);
                }
                break;

            default:

                TokenManager store = repo.topicDao;

                // stored ETag of the last response for this course and url
                SqlQuery query = SqlQuery.acquire(2, "SELECT etag FROM topics_cache WHERE courseId = ? AND url = ? LIMIT 1");
                // Both conditions must match, so each ETag belongs to one course id and URL pair.
                query.bindLong(1, courseId);
                // A null url binds SQL NULL, which matches no row, so etag ends up null.
                if (url == null) {
                    query.bindNull(2);
                } else {
                    query.bindString(2, url);
                }
                ((RoomDatabase) store.first).assertNotSuspendingTransaction();
                Cursor cursor = ((RoomDatabase) store.first).query(query);
                String etag;
                try {
                    // The ETag is null for a missing row or a NULL column. The finally block
                    // always closes the cursor and releases the query.
                    etag = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                    query.release();
                }

                TokenManager prefs = repo.prefs;

                // Only whether each token exists is logged, as two booleans, never the tokens
                // themselves.
                Log.i("data -> ", (prefs.getAccessToken() != null) + "  " + (prefs.getRefreshToken() != null));

                String token = RetrofitClient.appendAccessToken(prefs, new StringBuilder("Bearer "));
                ApiService api = repo.api;
                // The etag is sent with the request and handed to ResponseCallback together with
                // the courseId, url and callback.
                api.getTopics(token, "1220300089", etag,courseId)
                        .enqueue(new ResponseCallback(repo, etag,courseId,url,callback,3));
                break;
        }
    }
}
