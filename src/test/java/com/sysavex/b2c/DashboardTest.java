package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.TextView;

import app.events.EventsTabsFragment;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.MyCourse;
import com.sysavex.b2c.Fragments.Dashboard.AllCoursesFragment;
import com.sysavex.b2c.Fragments.Dashboard.MyCourseFragment;

import org.junit.Test;

/** J13 the dashboard after sign-in and its deep link, J14 My Course with the student's categories, courses and search. */
public class DashboardTest extends AppTest {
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
}
