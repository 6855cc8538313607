/*
 * Bundles roles chosen by the constructor, with kind recording which. The roles are a Room store
 * of per-topic cached JSON, a template that joins literal chunks with formatted values, an image
 * transcoder that sends bitmaps and GIFs down separate paths, a named value list printed by
 * toString, and a handler that starts two tasks once settings arrive. source, list and helper mean
 * something different in each role. Each method casts them to its own role's types, so callers
 * need the matching constructor.
 */
package app.auth;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.util.Log;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import database.EntityWriter;
import database.LoadHandler;

import entities.ItemEntity;

import g.a1_2;

import ia.Task;
import ia.o_2;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import md.m_2;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class MultiCache implements ResourceTranscoder, ia.h_2, m_2 {
    public final int kind;
    public Object helper;
    public final Object source;
    public final Object list;
    public static MultiCache sInstance;

    public MultiCache(Context context, LocationManager locationManager) {
        this.kind = 1;
        this.helper = new a1_2();
        this.source = context;
        this.list = locationManager;
    }

    /**
     * In the DAO role, source is the database, list is the writer used by saveItem and helper is
     * the delete handler used by deleteAll.
     */
    public MultiCache(RoomDatabase db) {
        this.kind = 0;
        this.source = db;
        this.list = new EntityWriter(this, db, 10);
        this.helper = new LoadHandler(this, db, 4);
    }

    public MultiCache(Object source, Object list, Object helper, int k) {
        this.kind = k;
        this.source = source;
        this.list = list;
        this.helper = helper;
    }

    /**
     * list and helper start as the same new node, and toString begins walking at its c link;
     * source is the name printed before the braces.
     */
    public MultiCache(String firstLiteralChunk) {
        this.kind = 5;
        this.list = new f9.a_2(12, null);
        this.helper = list;
        this.source = firstLiteralChunk;
    }

    /**
     * g reads these back as an hc.j_2 in helper, the executor in source and an optional string in
     * list.
     */
    public MultiCache(Object numberFormat, Executor executor, String format) {
        this.kind = 6;
        this.helper = numberFormat;
        this.source = executor;
        this.list = format;
    }

    public String getCachedJson(int topicId, String url) {
        int _argIndex = 1;
        // Both topicId and url must match. A null url binds NULL and finds nothing, giving null,
        // as does a missing row or a NULL column.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT jsonResponse FROM item_cache WHERE topicId = ? AND url = ? LIMIT 1", 2);
        _statement.bindLong(_argIndex, topicId);
        _argIndex = 2;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        RoomDatabase db = (RoomDatabase) this.source;
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = db.query(_statement);
        try {
            String _result = null;
            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                _result = _cursor.getString(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public void saveItem(ItemEntity item) {
        RoomDatabase db = (RoomDatabase) source;
        // The insert runs in its own transaction, which commits only if insert returns; a failing
        // insert is rolled back by endTransaction.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            ((EntityWriter) list).insert(item);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * source holds the literal chunks, one more than list has entries. list holds a code per gap,
     * and helper holds the format pattern for that gap; a code other than 1 to 4 adds no value.
     * With source ["Buy ", " for ", ""], list [1, 4] and helper [null, "%d"], name Pro and price
     * 990000 give "Buy Pro for 990000". Locale.US keeps digits and separators the same on every
     * device.
     */
    public String formatTemplate(String purchasableName, long discountAmount, int discountPercentage, long priceAmountMicros) {
        final StringBuilder rawText = new StringBuilder();
        for (int i=0;i<((List) this.list).size();++i) {
            rawText.append((String) ((List) this.source).get(i));
            if (((Integer) ((List) this.list).get(i)) == 1) {
                rawText.append(purchasableName);
            } else if (((Integer) ((List) this.list).get(i)) == 2) {
                String formattedDiscountAmount = String.format(Locale.US, (String)((List) this.helper).get(i), discountAmount);
                rawText.append(formattedDiscountAmount);
            } else if (((Integer) ((List) this.list).get(i)) == 3) {
                String formattedDiscountPercentage = String.format(Locale.US, (String)((List) this.helper).get(i), discountPercentage);
                rawText.append(formattedDiscountPercentage);
            } else if (((Integer) ((List) this.list).get(i)) == 4) {
                String formattedPriceAmountMicros = String.format(Locale.US, (String)((List) this.helper).get(i), priceAmountMicros);
                rawText.append(formattedPriceAmountMicros);
            }
        }
        // Appends the trailing chunk after the last gap; a source shorter than list plus one
        // throws here.
        rawText.append((String) ((List) this.source).get(((List) this.list).size()));
        return rawText.toString();
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        // A bitmap is wrapped in a BitmapResource drawn from the pool in source and handed to the
        // transcoder in list. A GIF goes unchanged to the transcoder in helper, and any other
        // drawable yields null.
        final Drawable drawable = (Drawable) toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            return ((ResourceTranscoder)list).transcode(BitmapResource.obtain(((BitmapDrawable)drawable).getBitmap(), (BitmapPool)this.source), options);
        } else if (drawable instanceof GifDrawable) {
            return ((ResourceTranscoder)helper).transcode(toTranscode, options);
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 5: {
                StringBuilder sb = new StringBuilder(32);
                sb.append((String)this.source).append('{');
                String sep = "";
                Object data = ((f9.a_2)this.list).c;
                while (data != null) {
                    Object obj = ((f9.a_2)data).b;
                    sb.append((String)sep);
                    // An array is wrapped in an Object[] so that deepToString prints nested
                    // contents, and then the outer brackets are cut off: int[]{1, 2} gives "[[1,
                    // 2]]" and then "[1, 2]". The whole output reads like name{a, b}.
                    if (obj != null && obj.getClass().isArray()) {
                        String deepCopy = Arrays.deepToString(new Object[] {obj});
                        sb.append(deepCopy, 1, deepCopy.length() - 1);
                    } else {
                        sb.append((Object)obj);
                    }
                    data = ((f9.a_2)data).c;
                    sep = ", ";
                }
                return sb.append('}').toString();
            }
            default:
                return super.toString();
        }
    }

    @Override
    public o_2 g(Object appSettings) {
        // Null settings end at once with a task already completed with null, and no work is
        // started.
        if (appSettings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", (Throwable)null);
            return g7.i_2.p((Object)null);
        }

        final hc.j_2 helper = (hc.j_2)this.helper;
        final Task nativeDataTask = hc.m_2.b(helper.f);
        // The string in list is passed only when helper.e is true; g7.i_2.x merges both tasks into
        // the returned one.
        final Task reportsTask = helper.f.m.o((helper.e ? (String)this.list : null), (Executor)this.source);
        return g7.i_2.x((List)Arrays.asList(new Task[] { nativeDataTask, reportsTask }));
    }

    @Override
    public Object e() {
        a4.c_2.w(source);
        throw null;
    }

    /** Empties the cache table (the DAO constructor's delete statement). */
    public void deleteAll() {
        ((LoadHandler) this.helper).deleteAll((RoomDatabase) this.source);
    }
}
