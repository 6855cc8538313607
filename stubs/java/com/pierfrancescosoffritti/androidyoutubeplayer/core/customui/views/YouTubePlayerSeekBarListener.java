package com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views;

/**
 * Stand-in for the YouTube player's custom-ui module (not served by Maven Central): told the
 * second the user dragged the seek bar to.
 */
public interface YouTubePlayerSeekBarListener {
    void seekTo(float time);
}
