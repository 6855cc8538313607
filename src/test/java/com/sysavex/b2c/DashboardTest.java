/*
 * Exercises DashboardActivity after sign-in: My Course's category buttons, course grid and search,
 * the empty state's explore button, deep links chosen by the query's type parameter, the drawer's
 * entries and sign-out, and how start extras choose between cached lists, a fresh fetch and
 * opening the first course. Each test seeds server state through send with the student's token
 * before starting the activity. It then waits for the shown fragment and checks the intent the
 * activity asked to start. pull feeds a synthetic drag to the SwipeRefreshLayout and ends its
 * animation by hand so the refresh listener fires.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.events.EventsTabsFragment;
import app.network.callbacks.StudentProfileFragment;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.MyCourse;
import com.sysavex.b2c.Activities.PerformanceActivity;
import com.sysavex.b2c.Activities.RegistrationActivity;
import com.sysavex.b2c.Fragments.Dashboard.AllCoursesFragment;
import com.sysavex.b2c.Fragments.Dashboard.ExploreFragment;
import com.sysavex.b2c.Fragments.Dashboard.MyCourseFragment;
import com.sysavex.b2c.Fragments.myCourse.DownloadManagerFragment;

import org.junit.Test;

/** J13 the dashboard after sign-in, its drawer, deep links and start extras, J14 My Course with the student's categories, courses and search. */
public class DashboardTest extends AppTest {
    @Test
    public void myCourseShowsTheEnrolledCourseAndATapOpensIt() throws Exception {
        Intent dashboard = signedInStudent("9000000131");
        // Two free enrolments give My Course two category buttons; the checks below place course 1
        // under Mathematics and the other course under the second button.
        send("POST", "service/subscription/api/v1/enroll-free-course/1", token());
        send("POST", "service/subscription/api/v1/enroll-free-course/201", token());
        DashboardActivity activity = start(DashboardActivity.class, dashboard);
        // The fragment alone is not enough to read from; the grid view must also exist before its
        // adapter is used.
        await(() -> shown(activity) instanceof MyCourseFragment && activity.findViewById(R.id.grid_view) != null);
        ViewGroup buttons = activity.findViewById(R.id.linear_layout_buttons);
        assertEquals("Mathematics", ((TextView) buttons.getChildAt(0)).getText().toString());
        GridView grid = activity.findViewById(R.id.grid_view);
        // Only the first category's courses fill the grid, so the count is one even though two
        // courses were enrolled.
        assertEquals(1, grid.getAdapter().getCount());

        // performItemClick needs a view for the position; getView(0, null, grid) builds one from
        // the adapter without a layout pass.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCourse.class.getName(), course.getComponent().getClassName());
        // The title joins category and course name with '#'.
        assertEquals("Mathematics#Numbers and Fractions", course.getStringExtra("title"));
        assertEquals(1, course.getIntExtra("course_id", 0));
        assertTrue(course.getBooleanExtra("can_download", false));

        // The search box offers the category's course names; picking one opens it too.
        pickOnlySuggestion(activity.findViewById(R.id.autoCompleteTextView2), "Num");
        Intent found = shadowOf(activity).getNextStartedActivity();
        assertEquals("Mathematics#Numbers and Fractions", found.getStringExtra("title"));
        assertEquals(1, found.getIntExtra("course_id", 0));

        // The second category's course (Reading Skills, not downloadable) opens with its own flag.
        buttons.getChildAt(1).performClick();
        // The second button swaps in a new GridView, so comparing identity with the old one tells
        // when the switch is done.
        await(() -> activity.findViewById(R.id.grid_view) != null && activity.findViewById(R.id.grid_view) != grid);
        GridView second = activity.findViewById(R.id.grid_view);
        second.performItemClick(second.getAdapter().getView(0, null, second), 0, 0);
        // The default of true makes the check fail if the extra is missing, so it proves the app
        // sent false.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("can_download", true));
    }

    @Test
    public void withNoCategoriesExploreOpensTheExploreTab() throws Exception {
        DashboardActivity activity = start(DashboardActivity.class, signedInStudent("9000000132"));
        // layout_no_course becoming visible marks the empty state of a student with no enrolments,
        // where explore_courses lives.
        await(() -> shown(activity) instanceof MyCourseFragment && activity.findViewById(R.id.layout_no_course).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.explore_courses).performClick();
        await(() -> shown(activity) instanceof AllCoursesFragment);
        // The bottom navigation must follow the fragment switch, so the selected item is checked
        // as well.
        assertEquals(R.id.nav_course, activity.bottomNavigationView.getSelectedItemId());
    }

    @Test
    public void deepLinkOpensItsTab() throws Exception {
        // ACTION_VIEW with a data Uri is treated as a deep link; the query's type value, here
        // events, selects the tab.
        Intent link = signedInStudent("9000000133").setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://example.org/open?type=events"));
        DashboardActivity activity = start(DashboardActivity.class, link);
        await(() -> shown(activity) instanceof EventsTabsFragment);
        assertEquals(R.id.nav_test, activity.bottomNavigationView.getSelectedItemId());

        // Copying the intent keeps the signed-in extras and the action while only the data
        // changes.
        DashboardActivity explore = start(DashboardActivity.class, new Intent(link).setData(Uri.parse("https://example.org/open?type=explore")));
        // Waiting for two tabs and the grid means the explore fragment has loaded its content, not
        // just been attached.
        await(() -> shown(explore) instanceof ExploreFragment && ((ExploreFragment) shown(explore)).tabLayout.getTabCount() == 2
                && explore.findViewById(R.id.grid_view) != null);
        assertEquals(R.id.nav_course, explore.bottomNavigationView.getSelectedItemId());
    }

