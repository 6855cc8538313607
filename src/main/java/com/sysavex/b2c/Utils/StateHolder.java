/*
 * Groups many small callbacks behind one class, where the int kind selects a behaviour and target
 * holds the object that behaviour works on. One behaviour handles consent state: kind 21 keeps an
 * EnumMap from ConsentType to ConsentStatus and serialises it as "1" followed by one status code
 * per type. Other methods drive measurement sessions through a MeasurementHost and build Glide
 * fetchers, loaders and a file encoder. The class also sends Binder transactions for telemetry and
 * SMS clients and applies window insets to scrim views and sheet dialogs. Kind 19 wraps an a6_2
 * writer for tagged field writes. Each method casts target to the type it needs, so a method
 * called on an instance built for another purpose fails with ClassCastException.
 */
package com.sysavex.b2c.Utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.AssetPathFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.google.android.gms.internal.measurement.a6_2;
import com.google.android.gms.internal.measurement.b7_2;
import com.google.android.gms.internal.measurement.j6_2;
import com.google.android.gms.internal.measurement.l7_2;
import com.google.android.gms.internal.measurement.p5_2;
import com.google.android.gms.internal.measurement.x5_2;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import access.SwipeDirections;
import access.ViewCommand;

import apiclient.FailureHandler;
import apiclient.RemoteInvocation;

import arraypool.SizedArrayPool;

import checks.Checks;

import client.ApiClient;
import client.ConnectionCallback;
import client.FailedListener;
import client.ServiceClient;
import client.TelemetryRecord;

import combine.CombinedValue;

import config.ConfigBlock;

import connection.ConnectionItem;
import connection.ConnectionStatus;

import di.InstanceSource;

import digest.DigestHolder;

import encoding.EncodeOptions;
import encoding.FileEncoder;
import encoding.HeaderParser;

import graphics.InsetValues;

import httpload.LoaderCache;
import httpload.UrlLoader;

import inject.ValueProvider;

import insets.InsetsImpl;
import insets.InsetsListener;
import insets.InsetsState;
import insets.ViewHelper;

import ipc.ServiceProxy;

import measurement.ConsentStatus;
import measurement.ConsentType;
import measurement.EventInterceptor;
import measurement.EventRecorder;
import measurement.EventService;
import measurement.MeasurementConfig;
import measurement.MeasurementHost;
import measurement.MeasurementLogger;
import measurement.MeasurementSource;
import measurement.ResponseListener;
import measurement.SessionPrefs;

import modelload.AssetFetcherFactory;
import modelload.AssetLoader;
import modelload.ByteArrayConverter;
import modelload.InstanceFactory;
import modelload.KeyedLoader;
import modelload.Loader;
import modelload.LoaderFactory;
import modelload.LocalUriLoader;
import modelload.MultiLoaderFactory;

import pair.ValuePair;

import parcel.ParcelCodec;

import progress.ProgressController;

import scrim.NavigationDrawerHelper;
import scrim.ScrimInsetsView;

import sheet.SheetDialog;
import sheet.SheetInsetsListener;

import sms.SmsCallback;
import sms.SmsClient;
import sms.SmsParcels;
import sms.SmsServiceProxy;

import tasks.FailureListener;
import tasks.TaskSource;

import telemetry.TelemetryClient;
import telemetry.TelemetryService;

import urifetch.UriFetcherFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shared implementation of several callbacks; {@code kind} selects the behaviour that the
 * methods apply to {@code target}.
 */
public final class StateHolder implements FailureListener, UriFetcherFactory, LoaderFactory, AssetFetcherFactory, ByteArrayConverter, FileEncoder, InstanceFactory, ValueProvider, ConnectionCallback, RemoteInvocation, FailedListener, ResponseListener, EventInterceptor, ViewCommand, InsetsListener {
    /**
     * Only toString, getSerializedSize, invoke, create, build and onApplyInsets test this value;
     * all other methods assume target already has the type they cast to.
     */
    public final int kind;
    /**
     * Constructors set this field, except the kind 12 path, which leaves it at its default null.
     */
    public Object target;

