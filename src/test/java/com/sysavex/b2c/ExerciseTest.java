/*
 * Tests the exercise screen under Robolectric. Each test starts ExerciseActivity with exercise id
 * 700, waits until its WebView has loaded page data, then checks the generated page text and calls
 * the bridge registered as "AndroidInterface" directly, as the page script would. The token tests
 * force the stored access token to expire and compare the bridge's token with the one TokenManager
 * holds.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.auth.TokenManager;
import app.exam.ExerciseJsBridge;

import com.sysavex.b2c.Exercise.ExerciseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** J39: a topic's practice row opens ExerciseActivity, whose page reads its questions through ExerciseJsBridge. */
public class ExerciseTest extends AppTest {
    @Test
    public void theFirstQuestionComesThroughTheBridgeAndQuestionStatusMovesOn() throws Exception {
        signedInStudent("9800000001");
        ExerciseActivity activity = start(ExerciseActivity.class, intent(ExerciseActivity.class)
                .putExtra("exercise_id", 700).putExtra("exercise_name", "Fractions Practice"));
        ShadowWebView web = shadowOf(activity.webView);
        await(() -> web.getLastLoadDataWithBaseURL() != null);
        String page = web.getLastLoadDataWithBaseURL().data;
        // The int extra 700 must appear in the page as the quoted string "700", and the page's API
        // base must be the test server URL plus "service/exercise".
        assertTrue(page.contains("var exerciseId = \"700\"") && page.contains(server.baseUrl() + "service/exercise"));
        assertEquals("Fractions Practice", activity.titleView.getText().toString());

        ExerciseJsBridge bridge = (ExerciseJsBridge) web.getJavascriptInterface("AndroidInterface");
        assertEquals("What is 1/2 + 1/4?", new JSONObject(bridge.getQuestion()).getString("question"));
        // The page's Check posts the chosen option with the bridge's token; the server records it.
        assertEquals("{\"correct\":true}", post("service/exercise/api/v1/practice/answer", bridge.getAccessToken(),
                "{\"exercise_id\":700,\"question_id\":701,\"answer\":0}"));
        // The answer above goes straight to the server, so moving from question 701 to 702 depends
        // on this bridge call alone.
        bridge.question_status();
        assertEquals(702, new JSONObject(bridge.getQuestion()).getInt("id"));

        // After the last question the page reports the end: a toast, and the screen closes.
        bridge.sendData("Exercise completed");
        // Finishing is enough here; the activity is not required to be destroyed yet.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anExpiredTokenIsRefreshedBeforeThePageLoads() throws Exception {
        signedInStudent("9800000002");
        TokenManager tokens = new TokenManager(RuntimeEnvironment.getApplication());
        // The value saved here is the expired token the activity starts with; its later inequality
        // with the stored token shows a refresh happened during startup.
        String expired = expireAccessToken();
        ExerciseActivity activity = start(ExerciseActivity.class, intent(ExerciseActivity.class).putExtra("exercise_id", 700));
        ShadowWebView web = shadowOf(activity.webView);
        await(() -> web.getLastLoadDataWithBaseURL() != null);
        assertNotEquals(expired, tokens.getAccessToken());
        ExerciseJsBridge bridge = (ExerciseJsBridge) web.getJavascriptInterface("AndroidInterface");
        assertEquals(tokens.getAccessToken(), bridge.getAccessToken());
        assertEquals(701, new JSONObject(bridge.getQuestion()).getInt("id"));

        // One that expires while the page is open is refreshed before the page is given it.
        expireAccessToken();
        // The second expiry's value is not kept, so the check relies on the token from
        // getAccessToken equalling the newly stored one, showing the bridge refreshes on demand.
        String given = bridge.getAccessToken();
        assertNotEquals(expired, given);
        assertEquals(tokens.getAccessToken(), given);
    }

    @Test
    public void withoutStoredTokensThePageStillLoads() {
        // No signed-in student is set up, so only loading of the page with the id is checked.
        ExerciseActivity activity = start(ExerciseActivity.class, intent(ExerciseActivity.class).putExtra("exercise_id", 700));
        await(() -> shadowOf(activity.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains("var exerciseId = \"700\""));
    }

    /**
     * Sends the JSON with a Bearer header and returns the response body as text.
     */
    private String post(String path, String token, String json) throws IOException {
        Request request = new Request.Builder().url(server.baseUrl() + path).header("Authorization", "Bearer " + token)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // Try-with-resources closes the response once the body has been read.
        try (okhttp3.Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
