/*
 * Runnable that runs one of two course-loading stages for a CourseRepository, chosen by kind. Any
 * kind other than 0 checks the course cache for the URL. On a hit it answers the callback; on a
 * miss it queues a kind-0 task on the repository's executor. Kind 0 posts a UI runnable once while
 * the shared loading flag is false, reads the stored ETag for the URL and sends an authenticated
 * getCourses request. That request is enqueued, and an ApiCallback handles its response.
 */
package com.sysavex.b2c.Repository;

import android.app.Activity;
import android.database.Cursor;

import app.api.callback.ApiService;
import app.network.callbacks.ApiCallback;
import app.auth.CourseStore;
import androidx.room.RoomDatabase;
import database.SqlQuery;
import network.RetrofitClient;
import ui.DispatchRunnable;

public final class CourseFetchTask implements Runnable {
    public final CourseRepository repo;
    public final String url;
    public final CourseCallback callback;
    public final int kind;


    public CourseFetchTask(CourseRepository repo, String url, CourseCallback callback, int kind) {
        this.kind = kind;
        this.repo = repo;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:

                // Only a fetch that finds loading false posts the UI runnable; further fetches
                // while it stays true post nothing.
                if (!repo.loading) {
                    repo.loading = true;
                    ((Activity) repo.context).runOnUiThread(new DispatchRunnable(24, repo));
                }

                CourseStore courseDao = repo.courseDao;

                // stored ETag of the last response for this url
                SqlQuery query = SqlQuery.acquire(1, "SELECT etag FROM course_cache WHERE url = ? LIMIT 1");
                // A null url is bound as SQL NULL, and "url = NULL" matches no row, so the lookup
                // yields a null ETag.
                if (url == null) {
                    query.bindNull(1);
                } else {
                    query.bindString(1, url);
                }
                ((RoomDatabase) courseDao.database).assertNotSuspendingTransaction();
                Cursor cursor = ((RoomDatabase) courseDao.database).query(query);
                String etag;
                try {
                    // The ETag is null when there is no row or the stored column is NULL. The
                    // finally block closes the cursor and releases the query even if reading
                    // throws.
                    etag = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                    query.release();
                }

                // The header value starts as "Bearer ", and the token taken from the repository's
                // TokenManager is appended to it.
                String token = RetrofitClient.appendAccessToken(repo.prefs, new StringBuilder("Bearer "));
                ApiService api = repo.api;

                // When nothing is cached, a null etag is sent. The same etag, the url and the
                // callback are handed to ApiCallback, so the result arrives asynchronously and not
                // from this run.
                api.getCourses(token, "1220300089", etag)
                        .enqueue(new ApiCallback(repo,etag,url,callback,4));
                break;

            default:
                CourseStore store = repo.courseDao;

                // A hit answers the callback on the executor thread. A miss queues kind 0 on the
                // same single-thread executor, so it starts only after this run returns.
                String data = store.getCourseJson(url);

                if (data != null) {
                    System.out.println("Using cached course data");
                    callback.onSuccess(data);
                } else {
                    Runnable task = new CourseFetchTask(repo, url, callback,0);
                    repo.executor.execute(task);
                }
                break;
        }
    }
}
