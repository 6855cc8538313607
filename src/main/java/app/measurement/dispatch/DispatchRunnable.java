/*
 * Runs one of many small jobs, picked by an integer taskType, on objects held in its target and
 * payload fields. Most branches cast those two fields to fixed types and call into them, so the
 * object that builds the task must supply the types its branch expects. Branch 1 is a long
 * start-up sequence on the payload object: it builds and initializes components, logs, resolves
 * default consent, registers listeners and persists identifiers. Branch 12 does similar setup on
 * another object. Branches 13 to 20 move a computed value or a failure from one task, future or
 * callback to another. The default branch drains a dispatcher queue, reusing this same object for
 * each queued runnable it fetches.
 */
package app.measurement.dispatch;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.android.gms.internal.measurement.b8_2;
import com.google.android.gms.internal.measurement.n5_2;
import com.google.android.gms.internal.measurement.pa_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import app.measurement.dispatch.a2_2;
import app.measurement.dispatch.b0_2;
import app.measurement.dispatch.b1_2;
import app.measurement.dispatch.c3_2;
import app.measurement.dispatch.d0_2;
import app.measurement.dispatch.e0_2;
import app.measurement.dispatch.e_2;
import app.measurement.dispatch.f1_2;
import app.measurement.dispatch.f_2;
import app.measurement.dispatch.g0_2;
import app.measurement.dispatch.g1_2;
import app.measurement.dispatch.g3_2;
import app.measurement.dispatch.h1_2;
import app.measurement.dispatch.h3_2;
import app.measurement.dispatch.i0_2;
import app.measurement.dispatch.j1_2;
import app.measurement.dispatch.j_2;
import app.measurement.dispatch.k0_2;
import app.measurement.dispatch.k2_2;
import app.measurement.dispatch.m2_2;
import app.measurement.dispatch.o2_2;
import app.measurement.dispatch.o_2;
import app.measurement.dispatch.p0_2;
import app.measurement.dispatch.p1_2;
import app.measurement.dispatch.p2_2;
import app.measurement.dispatch.p3_2;
import app.measurement.dispatch.q1_2;
import app.measurement.dispatch.q_2;
import app.measurement.dispatch.r0_2;
import app.measurement.dispatch.r1_2;
import app.measurement.dispatch.s1_2;
import app.measurement.dispatch.s_2;
import app.measurement.dispatch.t0_2;
import app.measurement.dispatch.t2_2;
import app.measurement.dispatch.u1_2;
import app.measurement.dispatch.v0_2;
import app.measurement.dispatch.v2_2;
import app.measurement.dispatch.w1_2;
import app.measurement.dispatch.w3_2;
import app.measurement.dispatch.w_2;
import app.measurement.dispatch.x0_2;
import app.measurement.dispatch.x3_2;
import app.measurement.dispatch.y2_2;
import app.measurement.dispatch.z3_2;

import ia.Task;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReference;

// Runs one of several measurement and task callbacks, selected by taskType.
public final class DispatchRunnable implements Runnable {
    /**
     * Fixed at construction. run() and toString() switch on it, and any value without its own
     * case, negative ones included, falls into the queue-draining default branch of run().
     */
    public final int taskType;
    /**
     * Not final because the default branch overwrites it with each runnable fetched from the
     * dispatcher. After a hand-off, the object carries the next runnable still to be run.
     */
    public Object target;
    public final Object payload;

