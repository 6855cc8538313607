/*
 * Covers the catalogue screens of the dashboard and ExploreCourse. allCataloguesOf waits for My
 * Course, presses Explore and returns when the six category buttons and the grid exist. catalogue
 * opens one entry of that grid and returns its BuyCatalogFragment once the page's course grid is
 * ready. The tests then check prices, offers, the plan sheet, owned and unsold cases, and which
 * screen each tap starts. Course screens are inspected through the intents that
 * shadowOf(...).getNextStartedActivity records. preview starts ExploreCourse directly with the
 * extras the catalogue screens send. get reads server state with the student's bearer token to
 * confirm enrolments.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.ExploreCourse;
import com.sysavex.b2c.Activities.MyCourse;
import com.sysavex.b2c.Exercise.ExerciseActivity;
import com.sysavex.b2c.Video.VideoActivity;
import com.sysavex.b2c.Fragments.Dashboard.AllCoursesFragment;
import com.sysavex.b2c.Fragments.Dashboard.BuyCatalogFragment;
import com.sysavex.b2c.Fragments.Dashboard.BuyCourseBottomFragment;
import com.sysavex.b2c.Fragments.Dashboard.CourseFragment;
import com.sysavex.b2c.Fragments.Dashboard.MyCourseFragment;
import com.sysavex.b2c.Fragments.myCourse.DownloadManagerFragment;
import com.sysavex.b2c.Fragments.Dashboard.ShoppingCartFragment;
import com.sysavex.b2c.Fragments.Dashboard.TryCourseFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J17 all catalogues, J18 a catalogue's page, J19 course preview and free enrolment, J20 course detail. */
public class CatalogueTest extends AppTest {
    /**
     * Signs the student in and runs allCataloguesOf on a fresh dashboard in one step.
     */
    private DashboardActivity allCatalogues(String phone) throws Exception {
        return allCataloguesOf(start(DashboardActivity.class, signedInStudent(phone)));
    }

    /** My Course has its courses, or its no-course panel. */
    private static boolean myCoursesShown(DashboardActivity activity) {
        // getView is checked before any lookup because it is null until the fragment's view
        // exists. The screen counts as ready either when the course grid exists or when the
        // no-course panel is visible.
        return shown(activity) instanceof MyCourseFragment && shown(activity).getView() != null && (shown(activity).getView().findViewById(R.id.grid_view) != null
                || shown(activity).getView().findViewById(R.id.layout_no_course).getVisibility() == View.VISIBLE);
    }

    /** My Course's Explore button pressed: all catalogues. */
    static DashboardActivity allCataloguesOf(DashboardActivity activity) {
        await(() -> myCoursesShown(activity));
        activity.findViewById(R.id.explore_courses).performClick();
        // Six category buttons and a grid view are both required, so the test never reads a
        // half-built screen.
        await(() -> shown(activity) instanceof AllCoursesFragment && ((ViewGroup) activity.findViewById(R.id.linear_layout_buttons)).getChildCount() == 6
                && activity.findViewById(R.id.grid_view) != null);
        return activity;
    }

    @Test
    public void allCataloguesListACategorysCoursesAndItsPlans() throws Exception {
        DashboardActivity activity = allCatalogues("9200000011");
        ViewGroup buttons = activity.findViewById(R.id.linear_layout_buttons);
        assertEquals("Mathematics", ((TextView) buttons.getChildAt(0)).getText().toString());
        // With no category chosen, the grid holds six entries.
        assertEquals(6, ((GridView) activity.findViewById(R.id.grid_view)).getAdapter().getCount());

        // Tapping Mathematics narrows the grid to its single course and shows the buy_catalog
        // button, which the test waits for.
        buttons.getChildAt(0).performClick();
        await(() -> activity.findViewById(R.id.buy_catalog).getVisibility() == View.VISIBLE);
        GridView courses = activity.findViewById(R.id.grid_view);
        assertEquals(1, courses.getAdapter().getCount());
        // performItemClick needs a view, so one is taken from the adapter at position 0, and 0 is
        // passed as both position and id.
        courses.performItemClick(courses.getAdapter().getView(0, null, courses), 0, 0);
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExploreCourse.class.getName(), course.getComponent().getClassName());
        // The title extra joins the category and the course with '#'.
        assertEquals("Mathematics#Numbers and Fractions", course.getStringExtra("title"));
        assertEquals(1, course.getIntExtra("course_id", 0));

