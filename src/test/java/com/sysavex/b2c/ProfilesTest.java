/*
 * Covers the profile list that appears after sign-in and the student profile screen, using a mix
 * of UI clicks and direct HTTP calls to the test server's auth API. student() registers the
 * phone's account on its first call and keeps the login token in the account field; later calls
 * reuse that token to create more students under the same account. profileList() signs in through
 * the UI and waits for a given student's row, switchTo() taps that row and returns the dashboard
 * intent, and profileScreen() chains the two and then opens the drawer's profile. Server state is
 * read back with me(), json() and send().
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.auth.TokenManager;
import app.network.callbacks.ActiveLoginFragment;
import app.network.callbacks.CreateProfileFragment;
import app.network.callbacks.StudentProfileFragment;

import session.UserSession;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.RegistrationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** J08 the profile list after sign-in (delete, switch), J07's way back to it, and J09 the student's profile (school pickers, save). */
public class ProfilesTest extends AppTest {
    /**
     * One client is shared by every direct API call this class makes.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Holds the account's login token; it stays null until the first student() call, and JUnit
     * builds a new instance for each test, so each test registers its own account.
     */
    private String account;

    @Test
    public void deleteOneProfileThenSwitchToTheOther() throws Exception {
        String phone = "9900000108";
        student(phone, "Asha", 5, 1, "CBSE", 1);
        int ravi = student(phone, "Ravi", 6, 2, "ICSE", 2);
        int meera = student(phone, "Meera", 7, 3, "State", 3);
        student(phone, "Kiran", 8, 4, "CBSE", 4);
        RegistrationActivity activity = profileList(phone, ravi);
        LinearLayout rows = activity.findViewById(R.id.account_layout);
        // Four students produce five children, so the layout holds one other view besides the
        // student rows; after one deletion the count becomes 4.
        assertEquals(5, rows.getChildCount());

        // Here a student's delete control has the view id student id + 1000, and the row itself
        // uses the student id.
        activity.findViewById(ravi + 1000).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_button).performClick();
        await(() -> rows.getChildCount() == 4);
        // The account's student list no longer contains the deleted name.
        assertFalse(send("GET", "student/", account, null).contains("Ravi"));

