/*
 * Drives the Performance screens end to end: a signed-in student enrols in free course 1, usage
 * rows are written straight into the test server's tables, and the dashboard drawer entry opens
 * PerformanceActivity. The course grid and then the insights fragment's video, exercise and exam
 * tabs are checked by reading every row of the one layout they share through rows(). Each tab is
 * read only after its isLoading turns false, because all three tabs refill the same
 * videoPerformanceLayout and a read taken earlier would see the previous tab's rows.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import app.performance.PerformanceFragment;
import app.performance.PerformanceInsightsFragment;

import backend.Rows;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.PerformanceActivity;
import com.sysavex.b2c.Exercise.ReviewActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J45: the drawer's Performance lists the student's courses; a course's tabs show what the stand-in recorded. */
public class PerformanceTest extends AppTest {
    /** Each row's texts (name, attempted/score, level), joined by "|". */
    private static List<String> rows(ViewGroup layout) {
        // Reads the children in layout order, so the header row comes first, then one row for each
        // item.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView name = layout.getChildAt(i).findViewById(R.id.topic_name);
            TextView attempted = layout.getChildAt(i).findViewById(R.id.topic_attempted);
            TextView level = layout.getChildAt(i).findViewById(R.id.topic_level);
            // Children without a topic_name view are skipped, so a plain message view such as "No
            // data found" adds no entry.
            if (name != null) {
                // A row with no level view gets an empty third field, which is why the exam row
                // below ends in "|".
                out.add(name.getText() + "|" + attempted.getText() + "|" + (level == null ? "" : level.getText()));
            }
        }
        return out;
    }

    /**
     * Uses the drawer item's click and checks that the started intent names PerformanceActivity,
     * then starts the activity from that same intent so it receives whatever extras the dashboard
     * put on it.
     */
    private static PerformanceActivity performance(DashboardActivity dashboard) {
        dashboard.findViewById(R.id.tv_performance).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PerformanceActivity.class.getName(), started.getComponent().getClassName());
        return start(PerformanceActivity.class, started);
    }

    @Test
    public void aCoursesTabsShowTheRecordedVideoExerciseAndExamUsage() throws Exception {
        Intent dashboard = signedInStudent("9800000031");
        send("POST", "service/subscription/api/v1/enroll-free-course/1", token());
        // The student's id is looked up from the token so that the raw rows below belong to this
        // signed-in student.
        int student = Rows.student(server, token());
        // Two views of video 1 at 90 and 30 seconds add up to 120 seconds, shown as "2 minutes"
        // and "2 Views".
        Rows.insert(server, "video_usage", "{\"student_id\":" + student + ",\"video_id\":1,\"seconds_watched\":90}");
        Rows.insert(server, "video_usage", "{\"student_id\":" + student + ",\"video_id\":1,\"seconds_watched\":30}");
        // One correct answer and one wrong answer on exercise 700 give 1 of 2, which the exercise
        // tab shows as 50.0%.
        Rows.insert(server, "practice_answers", "{\"student_id\":" + student + ",\"exercise_id\":700,\"item_id\":701,\"correct\":true}");
        Rows.insert(server, "practice_answers", "{\"student_id\":" + student + ",\"exercise_id\":700,\"item_id\":702,\"correct\":false}");
        // insert returns the new row's id; it links the result row below and is later compared
        // with the review intent's extra.
        int exam = Rows.insert(server, "exams", "{\"kind\":\"exam\",\"name\":\"Numbers Unit Test\",\"course_id\":1}");
        // 3 correct out of 4 questions is shown as 75.0%.
        Rows.insert(server, "exam_results", "{\"student_id\":" + student + ",\"exam_id\":" + exam
                + ",\"total_correct\":3,\"total_questions\":4,\"timestamp\":\"2026-12-01T10:00:00Z\"}");

        PerformanceActivity activity = performance(start(DashboardActivity.class, dashboard));
        await(() -> shown(activity) instanceof PerformanceFragment && activity.findViewById(R.id.grid_view) != null);
        GridView grid = activity.findViewById(R.id.grid_view);
        // Only the one enrolled course appears, so the grid's adapter holds exactly one item.
        assertEquals(1, grid.getAdapter().getCount());
        // The search box offers the course names; picking one opens its insights.
        pickOnlySuggestion(activity.findViewById(R.id.search_course), "Num");
        // The wait also needs isLoading to be false, so the video rows have been filled before
        // they are read.
        await(() -> shown(activity) instanceof PerformanceInsightsFragment && !((PerformanceInsightsFragment) shown(activity)).isLoading);
        PerformanceInsightsFragment insights = (PerformanceInsightsFragment) shown(activity);
        assertEquals("Numbers and Fractions", insights.courseNameTextView.getText().toString());
        assertEquals(List.of("Title|Time|Views", "Counting to a Lakh|2 minutes|2 Views"), rows(insights.videoPerformanceLayout));

        // The exercise tab refills the same layout, so the test waits for loading to end again
        // before it reads the rows.
        insights.exerciseTextView.performClick();
        await(() -> !insights.isLoading);
        assertEquals(List.of("Title|Level|Score", "Fractions Practice|Familiar|50.0%"), rows(insights.videoPerformanceLayout));

        insights.examTextView.performClick();
        await(() -> !insights.isLoading);
        assertEquals(List.of("Title|Score|Review", "Numbers Unit Test|75.0%|"), rows(insights.videoPerformanceLayout));
        // Score (the row's button, its id the row's position) opens the exam's review.
        insights.videoPerformanceLayout.findViewById(0).performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        // A default of 0 makes an intent without the extra fail the comparison.
        assertEquals(exam, review.getIntExtra("exam_id", 0));
    }

    @Test
    public void aCourseWithNothingRecordedShowsNoData() throws Exception {
        Intent dashboard = signedInStudent("9800000032");
        send("POST", "service/subscription/api/v1/enroll-free-course/1", token());
        PerformanceActivity activity = performance(start(DashboardActivity.class, dashboard));
        await(() -> activity.findViewById(R.id.grid_view) != null);
        GridView grid = activity.findViewById(R.id.grid_view);
        // Clicks grid position 0 through a view built by the adapter, which is the course's only
        // item.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        await(() -> shown(activity) instanceof PerformanceInsightsFragment && !((PerformanceInsightsFragment) shown(activity)).isLoading);
        ViewGroup layout = ((PerformanceInsightsFragment) shown(activity)).videoPerformanceLayout;
        // The message is the layout's last child, and it has no topic_name view, so rows() would
        // not list it.
        assertEquals("No data found", ((TextView) layout.getChildAt(layout.getChildCount() - 1)).getText().toString());
        // The screen leaves Back enabled after the empty result has been shown.
        assertEquals(false, activity.backDisabled);
    }
}