    /**
     * The entries are copied into a new map, so later setState calls do not change the caller's
     * map.
     */
    public StateHolder(EnumMap enumMap) {
        this.kind = 21;
        this.target = new EnumMap<>(ConsentType.class);
        ((EnumMap) this.target).putAll(enumMap);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is inferred as RuntimeException at the call site and the unchecked cast does nothing
        // at run time, so the original checked Throwable propagates unchanged.
        throw (T) throwable;
    }

    /**
     * The string must be non-null. The character at position i+1 gives the status of the i-th
     * ConsentType in declaration order, and a character that matches no status code becomes UNSET.
     * With two consent types, "1ab" reads 'a' and 'b', and any characters past position 2 are
     * ignored. This reverses toString for kind 21.
     */
    public static StateHolder parseState(String str) {
        EnumMap enumMap = new EnumMap(ConsentType.class);
        // A string not longer than the number of consent types, or not starting with '1', gives an
        // empty state.
        if (str.length() > ConsentType.values().length && str.charAt(0) == '1') {
            int index = 1;
            for (ConsentType consentType : ConsentType.values()) {
                int nextIndex = index + 1;
                char charAt = str.charAt(index);
                ConsentStatus consentStatus = ConsentStatus.UNSET;
                for (ConsentStatus candidate : ConsentStatus.values()) {
                    if (candidate.code == charAt) {
                        consentStatus = candidate;
                        break;
                    }
                }
                enumMap.put(consentType, consentStatus);
                index = nextIndex;
            }
            return new StateHolder(enumMap);
        }
        // The result is a kind 21 holder with an empty map, whose toString writes UNSET's code for
        // every type.
        return new StateHolder(21);
    }

    /**
     * Replaces any earlier status for that type.
     */
    public final void setState(ConsentType consentType, ConsentStatus consentStatus) {
        ((EnumMap) this.target).put(consentType, consentStatus);
    }

    /**
     * Last activity is recorded on every tick. An expiry reported by the prefs marks a session as
     * pending and resets the session manager, and any pending session is then started here, which
     * also clears the pending mark.
     */
    public final void handleSessionTick(boolean flag, long timeMillis) {
        ((MeasurementHost) this.target).assertThreadOwner();
        ((MeasurementHost) this.target).assertRunning();
        if (((MeasurementHost) this.target).prefs().isSessionExpired(timeMillis)) {
            ((MeasurementHost) this.target).prefs().sessionOpen.set(true);
            ((MeasurementHost) this.target).sessionManager().reset();
        }
        ((MeasurementHost) this.target).prefs().lastActivity.set(timeMillis);
        if (((MeasurementHost) this.target).prefs().sessionOpen.get()) {
            startSession(timeMillis);
        }
    }

    /**
     * Kind 19 always reports a size of 1; every other kind defers to the x5_2 target.
     */
    public final int getSerializedSize() {
        switch (this.kind) {
            case 19:
                return 1;
            default:
                return ((x5_2) this.target).l();
        }
    }

    /**
     * Wall-clock time is used for the expiry check. Importance 100 equals
     * RunningAppProcessInfo.IMPORTANCE_FOREGROUND, so a session starts here only in the
     * foreground; otherwise the pending mark stays set for a later handleSessionTick.
     */
    public final void checkForegroundSession() {
        ((MeasurementHost) this.target).assertThreadOwner();
        SessionPrefs prefs = ((MeasurementHost) this.target).prefs();
        ((MeasurementHost) this.target).clock().getClass();
        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            ((MeasurementHost) this.target).prefs().sessionOpen.set(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            if (runningAppProcessInfo.importance == 100) {
                ((MeasurementHost) this.target).logger().infoLog.log("Detected application was in foreground");
                ((MeasurementHost) this.target).clock().getClass();
                startSession(System.currentTimeMillis());
            }
        }
    }

