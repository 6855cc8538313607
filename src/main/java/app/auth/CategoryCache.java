/*
 * Combines unrelated roles in one class, each chosen by the constructor used and recorded in kind.
 * The roles are a Room lookup of cached JSON by URL, a request queue that runs one request at a
 * time and can fail every waiting request at once, a pool that reuses objects from a delegate pool
 * and falls back to a factory, and a byte sink that fills an array at a moving offset. The shared
 * fields hold different types per role, and each method casts them to the types its own
 * constructor stores. So a method must only be called on an instance built for its role.
 */
package app.auth;

import a2.x_2;

import android.database.Cursor;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.google.common.collect.p0_2;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import database.EntityWriter;
import database.LoadHandler;

import g2.v_2;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.core.util.Pools;

import com.bumptech.glide.util.pool.FactoryPools;

import md.m_2;

import n4.f0_2;

public final class CategoryCache implements Pools.Pool, ic.j_2, m_2 {
    /**
     * Records which constructor built the instance; within this class only toString branches on
     * it.
     */
    public final int kind;
    public Object current;
    public Object pending;
    public Object delegate;
    public RoomDatabase database;
    public EntityWriter insertAdapter;

    public CategoryCache(a2.h_2 manager) {
        this.kind = 2;
        this.delegate = manager;
        this.pending = new HashSet();
    }

    public CategoryCache(RoomDatabase db) {
        this.kind = 0;
        this.database = db;
        this.insertAdapter = new EntityWriter(this, db, 11);
        this.delegate = new LoadHandler(this, db, 5);
    }

    public CategoryCache(String reason, String str, byte[] j) {
        this.kind = 5;
        this.pending = j;
        this.current = reason;
        this.delegate = str;
    }

    public CategoryCache() {
        this.kind = 3;
        this.pending = Collections.emptyList();
        this.current = Collections.emptyList();
    }

    public CategoryCache(s.g_2 existingMinimumTypeEventHandlers, s.g_2 existingDynamicTypeEventHandlers) {
        this.kind = 1;
        this.delegate = existingMinimumTypeEventHandlers;
        this.current = existingDynamicTypeEventHandlers;
    }

    /**
     * The pool role passes a Pools.Pool as delegate, a FactoryPools.Factory as pending and an f0_2
     * as current. The byte sink passes a byte array as pending and a one-element int array offset
     * as current.
     */
    public CategoryCache(Object delegate, Object pending, Object current, int kind) {
        this.kind = kind;
        this.delegate = delegate;
        this.pending = pending;
        this.current = current;
    }

    /**
     * The pending set is copied and cleared before any callback runs, so a request enqueued from a
     * callback lands in the empty set and, with current already null, starts at once. Each request
     * gets 1 when isCache is true and 3 otherwise.
     */
    public void failAll(Exception e, boolean isCache) {
        current = null;
        p0_2 requestsCopy = p0_2.t((Set<a2.d_2>)pending);
        ((Set<a2.d_2>)pending).clear();
        com.google.common.collect.a_2 _iterator = requestsCopy.listIterator(0);
        while (_iterator.hasNext()) {
            final a2.d_2 request = (a2.d_2)_iterator.next();
            request.l((isCache ? 1 : 3), e);
        }
    }

    /**
     * While current is set, a new request only waits in pending, and HashSet ignores one already
     * there. The first request into an idle queue becomes current, and a message with what 1 is
     * posted to its own handler.
     */
    public void enqueue(a2.d_2 newRequest) {
        ((Set<a2.d_2>)pending).add(newRequest);
        if (current != null) {
          return;
        }
        current = newRequest;
        newRequest.y = newRequest.b.h();
        Handler mainHandler = newRequest.s;
        x_2 currentRequestManager = newRequest.y;
        mainHandler.obtainMessage(1, new a2.b_2(v_2.a(), true, SystemClock.elapsedRealtime(), currentRequestManager)).sendToTarget();
    }

    @Override
    public boolean release(Object instance) {
        if (instance instanceof q6.b_2) {
            ((q6.b_2)instance).c().a = true;
        }
        // Lists are cleared before going back to the pool unless current's a is 23, in which case
        // they keep their contents.
        switch (((f0_2)current).a) {
            default:
                ((List)instance).clear();
                break;
            case 23:
                break;
        }
        return ((Pools.Pool)this.delegate).release(instance);
    }

    @Override
    public Object acquire() {
        Object result = ((Pools.Pool)this.delegate).acquire();
        // A null from the delegate means the pool is empty, so the factory makes a fresh object;
        // level 2 is Log.VERBOSE.
        if (result == null) {
            result = ((FactoryPools.Factory)this.pending).create();
            if (Log.isLoggable("FactoryPools", 2)) {
                final String value = String.valueOf(result.getClass());
                Log.v("FactoryPools", "Created new " + value);
            }
        }
        // Mirrors release, which sets the same flag to true when the object goes back.
        if (result instanceof q6.b_2) {
            ((q6.b_2)result).c().a = false;
        }
        return result;
    }

    /**
     * Writes length bytes at the offset kept in current[0] and then advances it: offset 16 and
     * length 8 fill bytes 16 to 23 and leave 24. If read throws, the offset stays put and the
     * source is still closed.
     */
    @Override
    public void b(ic.i_2 _source, int length) throws IOException {
        try {
            _source.read((byte[])this.pending, ((int[])this.current)[0], length);
            ((int[])this.current)[0] += length;
        } finally {
            _source.close();
        }
    }

    /**
     * A null url is bound as NULL, and url = NULL matches no row in SQL, so the result is null
     * then, as it is with no row or a stored NULL.
     */
    public String getCategoryJson(String url) {
        int _argIndex = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT jsonResponse FROM my_category_cache WHERE url = ? LIMIT 1", 1);
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = this.database.query(_statement);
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

    @Override
    public Object e() {
        a4.c_2.w(pending);
        throw null;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 1:
                StringBuilder sb = new StringBuilder("[ ");
                if (this.pending != null) {
                    for (int i = 0; i < 9; i++) {
                        sb.append(((s.i_2) pending).h[i]).append(" ");
                    }
                }

                sb.append("] ").append((s.i_2) pending);
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /** Empties the cache table (the DAO constructor's delete statement). */
    public void deleteAll() {
        ((LoadHandler) this.delegate).deleteAll(this.database);
    }
}
