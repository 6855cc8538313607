package com.sysavex.b2c;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.auth.TokenManager;
import app.network.callbacks.ActiveLoginFragment;

import backend.BackendServer;

import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.JsonParser;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.RegistrationActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Base64;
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
    protected final OkHttpClient client = new OkHttpClient();

    /** Creates the manifest's FirebaseInitProvider as the platform does at process start (Robolectric creates no providers). */
    @Before
    public void installProviders() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.sysavex.b2c.firebaseinitprovider");
        // No Google Play services here: binding its advertising-ID service fails, as on such a device (Razorpay's
        // Checkout asks it on the shared AsyncTask executor and would otherwise wait there forever).
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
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

    /** Types the text into the search box and picks its one suggestion, as a user does. */
    protected static void pickOnlySuggestion(AutoCompleteTextView search, String text) {
        search.setText(text);
        await(() -> search.getAdapter().getCount() == 1);
        search.showDropDown();
        await(search::isPopupShowing);
        search.setListSelection(0);
        search.performCompletion();
    }

    /** Registers the phone's account, adds a student, signs in from the start and switches to it; returns the dashboard intent. */
    protected Intent signedInStudent(String phone) throws IOException {
        registered(phone, "pw");
        Request login = new Request.Builder().url(server.baseUrl() + "service/auth/api/v1/account/login")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"phone_number\":\"" + phone + "\",\"password\":\"pw\"}")).build();
        String account;
        try (okhttp3.Response response = client.newCall(login).execute()) {
            account = new JsonParser().parse(response.body().string()).getAsJsonObject().get("token").getAsString();
        }
        Request add = new Request.Builder().url(server.baseUrl() + "service/auth/api/v1/student/").header("Authorization", "Bearer " + account)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"first_name\":\"Asha\",\"class\":5}")).build();
        int student;
        try (okhttp3.Response response = client.newCall(add).execute()) {
            student = new JsonParser().parse(response.body().string()).getAsJsonObject().get("id").getAsInt();
        }
        RegistrationActivity list = start(RegistrationActivity.class, intent(RegistrationActivity.class).putExtra("profile", "signin"));
        ((EditText) list.findViewById(R.id.ph_no)).setText(phone);
        ((EditText) list.findViewById(R.id.password)).setText("pw");
        list.findViewById(R.id.btn_sign_in_activated).performClick();
        await(() -> shown(list) instanceof ActiveLoginFragment && list.findViewById(student) != null);
        list.findViewById(student).performClick();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(list).getNextStartedActivity()) != null && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(DashboardActivity.class.getName()));
        return started[0];
    }

    protected static String token() {
        return new TokenManager(RuntimeEnvironment.getApplication()).getAccessToken();
    }

    /** Stores an access token that expired long ago in place of the signed-in one (the refresh token stays); returns it. */
    protected static String expireAccessToken() {
        TokenManager tokens = new TokenManager(RuntimeEnvironment.getApplication());
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String expired = b64.encodeToString("{\"alg\":\"HS256\"}".getBytes()) + "." + b64.encodeToString("{\"sub\":\"1\",\"exp\":1}".getBytes()) + ".x";
        tokens.saveTokens(expired, tokens.getRefreshToken());
        return expired;
    }

    protected String send(String method, String path, String token) throws IOException {
        Request request = new Request.Builder().url(server.baseUrl() + path).header("Authorization", "Bearer " + token)
                .method(method, RequestBody.create(MediaType.parse("application/json"), "")).build();
        try (okhttp3.Response response = client.newCall(request).execute()) {
            assertTrue(response.isSuccessful());
            return response.body().string();
        }
    }
}
