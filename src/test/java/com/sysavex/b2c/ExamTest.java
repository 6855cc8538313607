/*
 * Runs mock tests, exams, a live exam and their reviews through the app's activities, with the
 * tests doing the work of page scripts that Robolectric's WebView does not run. pageData pulls the
 * exam JSON out of the HTML the app loaded, post sends one answer per question to its submit_url,
 * and submitAsPage takes the token from the AndroidInterface bridge and then reports "submitted".
 * reviewPage reads the result path and id from the review HTML, fetches the result with the
 * bridge's base URL and token, and counts the right answers. Other devices are played by plain
 * OkHttp calls; call() marks its requests with the device-id "other-device".
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.exam.LiveExamReviewFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sysavex.b2c.Activities.MyCourse;
import com.sysavex.b2c.Exercise.ExamActivity;
import com.sysavex.b2c.Exercise.LiveExam;
import com.sysavex.b2c.Exercise.ReviewActivity;
import com.sysavex.b2c.Fragments.myCourse.CourseLessonFragment;
import com.sysavex.b2c.Fragments.myCourse.MockTestResultsFragment;
import com.sysavex.b2c.Fragments.myCourse.TestModeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * J38 mock tests and exam information, J40 taking an exam in its asset page, J41 a live exam, J42
 * the reviews. WebView runs no script here: the tests do what the page's script does (read the
 * exam data the app filled in, send the answers with the bridge's token, tell the bridge).
 */
public class ExamTest extends AppTest {
    /**
     * Title for course 1, passed to testMode by the tests that use course 1.
     */
    private static final String TITLE = "Mathematics#Numbers and Fractions";

    @Test
    public void mockTestFromChosenLessonsIsTakenAndItsScoreReviewed() throws Exception {
        signedInStudent("9700000001");
        // Enrolls in course 1 before its test mode screen is opened.
        send("POST", "service/subscription/api/v1/enroll-free-course/1", token());
        MyCourse course = testMode(1, TITLE);
        course.findViewById(R.id.btn_select_lessons).performClick();
        CourseLessonFragment lessons = (CourseLessonFragment) shownAfter(course, CourseLessonFragment.class);
        await(() -> lessons.chapterContainer.getChildCount() > 0);
        // Lessons are found by their content description, which holds the lesson name.
        lesson(lessons, "Whole Numbers").performClick();
        lessons.startTestButton.performClick();
        Intent started = startedActivity(course, ExamActivity.class);
        // A mock test is started with the exam name "test".
        assertEquals("test", started.getStringExtra("exam_name"));

        ExamActivity exam = start(ExamActivity.class, started);
        assertEquals(View.VISIBLE, exam.webView.getVisibility());
        // The exam the app put into the page, the same JSON the page's script would read.
        JsonObject data = pageData(exam.webView);
        assertEquals(started.getIntExtra("exam_id", 0), data.get("exam_id").getAsInt());
        // Half of the answers are right: the past-scores row later reads 50.0 % and the review
        // counts 2.
        submitAsPage(exam.webView, data, 1, 1, 0, 0);
        Intent review = startedActivity(exam, ReviewActivity.class);
        assertEquals("Exam submitted successfully", ShadowToast.getTextOfLatestToast());
        // The review is marked as a mock test with the text "true", not a boolean extra.
        assertEquals("true", review.getStringExtra("mock_test"));

        // The past scores list has the test; its Result opens the same review.
        course.getSupportFragmentManager().popBackStackImmediate();
        course.findViewById(R.id.tv_past_test_scores).performClick();
        MockTestResultsFragment results = (MockTestResultsFragment) shownAfter(course, MockTestResultsFragment.class);
        // Waits for two rows; the one at index 1 holds this test's score.
        await(() -> results.testResultLayout.getChildCount() == 2);
        assertEquals("50.0 %", ((TextView) results.testResultLayout.getChildAt(1).findViewById(R.id.tv_score)).getText().toString());
        // The Result control has view id 0 and opens the same review as after submitting.
        results.testResultLayout.findViewById(0).performClick();
        Intent fromList = startedActivity(course, ReviewActivity.class);
        assertEquals(review.getIntExtra("exam_id", -1), fromList.getIntExtra("exam_id", 0));

        ReviewActivity activity = start(ReviewActivity.class, fromList);
        TextView score = activity.findViewById(R.id.tv_attempted);
        // The score text is filled in when the result arrives on the main looper.
        await(() -> score.getText().toString().equals("50.0% Score"));
        // The greeting for a 50% score begins with the good_score text.
        assertTrue(((TextView) activity.findViewById(R.id.tv_greeting)).getText().toString().startsWith(activity.getString(R.string.good_score)));
        activity.findViewById(R.id.btn_review).performClick();
        assertEquals(2, reviewPage(activity, "Mock test review", "practice/mock-test/%d/result"));
    }