    @Test
    public void drawerEntriesOpenWhatTheyName() throws Exception {
        DashboardActivity activity = start(DashboardActivity.class, signedInStudent("9100000021"));
        await(() -> shown(activity) instanceof MyCourseFragment);
        View drawer = activity.navigationView.getHeaderView(0);
        String[][] links = {{"terms_service", "https://www.example.com/terms"}, {"tv_support", "https://www.example.com/support"},
            {"privacy", "https://www.example.com/privacy"}};
        for (String[] link : links) {
            // The three link entries are looked up by resource name through getIdentifier so one
            // loop covers them; each click must start an intent whose data is the listed Uri.
            drawer.findViewById(activity.getResources().getIdentifier(link[0], "id", activity.getPackageName())).performClick();
            assertEquals(Uri.parse(link[1]), shadowOf(activity).getNextStartedActivity().getData());
        }
        drawer.findViewById(R.id.tv_performance).performClick();
        assertEquals(PerformanceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer.findViewById(R.id.tv_add_profile).performClick();
        // Add-profile is checked only by its "profile" extra, which here is "profile" rather than
        // the "signin" value sign-in uses.
        assertEquals("profile", shadowOf(activity).getNextStartedActivity().getStringExtra("profile"));
        drawer.findViewById(R.id.profile_layout).performClick();
        // Profile, downloads and my course swap fragments inside the dashboard instead of starting
        // activities, hence waits rather than intent checks.
        await(() -> shown(activity) instanceof StudentProfileFragment);
        drawer.findViewById(R.id.tv_download).performClick();
        await(() -> shown(activity) instanceof DownloadManagerFragment);
        drawer.findViewById(R.id.tv_my_course).performClick();
        await(() -> shown(activity) instanceof MyCourseFragment);

        drawer.findViewById(R.id.signout).performClick();
        // Sign-out must clear the stored token, start RegistrationActivity and finish the
        // dashboard.
        assertNull(token());
        assertEquals(RegistrationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReopenedDashboardUsesTheCachedListsUntilAPullToRefresh() throws Exception {
        // The same intent starts both activities, so the second differs only in what the app kept
        // from the first.
        Intent dashboard = signedInStudent("9100000022");
        DashboardActivity first = start(DashboardActivity.class, dashboard);
        await(() -> first.findViewById(R.id.layout_no_course).getVisibility() == View.VISIBLE);
        // The enrolment happens between the two starts; the reopened dashboard still showing no
        // course proves it used the cached list, not the server.
        send("POST", "service/subscription/api/v1/enroll-free-course/1", token());
        DashboardActivity again = start(DashboardActivity.class, dashboard);
        await(() -> again.findViewById(R.id.layout_no_course).getVisibility() == View.VISIBLE);
        ViewGroup buttons = again.findViewById(R.id.linear_layout_buttons);
        assertEquals(0, buttons.getChildCount());

        // Only the pull fetches again, after which the new enrolment's Mathematics button appears.
        pull(again.findViewById(R.id.refreshLayout));
        await(() -> buttons.getChildCount() == 1);
        assertEquals("Mathematics", ((TextView) buttons.getChildAt(0)).getText().toString());
    }

    @Test
    public void refreshRequiredFetchesAndNewOpensTheFirstCourse() throws Exception {
        Intent dashboard = signedInStudent("9100000023");
        DashboardActivity first = start(DashboardActivity.class, dashboard);
        await(() -> first.findViewById(R.id.layout_no_course).getVisibility() == View.VISIBLE);
        send("POST", "service/subscription/api/v1/enroll-free-course/1", token());
        // With refresh_required set to "yes", the same situation as the previous test fetches anew
        // instead of using the cache.
        DashboardActivity refreshed = start(DashboardActivity.class, new Intent(dashboard).putExtra("refresh_required", "yes"));
        await(() -> ((ViewGroup) refreshed.findViewById(R.id.linear_layout_buttons)).getChildCount() == 1);

        // The "new" extra makes the dashboard start MyCourse on its own with the first course,
        // course 1 here, without any tap.
        DashboardActivity created = start(DashboardActivity.class, new Intent(dashboard).putExtra("new", "new"));
        Intent[] course = new Intent[1];
        await(() -> (course[0] = shadowOf(created).getNextStartedActivity()) != null);
        assertEquals(MyCourse.class.getName(), course[0].getComponent().getClassName());
        assertEquals(1, course[0].getIntExtra("course_id", 0));
    }

    /** Drags down on the layout past its refresh distance and lets go, as a finger does. */
    private static void pull(SwipeRefreshLayout layout) {
        // All events share one down time; event times grow with y only so the moves stay ordered.
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Steps of 20 from 120 to 1500 make 70 moves, a 1400-pixel drag from the down at y=100.
        for (int y = 120; y <= 1500; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The up lands at 1500, the last move's position, so release happens at full drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 1600, MotionEvent.ACTION_UP, 100, 1500, 0));
        // Robolectric draws no frames, so the spinner's animation never ends (robolectric#5375): its
        // end, which starts the refresh, is handed to the layout's listener as a frame would.
        try {
            // mRefreshListener is private to SwipeRefreshLayout, so it is reached by reflection;
            // if the field were renamed, lookup would fail here.
            java.lang.reflect.Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
            end.setAccessible(true);
            ((Animation.AnimationListener) end.get(layout)).onAnimationEnd(null);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test as an assertion instead of escaping
            // as a checked exception.
            throw new AssertionError(e);
        }
    }
}