        activity.findViewById(R.id.buy_catalog).performClick();
        // The sheet is ready only when priceLayout has children, meaning its plans are loaded;
        // category_id 1 shows it was opened for the whole catalogue and not for a single course.
        await(() -> sheet(activity) != null && ((BuyCourseBottomFragment) sheet(activity)).priceLayout.getChildCount() > 0);
        assertEquals(1, sheet(activity).getArguments().getInt("category_id"));
    }

    /** Taps the n-th catalogue of the grid and waits for its page's course grid. */
    static BuyCatalogFragment catalogue(DashboardActivity activity, int n) {
        GridView grid = activity.findViewById(R.id.grid_view);
        // The same value n is passed as both the position and the id of the click.
        grid.performItemClick(grid.getAdapter().getView(n, null, grid), n, n);
        // The page counts as ready only when its course grid exists and offerShown reads false;
        // the cast is safe because the instanceof check comes first in the same condition.
        await(() -> shown(activity) instanceof BuyCatalogFragment && ((BuyCatalogFragment) shown(activity)).rootView.findViewById(R.id.grid_view) != null
                && !((BuyCatalogFragment) shown(activity)).offerShown);
        return (BuyCatalogFragment) shown(activity);
    }

    @Test
    public void aCataloguePageShowsItsOfferAndCourses() throws Exception {
        DashboardActivity activity = allCatalogues("9200000012");
        BuyCatalogFragment page = catalogue(activity, 0);
        assertEquals("Mathematics", page.courseNameLabel.getText().toString());
        // The discount follows from the two prices: (1000 - 750) / 1000 = 25%.
        assertEquals("₹ 750", page.newPriceLabel.getText().toString());
        assertEquals("₹ 1000", page.originalPriceLabel.getText().toString());
        assertEquals("25% OFF", page.discountLabel.getText().toString());
        // Only the suffix is checked, because the number of days depends on the current time.
        assertTrue(page.timeLeftLabel.getText().toString().endsWith(" days left at this price"));
        assertEquals("catalog_1_year", page.secondaryTitle);

        GridView courses = page.rootView.findViewById(R.id.grid_view);
        assertEquals(1, courses.getAdapter().getCount());
        courses.performItemClick(courses.getAdapter().getView(0, null, courses), 0, 0);
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExploreCourse.class.getName(), course.getComponent().getClassName());
        assertEquals("Mathematics#Numbers and Fractions", course.getStringExtra("title"));
        assertTrue(course.getBooleanExtra("is_free", false));
    }

    @Test
    public void cataloguesWithoutOfferWithoutSkuAndOwned() throws Exception {
        DashboardActivity activity = allCatalogues("9200000013");
        // Catalogue index 2 has no offer in this data, so its price label says it is free and the
        // buy button is gone.
        BuyCatalogFragment algebra = catalogue(activity, 2);
        assertEquals("This catalog is free", algebra.newPriceLabel.getText().toString());
        assertEquals(View.GONE, algebra.buyButton.getVisibility());

        // A second dashboard, started from a bare intent, opens catalogue index 5, which has no
        // plan to sell; catalogue still returns that page, and the toast is checked afterwards.
        catalogue(allCataloguesOf(start(DashboardActivity.class, intent(DashboardActivity.class))), 5);
        assertEquals("This course is not available for purchase", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOwnedCatalogueOpensItsCourses() throws Exception {
        // A free enrolment in Mathematics' only course owns the catalogue: Buy opens its courses.
        Intent dashboard = signedInStudent("9200000014");
        // The free enrolment is posted before the dashboard starts, so the catalogue's first load
        // already sees the course as owned.
        send("POST", "service/subscription/api/v1/enroll-free-course/1", token());
        DashboardActivity again = allCataloguesOf(start(DashboardActivity.class, dashboard));
        BuyCatalogFragment owned = catalogue(again, 0);
        assertEquals("You own this course", owned.newPriceLabel.getText().toString());
        owned.buyButton.performClick();
        await(() -> myCoursesShown(again));
        // Buying an owned catalogue opens My Course with catalogId 1 as its argument instead of a
        // sheet.
        assertEquals(1, shown(again).getArguments().getInt("catalogId"));
    }

    /** ExploreCourse as the catalogue screens start it for a course of English (class 7). */
    private static TryCourseFragment preview(int courseId, String name, boolean free, boolean owned) {
        // The screen is started directly with the extras the catalogue grid sends; the cast fails
        // if the first fragment shown is not TryCourseFragment.
        ExploreCourse activity = start(ExploreCourse.class, intent(ExploreCourse.class).putExtra("title", "English#" + name)
                .putExtra("course_id", courseId).putExtra("is_free", free).putExtra("has_access", owned));
        return (TryCourseFragment) shown(activity);
    }

    @Test
    public void aFreeCoursePreviewsItsLessonsAndEnrols() throws Exception {
        // The call is made only for its sign-in; preview builds its own intent.
        signedInStudent("9200000021");
        TryCourseFragment preview = preview(201, "Reading Skills", true, false);
        ExploreCourse activity = (ExploreCourse) preview.requireActivity();
        // Course 201 has two topics in this data.
        await(() -> preview.topicLayout.getChildCount() == 2);
        assertEquals("Reading Skills", preview.courseLabel.getText().toString());
        assertEquals("This course is Free", preview.newPriceLabel.getText().toString());
        preview.topicLayout.getChildAt(0).performClick();
        // Tapping a topic expands it, and its lessons load into that topic's own
        // linear_layout_items; the three lessons are awaited before any is tapped.
        ViewGroup lessons = preview.topicLayout.getChildAt(0).findViewById(R.id.linear_layout_items);
        await(() -> lessons.getChildCount() == 3);

        lessons.getChildAt(0).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The first lesson is a video, the second an exercise, and each intent carries the
        // lesson's id.
        assertEquals(200, video.getIntExtra("item_id", 0));
        lessons.getChildAt(1).performClick();
        Intent exercise = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), exercise.getComponent().getClassName());
        assertEquals(201, exercise.getIntExtra("exercise_id", 0));
        lessons.getChildAt(2).performClick();
        // The third lesson is locked, so the tap shows a dialog titled Purchase Required instead
        // of starting a screen.
        assertEquals("Purchase Required", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());

        preview.buyButton.performClick();
        // Enrolment finishes asynchronously, so the await(Activity) overload polls until the next
        // started intent appears.
        Intent dashboard = await(activity);
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertTrue(dashboard.hasExtra("refresh_required"));
        // The server's own list of the student's courses now includes the course, so the free
        // enrolment was recorded and not only shown on screen.
        assertTrue(get("service/cms/api/v1/course/my").contains("Reading Skills"));
    }

    @Test
    public void aPaidCourseShowsItsOfferAndItsCartAnOwnedOneOpens() throws Exception {
        signedInStudent("9200000022");
        TryCourseFragment paid = preview(200, "Grammar Essentials", false, false);
        // Waiting on the new price means the offer has loaded; the discount is (500 - 400) / 500 =
        // 20%.
        await(() -> "₹ 400".equals(paid.newPriceLabel.getText().toString()));
        assertEquals("₹ 500", paid.originalPriceLabel.getText().toString());
        assertEquals("20% OFF", paid.discountLabel.getText().toString());
        assertEquals("course_200_year", paid.pendingTitle);
        paid.cartButton.performClick();
        // The cart replaces the preview inside ExploreCourse, and its course_id argument carries
        // the previewed course.
        await(() -> shown(paid.exploreActivity) instanceof ShoppingCartFragment);
        assertEquals(200, shown(paid.exploreActivity).getArguments().getInt("course_id"));

        TryCourseFragment unsold = preview(202, "Letter Writing", false, false);
        // Course 202 has no price of its own, so the screen tells the student to buy the catalogue
        // and hides the buy button.
        await(() -> "Course is not available for purchase. Try purchasing catalog".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, unsold.buyButton.getVisibility());

        TryCourseFragment owned = preview(201, "Reading Skills", true, true);
        await(() -> owned.topicLayout.getChildCount() == 2);
        // With has_access true, the buy button opens MyCourse for the same course instead of
        // enrolling.
        owned.buyButton.performClick();
        Intent course = shadowOf(owned.exploreActivity).getNextStartedActivity();
        assertEquals(MyCourse.class.getName(), course.getComponent().getClassName());
        assertEquals(201, course.getIntExtra("course_id", 0));
    }

    @Test
    public void aCourseOfTheDownloadsListOpensItsDetail() throws Exception {
        Intent intent = signedInStudent("9200000031");
        // The enrolment must exist before the dashboard starts so that the downloads list shows
        // course 201.
        send("POST", "service/subscription/api/v1/enroll-free-course/201", token());
        DashboardActivity activity = start(DashboardActivity.class, intent);
        await(() -> myCoursesShown(activity));
        activity.findViewById(R.id.tv_download).performClick();
        await(() -> shown(activity) instanceof DownloadManagerFragment && activity.findViewById(R.id.grid_view) != null);
        GridView courses = activity.findViewById(R.id.grid_view);
        courses.performItemClick(courses.getAdapter().getView(0, null, courses), 0, 0);
        // The detail is read only after progressShown is false, once the course's data has been
        // filled in.
        await(() -> shown(activity) instanceof CourseFragment && !((CourseFragment) shown(activity)).progressShown);
        CourseFragment detail = (CourseFragment) shown(activity);
        assertEquals("Reading Skills", detail.courseNameText.getText().toString());
        // The counts read 2 lessons, 1 video and 1 mock test for course 201 in this data.
        assertEquals("2 Lessons", detail.statText1.getText().toString());
        assertEquals("1 Videos", detail.statText2.getText().toString());
        assertEquals("Stories and poems read aloud.", detail.descriptionText.getText().toString());
        assertEquals("1 Mock Tests", detail.statText4.getText().toString());
        detail.buyCourseButton.performClick();
        // The student already owns this course, so buy shows only a toast and starts nothing.
        assertEquals("You already have access to this course", ShadowToast.getTextOfLatestToast());
        detail.cartButton.performClick();
        await(() -> shown(activity) instanceof ShoppingCartFragment);
        assertEquals(201, shown(activity).getArguments().getInt("course_id"));
    }

    private String get(String path) throws java.io.IOException {
        // get sends the bearer token of the signed-in student, and try-with-resources closes the
        // response after its body is read.
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.baseUrl() + path).header("Authorization", "Bearer " + token()).build();
        try (okhttp3.Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** The next activity the given one starts. */
    private static Intent await(android.app.Activity activity) {
        // A lambda cannot assign a local variable, so a one-element array holds the intent.
        // getNextStartedActivity removes the intent it returns, so the same read that ends the
        // wait must keep it.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static Fragment sheet(DashboardActivity activity) {
        // Returns the first BuyCourseBottomFragment the manager holds, or null when no sheet is
        // attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuyCourseBottomFragment) {
                return f;
            }
        }
        return null;
    }
}