    @Test
    public void examIsStartedFromItsInformationAndSubmittedOnClose() throws Exception {
        signedInStudent("9700000002");
        // Exam 600 opens on its information screen, with the web view not yet shown.
        ExamActivity exam = start(ExamActivity.class, intent(ExamActivity.class).putExtra("exam_id", 600).putExtra("exam_name", "Numbers Unit Test"));
        exam.findViewById(R.id.btn_start).performClick();
        await(() -> exam.webView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, exam.infoLayout.getVisibility());
        // The HTML the app loaded is the exam page asset.
        assertTrue(exam.examHtml.contains("<title>Exam</title>"));

        // Close asks first; Submit runs the page's submitExam().
        exam.closeFrame.performClick();
        // The dialog's action button is Submit, which makes the app evaluate submitExam() in the
        // page.
        ShadowDialog.getLatestDialog().findViewById(R.id.action_button).performClick();
        assertEquals("javascript:submitExam();", shadowOf(exam.webView).getLastEvaluatedJavascript());
        // A token that expired while a page was open is refreshed before the page is given it.
        expireAccessToken();
        // Three answers of four are right: the score reads 75.0% and the review counts 3.
        submitAsPage(exam.webView, pageData(exam.webView), 1, 1, 2, 0);

        ReviewActivity review = start(ReviewActivity.class, startedActivity(exam, ReviewActivity.class));
        TextView score = review.findViewById(R.id.tv_attempted);
        await(() -> score.getText().toString().equals("75.0% Score"));
        // At 75% the greeting begins with the congrats text instead.
        assertTrue(((TextView) review.findViewById(R.id.tv_greeting)).getText().toString().startsWith(review.getString(R.string.congrats_you_have_scored)));
        review.findViewById(R.id.btn_review).performClick();
        // Expired again, so ReviewJsBridge.getAccessToken finds it expired, refreshes
        // synchronously through the refresh endpoint and returns the activity's new access token
        // to reviewPage.
        expireAccessToken();
        assertEquals(3, reviewPage(review, "Review", "exam/exam-result/%d"));
    }

    @Test
    public void liveExamIsTakenAndItsRankShown() throws Exception {
        // A second student, on another device, takes live exam 690 before this one does.
        String other = studentToken("9700000003");
        // Against this student's full marks below, the other gets two of four right (50%), so the
        // average is (100 + 50) / 2 = 75 over 2 participants, with rank 1 and percentile 100 for
        // this student.
        post(fetched("service/cms/api/v1/event/exam/690", other), other, 1, 2, 1, 1);
        signedInStudent("9700000004");
        LiveExam exam = start(LiveExam.class, intent(LiveExam.class).putExtra("event_id", 690));
        exam.findViewById(R.id.btn_start).performClick();
        await(() -> exam.webView.getVisibility() == View.VISIBLE);
        // Starting a live exam shows this toast once the page is visible.
        assertEquals("Exam started", ShadowToast.getTextOfLatestToast());

        // Back during the exam asks first; Submit runs the page's submitExam().
        exam.getOnBackPressedDispatcher().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_button).performClick();
        assertEquals("javascript:submitExam();", shadowOf(exam.webView).getLastEvaluatedJavascript());
        expireAccessToken();
        submitAsPage(exam.webView, pageData(exam.webView), 1, 2, 0, 0);

