/*
 * When the player reports ready, builds the controller over the inflated UI, registers it as a
 * player listener, and loads the activity's video from second 0. It needs the activity's
 * youtubePlayerView and videoId to be set, which onCreate does before initializing the player.
 */
package com.sysavex.b2c;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import listeners.YouTubePlayerListenerAdapter;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;


public final class YoutubeInitListener extends YouTubePlayerListenerAdapter {
    public final YoutubeActivity activity;

    public final View view;

    public YoutubeInitListener(YoutubeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onReady(final YouTubePlayer youTubePlayer) {
        // The two slots only carry the video id and the start second to loadVideo.
        Object[] args = new Object[2];

        final CustomPlayerUiController controller = new CustomPlayerUiController(this.activity, this.view, youTubePlayer, this.activity.youtubePlayerView);

        YouTubePlayer webPlayer = youTubePlayer;
        webPlayer.addListener(controller);

        String videoId = this.activity.videoId;
        // Throws if the activity received no "yt_id" extra.
        Intrinsics.checkNotNullParameter(videoId, "videoId");
        args[0] = videoId;
        args[1] = 0.0f;
        // With the autoplay option set, playback starts from the beginning.
        youTubePlayer.loadVideo((String) args[0], (float) args[1]);
    }
}
