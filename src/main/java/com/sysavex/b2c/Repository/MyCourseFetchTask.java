/*
 * Runnable that runs one of two stages for loading the user's courses from a MyCourseRepository,
 * chosen by kind. Kind 0 checks the cache for the URL. On a hit it answers the callback; on a miss
 * it calls fetchMyCourses. Any other kind reads the stored ETag for the URL and sends an
 * authenticated getMyCourses request, and an ApiCallback handles the response. Unlike the course
 * task, this task leaves the loading flag to the repository.
 */
package com.sysavex.b2c.Repository;

import android.database.Cursor;

import app.api.callback.ApiService;
import app.auth.CourseCache;
import app.network.callbacks.ApiCallback;

import androidx.room.RoomDatabase;
import database.SqlQuery;

import network.RetrofitClient;

public final class MyCourseFetchTask implements Runnable {
    public final MyCourseRepository repo;
    public final String url;
    public final MyCourseCallback callback;
    public final int kind;


    public MyCourseFetchTask(MyCourseRepository repo, String url, MyCourseCallback callback, int kind) {
        this.kind = kind;
        this.repo = repo;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:

                CourseCache courseDao = repo.myCourseDao;
                String data = courseDao.getCourseJson(url);

                if (data != null) {
                    System.out.println("Using cached course data");
                    callback.onSuccess(data);
                } else {
                    // The miss path goes through the repository, so the UI post and the
                    // token-presence log happen before the network task is queued.
                    repo.fetchMyCourses(url,callback);
                }

                break;

            default:

                CourseCache store = repo.myCourseDao;

                // stored ETag of the last response for this url
                SqlQuery query = SqlQuery.acquire(1, "SELECT etag FROM my_course_cache WHERE url = ? LIMIT 1");
                // A null url binds SQL NULL, which matches no row, so etag stays null.
                if (url == null) {
                    query.bindNull(1);
                } else {
                    query.bindString(1, url);
                }
                RoomDatabase db = store.database;
                db.assertNotSuspendingTransaction();
                Cursor cursor = db.query(query);
                String etag;
                try {
                    // The ETag is null for a missing row or a NULL column. The finally block
                    // always closes the cursor and releases the query.
                    etag = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                    query.release();
                }

                String token = RetrofitClient.appendAccessToken(repo.prefs, new StringBuilder("Bearer "));
                ApiService api = repo.api;
                // A null etag is sent when nothing is cached. ApiCallback receives the same etag
                // with the url and callback, and the answer arrives asynchronously.
                api.getMyCourses(token, "1220300089", etag)
                        .enqueue(new ApiCallback(repo,etag,url,callback,6));
                break;
        }
    }
}