        Intent started = startedActivity(exam, ReviewActivity.class);
        // A live exam's review is opened by event_id, not exam_id.
        assertEquals(690, started.getIntExtra("event_id", 0));
        ReviewActivity review = start(ReviewActivity.class, started);
        // The review activity shows the live exam's rank screen.
        LiveExamReviewFragment result = (LiveExamReviewFragment) shownAfter(review, LiveExamReviewFragment.class);
        await(() -> result.rankText.getText().toString().startsWith("You finished"));
        assertEquals("You finished with rank 1", result.rankText.getText().toString());
        assertEquals("100.0%", result.percentText.getText().toString());
        assertEquals("2", result.participantsText.getText().toString());
        assertEquals("75", result.averageText.getText().toString());
        assertEquals("100", result.percentileText.getText().toString());
        review.findViewById(R.id.btn_review).performClick();
        // All four answers given above were right.
        assertEquals(4, reviewPage(review, "Live exam review", "exam/live-exam-results/%d"));
    }

    @Test
    public void mockTestStartedOnAnotherDeviceIsInProgress() throws Exception {
        signedInStudent("9700000005");
        MyCourse course = testMode(1, TITLE);
        // Fetching course 1's mock test for topic 2 with this student's token opens an attempt
        // before the app asks for it.
        fetched("service/exercise/api/v1/practice/mock-test?course_id=1&topic_ids=2", token());
        course.findViewById(R.id.btn_select_lessons).performClick();
        CourseLessonFragment lessons = (CourseLessonFragment) shownAfter(course, CourseLessonFragment.class);
        await(() -> lessons.chapterContainer.getChildCount() > 0);
        lesson(lessons, "Whole Numbers").performClick();
        lessons.startTestButton.performClick();
        // loadRequested is cleared once the app has handled the server's answer.
        await(() -> !lessons.loadRequested);
        assertEquals("Your exam is already in progress. Try after sometime.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mockTestTheServerFailsOnIsToasted() throws Exception {
        // Topic 3's question bank has a faulty row (seed-exams.json).
        signedInStudent("9700000006");
        // Course 2, whose Plants lesson leads the server to answer 500.
        MyCourse course = testMode(2, "Science#Plants and Animals");
        course.findViewById(R.id.btn_select_lessons).performClick();
        CourseLessonFragment lessons = (CourseLessonFragment) shownAfter(course, CourseLessonFragment.class);
        await(() -> lessons.chapterContainer.getChildCount() > 0);
        lesson(lessons, "Plants").performClick();
        lessons.startTestButton.performClick();
        await(() -> !lessons.loadRequested);
        // The toast carries the HTTP status code.
        assertEquals("Something went wrong. Please try again later. Code: 500", ShadowToast.getTextOfLatestToast());
        // The lesson list still shows just the course's one lesson after the failure.
        assertEquals("only the course's own lessons", 1, lessons.chapterContainer.getChildCount());
    }

    @Test
    public void examOpenElsewhereIsInProgressAndOnceSubmittedOpensItsReview() throws Exception {
        signedInStudent("9700000007");
        // Fetching exam 601 first opens an attempt, as if started on another device.
        JsonObject elsewhere = fetched("service/cms/api/v1/exam/601", token());
        ExamActivity exam = start(ExamActivity.class, intent(ExamActivity.class).putExtra("exam_id", 601).putExtra("exam_name", "Fractions Unit Test"));
        exam.findViewById(R.id.btn_start).performClick();
        // startInProgress is cleared once the start request has been answered.
        await(() -> !exam.startInProgress);
        assertEquals("Your exam is already in progress. Try after sometime.", ShadowToast.getTextOfLatestToast());

        // Submitting that open attempt turns the exam into an attempted one.
        post(elsewhere, token(), 0, 2, 0, 1);
        exam.findViewById(R.id.btn_start).performClick();
        await(() -> !exam.startInProgress);
        // An attempted exam opens its review and never shows the exam page.
        assertEquals("You have already attempted this exam", ShadowToast.getTextOfLatestToast());
        assertEquals(601, startedActivity(exam, ReviewActivity.class).getIntExtra("exam_id", 0));
        assertEquals(View.GONE, exam.webView.getVisibility());
    }

    @Test
    public void liveExamTakenElsewhereIsAttempted() throws Exception {
        signedInStudent("9700000008");
        // The same student takes live exam 691 outside the app, with two answers.
        post(fetched("service/cms/api/v1/event/exam/691", token()), token(), 1, 1);
        LiveExam exam = start(LiveExam.class, intent(LiveExam.class).putExtra("event_id", 691));
        exam.findViewById(R.id.btn_start).performClick();
        await(() -> ShadowToast.shownToastCount() > 0);
        // The toast joins the attempted message and the notification string with one space.
        assertEquals("You have already attempted this exam " + exam.getString(R.string.you_will_get_notified), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, exam.webView.getVisibility());
    }

    @Test
    public void reviewsOfExamsNotTaken() throws Exception {
        signedInStudent("9700000009");
        // This student never took exam 600, so its review reports that with a toast.
        start(ReviewActivity.class, intent(ReviewActivity.class).putExtra("exam_id", 600));
        await(() -> "You have not attempted this exam".equals(ShadowToast.getTextOfLatestToast()));

        // Live exam 691 was taken only by the student of the earlier test, not this one.
        ReviewActivity live = start(ReviewActivity.class, intent(ReviewActivity.class).putExtra("event_id", 691));
        LiveExamReviewFragment result = (LiveExamReviewFragment) shownAfter(live, LiveExamReviewFragment.class);
        await(() -> result.rankText.getText().toString().equals("You did not attempt this exam"));
        // With no attempt, both the score card and the rank card stay hidden.
        assertEquals(View.GONE, result.scoreCard.getVisibility());
        assertEquals(View.GONE, result.rankCard.getVisibility());
    }

    /** The course page (as My Course's grid opens it) showing the course's test mode screen (which nothing in the app opens yet). */
    MyCourse testMode(int id, String title) {
        // The same course page the app opens, before test mode is placed over it.
        MyCourse course = start(MyCourse.class, intent(MyCourse.class).putExtra("title", title).putExtra("course_id", id).putExtra("can_download", true));
        TestModeFragment testMode = new TestModeFragment();
        Bundle args = new Bundle();
        args.putInt("course_id", id);
        args.putString("title", title);
        testMode.setArguments(args);
        // The fragment goes on the back stack, so the lesson list opened from it can be popped
        // back to it; commit is asynchronous, so the next line waits.
        course.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, testMode).addToBackStack(null).commit();
        // Checks that the very fragment created here is shown, not just one of the same type.
        await(() -> shown(course) == testMode);
        return course;
    }

    static Object shownAfter(FragmentActivity activity, Class<?> type) {
        // The fragment may arrive after a transaction or a network answer, so the looper is idled
        // until it does.
        await(() -> type.isInstance(shown(activity)));
        return shown(activity);
    }

    static View lesson(CourseLessonFragment lessons, String name) {
        for (int i = 0; i < lessons.chapterContainer.getChildCount(); i++) {
            View row = lessons.chapterContainer.getChildAt(i);
            // contentEquals compares the name with the row's CharSequence description.
            if (name.contentEquals(row.getContentDescription())) {
                return row;
            }
        }
        throw new AssertionError("no lesson " + name);
    }

    /** The next activity of this type the screen started (other intents it sent on the way are passed over). */
    static Intent startedActivity(FragmentActivity from, Class<?> type) {
        // A one-slot array lets the lambda hand back the intent it found.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents of other types passed
        // over here are lost to later calls.
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(type.getName()));
        return started[0];
    }

    /** The exam the app put into the page ({{exam_data}}: Base64 of the server's JSON). */
    static JsonObject pageData(WebView page) {
        // The app embeds the exam as Base64 in a backtick template inside atob(); the regex takes
        // the text between the backticks.
        Matcher m = Pattern.compile("atob\\(`([^`]*)`\\)").matcher(shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertTrue(m.find());
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
        // wrapped Base64 still decodes.
        return new JsonParser().parse(new String(Base64.getMimeDecoder().decode(m.group(1)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** What the page's submitExam() does: the chosen option of each question to submit_url with AndroidInterface's token, then "submitted". */
    void submitAsPage(WebView page, JsonObject exam, int... answers) throws Exception {
        // The bridge is the object the app registered under this name; its methods are called by
        // reflection because its type is not fixed here.
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidInterface");
        // getAccessToken is the bridge's, so an expired stored token is refreshed before it is
        // used.
        String token = (String) bridge.getClass().getMethod("getAccessToken").invoke(bridge);
        post(exam, token, answers);
        // The page reports the submission to the app through the bridge.
        bridge.getClass().getMethod("sendData", String.class).invoke(bridge, "submitted");
    }

    /** The exam at this path as another device fetches it (starting the student's attempt). */
    JsonObject fetched(String path, String token) throws IOException {
        // A plain GET with this student's token; the server answers 200 with the exam JSON.
        Request request = new Request.Builder().url(server.baseUrl() + path).header("Authorization", "Bearer " + token).build();
        try (Response response = client.newCall(request).execute()) {
            assertEquals(200, response.code());
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /** A student of another account, signed in on another device: its access token. */
    String studentToken(String phone) throws IOException {
        // Signs in on another device: log in, add a student, then switch to that student for a
        // student token.
        registered(phone, "pw");
        // The login call carries no token, so call() adds no Authorization header to it.
        String account = json(call("service/auth/api/v1/account/login", null, "{\"phone_number\":\"" + phone + "\",\"password\":\"pw\"}")).get("token").getAsString();
        int student = json(call("service/auth/api/v1/student/", account, "{\"first_name\":\"Ravi\",\"class\":5}")).get("id").getAsInt();
        return json(call("service/auth/api/v1/student/switch/" + student, account, "{}")).get("token").getAsString();
    }

    Request call(String path, String token, String json) {
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path).header("device-id", "other-device")
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        // With a null token the request goes without Authorization; otherwise it is sent as a
        // Bearer token.
        return (token == null ? request : request.header("Authorization", "Bearer " + token)).build();
    }

    JsonObject json(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /**
     * answers[i] is the option chosen for question i: answers 1, 2 for a two-question exam send
     * {question_id of the first, answer 1} and {question_id of the second, answer 2}; answers past
     * the question count are ignored, and too few throw ArrayIndexOutOfBoundsException.
     */
    String post(JsonObject exam, String token, int... answers) throws IOException {
        JsonArray list = new JsonArray();
        JsonArray questions = exam.getAsJsonArray("questions");
        for (int i = 0; i < questions.size(); i++) {
            JsonObject answer = new JsonObject();
            answer.add("question_id", questions.get(i).getAsJsonObject().get("id"));
            answer.addProperty("answer", answers[i]);
            list.add(answer);
        }
        JsonObject body = new JsonObject();
        body.add("answers", list);
        // submit_url comes from the exam JSON as a full URL, not a path under the server.
        Request request = new Request.Builder().url(exam.get("submit_url").getAsString()).header("Authorization", "Bearer " + token)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = client.newCall(request).execute()) {
            // Any status other than 200 fails the test.
            assertEquals(200, response.code());
            return response.body().string();
        }
    }

    /**
     * The review page shown in the web view; what its script does: load the result (resultPath,
     * here as a format of the id, under the bridge's base URL) with the bridge's token. Returns the
     * questions answered right.
     */
    int reviewPage(ReviewActivity activity, String title, String resultPath) throws Exception {
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        String html = shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<title>" + title + "</title>"));
        // The page builds its path by concatenation: for "exam/exam-result/%d" it must hold var
        // resultPath = "service/exercise/api/v1/exam/exam-result/" + id + ", the %d replaced by
        // the closing quote, plus, id and an opening quote.
        assertTrue(html.contains("var resultPath = \"service/exercise/api/v1/" + resultPath.replace("%d", "\" + id + \"")));
        // The id the page uses, written into the HTML as a quoted number.
        Matcher id = Pattern.compile("var id = \"(\\d+)\"").matcher(html);
        assertTrue(id.find());
        Object bridge = shadowOf(activity.webView).getJavascriptInterface("AndroidInterface");
        // For id 600 and "exam/exam-result/%d" this fetches the base URL plus
        // service/exercise/api/v1/exam/exam-result/600, with the token the bridge hands out.
        Request request = new Request.Builder().url(bridge.getClass().getMethod("getBaseUrl").invoke(bridge) + "service/exercise/api/v1/"
                + String.format(resultPath, Integer.parseInt(id.group(1))))
                .header("Authorization", "Bearer " + bridge.getClass().getMethod("getAccessToken").invoke(bridge)).build();
        JsonObject result;
        try (Response response = client.newCall(request).execute()) {
            result = new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
        int right = 0;
        // A question counts as right when its answer element equals its correct_answer element
        // under Gson's JsonElement equality.
        for (var q : result.getAsJsonArray("questions")) {
            right += q.getAsJsonObject().get("answer").equals(q.getAsJsonObject().get("correct_answer")) ? 1 : 0;
        }
        return right;
    }
}
