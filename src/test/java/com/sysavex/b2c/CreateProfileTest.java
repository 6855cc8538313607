/*
 * Signs in with a registered phone, then runs the add-profile flow on the same
 * RegistrationActivity: it types the names, picks the avatar, class and board from the dialog each
 * layout opens, and presses create. Success is judged twice. The activity must ask to start
 * DashboardActivity. The server's student/me endpoint, called with the access token the app
 * stored, must echo the chosen values.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import app.auth.TokenManager;
import app.network.callbacks.ActiveLoginFragment;
import app.network.callbacks.CreateProfileFragment;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.RegistrationActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** J07: add a profile (names, avatar, class, board) from the profile list; the server holds the new student. */
public class CreateProfileTest extends AppTest {
    @Test
    public void newProfileIsCreatedOnTheServer() throws Exception {
        // The phone that registered returns is what gets typed, so sign-in uses whatever number
        // that helper set up rather than the literal.
        String phone = registered("9000000007", "pw7");
        RegistrationActivity activity = start(RegistrationActivity.class, intent(RegistrationActivity.class).putExtra("profile", "signin"));
        ((EditText) activity.findViewById(R.id.ph_no)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText("pw7");
        activity.findViewById(R.id.btn_sign_in_activated).performClick();
        // The add-profile button is looked up only after ActiveLoginFragment is shown, so the
        // click must wait for it.
        await(() -> shown(activity) instanceof ActiveLoginFragment);
        activity.findViewById(R.id.add_new_profile).performClick();
        await(() -> shown(activity) instanceof CreateProfileFragment);

        ((EditText) activity.findViewById(R.id.etfirstName)).setText("Ravi");
        ((EditText) activity.findViewById(R.id.etlastName)).setText("Sahu");
        activity.findViewById(R.id.select_avatar).performClick();
        // ShadowDialog.getLatestDialog gives the most recently shown dialog, so each pick must
        // follow the click that opened its dialog; options are found by view id.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageView3).performClick();
        activity.findViewById(R.id.student_class_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(7).performClick();
        activity.findViewById(R.id.student_board_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(3).performClick();
        activity.findViewById(R.id.create_profile_selected).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a captured local
        // must be effectively final; an intent with no component keeps the wait going.
        await(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());

        // The token is read only after the dashboard intent, and lets the test call the server as
        // the student.
        String token = new TokenManager(activity).getAccessToken();
        try (Response me = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "service/auth/api/v1/student/me")
                .header("Authorization", "Bearer " + token).build()).execute()) {
            String body = me.body().string();
            // The body doubles as the assertion message, so a failure shows what the server
            // returned.
            assertTrue(body, body.contains("\"first_name\":\"Ravi\"") && body.contains("\"avatar_id\":3")
                    && body.contains("\"class\":7") && body.contains("\"board\":\"ICSE\""));
        }
    }
}
