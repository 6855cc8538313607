/*
 * Serves several roles through the untyped fields lock, extra and store, each set up by a
 * different constructor. The roles are an HTTPS GET that sends query parameters and headers and
 * returns the status and body, a callback that settles an uploaded batch, and a factory that makes
 * extractors from a loaded constructor or a fallback. There are also an executor wrapper, a
 * builder that checks two required values, and a Room lookup of cached purchasable JSON. No field
 * records the role, so each method relies on the caller having used its matching constructor.
 */
package app.auth;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.internal.measurement.ab_2;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import database.EntityWriter;
import database.LoadHandler;

import app.measurement.dispatch.l0_2;
import app.measurement.dispatch.n0_2;
import app.measurement.dispatch.o0_2;
import app.measurement.dispatch.p3_2;

import hf.w_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

import o2.o_2;

public final class ResponseFetcher implements n0_2 {
    public Object lock;
    public Object extra;
    public Object store;

    public ResponseFetcher(Runnable runnable) {
        this.store = runnable;
        this.lock = new CopyOnWriteArrayList<>();
        this.extra = new HashMap();
    }
    /**
     * In the upload callback role, a reads the service from extra, the app id from store and the
     * batch, which may be null, from lock.
     */
    public ResponseFetcher(p3_2 service, String appId, l0_2 queuedBatch) {
        this.store = appId;
        this.lock = queuedBatch;
        this.extra = service;
    }
    /**
     * In the extractor role, lock turns true once loading fails with ClassNotFoundException. extra
     * is left null here, so the fallback constructor is null until extra is set.
     */
    public ResponseFetcher(l0.h_2 extensionLoader) {
        this.store = extensionLoader;
        this.lock = new AtomicBoolean(false);
    }
    /**
     * store wraps the executor service that execute2 runs on, and lock is a handler on the main
     * looper.
     */
    public ResponseFetcher(ExecutorService executorService) {
        this.lock = new Handler(Looper.getMainLooper());
        this.extra = new f5.a_2(0, this);
        this.store = new d5.j_2(executorService);
    }
    /**
     * In the GET role, store is the base URL, lock holds the query parameters, and extra starts as
     * an empty header map.
     */
    public ResponseFetcher(String url, HashMap hashMap) {
        this.store = url;
        this.lock = hashMap;
        this.extra = new HashMap();
    }

    // Constructor for DAO
    public ResponseFetcher(RoomDatabase db) {
        this.store = db;
        this.lock = new EntityWriter(this, db, 13);
        this.extra = new LoadHandler(this, db, 7);
    }

    public ResponseFetcher() {
    }

