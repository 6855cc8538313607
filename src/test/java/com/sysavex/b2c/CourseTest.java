/*
 * Follows a course from My Course into MyCourse, its topics, each topic's tabs and the screens the
 * rows start. course builds the intent My Course's grid sends for course 300. openTopic starts
 * that course, taps a topic and waits for its VideoLibraryFragment. started reads the next intent
 * the activity started and checks its target class. Several tests also start the target screen and
 * check its content against the server: the video's media URI, the note's HTML, the exercise's
 * question and the exam's first question. Others cover cached topics and refresh, an empty topic,
 * offline taps and a downloaded video.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.exam.ExerciseJsBridge;

import backend.Rows;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.MyCourse;
import com.sysavex.b2c.Fragments.Dashboard.MyCourseFragment;
import com.sysavex.b2c.Exercise.ExamActivity;
import com.sysavex.b2c.Exercise.ExerciseActivity;
import com.sysavex.b2c.Exercise.NotesActivity;
import com.sysavex.b2c.Exercise.ReviewActivity;
import com.sysavex.b2c.Fragments.myCourse.LibraryModeFragment;
import com.sysavex.b2c.Fragments.myCourse.VideoLibraryFragment;
import com.sysavex.b2c.Repository.TopicRepository;
import com.sysavex.b2c.Video.VideoActivity;

import common.AppConstants;
import database.AppDatabaseHelper;
import database.EntityWriter;
import entities.TopicEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** J27 a course's topics (MyCourse → LibraryModeFragment), J28 a topic's tabs (VideoLibraryFragment) and the screen each row starts. */
public class CourseTest extends AppTest {
    /** The intent My Course's grid starts for course 300 (as DashboardTest shows for course 1). */
    private static Intent course() {
        // can_download is true here, matching the extra My Course sends for this course.
        return intent(MyCourse.class).putExtra("title", "Mathematics#Decimals and Percentages").putExtra("course_id", 300)
                .putExtra("can_download", true);
    }

    private static ViewGroup topics(MyCourse activity) {
        return activity.findViewById(R.id.library_topics);
    }

    /** The shown topic's list (the first topic screen is replaced once its items are fetched). */
    private static ViewGroup rows(MyCourse activity) {
        // The list is looked up afresh on each call, so callers see the current page after the
        // topic screen has been replaced.
        return activity.findViewById(R.id.videos_library);
    }

    /** Opens the course, waits for its three topics and taps the one at index. */
    private static MyCourse openTopic(int index) {
        MyCourse activity = start(MyCourse.class, course());
        await(() -> shown(activity) instanceof LibraryModeFragment && topics(activity).getChildCount() == 3);
        topics(activity).getChildAt(index).performClick();
        await(() -> shown(activity) instanceof VideoLibraryFragment && rows(activity).getChildCount() > 0);
        return activity;
    }

    private static Intent started(FragmentActivity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns; if nothing was started it returns
        // null and getComponent throws, which fails the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aCourseListsItsTopicsAndTheSearchOpensOne() throws Exception {
        // From My Course: the enrolled course's tap starts MyCourse with its extras.
        Intent signedIn = signedInStudent("9400000001");
        // The enrolment is made before the dashboard starts, so course 300 is the first grid
        // entry.
        send("POST", "service/subscription/api/v1/enroll-free-course/300", token());
        DashboardActivity dashboard = start(DashboardActivity.class, signedIn);
        await(() -> shown(dashboard) instanceof MyCourseFragment && dashboard.findViewById(R.id.grid_view) != null);
        GridView grid = dashboard.findViewById(R.id.grid_view);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent opened = started(dashboard, MyCourse.class);
        assertEquals("Mathematics#Decimals and Percentages", opened.getStringExtra("title"));
        assertEquals(300, opened.getIntExtra("course_id", 0));
        MyCourse activity = start(MyCourse.class, opened);
        await(() -> shown(activity) instanceof LibraryModeFragment && topics(activity).getChildCount() == 3);
        // The topics are also saved under the get_topic key of app_prefs.
        assertTrue(activity.getSharedPreferences("app_prefs", 0).contains("get_topic"));
        // Each topic view's content description is the topic's name.
        assertEquals("Decimals", topics(activity).getChildAt(0).getContentDescription());
        assertEquals("Ratios", topics(activity).getChildAt(2).getContentDescription());

        pickOnlySuggestion(activity.findViewById(R.id.autoCompleteTextView), "Rat");
        // The topic's first load refreshes its items, which replaces the page once; the test ends on the new page.
        await(() -> shown(activity) instanceof VideoLibraryFragment && !activity.isLoading && rows(activity).getChildCount() == 1);
        // The search for "Rat" leaves one suggestion, the third topic, whose id is 302.
        assertEquals(302, ((VideoLibraryFragment) shown(activity)).topicId);
    }

