/*
 * Holds three untyped fields whose contents depend on which constructor built the object, and each
 * method casts them to the types it expects. Built from a pool, stream and parser list, it serves
 * image reads. Each of those reads first resets the shared buffered stream to its mark, so header
 * parsing and bitmap decoding both start from the same position. Built from a Room database, it
 * looks up cached JSON responses. Other constructors prepare it to build a token record or to wrap
 * loaders with an executor, so callers must pair each method with the matching constructor.
 */
package app.auth;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.room.RoomDatabase;

import com.sysavex.b2c.Utils.CompositeHelper;

import database.EntityWriter;
import database.LoadHandler;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.data.m_2;

import callback.Callback2;
import db.ExecutingLoader;
import db.SqlQuery;
import image.BufferedStream;
import image.ImageSource;
import listener.Listener;
import prefs.Preferences;
import session.Session;
import sqlite.LoadRequest;
import sqlite.Loader;
import sqlite.LoaderFactory;
import token.TokenMetadata;
import token.TokenRecord;
import util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Executor;

public final class StreamImageReader implements LoaderFactory, ImageSource {
   /**
    * Holds a pool, helper, session, writer or expiry timestamp depending on the constructor;
    * build() reads it as a Long.
    */
   public Object arrayPool;
   public Object parsers;
   public Object stream;

    public StreamImageReader(RoomDatabase database) {
        this.stream = database;
        this.arrayPool = new EntityWriter(this, database, 8);
        this.parsers = new LoadHandler(this, database, 2);
    }

    public StreamImageReader(CompositeHelper helper, Callback2 callback) {
        this.stream = callback;
        this.arrayPool = helper;
        Listener listener = new Listener(1, this);
        this.parsers = listener;
        helper.addEventListener(listener);
    }

    /**
     * Leaves all three fields null, so build() on this object throws for the missing timestamp.
     */
    public StreamImageReader(Object unused) {
    }

    public StreamImageReader(String token, Preferences preferences, Session session) {
        this.parsers = token;
        this.stream = preferences;
        this.arrayPool = session;
    }

    public StreamImageReader(ArrayPool pool, InputStream source, List parserList) {
        Preconditions.checkNotNull(pool);
        this.arrayPool = pool;
        Preconditions.checkNotNull(parserList);
        this.parsers = parserList;
        this.stream = new m_2(source, pool);
    }

    @Override
    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        // Rewinding to the mark lets the decoder see the stream from its start even after header
        // parsing has consumed bytes.
        BufferedStream buffered = (BufferedStream)((m_2)this.stream).b;
        buffered.reset();
        return BitmapFactory.decodeStream(buffered, null, options);
    }

    public TokenRecord build() {
        String missing = "";
        // Example: with arrayPool null the exception message becomes "Missing required properties:
        // tokenExpirationTimestamp".
        if ((Long)this.arrayPool == null) {
            missing = missing + " tokenExpirationTimestamp";
        }

        if (missing.isEmpty()) {
            return new TokenRecord((String)this.stream, (Long)this.arrayPool, (TokenMetadata)this.parsers);
        } else {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
    }

    @Override
    public void fixMarkLimits() {
        BufferedStream buffered = (BufferedStream)((m_2)this.stream).b;
        // Keep the buffer from growing past its current size.
        synchronized(buffered) {
            // Runs under the buffer's own lock, so it does not interleave with other code
            // synchronizing on that buffer.
            buffered.markLimit = buffered.buffer.length;
        }
    }

    @Override
    public int getOrientation() throws IOException {
        List parserList = (List)this.parsers;
        BufferedStream buffered = (BufferedStream)((m_2)this.stream).b;
        // Without this reset, a parser would start wherever an earlier read left the stream and
        // could miss the header.
        buffered.reset();
        return ImageHeaderParserUtils.getOrientation(parserList, buffered, (ArrayPool)this.arrayPool);
    }

    @Override
    public ImageHeaderParser.ImageType getImageType() throws IOException {
        List parserList = (List)this.parsers;
        BufferedStream buffered = (BufferedStream)((m_2)this.stream).b;
        buffered.reset();
        return ImageHeaderParserUtils.getType(parserList, buffered, (ArrayPool)this.arrayPool);
    }

    @Override
    public Loader create(LoadRequest request) {
        Loader loader = ((LoaderFactory)this.stream).create(request);
        // Runs after the delegate loader is already created, so a null arrayPool fails only at
        // this point.
        Checks.checkNotNull(this.arrayPool);
        return new ExecutingLoader(loader, (Executor)this.parsers);
    }

    public String getCachedResponse(int grade, String url) {
        SqlQuery query = SqlQuery.acquire(2, "SELECT jsonResponse FROM category_by_class_cache WHERE grade = ? AND url = ? LIMIT 1");
        query.bindLong(1, grade);
        // A null url binds SQL NULL, and url = NULL is never true in SQL, so that lookup finds no
        // row and returns null.
        if (url == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, url);
        }

        ((RoomDatabase)this.stream).assertNotMainThread();
        Cursor cursor = ((RoomDatabase)this.stream).query(query);

        String result;
        try {
            // Returns null both when no row matches and when the stored jsonResponse is NULL.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                url = cursor.getString(0);
            } else {
                url = null;
            }

            result = url;
        } finally {
            // Cursor and query are released even when reading the row throws.
            cursor.close();
            query.release();
        }

        return result;
    }
}
