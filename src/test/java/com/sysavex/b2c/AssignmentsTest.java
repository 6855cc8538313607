/*
 * Exercises the assignments screen reached from My Course. The assignments helper signs nothing in
 * itself: it starts the dashboard from a signed-in intent, waits for My Course, taps the tasks
 * button and returns once AssignmentsFragment is shown. The first test checks the list's grouping,
 * its level filter and the exercise a row starts. The second test moves the student to another
 * class before the screen loads and expects the error layout. The texts helper flattens the list
 * into strings so that a whole list is checked with one assertion.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Exercise.ExerciseActivity;
import com.sysavex.b2c.Fragments.Dashboard.AssignmentsFragment;
import com.sysavex.b2c.Fragments.Dashboard.MyCourseFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** J25 the assignments screen, opened from My Course's tasks button. */
public class AssignmentsTest extends AppTest {
    @Test
    public void assignmentsAreGroupedByDayFilteredByLevelAndOpenTheirExercise() throws Exception {
        // The helper returns only after AssignmentsFragment is shown, so the lookups below find
        // that fragment's views rather than My Course's.
        DashboardActivity activity = assignments(signedInStudent("9100000001"));
        ViewGroup list = activity.findViewById(R.id.task_container);
        // The list fills asynchronously, so the test waits for the exact count of five (two day
        // headers plus three rows) before comparing; comparing earlier would race the load.
        await(() -> list.getChildCount() == 5);
        // Each day header comes before the rows of that day, and the day with a single row comes
        // first.
        assertEquals(List.of("2026-12-12", "Fractions Practice practice Mastered", "2026-12-14",
                "Fractions Revision practice Familiar", "Fractions Homework assignment Not Attempted"), texts(list));

        Spinner levels = activity.findViewById(R.id.spinner);
        // After the filter, only the Mastered row and its own day header remain, so the count
        // drops from five to two.
        levels.setSelection(5); // "Mastery"
        await(() -> list.getChildCount() == 2);
        assertEquals(List.of("2026-12-12", "Fractions Practice practice Mastered"), texts(list));

        // Child 0 is the day header, so index 1 is the only row left, the mastered practice.
        list.getChildAt(1).performClick();
        Intent exercise = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), exercise.getComponent().getClassName());
        // The default of 0 means a missing extra fails this equality instead of throwing.
        assertEquals(3, exercise.getIntExtra("exercise_id", 0));

        // Waiting for five children again shows that going back to "All" restores every row and
        // not only the filtered ones.
        levels.setSelection(0); // "All" loads the list again
        await(() -> list.getChildCount() == 5);
    }

    @Test
    public void noAssignmentsShowTheErrorLayout() throws Exception {
        Intent dashboard = signedInStudent("9100000002");
        // The class change is sent before the dashboard opens, so the fragment's first load
        // already uses class 7, for which this test expects no assignments.
        Request seventh = new Request.Builder().url(server.baseUrl() + "service/auth/api/v1/student/").header("Authorization", "Bearer " + token())
                .put(RequestBody.create(MediaType.parse("application/json"), "{\"class\":7}")).build();
        // Only the server-side effect matters; the response is closed at once to release the
        // connection.
        client.newCall(seventh).execute().close();
        DashboardActivity activity = assignments(dashboard);
        await(() -> activity.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        // When the error layout is shown, the level spinner is hidden as well, so there is nothing
        // left to filter.
        assertEquals(View.GONE, activity.findViewById(R.id.spinner).getVisibility());
    }

    /** Opens the dashboard and taps My Course's tasks button. */
    private static DashboardActivity assignments(Intent dashboard) {
        DashboardActivity activity = start(DashboardActivity.class, dashboard);
        // The tasks button belongs to My Course's layout, so it can be clicked only after that
        // fragment is shown.
        await(() -> shown(activity) instanceof MyCourseFragment);
        activity.findViewById(R.id.tasks).performClick();
        await(() -> shown(activity) instanceof AssignmentsFragment);
        return activity;
    }

    /** Each child of the list as its text: a day header, or a row's name, type and status. */
    private static List<String> texts(ViewGroup list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Day headers are plain TextViews while rows are layouts, so the instanceof check
            // picks which form to record; a row given only as a TextView would be read as a
            // header.
            texts.add(child instanceof TextView ? ((TextView) child).getText().toString()
                    : text(child, R.id.item_name) + " " + text(child, R.id.item_type) + " " + text(child, R.id.item_status));
        }
        return texts;
    }

    private static String text(View row, int id) {
        // If the row has no view with this id, the cast yields null and getText throws, which
        // fails the test at this row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
