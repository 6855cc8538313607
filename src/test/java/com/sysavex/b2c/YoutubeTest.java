/*
 * Checks the YouTube screen by driving the WebView player directly. The test tells the player that
 * the network is up and sends the ready calls through its JavaScript bridge. It then taps the
 * custom controls and reads each action as the last javascript: URL the page loaded. webView finds
 * that page inside youtubePlayerView by walking its children.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** J32: a YouTube row's id is loaded once the player is ready; the custom controls drive it. */
public class YoutubeTest extends AppTest {
    @Test
    public void theRowsVideoLoadsWhenThePlayerIsReadyAndTheControlsDriveIt() {
        YoutubeActivity activity = start(YoutubeActivity.class, intent(YoutubeActivity.class).putExtra("yt_id", "M7lc1UVf-VE"));
        // The platform tells the player's network observer of the default network, as it does on registration.
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).getNetworkCallbacks().forEach(callback -> callback.onAvailable(connectivity.getActiveNetwork()));
        ShadowLooper.idleMainLooper();
        // The WebView is nested inside the player view, so webView searches for it.
        WebView page = webView(activity.youtubePlayerView);
        // The player page reports through its JavaScript bridge, as it does once the IFrame API has loaded.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(page).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        ShadowLooper.idleMainLooper();
        // After ready, the row's id is loaded from second 0.0.
        assertEquals("javascript:loadVideo('M7lc1UVf-VE',0.0)", shadowOf(page).getLastLoadedUrl());

        // The player reports that it is playing, so the play/pause tap that follows sends a pause.
        bridge.sendStateChange("PLAYING");
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.play_pause_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:pauseVideo()", shadowOf(page).getLastLoadedUrl());

        // A duration of 120 is reported first, and then seek-bar progress 30 goes out as
        // seekTo(30.0).
        bridge.sendVideoDuration("120");
        ShadowLooper.idleMainLooper();
        SeekBar seekBar = activity.findViewById(R.id.youtube_player_seekbar);
        seekBar.setProgress(30);
        // setProgress alone is not a user drag, so the stop-tracking callback that sends the seek
        // is fired by hand.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:seekTo(30.0)", shadowOf(page).getLastLoadedUrl());

        activity.findViewById(R.id.enter_exit_fullscreen_button).performClick();
        // Fullscreen stretches the player view to the full parent height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.youtubePlayerView.getLayoutParams().height);
        // The first panel tap hides the controls, and the second shows them again before Back.
        activity.findViewById(R.id.panel).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.play_pause_button).getVisibility());
        activity.findViewById(R.id.panel).performClick();
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Searches depth first and returns the first WebView it meets, or null when there is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView web) {
            return web;
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView web = webView(group.getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }
}
