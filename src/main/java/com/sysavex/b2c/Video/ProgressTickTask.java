/*
 * Runs on the Timer's own thread and posts each tick to the activity's UI thread as a TickTask.
 */
package com.sysavex.b2c.Video;

import android.app.Activity;

import java.util.TimerTask;

/**
 * The one-second timer task of the players: each tick runs a TickTask on the main thread, kind 0
 * for OfflineVideoActivity and kind 2 (counting playing seconds) for VideoActivity.
 */
public final class ProgressTickTask extends TimerTask {
    public final int kind;
    public final Activity activity;

    public ProgressTickTask(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any kind other than 0 becomes 2, so TickTask only ever sees kind 0 or 2.
        activity.runOnUiThread(new TickTask(kind == 0 ? 0 : 2, this));
    }
}