        // The third row, tapped after the second is deleted, stores its own class, avatar, board and school.
        Intent dashboard = switchTo(activity, meera);
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        // The new access token stored on the device belongs to the chosen student, which the
        // server confirms.
        assertEquals("Meera", me(new TokenManager(activity).getAccessToken()).get("first_name").getAsString());
        UserSession session = UserSession.get(activity);
        // grade is compared as the String "7" while the avatar and school are ints, so these
        // checks also cover the field types in UserSession.
        assertEquals(Arrays.asList("7", 3, "State", 3), Arrays.asList(session.grade, session.avatarId, session.board, session.schoolId));
    }

    @Test
    public void existingProfileGoesBackToTheList() throws Exception {
        int asha = student("9000000019", "Asha");
        RegistrationActivity activity = profileList("9000000019", asha);
        activity.findViewById(R.id.add_new_profile).performClick();
        await(() -> shown(activity) instanceof CreateProfileFragment);
        activity.findViewById(R.id.existing_profile).performClick();
        await(() -> shown(activity) instanceof ActiveLoginFragment && activity.findViewById(asha) != null);
    }

    @Test
    public void pickersAndSaveAskForTheLevelAboveFirst() throws Exception {
        DashboardActivity activity = profileScreen("9000000029");
        int[] views = {R.id.tv_student_district, R.id.tv_student_block, R.id.tv_student_school, R.id.btn_save};
        String[] asks = {"Please select state first", "Please select district first", "Please select block first", "Please select school"};
        // Each control is tapped while the level above it is still empty, and the toast it raises
        // must match the prompt at the same index.
        for (int i = 0; i < views.length; i++) {
            activity.findViewById(views[i]).performClick();
            assertEquals(asks[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void schoolPickedThroughThePickersIsSaved() throws Exception {
        DashboardActivity activity = profileScreen("9000000009");
        int[] pickers = {R.id.tv_student_state, R.id.tv_student_district, R.id.tv_student_block, R.id.tv_student_school};
        int[] picks = {1, 1, 2, 3}; // Odisha, Khordha, Jatni, Jatni Girls High School
        for (int i = 0; i < pickers.length; i++) {
            // Records the dialog that is showing before the tap, so the wait below continues only
            // once a new picker dialog has opened and the pick is not made on the old one.
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            activity.findViewById(pickers[i]).performClick();
            await(() -> ShadowDialog.getLatestDialog() != before);
            // picks holds view ids that are looked up inside the picker dialog that just opened.
            ShadowDialog.getLatestDialog().findViewById(picks[i]).performClick();
        }
        activity.findViewById(R.id.btn_save).performClick();
        // The server's school_id reaching 3 shows that the save request went through.
        await(() -> me(new TokenManager(activity).getAccessToken()).get("school_id").getAsInt() == 3);
        await(activity::isFinishing); // saving goes Back, and Back closes the dashboard

        // Opened again, the screen looks the stored school up and shows it.
        DashboardActivity again = start(DashboardActivity.class, intent(DashboardActivity.class));
        // A fresh dashboard instance reopens the profile, so the shown values must come from
        // stored data, not from fields left over in the earlier screen.
        again.navigationView.getHeaderView(0).findViewById(R.id.profile_layout).performClick();
        await(() -> "Jatni Girls High School".equals(((TextView) again.findViewById(R.id.tv_student_school)).getText().toString()));
        assertEquals("Khordha", ((TextView) again.findViewById(R.id.tv_student_district)).getText().toString());
    }

    /** Signs in, switches to a new student of the account and opens its profile from the drawer (J09). */
    private DashboardActivity profileScreen(String phone) throws IOException {
        // Creates the student under a new account, signs in, switches to that student and then
        // opens the profile from the drawer header.
        int meera = student(phone, "Meera");
        RegistrationActivity list = profileList(phone, meera);
        DashboardActivity activity = start(DashboardActivity.class, switchTo(list, meera));
        activity.navigationView.getHeaderView(0).findViewById(R.id.profile_layout).performClick();
        await(() -> shown(activity) instanceof StudentProfileFragment);
        return activity;
    }

    /** Registers the phone's account once and adds a student of class 5 with the stand-in's calls; returns its id. */
    private int student(String phone, String name) throws IOException {
        // Class 5 with 0 avatar, an empty board and 0 school are the defaults used when a test
        // does not care about them.
        return student(phone, name, 5, 0, "", 0);
    }

    /** The same with the student's class, avatar, board and school. */
    private int student(String phone, String name, int grade, int avatar, String board, int school) throws IOException {
        // Only the first call registers the phone with the password "pw" and logs in; later calls
        // add students to that same account.
        if (account == null) {
            registered(phone, "pw");
            account = json("POST", "account/login", null, "{\"phone_number\":\"" + phone + "\",\"password\":\"pw\"}").get("token").getAsString();
        }
        // The request body is built by string concatenation, so the name and board are placed in
        // the JSON unescaped.
        return json("POST", "student/", account, "{\"first_name\":\"" + name + "\",\"class\":" + grade + ",\"avatar_id\":" + avatar
                + ",\"board\":\"" + board + "\",\"school_id\":" + school + "}").get("id").getAsInt();
    }

    /** Signs in from the start (J03) and waits for the profile list to show the student's row. */
    private RegistrationActivity profileList(String phone, int student) {
        // The "signin" extra opens the registration activity on its sign-in form.
        RegistrationActivity activity = start(RegistrationActivity.class, intent(RegistrationActivity.class).putExtra("profile", "signin"));
        ((EditText) activity.findViewById(R.id.ph_no)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText("pw");
        activity.findViewById(R.id.btn_sign_in_activated).performClick();
        // Waits both for the list fragment and for the student's row, whose view id is the student
        // id.
        await(() -> shown(activity) instanceof ActiveLoginFragment && activity.findViewById(student) != null);
        return activity;
    }

    /** Taps the student's row and returns the DashboardActivity intent it starts. */
    private static Intent switchTo(RegistrationActivity activity, int student) {
        // The intent is held in a one-element array because the await lambda can only capture
        // effectively final variables.
        activity.findViewById(student).performClick();
        Intent[] started = new Intent[1];
        await(() -> {
            // Each call consumes one started intent, so intents for other activities are skipped
            // until a DashboardActivity intent arrives.
            started[0] = shadowOf(activity).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null
                    && started[0].getComponent().getClassName().equals(DashboardActivity.class.getName());
        });
        return started[0];
    }

    /**
     * Wraps IOException in AssertionError, so callers such as the await conditions above do not
     * need to handle it.
     */
    private JsonObject me(String token) {
        try {
            return json("GET", "student/me", token, null);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Expects the response body to be a JSON object; any other body fails in getAsJsonObject.
     */
    private JsonObject json(String method, String path, String token, String body) throws IOException {
        return new JsonParser().parse(send(method, path, token, body)).getAsJsonObject();
    }

    private String send(String method, String path, String token, String body) throws IOException {
        // Every path is resolved under the auth API; a null body sends no request body, which is
        // what the GET calls use.
        Request.Builder request = new Request.Builder().url(server.baseUrl() + "service/auth/api/v1/" + path)
                .method(method, body == null ? null : RequestBody.create(MediaType.parse("application/json"), body));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        // try-with-resources closes the response once its body has been read.
        try (okhttp3.Response response = client.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }
}
