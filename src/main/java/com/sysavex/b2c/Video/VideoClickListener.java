/*
 * Click handler shared by views that are told apart by action: 0 saves the player position and
 * toggles fullscreen, and any other action behaves as back.
 */
package com.sysavex.b2c.Video;

import android.view.View;

import network.NetworkUtils;

public final class VideoClickListener implements View.OnClickListener {
    public final int action;
    public final VideoActivity activity;
    public VideoClickListener(VideoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        VideoActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.playbackPosition = activity.player.getCurrentPosition();
                VideoActivity.toggleFullscreen(activity);
                return;
            default:
                // Back first leaves fullscreen; it closes the screen only when no license request
                // is pending.
                if (activity.isFullscreen) {
                    VideoActivity.toggleFullscreen(activity);
                } else if (!activity.requestInProgress) {
                    if (activity.player != null) {
                        activity.player.pause();
                    }
                    // Playback and the progress timer stop before the usage report. The report is
                    // skipped when watchedSeconds is 0 or there is no connection, and the activity
                    // finishes either way.
                    activity.stopProgressTimer();
                    if (activity.watchedSeconds > 0 && NetworkUtils.isConnected(activity)) {
                        activity.reportUsage();
                    }
                    activity.finish();
                }
        }
    }
}
