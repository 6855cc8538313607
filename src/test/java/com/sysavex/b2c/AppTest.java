package com.sysavex.b2c;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Base of the job tests: the backend stand-in runs and the app's base-URL setting points at it;
 * Retrofit delivers its callbacks on the main looper, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        // Retrofit picks its Android platform (main-thread callbacks) from this property.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected final BackendServer server = BackendServer.shared();

    /** Creates the manifest's FirebaseInitProvider as the platform does at process start (Robolectric creates no providers). */
    @Before
    public void installProviders() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.sysavex.b2c.firebaseinitprovider");
    }

    /** Registers an account with the stand-in's sign-up calls, as J06 does, and returns the phone. */
    protected String registered(String phone, String password) throws IOException {
        OkHttpClient client = new OkHttpClient();
        String account = server.baseUrl() + "service/auth/api/v1/account/register/";
        post(client, account + "request-otp", "{\"phone_number\":\"" + phone + "\"}");
        post(client, account + "verify-otp", "{\"phone_number\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"otp\":\"" + server.lastOtp(phone) + "\"}");
        return phone;
    }

    private static void post(OkHttpClient client, String url, String json) throws IOException {
        client.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close();
    }

    protected static <T extends FragmentActivity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    protected static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    protected static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Runs the main looper until the condition holds (network answers arrive on it); fails after 10 s. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
