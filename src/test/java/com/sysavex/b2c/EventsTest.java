/*
 * Robolectric tests that open the dashboard on its Events tabs and read the rows each tab page
 * builds. Every test first calls eventsTab, then finds a tab's page with page and waits for that
 * page's own end-of-load signal before reading it. The signal is requestInFlight on the tests and
 * results pages, overlayShown on the events page and the progress bar on the videos page. page and
 * texts only read what is already attached, so reading before that wait gives null or empty lists.
 * The student's grade comes from the saved student profile, so tests that change it write the
 * preferences before opening the tab.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.auth.TokenManager;
import app.events.EventsFragment;
import app.events.EventsTabsFragment;
import app.events.MockResultFragment;
import app.events.MockTestFragment;
import app.events.SyllabusFragment;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.RegistrationActivity;
import com.sysavex.b2c.Exercise.LiveExam;
import com.sysavex.b2c.Exercise.ReviewActivity;

import events.AdapterHolder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J44: the dashboard's Events tab splits the stand-in's events into live/upcoming tests, results, past/current/future events and event videos for the student's grade. */
public class EventsTest extends AppTest {
    /**
     * Reuses the caller's dashboard intent, turning it into a view intent whose data asks for the
     * events type so the activity opens on the tabs screen. It returns only once shown reports an
     * EventsTabsFragment, so callers can cast shown(activity) to the tabs screen.
     */
    private static DashboardActivity eventsTab(Intent dashboard) {
        Intent link = dashboard.setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://example.org/open?type=events"));
        DashboardActivity activity = start(DashboardActivity.class, link);
        await(() -> shown(activity) instanceof EventsTabsFragment);
        return activity;
    }

    /**
     * Looks through every fragment in the activity's manager, not only the shown one, and returns
     * the first of the given type. It returns null while no such page is attached, which is why
     * callers test for null inside await before reading a flag.
     */
    private static <T extends Fragment> T page(DashboardActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The texts of the row views with this id in the container. */
    private static List<String> texts(ViewGroup container, int id) {
        List<String> out = new ArrayList<>();
        // Each direct child counts as one row; rows with no view of this id are skipped, so an
        // empty container gives an empty list.
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView text = container.getChildAt(i).findViewById(id);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void eventsAreSplitIntoLiveUpcomingAndPastForTheGrade() throws Exception {
        DashboardActivity activity = eventsTab(signedInStudent("9800000021"));
        // Both checks are needed: the page may not exist yet, and reading requestInFlight on a
        // null page would throw.
        await(() -> page(activity, MockTestFragment.class) != null && !page(activity, MockTestFragment.class).requestInFlight);
        MockTestFragment tests = page(activity, MockTestFragment.class);
        // Two rows, the live test first and the upcoming one second, with their status buttons in
        // the same order.
        assertEquals(List.of("Fractions Live Test", "Numbers Olympiad"), texts(tests.eventContainer, R.id.tv_examName));
        assertEquals(List.of("Live", "Upcoming"), texts(tests.eventContainer, R.id.btn_attempt));
        // A live test's button starts the live exam; an upcoming one's Syllabus (its id the event id) opens the syllabus sheet.
        tests.eventContainer.getChildAt(1).findViewById(R.id.btn_start_exam).performClick();
        // getNextStartedActivity hands back the next unread started intent, so reading it right
        // after the click gets the live exam's intent.
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveExam.class.getName(), live.getComponent().getClassName());
        assertEquals(801, live.getIntExtra("event_id", 0));
        // Finding the view by the number 802 works only because the Syllabus button's id is set to
        // the upcoming event's id.
        tests.eventContainer.findViewById(802).performClick();
        await(() -> page(activity, SyllabusFragment.class) != null && page(activity, SyllabusFragment.class).syllabusContainer != null);
        // Child 1 of the syllabus list is checked, and its text is expected with two leading
        // spaces.
        assertEquals("  Place value", ((TextView) page(activity, SyllabusFragment.class).syllabusContainer.getChildAt(1)).getText().toString());
        // The sheet is closed before shown(activity) is cast to the tabs screen below.
        page(activity, SyllabusFragment.class).dismiss();

        EventsTabsFragment tabs = (EventsTabsFragment) shown(activity);
        tabs.tabLayout.getTabAt(1).select();
        // Tab 1 brings up the results page, awaited the same way as the tests page.
        await(() -> page(activity, MockResultFragment.class) != null && !page(activity, MockResultFragment.class).requestInFlight);
        MockResultFragment results = page(activity, MockResultFragment.class);
        assertEquals(List.of("Place Value Test"), texts(results.eventContainer, R.id.tv_examName));
        // "View Result" (its button's id is the event id) opens the result screen.
        TextView viewResult = results.eventContainer.findViewById(803);
        assertEquals("View Result", viewResult.getText().toString());
        viewResult.performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(803, review.getIntExtra("event_id", 0));

        tabs.tabLayout.getTabAt(2).select();
        // This page signals the end of its load by hiding its overlay rather than by a request
        // flag.
        await(() -> page(activity, EventsFragment.class) != null && !page(activity, EventsFragment.class).overlayShown);
        EventsFragment events = page(activity, EventsFragment.class);
        // The current list comes first without any click. Past gives two events and future one, so
        // together with current the four events each appear in exactly one list.
        assertEquals(List.of("Fractions Live Test"), texts(events.eventContainer, R.id.tv_lesson_name));
        events.pastTab.performClick();
        assertEquals(List.of("Place Value Test", "Meet the Maths Teacher"), texts(events.eventContainer, R.id.tv_lesson_name));
        events.futureTab.performClick();
        assertEquals(List.of("Numbers Olympiad"), texts(events.eventContainer, R.id.tv_lesson_name));

        // A past video opens its URL.
        events.pastTab.performClick();
        // Row 1 of the past list is the second past event; clicking it starts a view intent on its
        // video address.
        events.eventContainer.getChildAt(1).performClick();
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", shadowOf(activity).getNextStartedActivity().getDataString());

        // The event videos page: a YouTube player for the grade's video event.
        tabs.tabLayout.getTabAt(3).select();
        // The videos page ends its load by hiding its progress bar. One row is expected, holding a
        // YouTubePlayerView.
        await(() -> page(activity, AdapterHolder.class) != null && page(activity, AdapterHolder.class).progressBar.getVisibility() == View.GONE);
        ViewGroup videos = page(activity, AdapterHolder.class).eventsLayout;
        assertEquals(1, videos.getChildCount());
        assertTrue(videos.getChildAt(0).findViewById(R.id.youtube_player_view) instanceof YouTubePlayerView);
    }

    @Test
    public void withNoGradeTheTabsAskForTheProfileAndSendNoRequest() throws Exception {
        Intent dashboard = signedInStudent("9800000022");
        // A profile saved without a class.
        RuntimeEnvironment.getApplication().getSharedPreferences("student_profile", 0).edit().putString("class", "").commit();
        DashboardActivity activity = eventsTab(dashboard);
        // Only the page's presence is awaited, because with no grade it shows the toast and its
        // list stays empty.
        await(() -> page(activity, MockTestFragment.class) != null);
        assertEquals("Please complete your Profile", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), texts(page(activity, MockTestFragment.class).eventContainer, R.id.tv_examName));
    }

