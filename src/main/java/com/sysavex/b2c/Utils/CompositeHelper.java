/*
 * Bundles many unrelated interface implementations in one class, where the `kind` tag and the
 * object held in `target` decide which of them an instance can serve. Most methods cast `target`
 * to the type they need, so an instance only works with the methods that match how it was
 * constructed, and a mismatched call fails with ClassCastException. The roles include reading a
 * byte stream (single bytes, big-endian shorts, ranges and skips), decoding image data URLs,
 * building a priority-keyed scheduling config, turning window insets into padding, loading string
 * pairs from a content provider, registering listeners, counting down latches and picking a log
 * channel.
 */
package com.sysavex.b2c.Utils;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.BadParcelableException;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;

import com.sysavex.b2c.Repository.TopicCallback;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.internal.measurement.l1_2;
import com.google.android.gms.internal.measurement.m1_2;
import com.google.android.gms.internal.measurement.y4_2;
import com.bumptech.glide.load.data.AssetPathFetcher;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.google.android.material.button.MaterialButtonToggleGroup;

import d6.w_2;

import app.measurement.dispatch.a1_2;
import app.measurement.dispatch.g1_2;
import app.measurement.dispatch.i0_2;
import app.measurement.dispatch.k0_2;
import app.measurement.dispatch.q1_2;
import app.measurement.dispatch.s1_2;
import app.measurement.dispatch.x0_2;

import g6.k_2;

import j.m_2;
import j.o_2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

import androidx.core.view.WindowInsetsCompat;

import compat.ViewHelpers;

import com.google.android.material.internal.ViewUtils;

import xa.b0_2;

import z5.t;
import z5.u_2;

import za.l_2;

