/*
 * Attaches a custom control overlay to a YouTube player once the player is ready, then starts the
 * given video. The activity for the overlay is taken from the AdapterHolder behind the
 * ApiResponseCallback that owns this listener.
 */
package app.events;

import android.view.View;

import app.api.callback.ApiResponseCallback;

import events.AdapterHolder;

import com.sysavex.b2c.CustomPlayerUiController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public final class VideoPlayerListener extends AbstractYouTubePlayerListener {
    public final View rootView;
    public final YouTubePlayerView playerView;
    public final String videoId;
    public final ApiResponseCallback owner;

    public VideoPlayerListener(ApiResponseCallback owner, View rootView, YouTubePlayerView playerView, String videoId)
    {
        this.owner=owner;
        this.rootView = rootView;
        this.playerView=playerView;
        this.videoId=videoId;
    }

    @Override
    public final void onReady(YouTubePlayer youTubePlayer) {
        // The controller needs an activity, which comes from owner.target. That target must be an
        // AdapterHolder, or the cast throws.
        CustomPlayerUiController customPlayerUiController = new CustomPlayerUiController(((AdapterHolder) owner.target).requireActivity(), rootView, youTubePlayer, playerView);
        YouTubePlayer youTubePlayerVar = youTubePlayer;
        youTubePlayerVar.addListener(customPlayerUiController);
        // The controller is registered before loadVideo, so it is already listening when videoId
        // starts playing from second 0.
        youTubePlayerVar.loadVideo(videoId, 0.0f);
    }
}
