/*
 * Checks the video player. video signs a student in and opens VideoActivity with the extras a
 * topic row passes, and open builds it through a controller that is kept in opened. close then
 * pauses, stops and destroys every opened controller after each test, which releases the players.
 * The tests read the player, the licence JSON, watchedSeconds and the rows in videoContainer, and
 * they read posted usage back from the server through VideoApi.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.Player;

import backend.VideoApi;

import com.google.gson.JsonObject;
import com.sysavex.b2c.Video.VideoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J29 a topic's video row plays the licensed stream with its ClearKey, J30 Back posts the seconds watched; the licence's error answers. */
public class VideoTest extends AppTest {
    /**
     * Every controller built in a test, so close() can tear all of them down even when a test
     * opens two.
     */
    private final List<ActivityController<VideoActivity>> opened = new ArrayList<>();

    /** Signs the student in and opens the player as a video row of topic 1 does. */
    private VideoActivity video(String phone, int item) throws Exception {
        signedInStudent(phone);
        return open(intent(VideoActivity.class).putExtra("item_id", item)
                .putExtra("video_name", "Counting to a Lakh").putExtra("lesson_name", "Whole Numbers").putExtra("topic_id", 1));
    }

    private VideoActivity open(Intent intent) {
        // setup takes the activity through create, start and resume, and idling then runs the work
        // those steps posted.
        opened.add(Robolectric.buildActivity(VideoActivity.class, intent).setup());
        ShadowLooper.idleMainLooper();
        // Returns the activity that was just added, the last one in the list.
        return opened.get(opened.size() - 1).get();
    }

    /** Leaves the players as the system does (onPause/onStop release them). */
    @After
    public void close() {
        opened.forEach(c -> c.pause().stop().destroy());
    }

    @Test
    public void aVideoRowPlaysTheLicensedStreamWithItsClearKey() throws Exception {
        VideoActivity activity = video("9500000001", 1);
        // The player is created only once a licence is in, so it is checked for null before its
        // state.
        await(() -> activity.player != null && activity.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(server.baseUrl() + "media/counting-to-a-lakh.mpd", activity.player.getCurrentMediaItem().localConfiguration.uri.toString());
        // licenseJson is the ClearKey JSON the player uses, and the first entry of its keys array
        // is compared as served.
        JSONObject key = new JSONObject(activity.licenseJson).getJSONArray("keys").getJSONObject(0);
        assertEquals("5BCV1hSuzmUo0L2EOqAPlQ", key.getString("kid"));
        assertEquals("69BBZ2sCeamOBfLETwKcpg", key.getString("k"));
        // The served manifest's protected track goes through the ClearKey session manager.
        assertEquals(C.CRYPTO_TYPE_FRAMEWORK, activity.player.getCurrentTracks().getGroups().get(0).getTrackFormat(0).cryptoType);
        // 60 000 ms is the length of the served manifest.
        assertEquals(60_000, activity.player.getDuration());
        // FLAG_SECURE on the window keeps the video out of screenshots and non-secure displays.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        activity.findViewById(R.id.fullscreen_button).performClick();
        // Fullscreen asks for landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The topic's rows are listed under the player.
        await(() -> activity.videoContainer.findViewById(1) != null);
        assertEquals("Place Value Notes", ((TextView) activity.videoContainer.findViewById(1).findViewById(R.id.item_name)).getText().toString());
    }

    @Test
    public void backPostsTheSecondsWatched() throws Exception {
        VideoActivity activity = video("9500000002", 1);
        // At least one second is counted before Back, so there is something to post.
        await(() -> activity.watchedSeconds >= 1);
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
        // The counter dropping back to 0 is taken as the post having been made, and the server's
        // usage list confirms it.
        await(() -> activity.watchedSeconds == 0);
        List<JsonObject> usage = VideoApi.usage(server, token());
        assertEquals(1, usage.size());
        // The posted video_id is the item_id the player was opened with.
        assertEquals(1, usage.get(0).get("video_id").getAsInt());
        assertTrue(usage.get(0).get("seconds_watched").getAsInt() >= 1);
    }

    @Test
    public void switchingToAnotherRowPostsTheSecondsAndPlaysThatVideo() throws Exception {
        signedInStudent("9500000004");
        // Topic 400 lists another video row under item 400.
        VideoActivity activity = open(intent(VideoActivity.class).putExtra("item_id", 400)
                .putExtra("video_name", "What is a Variable").putExtra("lesson_name", "Variables").putExtra("topic_id", 400));
        await(() -> activity.watchedSeconds >= 1 && activity.videoContainer.findViewById(1) != null);
        // Tapping another row posts item 400's seconds and switches the media item to that row's
        // manifest.
        activity.videoContainer.findViewById(1).performClick();
        await(() -> activity.player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/media/simple-equations.mpd"));
        assertEquals("Simple Equations", activity.nameView.getText().toString());
        // The usage post is asynchronous, so the test waits until it reaches the server.
        await(() -> !VideoApi.usage(server, token()).isEmpty());
        List<JsonObject> usage = VideoApi.usage(server, token());
        assertEquals(400, usage.get(0).get("video_id").getAsInt());
        assertTrue(usage.get(0).get("seconds_watched").getAsInt() >= 1);
    }

    @Test
    public void aLicenceThatDoesNotDecryptOrNoVideoIsToldAndPlaysNothing() throws Exception {
        // Item 402's licence does not decrypt its stream, so only the error toast is shown and no
        // player is made.
        VideoActivity stale = video("9500000003", 402);
        await(() -> "Error in decryption".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(stale.player);
        // Item 499 is opened without names; the server has no video for it, so the not-found toast
        // shows.
        VideoActivity missing = open(intent(VideoActivity.class).putExtra("item_id", 499).putExtra("topic_id", 1));
        await(() -> "JsonObject not Found. Try again later".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(missing.player);
    }
}
