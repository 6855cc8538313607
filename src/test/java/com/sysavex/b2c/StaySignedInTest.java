/*
 * Checks what happens when the profile list's request meets an expired token. Each test logs in
 * and creates a student over plain OkHttp through call, and stores that student's token pair as
 * the app would. The first test then expires the access tokens, so the list must refresh and
 * retry. The second spends the refresh token first, so the refresh fails and the error surfaces.
 * The outcome is read from ActiveLoginFragment's fields and from TokenManager.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import app.auth.TokenManager;
import app.network.callbacks.ActiveLoginFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sysavex.b2c.Activities.RegistrationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * J10: the profile list's request gets 401 on an expired token; TokenAuthenticator refreshes, stores and retries.
 * With a dead refresh token it gives up after its count, shows the server's detail and the list gets the 401.
 */
public class StaySignedInTest extends AppTest {
    @Test
    public void expiredTokenIsRefreshedAndTheListLoads() throws Exception {
        String phone = registered("9000000010", "pw10");
        // The login answer's token authorizes the student creation below; only the student's pair
        // is stored.
        JsonObject login = call("account/login", null, "{\"phone_number\":\"" + phone + "\",\"password\":\"pw10\"}");
        // The tokens CreateProfileFragment stores once a profile is made (J07).
        JsonObject student = call("student/", login.get("token").getAsString(), "{\"first_name\":\"Asha\",\"class\":5}");
        TokenManager tokens = new TokenManager(RuntimeEnvironment.getApplication());
        tokens.saveTokens(student.get("token").getAsString(), student.get("refresh_token").getAsString());
        // Every access token issued so far now gets 401, so the app's first list request has to
        // refresh.
        server.expireAccessTokens();

        RegistrationActivity activity = start(RegistrationActivity.class, intent(RegistrationActivity.class).putExtra("profile", "profile"));
        // The list fills only after a refresh and a retried request have both succeeded.
        await(() -> shown(activity) instanceof ActiveLoginFragment && !((ActiveLoginFragment) shown(activity)).accountItems.isEmpty());
        // accountItems holds student ids, and the first one must be the student made above.
        assertEquals(student.get("student_id").getAsInt(), (int) ((ActiveLoginFragment) shown(activity)).accountItems.get(0));
        // A changed refresh token shows that the refresh answer was stored.
        assertNotEquals(student.get("refresh_token").getAsString(), tokens.getRefreshToken());
        // The stored access token is sent straight to the server, and a 200 answer shows it is the
        // new, live one.
        Request me = new Request.Builder().url(server.baseUrl() + "service/auth/api/v1/student/me")
                .header("Authorization", "Bearer " + tokens.getAccessToken()).build();
        try (Response response = new OkHttpClient().newCall(me).execute()) {
            assertEquals(200, response.code());
        }
    }

    @Test
    public void refreshTokenUsedElsewhereGivesUpWithTheServerDetail() throws Exception {
        String phone = registered("9000000020", "pw20");
        JsonObject login = call("account/login", null, "{\"phone_number\":\"" + phone + "\",\"password\":\"pw20\"}");
        JsonObject student = call("student/", login.get("token").getAsString(), "{\"first_name\":\"Ravi\",\"class\":6}");
        TokenManager tokens = new TokenManager(RuntimeEnvironment.getApplication());
        tokens.saveTokens(student.get("token").getAsString(), student.get("refresh_token").getAsString());
        // Another install refreshes with the same pair first: both stored tokens are now dead.
        call("account/refresh-token", null, "{\"refresh_token\":\"" + tokens.getRefreshToken() + "\"}");

        RegistrationActivity activity = start(RegistrationActivity.class, intent(RegistrationActivity.class).putExtra("profile", "profile"));
        ActiveLoginFragment list = (ActiveLoginFragment) shown(activity);
        // The test waits for the progress to end and an error dialog to show, which means the app
        // stopped retrying.
        await(() -> !list.progressShowing && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the refresh endpoint's detail text unchanged.
        assertEquals("Invalid or expired refresh token", Shadows.shadowOf(dialog).getMessage().toString());
        // The retried request still got 401, so no item was loaded.
        assertTrue(list.accountItems.isEmpty());
        // No refresh succeeded, so the stored pair is the one saved above.
        assertEquals(student.get("refresh_token").getAsString(), tokens.getRefreshToken());
    }

    /**
     * Posts JSON to the auth API under server.baseUrl(), adding a bearer header only when a token
     * is given, and parses the answer body as a JSON object; a body that is not an object throws.
     */
    private JsonObject call(String path, String token, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(server.baseUrl() + "service/auth/api/v1/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // The body is read inside try-with-resources, before the response is closed.
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }
}
