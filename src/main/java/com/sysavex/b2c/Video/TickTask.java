/*
 * Runnable whose variant picks one of three jobs on the object it was given. Variant 0 and the
 * default case are watch counters: each run adds one to the activity's watched total only while
 * its player exists and is playing, then logs the total, so paused or released playback stops the
 * count. Variant 1 takes the VideoActivity held by a VideoApiCallback and calls initOnlinePlayer,
 * which does nothing unless licenseJson and videoUrl are already set.
 */
package com.sysavex.b2c.Video;

import android.util.Log;

public final class TickTask implements Runnable {
    public final int variant;
    public final Object obj;

    public TickTask(int variant, Object obj) {
        this.variant = variant;
        this.obj = obj;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        Object obj = this.obj;
        switch (variant) {
            case 0:
                // obj must be a ProgressTickTask whose activity is an OfflineVideoActivity, or
                // these casts throw ClassCastException.
                ProgressTickTask tickTask = (ProgressTickTask) obj;
                androidx.media3.common.Player player = ((OfflineVideoActivity) tickTask.activity).player;
                OfflineVideoActivity offlineActivity = (OfflineVideoActivity) tickTask.activity;
                if (player != null) {
                    if (player.isPlaying()) {
                        offlineActivity.watchedDuration++;
                    }
                }
                System.out.println("totalwatchedtime " + offlineActivity.watchedDuration);
                break;
            case 1:
                VideoActivity activity = ((VideoApiCallback) obj).activity;
                int previousDrmSession = VideoActivity.DEFAULT_VALUE;
                activity.initOnlinePlayer();
                break;
            default:
                ProgressTickTask obj2 = (ProgressTickTask) obj;
                androidx.media3.common.Player videoPlayer = ((VideoActivity) obj2.activity).player;
                VideoActivity videoActivity = (VideoActivity) obj2.activity;
                if (videoPlayer != null) {
                    if (videoPlayer.isPlaying()) {
                        videoActivity.watchedSeconds++;
                    }
                }
                Log.e("totalWatchedTimeSeconds", String.valueOf(videoActivity.watchedSeconds));
        }
    }
}
