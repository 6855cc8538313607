/*
 * Checks that switching to a student sends the device's push token for that student. The account
 * and student are created over HTTP, the test confirms the server has no token yet, and then it
 * signs in and taps the student's row through the UI. The dashboard intent that carries
 * fcm_refresh is then started, and the test waits until the server stores the same token
 * FirebaseMessaging gives the test. post() both logs in and creates the student.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.network.callbacks.ActiveLoginFragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonParser;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.RegistrationActivity;

import org.junit.Test;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** J12 the push token: switching to a student opens the dashboard with fcm_refresh, which sends the device's token. */
public class PushTokenTest extends AppTest {
    @Test
    public void profileSwitchSendsTheDevicesTokenForThatStudent() throws Exception {
        registered("9000000012", "pw");
        String account = post("account/login", null, "{\"phone_number\":\"9000000012\",\"password\":\"pw\"}");
        int asha = new JsonParser().parse(post("student/", account, "{\"first_name\":\"Asha\",\"class\":5}")).getAsJsonObject().get("id").getAsInt();
        // Starting with no stored token means a match at the end can only come from this switch.
        assertNull(server.fcmToken(asha));

        RegistrationActivity activity = start(RegistrationActivity.class, intent(RegistrationActivity.class).putExtra("profile", "signin"));
        ((EditText) activity.findViewById(R.id.ph_no)).setText("9000000012");
        ((EditText) activity.findViewById(R.id.password)).setText("pw");
        activity.findViewById(R.id.btn_sign_in_activated).performClick();
        await(() -> shown(activity) instanceof ActiveLoginFragment && activity.findViewById(asha) != null);
        activity.findViewById(asha).performClick();
        Intent[] dashboard = new Intent[1];
        // Intents without fcm_refresh are consumed and skipped until the switch's dashboard intent
        // arrives.
        await(() -> (dashboard[0] = shadowOf(activity).getNextStartedActivity()) != null && dashboard[0].hasExtra("fcm_refresh"));

        start(DashboardActivity.class, dashboard[0]);
        // The test takes the token from FirebaseMessaging's task result and compares it with what
        // the server stored.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        await(() -> token.equals(server.fcmToken(asha)));
    }

    /** Posts JSON to the stand-in's API; for account/login returns the access token, else the body. */
    private String post(String path, String token, String json) throws IOException {
        // Paths are resolved under the auth API.
        Request.Builder request = new Request.Builder().url(server.baseUrl() + "service/auth/api/v1/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String body = response.body().string();
            // The choice depends on the token argument, not on the path: any call made without a
            // token is parsed for a "token" field.
            return token == null ? new JsonParser().parse(body).getAsJsonObject().get("token").getAsString() : body;
        }
    }
}