    /**
     * When measurement is disabled this returns without touching prefs, so a pending session stays
     * pending.
     */
    public final void startSession(long timeMillis) {
        ((MeasurementHost) this.target).assertThreadOwner();
        if (!((MeasurementConfig) ((MeasurementHost) this.target).config).isEnabled()) {
            return;
        }
        ((MeasurementHost) this.target).prefs().lastActivity.set(timeMillis);
        ((MeasurementHost) this.target).clock().getClass();
        // Elapsed realtime is only logged; the session id comes from the wall-clock argument.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        MeasurementLogger logger = ((MeasurementHost) this.target).logger();
        logger.infoLog.logValue(Long.valueOf(elapsedRealtime), "Session started, time");
        // The session id is whole seconds: timeMillis 5250 gives id 5. The same id is set as the
        // "_sid" user property, stored as the last session start and sent with the "_s" event.
        Long sessionId = Long.valueOf(timeMillis / 1000L);
        ((MeasurementHost) this.target).eventService().setUserProperty("auto", "_sid", sessionId, timeMillis);
        ((MeasurementHost) this.target).prefs().lastSessionStart.set(sessionId.longValue());
        ((MeasurementHost) this.target).prefs().sessionOpen.set(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", sessionId.longValue());
        ((MeasurementHost) this.target).eventService().logEvent(timeMillis, bundle, "auto", "_s");
        String referrer = ((MeasurementHost) this.target).prefs().referrer.get();
        // A "_ssr" event carrying the referrer under "_ffr" is logged only when a referrer is
        // stored; null or empty ends the method here.
        if (TextUtils.isEmpty(referrer)) {
            return;
        }
        Bundle referrerBundle = new Bundle();
        referrerBundle.putString("_ffr", referrer);
        ((MeasurementHost) this.target).eventService().logEvent(timeMillis, referrerBundle, "auto", "_ssr");
    }

    /**
     * All arguments are forwarded to the EventRecorder target as they are.
     */
    @Override
    public final void onResponse(String name, int status, Throwable error, byte[] body, Map headers) {
        ((EventRecorder) this.target).record(name, status, error, body, headers);
    }

    /**
     * A ContentResolver target reads the URI through a stream-based fetcher.
     */
    @Override
    public final DataFetcher buildFetcher(Uri uri) {
        return new StreamLocalUriFetcher((ContentResolver) this.target, uri);
    }

    @Override
    public final Class getDataClass() {
        // Matches the fetchers built here, which deliver InputStream data.
        return InputStream.class;
    }

    @Override
    public final void interceptEvent(String origin, String name, Bundle bundle) {
        // TextUtils.isEmpty treats null as empty, so only a null or empty origin is logged, as
        // "auto" with the current wall time and both flags true.
        if (TextUtils.isEmpty(origin)) {
            EventService eventService = (EventService) this.target;
            eventService.clock().getClass();
            eventService.logInternal("auto", name, bundle, true, true, System.currentTimeMillis());
            return;
        }
        ((MeasurementConfig) ((EventService) this.target).config).getClass();
        // Any non-empty origin is rejected with this exception after the config is read.
        throw new IllegalStateException("Unexpected call on client side");
    }

    @Override
    public final void onConnectionResult(ConnectionStatus connectionStatus) {
        // Error code 0 means the connection succeeded, so the service is requested with a null
        // first argument and the client's scopes.
        if (connectionStatus.errorCode == 0) {
            ServiceClient serviceClient = (ServiceClient) this.target;
            serviceClient.requestService(null, serviceClient.scopes());
            return;
        }
        FailedListener failedListener = ((ServiceClient) this.target).failedListener;
        // With no failure listener set, the failure is dropped.
        if (failedListener != null) {
            failedListener.onConnectionFailed(connectionStatus);
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionStatus connectionStatus) {
        ((FailureHandler) this.target).onConnectionFailed(connectionStatus);
    }

    @Override
    public final Object get() {
        String packageName = ((Context) ((InstanceSource) this.target).get()).getPackageName();
        // A null package name fails with the message used for non-nullable provider methods
        // instead of returning null.
        if (packageName == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return packageName;
    }

    @Override
    public final boolean perform(View view) {
        // A view that cannot be swipe-dismissed is left untouched and false is returned.
        if (!((SwipeDismissBehavior) this.target).canSwipeDismissView(view)) {
            return false;
        }
        WeakHashMap viewMap = ViewHelper.viewMap;
        int towardsStart = 0;
        // Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
        boolean rtl = view.getLayoutDirection() == 1;
        int direction = SwipeDirections.of(this.target);
        // The view moves toward the start when direction 0 is used in RTL or direction 1 in LTR.
        // For example, a 300-pixel-wide view in LTR with direction 1 is offset by -300.
        if ((direction == 0 && rtl) || (direction == 1 && !rtl)) {
            towardsStart = 1;
        }
        int width = view.getWidth();
        if (towardsStart != 0) {
            width = -width;
        }
        view.offsetLeftAndRight(width);
        // Alpha 0 hides the view after it has been moved by its full width.
        view.setAlpha(0.0F);
        ((SwipeDismissBehavior) this.target).getClass();
        return true;
    }

    @Override
    public final void invoke(ApiClient apiClient, Object result) {
        try {
            switch (this.kind) {
                case 16: {
                    // Kind 16 sends a TelemetryRecord: the interface token, a presence flag of 0
                    // or 1, then the record if present.
                    ServiceClient serviceClient = (TelemetryClient) apiClient;
                    TaskSource taskSource = (TaskSource) result;
                    ServiceProxy serviceProxy = (TelemetryService) serviceClient.getService();
                    Parcelable record = (TelemetryRecord) this.target;
                    Parcel data = Parcel.obtain();
                    data.writeInterfaceToken(serviceProxy.descriptor);
                    int marker = ParcelCodec.marker;
                    if (record == null) {
                        data.writeInt(0);
                    } else {
                        data.writeInt(1);
                        record.writeToParcel(data, 0);
                    }
                    try {
                        // Flag 1 is IBinder.FLAG_ONEWAY with no reply parcel, so the call does not
                        // wait and the task is completed with null right after sending.
                        serviceProxy.remote.transact(1, data, null, 1);
                    } finally {
                        // The parcel is recycled even when transact throws.
                        data.recycle();
                    }
                    taskSource.setResult(null);
                    return;
                }
                default: {
                    // Every other kind registers with the SMS service by passing an SmsCallback
                    // binder that completes the task later.
                    ServiceClient serviceClient = (SmsClient) apiClient;
                    TaskSource taskSource = (TaskSource) result;
                    SmsServiceProxy smsService = (SmsServiceProxy) serviceClient.getService();
                    SmsCallback callback = new SmsCallback(taskSource, 1);
                    Parcel data = Parcel.obtain();
                    data.writeInterfaceToken("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
                    int marker = SmsParcels.marker;
                    data.writeStrongBinder(callback);
                    Parcel reply = Parcel.obtain();
                    try {
                        // This call waits for a reply, and readException rethrows any exception
                        // the remote side reported.
                        smsService.remote.transact(1, data, reply, 0);
                        reply.readException();
                    } finally {
                        data.recycle();
                        reply.recycle();
                    }
                    return;
                }
            }
        } catch (Throwable throwable) {
            // Every Throwable, including the checked RemoteException of transact, leaves through
            // sneakyThrow without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final Object create() {
        switch (this.kind) {
            // Kind 2 combines the two halves of the ValuePair target; every other kind returns a
            // fresh SHA-256 digest holder.
            case 2: {
                ValuePair valuePair = (ValuePair) this.target;
                return new CombinedValue((ConnectionItem) valuePair.first, (ConfigBlock) valuePair.second);
            }
            default:
                try {
                    return new DigestHolder(MessageDigest.getInstance("SHA-256"));
                } catch (NoSuchAlgorithmException e) {
                    throw new RuntimeException(e);
                }
        }
    }

    public final ImageHeaderParser.ImageType readImageType(HeaderParser headerParser) throws IOException {
        try {
            // The stream is reset in the finally block, so the type check must not move the mark.
            // The stream has to be marked before this call, and it is rewound even when parsing
            // fails.
            return headerParser.getType((InputStream) this.target);
        } finally {
            ((InputStream) this.target).reset();
        }
    }

    @Override
    public final AssetPathFetcher buildAssetFetcher(AssetManager assetManager, String path) {
        // Neither kind nor target is used; each call returns a new stream-based asset fetcher.
        return new StreamAssetPathFetcher(assetManager, path);
    }

    @Override
    public final Object convert(byte[] bytes) {
        // ByteArrayInputStream reads the given array directly, so changes to the array show up in
        // the stream.
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public final boolean encode(Object data, File file, EncodeOptions options) {
        InputStream inputStream = (InputStream) data;
        // A 64 KiB buffer is borrowed from the SizedArrayPool target and returned in the finally
        // block on every path.
        byte[] buffer = (byte[]) ((SizedArrayPool) this.target).get(65536, byte[].class);
        boolean success = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(buffer);
                // Copying stops at end of stream; the input stream itself is not closed here.
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.close();
            // The result is true only when every byte was written and the explicit close
            // succeeded.
            success = true;
        } catch (IOException e) {
            // Level 3 is Log.DEBUG; an IOException is logged only at that level and the method
            // returns false.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (outputStream != null) {
                try {
                    // On success this is a second close, which FileOutputStream ignores; on
                    // failure it releases the file handle.
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            ((SizedArrayPool) this.target).put(buffer);
        }
        return success;
    }

    @Override
    public final Loader build(MultiLoaderFactory multiLoaderFactory) {
        int currentKind = this.kind;
        // Kind 5 gives an AssetLoader over the AssetManager target, kind 7 a KeyedLoader with flag
        // 1, and kind 9 a LocalUriLoader backed by this holder; any other kind gives a UrlLoader
        // over the LoaderCache target.
        if (currentKind != 5) {
            if (currentKind != 7) {
                return currentKind != 9 ? new UrlLoader((LoaderCache) this.target) : new LocalUriLoader(this);
            }
            return new KeyedLoader(1, (LoaderCache) this.target);
        }
        return new AssetLoader((AssetManager) this.target, this);
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 21:
                // Output is "1" followed by one code per ConsentType in declaration order, with
                // missing entries written as UNSET. With N types the string has N+1 characters,
                // which passes the length check in parseState.
                StringBuilder sb = new StringBuilder("1");
                for (ConsentType consentType : ConsentType.values()) {
                    ConsentStatus consentStatus = (ConsentStatus) ((EnumMap) this.target).get(consentType);
                    if (consentStatus == null) {
                        consentStatus = ConsentStatus.UNSET;
                    }
                    sb.append(consentStatus.code);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public final InsetsState onApplyInsets(View view, InsetsState windowInsets) {
        int currentKind = this.kind;
        // Kind 27 targets a SheetDialog; every other kind treats target as a ScrimInsetsView.
        if (currentKind != 27) {
            // The inset rectangle is created on first use and then reused.
            if (((ScrimInsetsView) this.target).insets == null) {
                ((ScrimInsetsView) this.target).insets = new Rect();
            }
            ((ScrimInsetsView) this.target).insets.set(windowInsets.left(), windowInsets.top(), windowInsets.right(), windowInsets.bottom());
            NavigationDrawerHelper navigationDrawerHelper = ((ScrimInsetsView) this.target).L;
            navigationDrawerHelper.getClass();
            int top = windowInsets.top();
            // Menu insets are recomputed only when the top inset changes.
            if (navigationDrawerHelper.topInset != top) {
                navigationDrawerHelper.topInset = top;
                navigationDrawerHelper.updateMenuInsets();
            }
            View headerView = navigationDrawerHelper.headerView;
            // The header keeps its top padding, drops horizontal padding and takes the bottom
            // inset.
            headerView.setPadding(0, headerView.getPaddingTop(), 0, windowInsets.bottom());
            ViewHelper.dispatchInsets(navigationDrawerHelper.menuView, windowInsets);
            View scrimView = (ScrimInsetsView) this.target;
            InsetsImpl insetsImpl = windowInsets.impl;
            // The view skips drawing when there are no system window insets or no scrim to draw.
            scrimView.setWillNotDraw(insetsImpl.systemWindowInsets().equals(InsetValues.NONE) || ((ScrimInsetsView) this.target).scrim == null);
            ((ScrimInsetsView) this.target).postInvalidateOnAnimation();
            // The system window insets are consumed, so they are not applied again further down.
            return insetsImpl.consumeSystemWindowInsets();
        }
        SheetDialog sheetDialog = (SheetDialog) this.target;
        SheetInsetsListener sheetInsetsListener = sheetDialog.insetsListener;
        // The old listener is removed before it is replaced, so only the listener built from the
        // latest insets stays registered.
        if (sheetInsetsListener != null) {
            sheetDialog.behavior.removeBottomSheetCallback(sheetInsetsListener);
        }
        SheetDialog sheetDialog2 = (SheetDialog) this.target;
        sheetDialog2.insetsListener = new SheetInsetsListener(sheetDialog2.edgeToEdge, windowInsets);
        ((SheetDialog) this.target).insetsListener.apply(((SheetDialog) this.target).getWindow());
        BottomSheetBehavior bottomSheetBehavior = ((SheetDialog) this.target).behavior;
        SheetInsetsListener sheetInsetsListener2 = ((SheetDialog) this.target).insetsListener;
        // The contains check keeps repeated inset passes from adding the same listener twice.
        // not add the same listener twice.
        bottomSheetBehavior.addBottomSheetCallback(sheetInsetsListener2);
        // The sheet path passes the insets on unchanged.
        return windowInsets;
    }

    /**
     * The target must be an IntegrityChecker whose context is a ProgressController; this is the
     * failure path of its token request.
     */
    @Override
    public final void onFailure(Exception exception) {
        ((ProgressController) ((IntegrityChecker) this.target).context).setActive(false);
    }

    public StateHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 7 gets a LoaderCache tied to this holder, kind 10 a plain LoaderCache and kind 21 an
     * empty consent map. Kinds 12 and 13 leave target null, and every other kind gets an empty
     * ArrayDeque.
     */
    public StateHolder(int kind) {
        this.kind = kind;
        if (kind != 7) {
            if (kind != 10) {
                if (kind != 21) {
                    if (kind != 12) {
                        if (kind != 13) {
                            this.target = new ArrayDeque<>();
                            return;
                        }
                        this.target = null;
                        return;
                    }
                    return;
                }
                this.target = new EnumMap<>(ConsentType.class);
                return;
            }
            this.target = new LoaderCache();
            return;
        }
        this.target = new LoaderCache(8, this);
    }

    /**
     * Kind 19 stores this holder in the writer's field c, which the message and group writers pass
     * to the schema. A null writer fails with NullPointerException("output").
     */
    public StateHolder(a6_2 writer) {
        this.kind = 19;
        Charset charset = j6_2.a;
        if (writer != null) {
            this.target = writer;
            writer.c = this;
            return;
        }
        throw new NullPointerException("output");
    }

    /**
     * Kind 22 stores the MeasurementSource after it has been checked with Checks.notNull.
     */
    public StateHolder(MeasurementSource measurementSource) {
        this.kind = 22;
        Checks.notNull(measurementSource);
        this.target = measurementSource;
    }

    // ZigZag-encodes the value so that small negative numbers stay short.
    public final void writeSInt32Field(int field, int value) {
        ((a6_2) this.target).y(field, (value >> 31) ^ (value << 1));
    }

    // ZigZag-encodes the value so that small negative numbers stay short.
    public final void writeSInt64Field(int field, long value) {
        ((a6_2) this.target).p(field, (value >> 63) ^ (value << 1));
    }

    /**
     * The signed and unsigned 32-bit fixed writes pass the same bits to the same writer method d.
     */
    public final void writeSFixed32Field(int field, int value) {
        ((a6_2) this.target).d(field, value);
    }

    public final void writeSFixed64Field(int field, long value) {
        ((a6_2) this.target).e(field, value);
    }

    /**
     * The int32 and enum writes both go through the writer's method o.
     */
    public final void writeInt32Field(int field, int value) {
        ((a6_2) this.target).o(field, value);
    }

    public final void writeFixed32Field(int field, int value) {
        ((a6_2) this.target).d(field, value);
    }

    public final void writeInt64Field(int field, long value) {
        ((a6_2) this.target).p(field, value);
    }

    public final void writeFixed64Field(int field, long value) {
        ((a6_2) this.target).e(field, value);
    }

    /**
     * Wire type 2 marks the field as length-delimited, and the bytes follow the tag.
     */
    public final void writeBytesField(int field, x5_2 bytes) {
        a6_2 writer = (a6_2) this.target;
        writer.v(field, 2);
        writer.g(bytes);
    }

    public final void writeEnumField(int field, int value) {
        ((a6_2) this.target).o(field, value);
    }

    /**
     * The value comes before the field number here. The double is written as its raw 64-bit
     * pattern through the same method e as the fixed64 writes.
     */
    public final void writeDoubleField(double value, int field) {
        a6_2 writer = (a6_2) this.target;
        writer.getClass();
        writer.e(field, Double.doubleToRawLongBits(value));
    }

    public final void writeUInt32Field(int field, int value) {
        ((a6_2) this.target).y(field, value);
    }

    /**
     * The tag uses wire type 0, followed by a single byte of 1 for true or 0 for false.
     */
    public final void writeBoolField(int field, boolean value) {
        a6_2 writer = (a6_2) this.target;
        writer.v(field, 0);
        writer.b((byte) (value ? 1 : 0));
    }

    /**
     * The float is written as its raw 32-bit pattern through the same method d as the fixed32
     * writes.
     */
    public final void writeFloatField(int field, float value) {
        a6_2 writer = (a6_2) this.target;
        writer.getClass();
        writer.d(field, Float.floatToRawIntBits(value));
    }

    /**
     * The uint64 and int64 writes both pass the value to the writer's method p.
     */
    public final void writeUInt64Field(int field, long value) {
        ((a6_2) this.target).p(field, value);
    }

    // Length-delimited: tag, size, then the message body.
    public final void writeMessageField(int field, l7_2 schema, Object message) {
        a6_2 writer = (a6_2) this.target;
        b7_2 protoMessage = (b7_2) message;
        writer.v(field, 2);
        // The size is written before the body so that a reader knows where the nested message
        // ends; swapping the two steps would corrupt the stream.
        writer.u(((p5_2) protoMessage).a(schema));
        schema.h(protoMessage, writer.c);
    }

    // Group: start tag, body, end tag.
    public final void writeGroupField(int field, l7_2 schema, Object message) {
        a6_2 writer = (a6_2) this.target;
        b7_2 protoMessage = (b7_2) message;
        writer.v(field, 3);
        schema.h(protoMessage, writer.c);
        // Wire type 4 closes the group with the same field number that wire type 3 opened.
        writer.v(field, 4);
    }

    /**
     * Codes map as follows: -30 to TCF, -20 and 0 to API, -10 to MANIFEST and 30 to
     * INITIALIZATION. Any other code, such as 10, stores UNSET.
     */
    public final void setStateFromCode(ConsentType consentType, int code) {
        ConsentStatus consentStatus = ConsentStatus.UNSET;
        if (code != -30) {
            if (code != -20) {
                if (code == -10) {
                    consentStatus = ConsentStatus.MANIFEST;
                } else if (code != 0) {
                    if (code == 30) {
                        consentStatus = ConsentStatus.INITIALIZATION;
                    }
                } else {
                    consentStatus = ConsentStatus.API;
                }
            } else {
                consentStatus = ConsentStatus.API;
            }
        } else {
            consentStatus = ConsentStatus.TCF;
        }
        ((EnumMap) this.target).put(consentType, consentStatus);
    }
}
