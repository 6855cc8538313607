package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import app.auth.TokenManager;
import app.events.EventsTabsFragment;
import app.network.callbacks.ActiveLoginFragment;

import com.google.gson.JsonParser;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.MyCourse;
import com.sysavex.b2c.Activities.RegistrationActivity;
import com.sysavex.b2c.Fragments.Dashboard.AllCoursesFragment;
import com.sysavex.b2c.Fragments.Dashboard.MyCourseFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** J13 the dashboard after sign-in and its deep link, J14 My Course with the student's categories, courses and search. */
public class DashboardTest extends AppTest {
    private final OkHttpClient client = new OkHttpClient();

    @Test
    public void myCourseShowsTheEnrolledCourseAndATapOpensIt() throws Exception {
        Intent dashboard = signedInStudent("9000000131");
        send("POST", "service/subscription/api/v1/enroll-free-course/1", token());
        DashboardActivity activity = start(DashboardActivity.class, dashboard);
        await(() -> shown(activity) instanceof MyCourseFragment && activity.findViewById(R.id.grid_view) != null);
        ViewGroup buttons = activity.findViewById(R.id.linear_layout_buttons);
        assertEquals("Mathematics", ((TextView) buttons.getChildAt(0)).getText().toString());
        GridView grid = activity.findViewById(R.id.grid_view);
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCourse.class.getName(), course.getComponent().getClassName());
        assertEquals("Mathematics#Numbers and Fractions", course.getStringExtra("title"));
        assertEquals(1, course.getIntExtra("course_id", 0));
        assertTrue(course.getBooleanExtra("can_download", false));

        // The search box offers the category's course names; picking one opens it too.
        AutoCompleteTextView search = activity.findViewById(R.id.autoCompleteTextView2);
        search.setText("Num");
        await(() -> search.getAdapter().getCount() == 1);
        search.showDropDown();
        await(search::isPopupShowing);
        search.setListSelection(0);
        search.performCompletion();
        Intent found = shadowOf(activity).getNextStartedActivity();
        assertEquals("Mathematics#Numbers and Fractions", found.getStringExtra("title"));
        assertEquals(1, found.getIntExtra("course_id", 0));
    }

    @Test
    public void withNoCategoriesExploreOpensTheExploreTab() throws Exception {
        DashboardActivity activity = start(DashboardActivity.class, signedInStudent("9000000132"));
        await(() -> shown(activity) instanceof MyCourseFragment && activity.findViewById(R.id.layout_no_course).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.explore_courses).performClick();
        await(() -> shown(activity) instanceof AllCoursesFragment);
        assertEquals(R.id.nav_course, activity.bottomNavigationView.getSelectedItemId());
    }

    @Test
    public void deepLinkOpensItsTab() throws Exception {
        Intent link = signedInStudent("9000000133").setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://example.org/open?type=events"));
        DashboardActivity activity = start(DashboardActivity.class, link);
        await(() -> shown(activity) instanceof EventsTabsFragment);
        assertEquals(R.id.nav_test, activity.bottomNavigationView.getSelectedItemId());
    }

    /** Registers the phone's account, adds a student, signs in from the start and switches to it; returns the dashboard intent. */
    private Intent signedInStudent(String phone) throws IOException {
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

    private String token() {
        return new TokenManager(RuntimeEnvironment.getApplication()).getAccessToken();
    }

    private String send(String method, String path, String token) throws IOException {
        Request request = new Request.Builder().url(server.baseUrl() + path).header("Authorization", "Bearer " + token)
                .method(method, RequestBody.create(MediaType.parse("application/json"), "")).build();
        try (okhttp3.Response response = client.newCall(request).execute()) {
            assertTrue(response.isSuccessful());
            return response.body().string();
        }
    }
}
