/*
 * Runs either a cached category-by-class load or one sync attempt, chosen by mode. Mode 1 returns
 * a cached response for the grade and url, or falls back to loadByClass, which queues mode 0. Mode
 * 0 reads the stored etag and requests the grade's categories, and ResponseCallback handles the
 * reply. Any other mode uploads a SyncRequest when the device is online, or schedules a retry with
 * the next attempt number otherwise. That mode always runs its completion task last.
 */
package com.sysavex.b2c.Repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import analytics.IntAction;

import eventstore.DbTransaction;
import eventstore.Dispatcher;
import eventstore.LocalDatabase;

import guard.StoreGuard;
import guard.SyncException;

import network.RetrofitClient;

import androidx.room.RoomDatabase;
import persistence.SqlQuery;

import app.auth.StreamImageReader;
import app.auth.TokenManager;

import sync.RetryScheduler;
import sync.SyncState;
import sync.SyncTask;

import tasks.FirebaseTokenCallback;

import transport.SyncRequest;

import java.util.Objects;

public final class ClassCategoryTask implements Runnable {
    public final int mode;
    /**
     * These fields are untyped so both constructors can share them. In sync mode, grade holds the
     * attempt number, url holds the SyncRequest and callback holds the completion Runnable.
     */
    public final Object source;
    public final int grade;
    public final Object url;
    public final Object callback;

    // mode 2: upload the request or schedule a retry
    public ClassCategoryTask(SyncTask syncTask, SyncRequest request, int attempt, Runnable completionTask) {
        this.mode = 2;
        this.source = syncTask;
        this.grade = attempt;
        this.url = request;
        this.callback = completionTask;
    }

    // mode 0: network fetch, mode 1: cache then network
    public ClassCategoryTask(CategoryByClassRepository repo, int grade, String url, LoadCallback callback, int mode) {
        this.mode = mode; this.source = repo; this.grade = grade; this.url = url; this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // read the cached etag -> call API with etag
                CategoryByClassRepository repo = (CategoryByClassRepository)source;
                String url = (String)this.url; LoadCallback callback = (LoadCallback)this.callback;
                StreamImageReader cacheDao = repo.cacheDao;
                SqlQuery query = SqlQuery.acquire(2, "SELECT etag FROM category_by_class_cache WHERE grade = ? AND url = ? LIMIT 1");
                query.bindInt(1, grade);
                if (url == null) {
                    query.bindNull(2);
                } else {
                    query.bindString(2, url);
                }
                ((RoomDatabase) cacheDao.stream).assertNotSuspendingTransaction();
                Cursor cursor = ((RoomDatabase) cacheDao.stream).query(query);
                String etag; // might be null
                try {
                    etag = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                    query.release();
                }
                TokenManager session = repo.session;
                // Logs only whether each token is present, never the token values.
                Log.i("data category by class -> ", (session.getAccessToken() != null) + "  " + (session.getRefreshToken() != null));
                String authHeader = RetrofitClient.authorizationHeader(session, new StringBuilder("Bearer "));
                repo.api.getCategories(authHeader, "YOUR_APP_ID", etag, grade)
                        .enqueue(new ResponseCallback(repo, etag, grade, url, callback, 0));
                return;
            }
            case 1: {
                CategoryByClassRepository repo = (CategoryByClassRepository)source;
                String url = (String)this.url; LoadCallback callback = (LoadCallback)this.callback;
                // On a hit, onSuccess is called directly on whatever thread runs this task, and no
                // loading overlay is shown.
                String cached = repo.cacheDao.getCachedResponse(grade, url);
                if (cached != null) {
                    callback.onSuccess(cached);
                } else {
                    // On a miss the load goes through loadByClass. That method posts the overlay
                    // if none is showing and queues a mode 0 task on the same executor.
                    repo.loadByClass(grade, url, callback);
                }
                return;
            }
            default:
                runSync();
        }
    }

    // --- Sync logic (mode 2) ---
    private void runSync() {
        SyncTask task = (SyncTask)source; SyncRequest request = (SyncRequest)this.url; Runnable completion = (Runnable)this.callback;
        SyncState state = task.state; StoreGuard local = task.local;
        try {
            // A null dispatcher throws NullPointerException. That is not a SyncException, so no
            // retry is scheduled, but the completion task still runs.
            Dispatcher dispatcher = task.dispatcher; Objects.requireNonNull(dispatcher);
            ((LocalDatabase) local).registerListener(new FirebaseTokenCallback(25, dispatcher));
            // A null NetworkInfo counts as offline, the same as a disconnected one.
            NetworkInfo netInfo = ((ConnectivityManager) task.context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (!(netInfo != null && netInfo.isConnected())) {
                LocalDatabase localDatabase = (LocalDatabase) local;
                SQLiteDatabase db = localDatabase.openDatabase();
                // begins the transaction that is ended below
                localDatabase.runWrite(new DbTransaction(0, db), new IntAction(29));
                // The retry is scheduled for the next attempt, so attempt 2 becomes 3. The
                // transaction is marked successful only if scheduleRetry returns, and
                // endTransaction always closes it.
                try { ((RetryScheduler) state).scheduleRetry(request, grade + 1, false); db.setTransactionSuccessful(); } finally { db.endTransaction(); }
            } else {
                // When online, the request is sent directly. A SyncException thrown here or
                // earlier lands in the catch, which also schedules attempt + 1, outside any
                // transaction.
                task.syncRemote(request, grade);
            }
        } catch (SyncException e) {
            ((RetryScheduler) state).scheduleRetry(request, grade + 1, false);
        } finally { completion.run(); }
    }
}
