/*
 * Binds the inflated custom control layout to a YouTube player. The constructor looks up the
 * views, gives the buttons and the panel click listeners whose mode number picks their action, and
 * registers a state tracker and the seek bar as player listeners. Those listener objects keep a
 * reference to this controller and read and change its public fields, including the fullscreen
 * flag. onStateChange keeps the play/pause icon in step with the player when its state changes
 * from outside a click.
 */
package com.sysavex.b2c;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views.YouTubePlayerSeekBar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import compat.ContextCompatHelper;

import listeners.YouTubePlayerListenerAdapter;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;


public final class CustomPlayerUiController extends YouTubePlayerListenerAdapter {
    public final Context context;
    public final YouTubePlayer youTubePlayer;
    public final YouTubePlayerView playerView;
    /**
     * Registered with the player in the constructor, so PlayPauseClickListener can ask it for the
     * current state.
     */
    public final YouTubePlayerTracker playbackTracker;
    public View panel;


    public YouTubePlayerSeekBar seekBar;

    public FrameLayout playPauseBackground;
    public Button playPauseButton;

    public FrameLayout titleBackground;
    public Button backButton;

    /**
     * Starts false, for the normal layout; PlayPauseClickListener mode 1 flips it after each
     * resize.
     */
    public boolean fullscreen = false;


    /**
     * YoutubeInitListener builds this in onReady, passing the inflated custom UI as view, so every
     * id looked up below must exist in that layout.
     */
    public CustomPlayerUiController(FragmentActivity context, View view, YouTubePlayer youTubePlayer, YouTubePlayerView playerView) {
        this.context = context;
        this.youTubePlayer = youTubePlayer;
        this.playerView = playerView;

        this.playbackTracker = new YouTubePlayerTracker();
        this.youTubePlayer.addListener(this.playbackTracker);

        this.panel = view.findViewById(R.id.panel);
        this.seekBar = view.findViewById(R.id.youtube_player_seekbar);
        this.playPauseBackground = view.findViewById(R.id.play_pause_bg);
        this.playPauseButton = view.findViewById(R.id.play_pause_button);
        this.backButton = view.findViewById(R.id.back_button);

        this.titleBackground = view.findViewById(R.id.frame_title_bg);
        Button fullscreenButton = view.findViewById(R.id.enter_exit_fullscreen_button);

        // Mode numbers: PlayPauseClickListener 0 toggles playback and 1 toggles fullscreen;
        // ToolbarClickListener 0 finishes the activity and 1 shows or hides the overlay controls.
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this, 0));
        backButton.setOnClickListener(new ToolbarClickListener(this, 0));
        panel.setOnClickListener(new ToolbarClickListener(this, 1));

        if (seekBar != null) {
            // As a player listener the seek bar receives time and duration updates directly.
            youTubePlayer.addListener(seekBar);
        } else {
            Log.e("CustomPlayerUiController", "SeekBar not found in layout");
        }

        // ResponseHandler kind 2 forwards the position of a seek-bar drag to youTubePlayer.seekTo.
        seekBar.setYoutubePlayerSeekBarListener(new ResponseHandler(2, this));
        fullscreenButton.setOnClickListener(new PlayPauseClickListener(this, 1));
    }



    /**
     * Progress and duration are left to the seek bar, which listens to the player itself.
     */
    @Override
    public final void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
    }

    @Override
    public final void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {
    }

    @Override
    public final void onStateChange(YouTubePlayer youTubePlayer, PlayerState state) {
        // The panel turns transparent once the player reaches any of these states; other states,
        // such as unstarted or ended, leave its background as it is.
        if (state == PlayerState.PLAYING || state == PlayerState.PAUSED || state == PlayerState.VIDEO_CUED || state == PlayerState.BUFFERING) {
            this.panel.setBackgroundColor(ContextCompatHelper.getColor(this.context, android.R.color.transparent));
        }
        if (state == PlayerState.PAUSED) {
            this.playPauseButton.setBackgroundResource(R.drawable.play_video);

        } else if (state == PlayerState.PLAYING) {
            this.playPauseButton.setBackgroundResource(R.drawable.pause);
        } else {
            // Only PAUSED and PLAYING change the icon; every other state returns before the tint
            // is set.
            return;
        }
        // The tint is set again after each background change, the same step the click listener
        // takes.
        this.playPauseButton.setBackgroundTintList(this.context.getResources().getColorStateList(R.color.white));

    }

    @Override
    public final void onReady(YouTubePlayer youTubePlayer) {
    }
}