    @Test
    public void aGradeWithNoFinishedTestsShowsNoResults() throws Exception {
        Intent dashboard = signedInStudent("9800000023");
        // Class 6 is written before the tab opens, so the results page asks for grade 6.
        RuntimeEnvironment.getApplication().getSharedPreferences("student_profile", 0).edit().putString("class", "6").commit();
        DashboardActivity activity = eventsTab(dashboard);
        ((EventsTabsFragment) shown(activity)).tabLayout.getTabAt(1).select();
        await(() -> page(activity, MockResultFragment.class) != null && !page(activity, MockResultFragment.class).requestInFlight);
        ViewGroup results = page(activity, MockResultFragment.class).eventContainer;
        // The empty-state message is expected as the container's last child.
        assertEquals("Will be available soon", ((TextView) results.getChildAt(results.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void signedOutAPastTestAsksToSignIn() throws Exception {
        DashboardActivity activity = eventsTab(signedInStudent("9800000024"));
        ((EventsTabsFragment) shown(activity)).tabLayout.getTabAt(2).select();
        await(() -> page(activity, EventsFragment.class) != null && !page(activity, EventsFragment.class).overlayShown);
        EventsFragment events = page(activity, EventsFragment.class);
        // Tokens are cleared only after the page has loaded while signed in, so the rows exist but
        // the click finds no sign-in.
        new TokenManager(activity).clearTokens();
        events.pastTab.performClick();
        // Row 0 of the past list is clicked; signed out, this shows the dialog instead of starting
        // anything.
        events.eventContainer.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.can_not_appear_in_exam_without_signin), ((TextView) dialog.findViewById(R.id.detail)).getText().toString());
        // The dialog's action starts RegistrationActivity with the profile extra set to login.
        dialog.findViewById(R.id.action_button).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("login", signIn.getStringExtra("profile"));
    }
}
