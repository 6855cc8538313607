/*
 * Handles two buttons of the custom player UI, chosen by mode. Mode 0 toggles playback from the
 * tracker's state and swaps the play/pause icon. Any other mode switches the player view between
 * filling its parent and wrapping its content height, then flips the controller's fullscreen flag.
 */
package com.sysavex.b2c;

import android.view.View;
import android.view.ViewGroup;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;


public final class PlayPauseClickListener implements View.OnClickListener {
    /**
     * 0 selects play/pause; any other value selects the fullscreen toggle.
     */
    public final int mode;

    public final CustomPlayerUiController controller;

    public PlayPauseClickListener(CustomPlayerUiController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0:
                // Any state except PLAYING, such as paused, buffering or ended, counts as stopped,
                // so the click plays.
                if (this.controller.playbackTracker.getState() == PlayerState.PLAYING) {
                    this.controller.youTubePlayer.pause();
                    // The icon shows the action of the next click: the play icon while paused.
                    this.controller.playPauseButton.setBackgroundResource(R.drawable.play_video);

                } else {
                    this.controller.youTubePlayer.play();
                    this.controller.playPauseButton.setBackgroundResource(R.drawable.pause);

                }
                this.controller.playPauseButton.setBackgroundTintList(this.controller.context.getResources().getColorStateList(R.color.white));
                return;
            default:
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Leaving fullscreen keeps full width
                // and wraps height; entering it fills the parent both ways.
                if (this.controller.fullscreen) {
                    ViewGroup.LayoutParams params = this.controller.playerView.getLayoutParams();
                    params.width =-1;
                    params.height =-2;
                    this.controller.playerView.setLayoutParams(params);
                } else {
                    ViewGroup.LayoutParams params2 = this.controller.playerView.getLayoutParams();
                    params2.width =-1;
                    params2.height =-1;
                    this.controller.playerView.setLayoutParams(params2);
                }
                // Flipped after the layout change, so the flag records the layout just applied.
                this.controller.fullscreen = !this.controller.fullscreen;
                return;
        }
    }
}