    @Test
    public void cachedTopicsAreShownAndARefreshFetchesTheCourseAgain() throws Exception {
        signedInStudent("9400000002");
        TopicRepository cache = new TopicRepository(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        ((EntityWriter) cache.topicDao.second).insert(new TopicEntity(300, AppConstants.BASE_URL + "service/cms/api/v1/topic",
                "[{\"id\":300,\"name\":\"Cached topic\"}]", "\"old\""));
        MyCourse activity = start(MyCourse.class, course());
        // A single topic named Cached topic shows that the screen first draws from the cache.
        await(() -> shown(activity) instanceof LibraryModeFragment && topics(activity).getChildCount() == 1);
        assertEquals("Cached topic", topics(activity).getChildAt(0).getContentDescription());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.refreshLayout);
        // The refresh listener is read by reflection from SwipeRefreshLayout's private mListener
        // field and called directly, instead of simulating a swipe gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // topics is checked for null because the list is rebuilt during the refresh; the server's
        // three topics replace the cached one.
        await(() -> topics(activity) != null && topics(activity).getChildCount() == 3);
        assertEquals("Decimals", topics(activity).getChildAt(0).getContentDescription());
    }

    @Test
    public void aTopicsTabsListItsItemsAndEachRowStartsItsScreen() throws Exception {
        signedInStudent("9400000003");
        // Exam 304 was sat before; exam 305 was not.
        Rows.insert(server, "exam_results", "{\"student_id\":" + Rows.student(server, token()) + ",\"exam_id\":304,\"kind\":\"exam\","
                + "\"total_correct\":1,\"total_questions\":2,\"timestamp\":\"2026-12-01T10:00:00Z\"}");
        MyCourse activity = openTopic(0);
        ViewGroup rows = rows(activity);
        await(() -> rows.getChildCount() == 2);
        // Row content descriptions are the item's type followed by its name.
        assertEquals("video Tenths and Hundredths", rows.getChildAt(0).getContentDescription());
        rows.getChildAt(0).performClick();
        Intent video = started(activity, VideoActivity.class);
        assertEquals(300, video.getIntExtra("item_id", 0));
        assertEquals("Decimals", video.getStringExtra("lesson_name"));
        // Each row's screen shows the content the server holds under the item's id.
        ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class, video).setup();
        await(() -> player.get().player != null && player.get().player.getCurrentMediaItem() != null);
        assertEquals(server.baseUrl() + "media/tenths-and-hundredths.mpd", player.get().player.getCurrentMediaItem().localConfiguration.uri.toString());
        // The controller is driven down to destroy so the player is released before the next taps.
        player.pause().stop().destroy();
        rows.getChildAt(1).performClick();
        // The second row is a YouTube item, and the tap passes its yt_id.
        assertEquals("Dec1malLine", started(activity, YoutubeActivity.class).getStringExtra("yt_id"));

        activity.findViewById(R.id.btn_notes).performClick();
        // contentEquals is used because getContentDescription returns a CharSequence, not a
        // String.
        await(() -> rows.getChildCount() == 1 && "notes Decimal Notes".contentEquals(rows.getChildAt(0).getContentDescription()));
        rows.getChildAt(0).performClick();
        Intent notes = started(activity, NotesActivity.class);
        assertEquals(302, notes.getIntExtra("id", 0));
        assertEquals("Decimal Notes", notes.getStringExtra("name"));
        NotesActivity note = start(NotesActivity.class, notes);
        await(() -> shadowOf(note.webView).getLastLoadedUrl() != null);
        assertTrue(new String(Files.readAllBytes(Paths.get(shadowOf(note.webView).getLastLoadedUrl().substring(7))), StandardCharsets.UTF_8)
                .contains("<h1>Decimals</h1>"));

