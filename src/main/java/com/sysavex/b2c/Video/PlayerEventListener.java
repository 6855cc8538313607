/*
 * Keeps VideoActivity's watch-time bookkeeping in step with the player by writing its shared
 * fields isTracking, elapsedTime, watchedTime, sessionStart and lastSyncTime. Play and pause edges
 * add wall-clock spans to watchedTime, and seeks add the span of media position covered before the
 * jump. Ready or ended states without play-when-ready stop tracking and the progress timer.
 */
package com.sysavex.b2c.Video;

import androidx.media3.common.Player;

public final class PlayerEventListener implements Player.Listener {
    public final VideoActivity activity;

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Reason 1 is DISCONTINUITY_REASON_SEEK; the pre-seek position is kept so the
        // single-argument callback below can credit the span watched before the jump.
        if (reason == 1 && this.activity.isTracking) {
            this.activity.sessionStart = oldPosition.positionMs;
        }
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        if(!isPlaying && this.activity.isTracking) {
            // Adds the wall-clock span since tracking began; for example, starting at 1000 ms and
            // pausing at 4500 ms adds 3500 ms.
            this.activity.watchedTime += System.currentTimeMillis() - this.activity.elapsedTime;
            this.activity.isTracking = false;
        } else if (isPlaying && !this.activity.isTracking) {
            this.activity.elapsedTime = System.currentTimeMillis();
            this.activity.isTracking = true;
        }
    }

    @Override
    public final void onPositionDiscontinuity(int state) {
        if (state == 1 && this.activity.isTracking) {
            if(this.activity.sessionStart > 0){
                // Adds a media-position span; for example, lastSyncTime 20000 and sessionStart
                // 5000 add 15000. sessionStart is then zeroed so the span is credited once.
                long delta = this.activity.lastSyncTime - this.activity.sessionStart;
                this.activity.watchedTime += delta;
                this.activity.sessionStart = 0;
            }
            this.activity.lastSyncTime = this.activity.player.getCurrentPosition();
            this.activity.elapsedTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // State 3 is STATE_READY and 4 is STATE_ENDED; tracking resumes only when the player is
        // ready and set to play.
        if(state == 3 && this.activity.player.getPlayWhenReady()) {
            if(!this.activity.isTracking) {
                this.activity.isTracking = true;
            }
        } else if ((state == 3 || state == 4) && !this.activity.player.getPlayWhenReady() && this.activity.isTracking) {
            this.activity.isTracking = false;
            this.activity.stopProgressTimer();
        }
    }

    public PlayerEventListener(final VideoActivity activity) {
        this.activity = activity;
    }
}