    /**
     * Stores the three values as given. The branch later chosen by taskType decides how target and
     * payload are cast.
     */
    public DispatchRunnable(Object payload, Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Fills the same fields as the first constructor, but takes target and payload in the opposite
     * order. overloadTag is accepted but not stored, so its only effect is to give this
     * constructor a distinct signature.
     */
    public DispatchRunnable(Object target, Object payload, int taskType, int overloadTag) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Each branch casts target and payload to the types it expects. A task built with
        // mismatched objects therefore fails with ClassCastException only when run() is called,
        // not when it is constructed.
        switch (this.taskType) {
            case 0: {
                ((p1_2) this.target).c();
                // When the static check u7.t.f() is true, this same runnable is handed to
                // d().D(this) and the branch ends without touching the payload.
                if (u7.t.f()) {
                    ((p1_2) this.target).d().D(this);
                    return;
                }
                o_2 scheduled = (o_2) this.payload;
                // The payload's c is read and then zeroed before c() is called. A nonzero value is
                // consumed once, and calling c() only when c was nonzero skips the work if c was
                // already 0.
                boolean wasScheduled = scheduled.c != 0L;
                scheduled.c = 0L;
                if (wasScheduled) {
                    scheduled.c();
                }
                return;
            }
            case 1: {
                // The payload is the object being started; the target supplies construction
                // parameters, read here for f and later for g.
                g1_2 service = (g1_2) this.payload;
                u1_2 initParams = (u1_2) this.target;
                b1_2 scheduler = service.M;
                // g1_2.i checks the scheduler before u() is called on it. The same check-then-use
                // pattern comes before most later uses of log and other components in this branch.
                g1_2.i(scheduler);
                scheduler.u();
                // Four components are created, initialized and stored on the service in a fixed
                // order. appInfo must be assigned to service.Z first, because the third guarded
                // init block below reads service.Z.
                s_2 idManager = new s_2(service);
                idManager.w();
                service.Y = idManager;
                // The dynamite version from the init parameters is passed into the appInfo
                // constructor.
                long dynamiteVersion = initParams.f;
                e0_2 appInfo = new e0_2(service, dynamiteVersion);
                appInfo.C();
                service.Z = appInfo;
                g0_2 localStore = new g0_2(service);
                localStore.C();
                service.W = localStore;
                p2_2 serviceClient = new p2_2(service);
                serviceClient.C();
                service.X = serviceClient;
                w3_2 utils = service.O;
                // Each of these three guarded blocks throws "Can't initialize twice" if its b flag
                // is already set. Otherwise it runs the component's init method, increments the
                // shared j0 counter, and sets b so a second run fails.
                if (utils.b) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                utils.k0();
                ((g1_2) utils.a).j0.incrementAndGet();
                utils.b = true;
                r0_2 storageToInit = service.h;
                if (storageToInit.b) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                storageToInit.C();
                ((g1_2) storageToInit.a).j0.incrementAndGet();
                storageToInit.b = true;
                e0_2 registeredAppInfo = service.Z;
                if (registeredAppInfo.b) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                registeredAppInfo.H();
                ((g1_2) registeredAppInfo.a).j0.incrementAndGet();
                registeredAppInfo.b = true;
                i0_2 log = service.L;
                g1_2.i(log);
                // The version logged is the literal 102001L, not a value read from elsewhere.
                Long version = 102001L;
                k0_2 infoLog = log.O;
                infoLog.c(version, "App measurement initialized, version");
                g1_2.i(log);
                infoLog.d("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String appId = appInfo.E();
                // The faster-debug-mode hint is logged only when service.b is empty.
                // utils.t0(appId, config.c) decides whether it reports the mode as enabled or
                // tells how to enable it for this appId.
                if (TextUtils.isEmpty(service.b)) {
                    String message;
                    if (utils.t0(appId, service.g.c)) {
                        g1_2.i(log);
                        message = "Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.";
                    } else {
                        g1_2.i(log);
                        message = "To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                                + appId;
                    }
                    infoLog.d(message);
                }
                g1_2.i(log);
                log.P.d("Debug-level message logging enabled");
                // h0 is the expected component count. j0 has been incremented once per initialized
                // component, so a mismatch is logged as an error but start-up goes on.
                int componentCount = service.h0;
                AtomicInteger initializedCount = service.j0;
                if (componentCount != initializedCount.get()) {
                    g1_2.i(log);
                    Integer expected = service.h0;
                    Integer actual = initializedCount.get();
                    log.f.b(expected, actual, "Not all components initialized");
                }
                // a0 is set to true here, after the component checks above.
                service.a0 = true;
                // initArgs may be null; every later use of it or its g bundle checks for null
                // first.
                com.google.android.gms.internal.measurement.h1_2 initArgs = ((u1_2) this.target).g;
                b1_2 checkScheduler = service.M;
                g1_2.i(checkScheduler);
                checkScheduler.u();
                pa_2.a();
                b0_2 triggerFlag = w_2.G0;
                f_2 config = service.g;
                boolean triggersEnabled = config.H(null, triggerFlag);
                w3_2 measurementUtils = service.O;
                // The trigger receiver is registered only when flag G0 is on and K0() passes on
                // the utils object.
                if (triggersEnabled) {
                    g1_2.h(measurementUtils);
                    if (measurementUtils.K0()) {
                        measurementUtils.u();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                        g1_2 triggerOwner = (g1_2) measurementUtils.a;
                        g.f0_2 receiver = new g.f0_2(triggerOwner, 13);
                        Context context = measurementUtils.b();
                        Object lock = c0.f_2.a;
                        // The receiver is registered through c0.e_2.a on SDK 33 and up, through
                        // c0.d_2.a on SDK 26 to 32, and directly on the Context below that. The
                        // first two calls get the same flags argument; the direct call passes
                        // none.
                        int sdk = Build.VERSION.SDK_INT;
                        if (sdk >= 33) {
                            c0.e_2.a(context, receiver, filter, null, null, 2);
                        } else if (sdk >= 26) {
                            c0.d_2.a(context, receiver, filter, null, null, 2);
                        } else {
                            context.registerReceiver(receiver, filter, null, null);
                        }
                        measurementUtils.e().P.d("Registered app receiver");
                    }
                }
                // storedConsent is the consent already held in storage. It is used both as the
                // fallback default and for its source number b.
                r0_2 storage = service.h;
                g1_2.h(storage);
                s1_2 storedConsent = storage.I();
                b8_2.a();
                b0_2 consentFlag = w_2.W0;
                boolean consentV2 = config.H(null, consentFlag);
                r1_2 analyticsStorage = r1_2.ANALYTICS_STORAGE;
                q1_2 uninitialized = q1_2.UNINITIALIZED;
                long firstOpenTime = service.k0;
                w1_2 analytics = service.S;
                int storedSource = storedConsent.b;
                s1_2 defaultConsent;
                s1_2 resetConsent;
                // The two paths differ in how manifest defaults are read: tri-state q1_2 values
                // from config.D, or nullable Booleans from config.F. Their later steps match.
                if (consentV2) {
                    q1_2 adStorage = config.D("google_analytics_default_allow_ad_storage", false);
                    q1_2 analyticsStorageDefault = config.D("google_analytics_default_allow_analytics_storage", false);
                    // Manifest defaults win when at least one is set and storage.A(-10) allows
                    // source -10; the resulting consent is tagged with source -10.
                    if ((adStorage != uninitialized || analyticsStorageDefault != uninitialized) && storage.A(-10)) {
                        EnumMap map = new EnumMap<>(r1_2.class);
                        map.put(r1_2.AD_STORAGE, adStorage);
                        map.put(analyticsStorage, analyticsStorageDefault);
                        defaultConsent = new s1_2(map, -10);
                    } else if (TextUtils.isEmpty(service.o().F())
                            || storedSource != 0 && storedSource != 30 && storedSource != 10 && storedSource != 30
                                    && storedSource != 30 && storedSource != 40) {
                        Bundle args;
                        // Consent from the init bundle, at source 30, is used only when there is
                        // no app id from F(), the bundle exists, storage.A(30) holds, and the
                        // parsed consent's t() is true. Example: app id "x" set and stored source
                        // 20 enters this branch, but the first test already yields null.
                        if (!TextUtils.isEmpty(service.o().F()) || initArgs == null || (args = initArgs.g) == null
                                || !storage.A(30) || !(defaultConsent = s1_2.e(30, args)).t()) {
                            defaultConsent = null;
                        }
                    } else {
                        // Reached when F() is non-empty and the stored source is 0, 10, 30 or 40.
                        // Consent is reset to an all-null value at source -10 and no default is
                        // applied.
                        g1_2.g(analytics);
                        resetConsent = new s1_2(null, null, -10);
                        analytics.I(resetConsent, firstOpenTime, false);
                        defaultConsent = null;
                    }
                } else {
                    // Same three-way choice as above, using nullable Booleans from config.F.
                    Boolean adStorageFlag = config.F("google_analytics_default_allow_ad_storage");
                    Boolean analyticsStorageFlag = config.F("google_analytics_default_allow_analytics_storage");
                    if ((adStorageFlag != null || analyticsStorageFlag != null) && storage.A(-10)) {
                        defaultConsent = new s1_2(adStorageFlag, analyticsStorageFlag, -10);
                    } else if (TextUtils.isEmpty(service.o().F())
                            || storedSource != 0 && storedSource != 30 && storedSource != 10 && storedSource != 30
                                    && storedSource != 30 && storedSource != 40) {
                        Bundle args;
                        if (!TextUtils.isEmpty(service.o().F()) || initArgs == null || (args = initArgs.g) == null
                                || !storage.A(30) || !(defaultConsent = s1_2.e(30, args)).t()) {
                            defaultConsent = null;
                        }
                    } else {
                        g1_2.g(analytics);
                        resetConsent = new s1_2(null, null, -10);
                        analytics.I(resetConsent, firstOpenTime, false);
                        defaultConsent = null;
                    }
                }
                // A derived default is applied with firstOpenTime, and flag Z0 as the third
                // argument. Without one, the stored consent stands, and H() below gets whichever
                // of the two is in effect.
                if (defaultConsent != null) {
                    g1_2.g(analytics);
                    analytics.I(defaultConsent, firstOpenTime, config.H(null, w_2.Z0));
                } else {
                    defaultConsent = storedConsent;
                }
                g1_2.g(analytics);
                analytics.H(defaultConsent);
                // dmaSource is the source number of the stored DMA consent. It gates each of the
                // DMA defaults below.
                int dmaSource = storage.H().a;
                b8_2.a();
                boolean dmaConsentV2 = config.H(null, consentFlag);
                i0_2 startupLog = service.L;
                // Each successful manifest branch leaves this labelled block early with break, so
                // the bundle and reset logic after it runs only when no manifest DMA default was
                // applied.
                applyDma: {
                    q_2 dmaConsent;
                    boolean persist;
                    if (dmaConsentV2) {
                        // The ad-personalization manifest value is only logged here. The
                        // ad-user-data value below is the one applied.
                        q1_2 adPersonalization = config.D("google_analytics_default_allow_ad_personalization_signals", true);
                        if (adPersonalization != uninitialized) {
                            g1_2.i(startupLog);
                            startupLog.Q.c(adPersonalization, "Default ad personalization consent from Manifest");
                        }
                        q1_2 adUserData = config.D("google_analytics_default_allow_ad_user_data", true);
                        // s1_2.i(-10, dmaSource) must allow source -10 to take the place of the
                        // stored source before the manifest value is applied.
                        if (adUserData != uninitialized && s1_2.i(-10, dmaSource)) {
                            g1_2.g(analytics);
                            EnumMap map = new EnumMap<>(r1_2.class);
                            map.put(r1_2.AD_USER_DATA, adUserData);
                            analytics.G(new q_2(map, -10, null, null), config.H(null, w_2.Z0));
                            break applyDma;
                        }
                    } else {
                        Boolean adUserDataFlag = config.F("google_analytics_default_allow_ad_user_data");
                        if (adUserDataFlag != null && s1_2.i(-10, dmaSource)) {
                            g1_2.g(analytics);
                            dmaConsent = new q_2(adUserDataFlag, -10, null, null);
                            persist = config.H(null, w_2.Z0);
                            analytics.G(dmaConsent, persist);
                            break applyDma;
                        }
                    }
                    // Same split as for consent: with an app id and a stored DMA source of 0 or
                    // 30, the DMA consent is reset to all nulls at -10. Otherwise the init bundle
                    // may supply values.
                    if (TextUtils.isEmpty(service.o().F()) || dmaSource != 0 && dmaSource != 30) {
                        if (TextUtils.isEmpty(service.o().F()) && initArgs != null) {
                            Bundle args = initArgs.g;
                            if (args != null && s1_2.i(30, dmaSource)) {
                                q_2 bundleConsent = q_2.a(30, args);
                                if (bundleConsent.e()) {
                                    g1_2.g(analytics);
                                    analytics.G(bundleConsent, config.H(null, w_2.Z0));
                                }
                            }
                        }
                        // The allow_personalized_ads property is set from the bundle only while
                        // storage.Q holds no value, so an existing value there is never
                        // overwritten from this bundle.
                        if (TextUtils.isEmpty(service.o().F()) && initArgs != null) {
                            Bundle args = initArgs.g;
                            if (args != null && storage.Q.l() == null) {
                                Boolean allowAds = q_2.c(args);
                                if (allowAds != null) {
                                    g1_2.g(analytics);
                                    String value = allowAds.toString();
                                    analytics.R(initArgs.e, "allow_personalized_ads", value, false);
                                }
                            }
                        }
                    } else {
                        g1_2.g(analytics);
                        dmaConsent = new q_2((Boolean) null, -10, (Boolean) null, (String) null);
                        persist = config.H(null, w_2.Z0);
                        analytics.G(dmaConsent, persist);
                    }
                }
                Boolean tcfEnabled = config.F("google_analytics_tcf_data_enabled");
                // A missing google_analytics_tcf_data_enabled entry counts as enabled; only an
                // explicit false skips the TCF setup.
                if (tcfEnabled == null ? true : tcfEnabled.booleanValue()) {
                    g1_2.i(startupLog);
                    startupLog.P.d("TCF client enabled.");
                    g1_2.g(analytics);
                    analytics.u();
                    analytics.e().P.d("Register tcfPrefChangeListener.");
                    // The preference listener and a2_2 helper are created once and reused. A later
                    // run registers the same W instance again instead of a second one.
                    if (analytics.W == null) {
                        g1_2 analyticsOwner = (g1_2) analytics.a;
                        analytics.X = new a2_2(analytics, analyticsOwner, 1);
                        analytics.W = new n5_2(1, analytics);
                    }
                    analytics.s().E().registerOnSharedPreferenceChangeListener(analytics.W);
                    g1_2.g(analytics);
                    analytics.X();
                }
                t0_2 firstOpen = storage.g;
                // First open is written only while the stored value is 0, so later start-ups keep
                // the first recorded time.
                if (firstOpen.a() == 0L) {
                    g1_2.i(startupLog);
                    Long firstOpenValue = firstOpenTime;
                    startupLog.Q.c(firstOpenValue, "Persisting first open");
                    firstOpen.b(firstOpenTime);
                }
                g1_2.g(analytics);
                h1_2 adsIdState = analytics.T;
                // When both b() and c() on T hold, the a0 value in the owner's storage is cleared.
                if (adsIdState.b() && adsIdState.c()) {
                    r0_2 ownerStorage = adsIdState.a.h;
                    g1_2.h(ownerStorage);
                    ownerStorage.a0.m(null);
                }
                // The labelled block lets the start-up path end early with break when neither a
                // GMP app id nor an AdMob app id is known. The trigger and final steps after the
                // block still run.
                startUp: {
                    // When k() is false, nothing starts. If j() is true, the code logs which
                    // permissions or components are missing, then logs that uploading is not
                    // possible.
                    if (!service.k()) {
                        if (service.j()) {
                            g1_2.h(measurementUtils);
                            if (!measurementUtils.u0("android.permission.INTERNET")) {
                                g1_2.i(startupLog);
                                startupLog.f.d("App is missing INTERNET permission");
                            }
                            if (!measurementUtils.u0("android.permission.ACCESS_NETWORK_STATE")) {
                                g1_2.i(startupLog);
                                startupLog.f.d("App is missing ACCESS_NETWORK_STATE permission");
                            }
                            Context appContext = service.a;
                            // Receiver and job service checks run only when both
                            // s9.b_2.a(appContext).g() and config.y() are false.
                            if (!s9.b_2.a(appContext).g() && !config.y()) {
                                if (!w3_2.Z(appContext)) {
                                    g1_2.i(startupLog);
                                    startupLog.f.d("AppMeasurementReceiver not registered/enabled");
                                }
                                boolean jobServiceEnabled;
                                // A null PackageManager and a NameNotFoundException both count as
                                // the job service being absent.
                                try {
                                    PackageManager packageManager = appContext.getPackageManager();
                                    if (packageManager != null) {
                                        ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(appContext,
                                                "com.google.android.gms.measurement.AppMeasurementJobService"), 0);
                                        jobServiceEnabled = serviceInfo != null && serviceInfo.enabled;
                                    } else {
                                        jobServiceEnabled = false;
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    jobServiceEnabled = false;
                                }
                                if (!jobServiceEnabled) {
                                    g1_2.i(startupLog);
                                    startupLog.f.d("AppMeasurementService not registered/enabled");
                                }
                            }
                            g1_2.i(startupLog);
                            startupLog.f.d("Uploading is not possible. App measurement disabled");
                        }
                    } else {
                        // appInstanceId is read from storage.h before the app id check, because
                        // that check may clear it.
                        boolean noGmpAppId = TextUtils.isEmpty(service.o().F());
                        a2.f0_2 appInstanceId = storage.h;
                        // The id comparison is skipped when neither a GMP app id nor an AdMob app
                        // id is present.
                        checkAppIds: {
                            if (noGmpAppId) {
                                e0_2 info = service.o();
                                info.B();
                                if (TextUtils.isEmpty(info.P)) {
                                    break checkAppIds;
                                }
                            }
                            service.r();
                            String gmpAppId = service.o().F();
                            storage.u();
                            String storedGmpAppId = storage.F().getString("gmp_app_id", null);
                            e0_2 admobInfo = service.o();
                            admobInfo.B();
                            String admobAppId = admobInfo.P;
                            storage.u();
                            // w3_2.f0 compares current and stored GMP and AdMob app ids. When it
                            // reports a change, all stored preferences are wiped and the local
                            // stores are reset.
                            if (w3_2.f0(gmpAppId, storedGmpAppId, admobAppId, storage.F().getString("admob_app_id", null))) {
                                g1_2.i(startupLog);
                                startupLog.O.d("Rechecking which service to use due to a GMP App Id change");
                                storage.u();
                                // The measurement-enabled value is read before clear() and written
                                // back after it, so that setting survives the wipe. A null value
                                // is simply not restored.
                                Boolean measurementEnabled = storage.J();
                                SharedPreferences.Editor resetEditor = storage.F().edit();
                                resetEditor.clear();
                                resetEditor.apply();
                                if (measurementEnabled != null) {
                                    storage.z(measurementEnabled);
                                }
                                g1_2.g(service.W);
                                service.W.G();
                                service.X.K();
                                service.X.J();
                                // The wipe removed the first-open time, so it is written again
                                // with this run's firstOpenTime.
                                firstOpen.b(firstOpenTime);
                                appInstanceId.m(null);
                            }
                            // The current ids are saved after the check, so the next start-up
                            // compares against them. A change is therefore handled once.
                            String currentGmpAppId = service.o().F();
                            storage.u();
                            SharedPreferences.Editor gmpEditor = storage.F().edit();
                            gmpEditor.putString("gmp_app_id", currentGmpAppId);
                            gmpEditor.apply();
                            e0_2 currentInfo = service.o();
                            currentInfo.B();
                            String currentAdmobAppId = currentInfo.P;
                            storage.u();
                            SharedPreferences.Editor admobEditor = storage.F().edit();
                            admobEditor.putString("admob_app_id", currentAdmobAppId);
                            admobEditor.apply();
                        }
                        // Without analytics-storage consent in storage, the app instance id is
                        // cleared before it is passed to analytics.b0.
                        if (!storage.I().j(analyticsStorage)) {
                            appInstanceId.m(null);
                        }
                        g1_2.g(analytics);
                        analytics.b0(appInstanceId.l());
                        g1_2.h(measurementUtils);
                        boolean hasRemoteConfig = false;
                        // The class is only looked up by name through the class loader;
                        // ClassNotFoundException is how its absence is detected.
                        try {
                            measurementUtils.b().getClassLoader()
                                    .loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                            hasRemoteConfig = true;
                        } catch (ClassNotFoundException e) {
                            // Remote Config is not on the classpath.
                        }
                        // Stored rollout data is cleared, with a log line, when the class is
                        // missing but rollouts are still recorded.
                        if (!hasRemoteConfig) {
                            a2.f0_2 rollouts = storage.Z;
                            if (!TextUtils.isEmpty(rollouts.l())) {
                                g1_2.i(startupLog);
                                startupLog.L.d("Remote config removed with active feature rollouts");
                                rollouts.m(null);
                            }
                        }
                        // This second app id check ends start-up here, even after the id
                        // bookkeeping above has run.
                        if (TextUtils.isEmpty(service.o().F())) {
                            e0_2 info = service.o();
                            info.B();
                            if (TextUtils.isEmpty(info.P)) {
                                break startUp;
                            }
                        }
                        boolean enabled = service.j();
                        SharedPreferences preferences = storage.c;
                        // deferred_analytics_collection is written, as the inverse of j(), only
                        // when it is not yet stored and config.L() is false. A null preferences
                        // object counts as not yet stored.
                        if ((preferences == null ? true : !preferences.contains("deferred_analytics_collection")) && !config.L()) {
                            storage.D(!enabled);
                        }
                        if (enabled) {
                            g1_2.g(analytics);
                            analytics.U();
                        }
                        c3_2 sessionManager = service.N;
                        g1_2.g(sessionManager);
                        sessionManager.e.D();
                        // The client's H() gets a fresh AtomicReference. The t2_2 job is then sent
                        // with metadata from R(false) and the stored consent bundle from c0.
                        service.q().H(new AtomicReference<>());
                        p2_2 client = service.q();
                        Bundle consentBundle = storage.c0.o();
                        client.u();
                        client.B();
                        x3_2 appMetadata = client.R(false);
                        client.G(new t2_2(client, appMetadata, consentBundle, 0));
                    }
                }
                pa_2.a();
                // The same G0 flag and K0() test as at registration decide whether f1_2 runs on a
                // new thread.
                if (config.H(null, w_2.G0)) {
                    g1_2.h(measurementUtils);
                    if (measurementUtils.K0()) {
                        g1_2.g(analytics);
                        f1_2 triggerTask = new f1_2(analytics, 0);
                        new Thread(triggerTask).start();
                    }
                }
                // S is set to true last, after every other start-up step has run or been skipped.
                storage.S.a(true);
                return;
            }
            case 2: {
                j1_2 binder = (j1_2) this.payload;
                binder.a.b0();
                // The c.b() of the target decides which of two calls, p() or G(), receives the
                // event. Both look up metadata by appId first and do nothing when it is null.
                if (((e_2) this.target).c.b() == null) {
                    p3_2 uploader = binder.a;
                    e_2 event = (e_2) this.target;
                    String appId = event.a;
                    hf.w_2.k(appId);
                    x3_2 metadata = uploader.K(appId);
                    if (metadata != null) {
                        uploader.p(event, metadata);
                    }
                } else {
                    p3_2 uploader = binder.a;
                    e_2 event = (e_2) this.target;
                    String appId = event.a;
                    hf.w_2.k(appId);
                    x3_2 metadata = uploader.K(appId);
                    if (metadata != null) {
                        uploader.G(event, metadata);
                    }
                }
                return;
            }
            case 3: {
                w1_2 analytics = (w1_2) this.target;
                List<g3_2> triggers = (List) this.payload;
                analytics.u();
                // Below SDK 30 the trigger list is ignored entirely.
                if (Build.VERSION.SDK_INT >= 30) {
                    SparseArray lastTimestamps = analytics.s().G();
                    for (g3_2 trigger : triggers) {
                        // A trigger is queued when no timestamp is stored for its key c, or when
                        // the stored one is strictly older than its b. Example: stored 100 for key
                        // 5 and a trigger with b 100 is skipped, while b 101 is queued.
                        if (!lastTimestamps.contains(trigger.c) || ((Long) lastTimestamps.get(trigger.c)).longValue() < trigger.b) {
                            analytics.T().add(trigger);
                        }
                    }
                    analytics.Y();
                }
                return;
            }
            case 4: {
                w1_2 analytics = (w1_2) this.target;
                String appId = (String) this.payload;
                e0_2 appInfo = analytics.v();
                String previous = appInfo.S;
                // A change counts only when an earlier id existed and differs. The first
                // assignment from null, or setting the same id again, never calls G().
                boolean changed = previous != null && !previous.equals(appId);
                appInfo.S = appId;
                if (changed) {
                    analytics.v().G();
                }
                return;
            }
            case 5: {
                w1_2 analytics = ((AppMeasurementDynamiteService) this.payload).a.S;
                g1_2.g(analytics);
                f9.a_2 interceptor = (f9.a_2) this.target;
                analytics.u();
                analytics.B();
                // A non-null interceptor that differs from the current one goes through hf.w_2.l
                // with the "already set" message and whether the current one is null. A null
                // argument skips the check.
                if (interceptor != null) {
                    f9.a_2 current = analytics.d;
                    if (interceptor != current) {
                        hf.w_2.l("EventInterceptor already set.", current == null);
                    }
                }
                // The interceptor is stored whenever the branch gets this far, so passing null
                // clears it.
                analytics.d = interceptor;
                return;
            }
            case 6: {
                w1_2 analytics = (w1_2) this.payload;
                j0.h_2 sessionHelper = analytics.A();
                Long sessionId;
                // No session id is returned when stored consent's s() is false, when
                // storage.B(now) is true, or when the stored U value is 0.
                if (!sessionHelper.s().I().s()) {
                    sessionHelper.e().N.d("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    r0_2 storage = sessionHelper.s();
                    ((androidx.lifecycle.n0_2) sessionHelper.f()).getClass();
                    if (!storage.B(System.currentTimeMillis()) && sessionHelper.s().U.a() != 0L) {
                        sessionId = sessionHelper.s().U.a();
                    } else {
                        sessionId = null;
                    }
                }
                // A found id is delivered through utils.P. Otherwise the target receives null, and
                // a RemoteException from that call is logged, not rethrown.
                if (sessionId != null) {
                    w3_2 utils = ((g1_2) analytics.a).O;
                    g1_2.h(utils);
                    utils.P((com.google.android.gms.internal.measurement.b1_2) this.target, sessionId);
                } else {
                    try {
                        ((com.google.android.gms.internal.measurement.b1_2) this.target).h(null);
                    } catch (RemoteException e) {
                        i0_2 log = ((g1_2) analytics.a).L;
                        g1_2.i(log);
                        log.f.c(e, "getSessionId failed with exception");
                    }
                }
                return;
            }
            // Passes the target Boolean and true to L() on the payload object.
            case 7:
                ((w1_2) this.payload).L((Boolean) this.target, true);
                return;
            case 8: {
                w1_2 analytics = (w1_2) this.payload;
                r0_2 storage = analytics.s();
                q_2 proposed = (q_2) this.target;
                storage.u();
                q_2 current = storage.H();
                boolean applied;
                // The proposed DMA consent is stored only when s1_2.i accepts its source a against
                // the current source. Only its string b is written.
                if (s1_2.i(proposed.a, current.a)) {
                    SharedPreferences.Editor editor = storage.F().edit();
                    editor.putString("dma_consent_settings", proposed.b);
                    editor.apply();
                    applied = true;
                } else {
                    applied = false;
                }
                // After a stored change, a connected client is sent an o2_2 job, and an
                // unconnected one gets I(false).
                if (applied) {
                    i0_2 log = analytics.e();
                    q_2 consent = (q_2) this.target;
                    log.Q.c(consent, "Setting DMA consent(FE)");
                    boolean connected = analytics.z().N();
                    p2_2 client = analytics.z();
                    if (connected) {
                        client.u();
                        client.B();
                        client.G(new o2_2(client, 1));
                    } else {
                        client.I(false);
                    }
                } else {
                    i0_2 log = analytics.e();
                    Integer source = ((q_2) this.target).a;
                    log.O.c(source, "Lower precedence consent source ignored, proposed source");
                }
                return;
            }
            case 9: {
                p2_2 client = (p2_2) this.payload;
                d0_2 remoteService = client.d;
                // With no remote service in d, the failure is logged and nothing is sent.
                if (remoteService == null) {
                    client.e().f.d("Failed to send current screen to service");
                    return;
                }
                try {
                    m2_2 screen = (m2_2) this.target;
                    // A null screen sends 0L and two nulls with the package name.
                    if (screen == null) {
                        remoteService.C(0L, null, null, client.b().getPackageName());
                    } else {
                        remoteService.C(screen.c, screen.a, screen.b, client.b().getPackageName());
                    }
                    // Q() runs only after C() returned normally; a RemoteException skips it and is
                    // logged.
                    client.Q();
                } catch (RemoteException e) {
                    client.e().f.c(e, "Failed to send current screen to the service");
                }
                return;
            }
            case 10: {
                p2_2 client = ((v2_2) this.payload).c;
                ComponentName componentName = (ComponentName) this.target;
                client.u();
                // Only the first disconnect for a live connection clears d, logs and calls J().
                // Later ones find d null and do nothing.
                if (client.d != null) {
                    client.d = null;
                    client.e().Q.c(componentName, "Disconnected from device MeasurementService");
                    client.u();
                    client.J();
                }
                return;
            }
            case 11: {
                ((p3_2) this.target).b0();
                p3_2 uploader = (p3_2) this.target;
                Runnable pending = (Runnable) this.payload;
                uploader.d().u();
                // The pending list is created on first use, then the runnable is appended between
                // the b0() and d0() calls.
                if (uploader.S == null) {
                    uploader.S = new ArrayList<>();
                }
                uploader.S.add(pending);
                ((p3_2) this.target).d0();
                return;
            }
            case 12: {
                p3_2 uploader = (p3_2) this.payload;
                uploader.d().u();
                // The components are built in this order, each calling z() before it is stored on
                // the uploader.
                uploader.N = new v0_2(uploader);
                j_2 dataStore = new j_2(uploader);
                dataStore.z();
                uploader.c = dataStore;
                f_2 config = uploader.P();
                x0_2 configSource = uploader.a;
                // config.d is set from the uploader's a after hf.w_2.k checks it.
                hf.w_2.k(configSource);
                config.d = configSource;
                y2_2 y2Component = new y2_2(uploader);
                y2Component.z();
                uploader.L = y2Component;
                z3_2 z3Component = new z3_2(uploader);
                z3Component.z();
                uploader.f = z3Component;
                k2_2 k2Component = new k2_2(uploader);
                k2Component.z();
                uploader.h = k2Component;
                h3_2 h3Component = new h3_2(uploader);
                h3Component.z();
                uploader.e = h3Component;
                uploader.d = new p0_2(uploader);
                // U and V are compared as expected and initialized counts; a mismatch is logged,
                // and setup still continues to set P.
                if (uploader.U != uploader.V) {
                    i0_2 log = uploader.e();
                    Integer expected = uploader.U;
                    Integer actual = uploader.V;
                    log.f.b(expected, actual, "Not all upload components initialized");
                }
                uploader.P = true;
                uploader.d().u();
                j_2 store = uploader.c;
                p3_2.s(store);
                store.H0();
                j_2 triggerStore = uploader.c;
                p3_2.s(triggerStore);
                triggerStore.u();
                triggerStore.y();
                // Stale trigger rows are deleted only when h0() is true and the h0 age flag is
                // nonzero; a flag of 0 disables the delete.
                if (triggerStore.h0()) {
                    b0_2 maxAge = w_2.h0;
                    if (((Long) maxAge.a(null)).longValue() != 0L) {
                        SQLiteDatabase database = triggerStore.B();
                        ((androidx.lifecycle.n0_2) triggerStore.f()).getClass();
                        // abs() makes distance in either direction count. Example: now 10000 and
                        // age 3000 deletes a row at 6000 (gap 4000) or 14000 (gap 4000), but keeps
                        // one at 12000 (gap 2000).
                        int deleted = database.delete("trigger_uris",
                                "abs(timestamp_millis - ?) > cast(? as integer)",
                                new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(maxAge.a(null))});
                        if (deleted > 0) {
                            i0_2 log = triggerStore.e();
                            Integer rowsDeleted = deleted;
                            log.Q.c(rowsDeleted, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                // First open is recorded with the current time only while the stored value is
                // still 0.
                if (uploader.L.h.a() == 0L) {
                    t0_2 firstOpen = uploader.L.h;
                    ((androidx.lifecycle.n0_2) uploader.f()).getClass();
                    firstOpen.b(System.currentTimeMillis());
                }
                // D() is called last, once setup and cleanup are done.
                uploader.D();
                return;
            }
            case 13:
                // When the target's d is true, the continuation is not called and d.o() is used on
                // the payload's task.
                if (((ia.o_2) this.target).d) {
                    ((ia.l_2) this.payload).d.o();
                } else {
                    Object result;
                    computeResult: {
                        Exception failure;
                        ia.o_2 continuationTask;
                        try {
                            // The continuation f() gets the finished target task. Its return value
                            // goes to n(), and any exception goes to m() instead.
                            result = ((ia.l_2) this.payload).c.f((Task) this.target);
                            break computeResult;
                        } catch (ia.g_2 wrapped) {
                            failure = wrapped;
                            // An ia.g_2 whose cause is an Exception is unwrapped so m() gets the
                            // cause. Otherwise the wrapper itself falls through to the m() call
                            // below.
                            if (failure.getCause() instanceof Exception) {
                                continuationTask = ((ia.l_2) this.payload).d;
                                failure = (Exception) failure.getCause();
                                continuationTask.m(failure);
                                return;
                            }
                        } catch (Exception e) {
                            failure = e;
                        }
                        // Reached for any plain exception, or an ia.g_2 whose cause is not an
                        // Exception.
                        continuationTask = ((ia.l_2) this.payload).d;
                        continuationTask.m(failure);
                        return;
                    }
                    ((ia.l_2) this.payload).d.n(result);
                }
                return;
            case 14: {
                Task next;
                computeTask: {
                    Exception failure;
                    ia.l_2 failedListener;
                    try {
                        // The continuation here returns a further Task, whose outcome is then
                        // forwarded to the listener instead of being a plain value.
                        next = (Task) ((ia.l_2) this.payload).c.f((Task) this.target);
                        break computeTask;
                    } catch (ia.g_2 wrapped) {
                        failure = wrapped;
                        boolean hasExceptionCause = failure.getCause() instanceof Exception;
                        failedListener = (ia.l_2) this.payload;
                        if (hasExceptionCause) {
                            ia.o_2 continuationTask = failedListener.d;
                            failure = (Exception) failure.getCause();
                            continuationTask.m(failure);
                            return;
                        }
                    } catch (Exception e) {
                        failure = e;
                        failedListener = (ia.l_2) this.payload;
                    }
                    failedListener.d.m(failure);
                    return;
                }
                ia.l_2 listener = (ia.l_2) this.payload;
                // A null Task from the continuation is reported to the listener as a
                // NullPointerException.
                if (next == null) {
                    listener.w(new NullPointerException("Continuation returned null"));
                } else {
                    // The listener is attached to the new task through executor ia.j_2.b with c()
                    // and b(). An ia.m_2 wrapping it is added to the task's b, then q() is called.
                    g.s0_2 executor = ia.j_2.b;
                    next.c(executor, listener);
                    next.b(executor, listener);
                    // The returned Task is cast to ia.o_2 to reach its b and q().
                    ia.o_2 nextImpl = (ia.o_2) next;
                    ia.m_2 cancelListener = new ia.m_2(executor, (ia.c_2) listener);
                    nextImpl.b.m(cancelListener);
                    nextImpl.q();
                }
                return;
            }
            case 15: {
                ia.m_2 completion = (ia.m_2) this.payload;
                // completion.c's monitor is held while d is read and invoked, so the null check
                // and the callback happen under one lock. A null d means no callback.
                synchronized (completion.c) {
                    ia.d_2 listener = (ia.d_2) completion.d;
                    if (listener != null) {
                        listener.onComplete((Task) this.target);
                    }
                }
                return;
            }
            case 16: {
                ia.m_2 completion = (ia.m_2) this.payload;
                synchronized (completion.c) {
                    ia.e_2 listener = (ia.e_2) completion.d;
                    if (listener != null) {
                        // The exception from f() is checked by hf.w_2.k before it is passed to the
                        // listener.
                        Exception failure = ((Task) this.target).f();
                        hf.w_2.k(failure);
                        listener.w(failure);
                    }
                }
                return;
            }
            case 17: {
                ia.m_2 completion = (ia.m_2) this.payload;
                synchronized (completion.c) {
                    ia.f_2 listener = (ia.f_2) completion.d;
                    if (listener != null) {
                        // The listener receives the target's g() value.
                        listener.e(((Task) this.target).g());
                    }
                }
                return;
            }
            case 18: {
                ia.m_2 continuation = (ia.m_2) this.payload;
                ia.o_2 next;
                Exception failure;
                try {
                    // The target's g() is called inside the try too, so an exception from it is
                    // routed the same way as one from the continuation.
                    next = ((ia.h_2) continuation.c).g(((Task) this.target).g());
                } catch (ia.g_2 wrapped) {
                    failure = wrapped;
                    // The cause of an ia.g_2 is unwrapped only when it is an Exception.
                    if (failure.getCause() instanceof Exception) {
                        failure = (Exception) failure.getCause();
                    }
                    continuation.w(failure);
                    return;
                } catch (CancellationException e) {
                    continuation.i();
                    return;
                } catch (Exception e) {
                    failure = e;
                    continuation.w(failure);
                    return;
                }
                // A non-null result task is wired to the continuation as in branch 14; a null one
                // is reported through w() with a NullPointerException.
                if (next != null) {
                    g.s0_2 executor = ia.j_2.b;
                    next.c(executor, continuation);
                    next.b(executor, continuation);
                    ia.m_2 cancelListener = new ia.m_2(executor, (ia.c_2) continuation);
                    next.b.m(cancelListener);
                    next.q();
                    return;
                }
                continuation.w(new NullPointerException("Continuation returned null"));
                return;
            }
            case 19:
                // The Callable's result goes to the target's n(). An Exception goes to m() as is.
                try {
                    ((ia.o_2) this.target).n(((Callable) this.payload).call());
                    return;
                } catch (Exception e) {
                    ((ia.o_2) this.target).m(e);
                    return;
                } catch (Throwable th) {
                    ((ia.o_2) this.target).m(new RuntimeException(th));
                    return;
                }
            case 20: {
                vb.b_2 callback = (vb.b_2) this.payload;
                Object future = this.target;
                Object value;
                try {
                    // An ExecutionException is unwrapped so the callback's a() receives its cause;
                    // any other throwable is passed as is.
                    value = u7.k0_2.v((Future) future);
                } catch (ExecutionException e) {
                    callback.a(e.getCause());
                    return;
                } catch (Throwable th) {
                    callback.a(th);
                    return;
                }
                // e() is called outside the try, so an exception thrown by the callback's own e()
                // is not routed to its a().
                callback.e(value);
                return;
            }
            case 21:
                // Delegates to the static hc.p_2.a with payload and target.
                hc.p_2.a((hc.p_2) this.payload, (u4.n_2) this.target);
                return;
            case 22:
                // throw null raises a NullPointerException in Java if the call before it returns
                // normally.
                a4.c_2.w(this.target);
                throw null;
            case 23:
                // An AssertionError is thrown whose text includes the Message's what value.
                throw new AssertionError("Unknown handler message received: " + ((Message) this.target).what);
            case 24:
                // The target is cast to Exception and wrapped in a RuntimeException.
                throw new RuntimeException((Exception) this.target);
            case 25:
                throw new AssertionError("Unhandled stats message." + ((Message) this.target).what);
            default: {
                // Runs queued tasks; after 16 in a row it hands itself back to the dispatcher if asked to.
                int runs = 0;
                // Each pass runs the current target, then asks the dispatcher for the next one.
                // The loop ends when none is left or after a hand-off.
                while (true) {
                    try {
                        ((Runnable) this.target).run();
                    } catch (Throwable th) {
                        // Any throwable from a task goes to n5.c_2.C with oe.k_2.a, so one failing
                        // task does not stop the loop.
                        n5.c_2.C(oe.k_2.a, th);
                    }
                    mf.k_2 dispatcher = (mf.k_2) this.payload;
                    AtomicIntegerFieldUpdater runningUpdater = mf.k_2.g;
                    // A null from b0() means the queue is empty and this runnable returns.
                    Runnable next = dispatcher.b0();
                    if (next == null) {
                        return;
                    }
                    // target is replaced before the hand-off check, so a resubmitted object starts
                    // with the runnable just fetched.
                    this.target = next;
                    runs++;
                    // runs is never reset. Once it reaches 16, every later pass asks
                    // dispatcher.c.a0() again until it returns true and Z() takes this object
                    // back.
                    if (runs >= 16 && dispatcher.c.a0()) {
                        dispatcher.c.Z(dispatcher, this);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final String toString() {
        // Only taskType 20 builds its own text, naming this class and the callback. Every other
        // value uses Object.toString().
        switch (this.taskType) {
            case 20: {
                // The holder is linked after helper.f and then becomes the new helper.f, with the
                // callback in its b field.
                i8.c_2 helper = new i8.c_2(DispatchRunnable.class.getSimpleName(), 0);
                vb.b_2 callback = (vb.b_2) this.payload;
                o5.k_2 valueHolder = new o5.k_2(0);
                ((o5.k_2) helper.f).c = valueHolder;
                helper.f = valueHolder;
                valueHolder.b = callback;
                return helper.toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Builds a branch 11 task: the uploader as target and the runnable to queue as payload, with
     * taskType fixed to 11.
     */
    public DispatchRunnable(p3_2 uploader, Runnable runnable) {
        this.taskType = 11;
        this.target = uploader;
        this.payload = runnable;
    }
}