        activity.findViewById(R.id.btn_practice).performClick();
        ViewGroup exams = activity.findViewById(R.id.exam_container);
        // The practice tab shows one practice row and two exam rows, and both are awaited before
        // tapping.
        await(() -> rows.getChildCount() == 1 && exams.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        Intent practice = started(activity, ExerciseActivity.class);
        assertEquals(303, practice.getIntExtra("exercise_id", 0));
        ExerciseActivity exercise = start(ExerciseActivity.class, practice);
        await(() -> shadowOf(exercise.webView).getLastLoadDataWithBaseURL() != null);
        // The page's bridge is registered under the name AndroidInterface, and getQuestion returns
        // the current question as JSON.
        ExerciseJsBridge bridge = (ExerciseJsBridge) shadowOf(exercise.webView).getJavascriptInterface("AndroidInterface");
        assertEquals("What is 0.5 + 0.25?", new JSONObject(bridge.getQuestion()).getString("question"));
        exams.getChildAt(1).performClick();
        Intent quiz = started(activity, ExamActivity.class);
        assertEquals(305, quiz.getIntExtra("exam_id", 0));
        ExamActivity exam = start(ExamActivity.class, quiz);
        exam.findViewById(R.id.btn_start).performClick();
        await(() -> exam.webView.getVisibility() == View.VISIBLE);
        // The exam's page is only shown after the start button is pressed, so the test waits for
        // the WebView to become visible first.
        assertEquals("Which is the largest?", ExamTest.pageData(exam.webView).getAsJsonArray("questions")
                .get(0).getAsJsonObject().get("question").getAsString());
        // An attempted exam asks first; its review button opens the review.
        View attempted = exams.getChildAt(0);
        assertEquals("exam Decimals Test", attempted.getContentDescription());
        attempted.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's review button shares the exam row's view id, so it is found with
        // attempted.getId().
        dialog.findViewById(attempted.getId()).performClick();
        assertEquals(304, started(activity, ReviewActivity.class).getIntExtra("exam_id", 0));
    }

    @Test
    public void anEmptyTopicSaysSoonAndAPracticeOnlyTopicOpensOnItsPracticeTab() throws Exception {
        signedInStudent("9400000004");
        MyCourse activity = openTopic(1);
        ViewGroup rows = rows(activity);
        await(() -> rows.getChildCount() == 2);
        // The second row of this empty topic is the will_be_available_soon text.
        assertEquals(activity.getString(R.string.will_be_available_soon), ((TextView) rows.getChildAt(1)).getText().toString());

        // Back returns to the topic list, and all three topics are awaited again before the next
        // tap.
        activity.findViewById(R.id.back).performClick();
        await(() -> shown(activity) instanceof LibraryModeFragment && topics(activity).getChildCount() == 3);
        topics(activity).getChildAt(2).performClick();
        await(() -> shown(activity) instanceof VideoLibraryFragment && !activity.isLoading && rows(activity).getChildCount() == 1);
        assertEquals("practice 306", rows(activity).getChildAt(0).getContentDescription());
        // A practice-only topic opens on its practice tab; the videos button is INVISIBLE, keeping
        // its space, while the exam container is GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_videos).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.exam_container).getVisibility());
    }

    @Test
    public void offlinePracticeAndExamsSayNoInternet() throws Exception {
        signedInStudent("9400000005");
        MyCourse activity = openTopic(0);
        activity.findViewById(R.id.btn_practice).performClick();
        ViewGroup rows = rows(activity);
        ViewGroup exams = activity.findViewById(R.id.exam_container);
        await(() -> rows.getChildCount() == 1 && exams.getChildCount() == 2);
        // Clearing the active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        rows.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        exams.getChildAt(1).performClick();
        // The exam tap starts no screen while offline.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aDownloadedVideoShowsDeleteAndPlaysOffline() throws Exception {
        signedInStudent("9400000006");
        AppDatabaseHelper videos = new AppDatabaseHelper(Robolectric.buildActivity(FragmentActivity.class).setup().get(), 4);
        videos.insertVideo(300, "Tenths and Hundredths", "{}", "file:///videos/300");
        // Video 300 is stored as fully downloaded (100%) before the topic opens, so its row is
        // drawn in the downloaded state.
        videos.updateDownloadProgress(300, 100f, 3);
        MyCourse activity = openTopic(0);
        ViewGroup rows = rows(activity);
        await(() -> rows.getChildCount() == 2);
        View row = rows.getChildAt(0);
        // The views with ids 300 and 1300 swap once the video is downloaded: the first is hidden
        // and the second shown.
        assertEquals(View.GONE, row.findViewById(300).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(1300).getVisibility());
        row.performClick();
        // A downloaded video is started with the offline extra, so it plays from the stored file.
        assertEquals("offline", started(activity, VideoActivity.class).getStringExtra("offline"));
    }
}