    public o1.h_2 fetchResponse() throws IOException {
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        String body = null;
        try {
            // The base URL must be https, since the connection is cast to HttpsURLConnection.
            String url = buildUrl((String)this.store, (Map)this.lock);
            String message = "GET Request URL: " + url;
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null);
            }
            connection = (HttpsURLConnection)new URL(url).openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            Iterator iterator = ((Map)this.extra).entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                connection.addRequestProperty((String)entry.getKey(), (String)entry.getValue());
            }
            connection.connect();
            int responseCode = connection.getResponseCode();
            // For an error status, getInputStream throws, so the call ends with an IOException
            // instead of returning the code. Otherwise the whole body is read as UTF-8 in
            // 8192-char chunks and stays null if there is no stream.
            if ((inputStream = connection.getInputStream()) != null) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                char[] buffer = new char[8192];
                StringBuilder stringBuilder = new StringBuilder();
                int read;
                while ((read = bufferedReader.read(buffer)) != -1) {
                    stringBuilder.append(buffer, 0, read);
                }
                body = stringBuilder.toString();
            }
            return new o1.h_2(responseCode, body);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The map needs at least one entry, because the first next() throws NoSuchElementException on
     * an empty map. Pairs follow the map's iteration order, and only values are encoded: {q: "a
     * b"} gives "q=a+b".
     */
    public static String buildUrl(String string, Map map) throws UnsupportedEncodingException {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator iterator = map.entrySet().iterator();
        Map.Entry entry = (Map.Entry)iterator.next();
        stringBuilder.append((String)entry.getKey()).append("=");
        while (true) {
            // A null value is written as an empty parameter value
            Object value = entry.getValue();
            stringBuilder.append(value == null ? "" : URLEncoder.encode((String)value, "UTF-8"));
            if (!iterator.hasNext()) {
                break;
            }
            entry = (Map.Entry)iterator.next();
            stringBuilder.append("&").append((String)entry.getKey()).append("=");
        }
        String query = stringBuilder.toString();
        if (query.isEmpty()) {
            return string;
        }
        // When the base URL already has a query, an ampersand goes before the new pairs unless the
        // URL already ends with one; otherwise a question mark starts the query.
        if (string.contains("?")) {
            if (!string.endsWith("&")) {
                query = "&".concat(query);
            }
            return o1.c_2.f(string, query);
        }
        return o1.c_2.g(string, "?", query);
    }

    @Override
    public final void a(String name, int status, Throwable error, byte[] body, Map headers) {
        l0_2 batch;
        p3_2 service = (p3_2) this.extra;
        String appId = (String) this.store;
        batch = (l0_2) this.lock;
        service.d().u();
        service.c0();
        try {
            // Any status but 200 or 204, or any error, is a failure: it is logged as to be retried
            // later, and T is called with the batch's row id.
            if ((status != HttpsURLConnection.HTTP_OK && status != HttpsURLConnection.HTTP_NO_CONTENT) || error != null) {
                service.e().Q.b(appId, Integer.valueOf(status), "Network upload failed. Will retry later. appId, status");
                if (batch != null) {
                    ea.j_2 storage = service.c;
                    p3_2.s(storage);
                    storage.T(batch.b);
                }
            } else {
                if (batch != null) {
                    ea.j_2 storage = service.c;
                    p3_2.s(storage);
                    Long rowId = batch.b;
                    storage.u();
                    storage.y();
                    w_2.k(rowId);
                    ab_2.a();
                    // With flag y0 on, the batch's row is deleted from upload_queue by rowid. A
                    // count other than one is only logged, while an SQLite failure is logged and
                    // rethrown.
                    if (storage.q().H(null, ea.w_2.y0)) {
                        SQLiteDatabase database = storage.B();
                        String[] strArr = {String.valueOf(rowId)};
                        try {
                            int delete = database.delete("upload_queue", "rowid=?", strArr);
                            if (delete != 1) {
                                storage.e().L.d("Deleted fewer rows from upload_queue than expected");
                            }
                        } catch (SQLiteException e) {
                            storage.e().f.c(e, "Failed to delete a MeasurementBatch in a upload_queue table");
                            throw e;
                        }
                    }
                }
                service.e().Q.b(appId, Integer.valueOf(status), "Successfully uploaded batch from upload queue. appId, status");
                // If the same flag is on, the uploader's D is true and storage's F0 holds for this
                // app id, then R is called for it and the service's D is skipped.
                if (service.P().H(null, ea.w_2.y0)) {
                    o0_2 uploader = service.b;
                    p3_2.s(uploader);
                    if (uploader.D()) {
                        ea.j_2 storage = service.c;
                        p3_2.s(storage);
                        if (storage.F0(appId)) {
                            service.R(appId);
                            return;
                        }
                    }
                }
            }
            service.D();
        } finally {
            // Runs on every path, including the early return and a rethrown SQLiteException, so X
            // is always reset and B always called.
            service.X = false;
            service.B();
        }
    }

    public final void execute2(Runnable runnable) {
        ((d5.j_2)this.store).execute(runnable);
    }

    public final o_2 createExtractor(Object... objArray) {
        Constructor constructor;
        AtomicBoolean lock = (AtomicBoolean)this.lock;
        // lock is also the monitor, so loader calls happen one at a time. After one
        // ClassNotFoundException the loader is never tried again, and extra is used from then on.
        // A successful lookup is not stored, so j runs again on the next call.
        synchronized (lock) {
            if (lock.get()) {
                constructor = (Constructor)this.extra;
            } else {
                try {
                    constructor = ((l0.h_2)this.store).j();
                }
                catch (ClassNotFoundException classNotFoundException) {
                    lock.set(true);
                    constructor = (Constructor)this.extra;
                }
                catch (Exception exception) {
                    throw new RuntimeException("Error instantiating extension", (Throwable)exception);
                }
            }
        }
        // A null constructor, from either the loader or the fallback, yields null; an error from
        // newInstance becomes an IllegalStateException.
        if (constructor == null) {
            return null;
        }
        try {
            return (o_2)constructor.newInstance(objArray);
        }
        catch (Exception exception) {
            throw new IllegalStateException("Unexpected error creating extractor", (Throwable)exception);
        }
    }

    public final t8.i_2 build() {
        // Names of missing values are gathered so one exception lists them all, as in "Missing
        // required properties: backendName priority" when neither was set. The bytes in lock may
        // be null.
        String string = "";
        if ((String)this.store == null) {
            string = string + " backendName";
        }
        if ((q8.d_2)this.extra == null) {
            string = string + " priority";
        }
        if (string.isEmpty()) return new t8.i_2((String)this.store, (byte[])this.lock, (q8.d_2)this.extra);
        throw new IllegalStateException("Missing required properties:" + string);
    }

    public final void setBackendName(String string) {
        // Null is rejected here, so build reports a missing backend name only when none was ever
        // set.
        if (string == null) {
            throw new NullPointerException("Null backendName");
        }
        this.store = string;
    }

    public final void setPriority(q8.d_2 priority) {
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.extra = priority;
    }

    /**
     * Both the product id and the url must match. A null url binds NULL and matches nothing, so
     * null is returned, as with no row or a NULL column.
     */
    public String getPurchasableJson(int purchasableId, String url) {
        int _argIndex = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT jsonResponse FROM purchasbles_cache WHERE product_id = ? AND url = ? LIMIT 1", 2);
        _statement.bindLong(_argIndex, purchasableId);
        _argIndex = 2;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        ((RoomDatabase) this.store).assertNotSuspendingTransaction();
        final Cursor _cursor = ((RoomDatabase) this.store).query(_statement);
        try {
            String _result = null;
            if (_cursor.moveToFirst()) {
                if (!_cursor.isNull(0)) { _result = _cursor.getString(0); }
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