public final class CompositeHelper implements ia.e_2, TopicCallback, q6.a_2, d6.x_2, d6.a_2, d6.c_2, k_2,
        v8.b_2, n9.b_2, ia.f_2, ia.c_2, b0_2, qa.a_2, m_2 {

    /**
     * Only c() and w() read this tag; every other method depends solely on what `target` holds.
     */
    public int kind;

    /**
     * The runtime type is fixed by the constructor used, and each consuming method casts it to the
     * type it expects without checking.
     */
    public Object target;

    public CompositeHelper() {
        // Kind 9 keeps a b6.e_2 built around this instance as its target.
        kind = 9;
        target = new b6.e_2(this);
    }

    public static CompositeHelper ofString(String digits) {
        // Only a single character is parsed; anything else is left uninitialized
        q1_2 v = !TextUtils.isEmpty(digits) && digits.length() <= 1 ? s1_2.b(digits.charAt(0)) : q1_2.UNINITIALIZED;
        return new CompositeHelper(18, v);
    }

    public CompositeHelper(int kind) {
        this.kind = kind;
        // Kind 12 leaves `target` null; every other kind starts with an empty ArrayDeque.
        if (kind != 12) {
            char[] chars = p6.m_2.a;
            target = new ArrayDeque<>(0);
        }
    }

    public CompositeHelper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public CompositeHelper(SignInHubActivity activity) {
        this(14, activity);
    }

    public CompositeHelper(g1_2 nullToEmpty) {
        this(20, nullToEmpty);
    }

    public CompositeHelper(Object nullToEmpty) {
        // The argument is ignored; the latch starts at one, so the first call to e(), i() or a
        // non-zero-kind w() releases any waiting thread.
        this(21, new CountDownLatch(1));
    }

    public CompositeHelper(MaterialButtonToggleGroup toggleGroup) {
        this(23, toggleGroup);
    }

    public CompositeHelper(Context context) {
        // Kind 2 holds the "profile_count" preferences file opened with mode 0 (private).
        this(2, context.getSharedPreferences("profile_count", 0));
    }

    public static ByteArrayInputStream decodeDataUrl(String dataUrl) {
        // The checks run in order: prefix, then comma, then ";base64" suffix on the part before
        // the comma; for "data:image/png;base64,AAAA" the metadata is "data:image/png;base64" and
        // only "AAAA" is decoded.
        if (!dataUrl.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        int commaIndex = dataUrl.indexOf(',');
        if (commaIndex == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }
        String metadata = dataUrl.substring(0, commaIndex);
        if (!metadata.endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }
        String base64data = dataUrl.substring(commaIndex + 1);
        // Malformed base64 makes Base64.decode throw IllegalArgumentException, the same type as
        // the format errors above; a null URL fails earlier with NullPointerException.
        byte[] decodedBytes = Base64.decode(base64data, Base64.DEFAULT);
        return new ByteArrayInputStream(decodedBytes);
    }

    /**
     * Failures are dropped silently, so nothing reaches the UI on error.
     */
    @Override
    public final void onError(Throwable throwable) {
    }

    @Override
    public final void onSuccess(String response) {
        // Requires `target` to be an IntegrityChecker whose context is an Activity; the populator
        // is posted so it runs on the UI thread whichever thread delivered the response.
        Activity activity = (Activity) ((IntegrityChecker)target).context;

        activity.runOnUiThread(new TopicListPopulator(this, response));
    }

    @Override
    public final Class c() {
        // Kind 7 reports ByteBuffer, matching n(), which wraps raw bytes; all other kinds report
        // InputStream.
        switch(kind) {
            case 7:
                return ByteBuffer.class;
            default:
                return InputStream.class;
            }
    }

    @Override
    public final void d(int progress) {
        ((m9.e_2) target).d(progress);
    }

    @Override
    public final void e(Object o) {
        ((CountDownLatch) target).countDown();
    }

    @Override
    public final void f() {
        ((m9.e_2) target).f();
    }

    @Override
    public final short g() throws IOException {
        // read() yields 0 to 255 or -1, so the cast never sees a negative byte value; end of
        // stream raises g6.j_2 instead of returning.
        int ch = ((InputStream) target).read();
        if (ch != -1) {
            return (short) ch;
        }
        throw new g6.j_2();
    }

    @Override
    public final Object get() {
        // Builds one config per priority, then refuses to finish unless every q8.d_2 value has an
        // entry.
        b9.a_2 clock = (b9.a_2) ((ke.a_2) target).get();
        u4.b_2 builder = new u4.b_2(29);

        q8.d_2 defaultPriority = q8.d_2.DEFAULT;
        o5.k_2 defaultConfig = new o5.k_2();

        Set defaultNoFlags = Collections.emptySet();

        if (defaultNoFlags == null) {
            throw new NullPointerException("Null flags");
        }
        defaultConfig.c = defaultNoFlags;
        defaultConfig.a = 30000L;
        // Default priority stores 30000 and 86400000; highest uses 1000 and 86400000; very low
        // uses 86400000 for both.
        defaultConfig.b = 86400000L;

        y8.b_2 defaultTarget = defaultConfig.a();
        ((Map) builder.c).put(defaultPriority, defaultTarget);

        q8.d_2 highestPriority = q8.d_2.HIGHEST;
        o5.k_2 highestConfig = new o5.k_2();

        Set highestNoFlags = Collections.emptySet();

        if (highestNoFlags == null) {
            throw new NullPointerException("Null flags");
        }
        highestConfig.c = highestNoFlags;
        highestConfig.a = 1000L;
        highestConfig.b = 86400000L;

        y8.b_2 highestTarget = highestConfig.a();
        ((Map) builder.c).put(highestPriority, highestTarget);

        q8.d_2 veryLowPriority = q8.d_2.VERY_LOW;
        o5.k_2 veryLowConfig = new o5.k_2();

        Set veryLowNoFlags = Collections.emptySet();

        if (veryLowNoFlags == null) {
            throw new NullPointerException("Null flags");
        }
        veryLowConfig.c = veryLowNoFlags;
        veryLowConfig.a = 86400000L;
        veryLowConfig.b = 86400000L;

        y8.d_2[] idleFlags = {y8.d_2.DEVICE_IDLE};
        Set veryLowHasFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(idleFlags)));

        if (veryLowHasFlags == null) {
            throw new NullPointerException("Null flags");
        }
        // Replaces the empty set assigned above, so very low priority is the only one carrying the
        // DEVICE_IDLE flag.
        veryLowConfig.c = veryLowHasFlags;

        y8.b_2 veryLowTarget = veryLowConfig.a();
        ((Map) builder.c).put(veryLowPriority, veryLowTarget);

        builder.b = clock;
        // The clock is assigned before the check, but a null still aborts with
        // NullPointerException before any config is returned.
        if (clock == null) {
            throw new NullPointerException("missing required property: clock");
        }
        // Counts configured keys against all enum constants; if q8.d_2 gained a fourth value, this
        // would throw.
        if (((Map) builder.c).keySet().size() < q8.d_2.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        Map configs = (Map) builder.c;
        // Swapping in a fresh map means later puts on the builder cannot reach the map handed to
        // y8.a_2.
        builder.c = new HashMap<>();
        b9.a_2 builderClock = (b9.a_2) builder.b;
        return new y8.a_2(builderClock, configs);
    }

    @Override
    public final w_2 h(d6.b0_2 multiFactory) {
        // Requires `target` to be an AssetManager; the loader is built around it and this
        // instance.
        return new d6.b_2((AssetManager) target, this);
    }

    @Override
    public final void i() {
        ((CountDownLatch) target).countDown();
    }

    @Override
    public final WindowInsetsCompat j(View view, WindowInsetsCompat insets, ViewUtils.RelativePadding padding) {
        // The bottom inset is added to whatever bottom padding the caller passed in, and the
        // padding object itself is modified.
        padding.bottom = insets.getSystemWindowInsetBottom() + padding.bottom;

        WeakHashMap viewMap = ViewHelpers.animatorMap;
        boolean isLayoutRtl = view.getLayoutDirection() == 1;
        int startInset = insets.getSystemWindowInsetLeft();
        int endInset = insets.getSystemWindowInsetRight();

        // Start and end swap under RTL (layout direction 1): with left inset 10 and right 20, LTR
        // adds 10 to start and 20 to end, RTL adds 20 to start and 10 to end.
        padding.start += isLayoutRtl ? endInset : startInset;
        padding.end += isLayoutRtl ? startInset : endInset;

        view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom);
        return insets;
    }

    @Override
    public final Object k() {
        // The seven providers a through g are passed to t in field order, each cast to its
        // expected type.
        lc.d_2 providers = (lc.d_2) target;

        return new t((c6.c_2) providers.a, (c6.c_2) providers.b, (c6.c_2) providers.c, (c6.c_2) providers.d,
                (u_2) providers.e, (z5.w_2) providers.f, (k0.b_2) providers.g);
    }

    @Override
    public final AssetPathFetcher l(AssetManager guaranteeNonNull, String asset) {
        return new FileDescriptorAssetPathFetcher(guaranteeNonNull, asset);
    }

    @Override
    public final int m() throws IOException {
        // Java evaluates the left g() first, so the first byte becomes the high half: bytes 0x12
        // then 0x34 give 0x1234 (4660).
        return (g() << 8) | g();
    }

    @Override
    public final Object n(byte[] buffer) {
        // ByteBuffer.wrap shares the array, so later changes to `buffer` show through the returned
        // buffer.
        return ByteBuffer.wrap(buffer);
    }

    /**
     * Menu close events are ignored.
     */
    @Override
    public final void o(o_2 menu) {
    }

    @Override
    public final boolean p(o_2 menu, MenuItem menuItem) {
        l_2 activity = (l_2) target;

        int staticFlag = l_2.f;

        // Returns true only when `e` is set and its c() rejects the item; a null `e` gives false.
        return activity.e != null && !((l_2) target).e.c(menuItem);
    }

    @Override
    public final int q(int byteCount, byte[] dst) throws IOException {
        int offset = 0;
        int read = 0;
        // Keeps reading until byteCount bytes are in dst or the stream ends, because one read()
        // may return fewer bytes than requested.
        while (offset < byteCount && (read = ((InputStream) target).read(dst, offset, byteCount - offset)) != -1) {
            offset += read;
        }
        // Short reads return the partial count, for example 4 of 10 requested; an exception is
        // thrown only when the stream ends before any byte is read, and byteCount 0 returns 0.
        if (offset != 0 || read != -1) {
            return offset;
        }
        throw new g6.j_2();
    }

    public final void addEventListener(zb.b_2 listener) {
        m1_2 tasks = (m1_2) target;

        final l1_2 listeners;
        // The duplicate check and the add share one lock, so two threads cannot both register the
        // same listener.
        synchronized (tasks.e) {
            for (int i = 0; i < tasks.e.size(); i++) {
                if (listener.equals(((Pair) tasks.e.get(i)).first)) {
                    Log.w(tasks.a, "OnEventListener already registered.");
                    return;
                }
            }
            listeners = new l1_2(listener);
            tasks.e.add(new Pair(listener, listeners));
        }
        if (tasks.h != null) {
            try {
                // Direct registration happens outside the lock; success returns at once.
                tasks.h.registerOnMeasurementEventListener(listeners);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException
                    | NetworkOnMainThreadException | NullPointerException | SecurityException
                    | UnsupportedOperationException e) {
                Log.w(tasks.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        // Reached when `tasks.h` is null or direct registration threw one of the listed
        // exceptions; the same wrapper is handed to tasks.b as a new task.
        tasks.b(new com.google.android.gms.internal.measurement.s1_2(tasks, listeners, 1));
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        // Negative counts skip nothing and return 0.
        if (byteCount < 0) {
            return 0;
        }
        long toSkip = byteCount;
        while (toSkip > 0) {
            long skipped = ((InputStream) target).skip(toSkip);
            // InputStream.skip may return 0 before the end, so one byte is read to tell a stall
            // from end of stream; a successful read counts as one skipped byte.
            if (skipped <= 0) {
                if (((InputStream) target).read() == -1) {
                    break;
                } else {
                    skipped = 1;
                }
            }
            toSkip -= skipped;
        }
        // Returns the bytes actually skipped: asking for 100 with 30 left returns 30.
        return byteCount - toSkip;
    }

    public final Object loadConfiguration() {
        final y4_2 perform = (y4_2) target;

        // An unstable client is acquired, so a dead provider surfaces as RemoteException or a
        // short cursor rather than killing this process.
        final ContentProviderClient client = perform.a.acquireUnstableContentProviderClient(perform.b);
        if (client == null) {
            Log.w("ConfigurationContentLdr", "Unable to acquire ContentProviderClient, using default values");
            return Collections.emptyMap();
        } else {
            try {
                try (Cursor cursor = client.query(perform.b, y4_2.L, null, null, null)) {
                    if (cursor == null) {
                        Log.w("ConfigurationContentLdr", "ContentProvider query returned null cursor, using default values");
                        return Collections.emptyMap();
                    }
                    int count = cursor.getCount();
                    if (count == 0) {
                        return Collections.emptyMap();
                    }
                    // Up to 256 rows use an ArrayMap; larger results use a HashMap sized to the
                    // row count with load factor 1.0, so it does not resize while filling.
                    Map values = count <= 256 ? (Map) (new androidx.collection.ArrayMap(count)) : (Map) (new HashMap(count, 1.0F));

                    while (cursor.moveToNext()) {
                        // Column 0 is the key and column 1 the value; a repeated key keeps the
                        // last row's value.
                        values.put(cursor.getString(0), cursor.getString(1));
                    }

                    // If moveToNext stops before the cursor passes the last row, the data is
                    // treated as incomplete and discarded.
                    if (!cursor.isAfterLast()) {
                        Log.w("ConfigurationContentLdr", "Cursor read incomplete (ContentProvider dead?), using default values");
                        return Collections.emptyMap();
                    }
                    return values;
                }
            } catch (RemoteException e) {
                Log.w("ConfigurationContentLdr", "ContentProvider query failed, using default values", e);
                return Collections.emptyMap();
            } finally {
                // Runs on every path after acquisition, including the early returns inside the
                // try; the cursor itself is closed by try-with-resources.
                client.release();
            }
        }
    }

    public final boolean isValid() {
        // True only when `b` is null or empty and l.D(3) holds; a non-empty `b` returns false
        // without consulting `l`.
        if (TextUtils.isEmpty(((g1_2) target).b)) {
            i0_2 l = ((g1_2)target).L;
            g1_2.i(l);
            return l.D(3);
        } else {
            return false;
        }
    }

    @Override
    public final void w(Exception exception) {
        // Kind 0 ignores the exception; any other kind requires `target` to be a CountDownLatch
        // and releases it.
        switch (kind) {
            case 0:
                break;
            default:
                ((CountDownLatch) target).countDown();
        }
    }

    // Picks the log channel from the level and flags, then logs the message with up to three arguments
    public final void logEvent(int index, String msg, List args, boolean logLevelDebug, boolean defaultChannel) {
        k0_2 l;
        // Uses a1_2.a, indexed from 0, so `index` must be at least 1 and within that table, or an
        // ArrayIndexOutOfBoundsException is thrown.
        switch (a1_2.a[index - 1]) {
            case 1: {
                l = ((x0_2) target).e().P;
                break;
            }
            case 2: {
                i0_2 channels = ((x0_2) target).e();
                // In cases 2 and 3 the debug flag wins: defaultChannel only chooses between the
                // remaining two channels when logLevelDebug is false.
                if (logLevelDebug) {
                    l = channels.g;
                } else if (!defaultChannel) {
                    l = channels.h;
                } else {
                    l = channels.f;
                }
                break;
            }
            case 3: {
                i0_2 channels = ((x0_2) target).e();
                if (logLevelDebug) {
                    l = channels.M;
                } else if (!defaultChannel) {
                    l = channels.N;
                } else {
                    l = channels.L;
                }
                break;
            }
            case 4: {
                l = ((x0_2) target).e().Q;
                break;
            }
            default: {
                l = ((x0_2) target).e().O;
            }
        }

        // Three arguments put msg first, unlike the one- and two-argument calls; more than three
        // arguments are dropped and only msg is logged.
        switch (args.size()) {
            case 0: {
                l.d(msg);
                return;
            }
            case 1: {
                l.c(args.get(0), msg);
                return;
            }
            case 2: {
                l.b(args.get(0), args.get(1), msg);
                return;
            }
            case 3: {
                l.e(msg, args.get(0), args.get(1), args.get(2));
                return;
            }
            default: {
                l.d(msg);
            }
        }
    }
}
