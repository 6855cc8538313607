package com.sysavex.b2c.Video;

import l1.s0_2;
import l1.t0_2;

public final class PlayerEventListener implements s0_2 {
    public final VideoActivity activity;

    @Override
    public final void A(int reason, t0_2 oldPosition, t0_2 newPosition) {
        if (reason == 1 && this.activity.isCompleted) {
            this.activity.sessionStart = oldPosition.f;
        }
    }

    @Override
    public final void O(boolean isPlaying) {
        if(!isPlaying && this.activity.isCompleted) {
            this.activity.watchedTime += System.currentTimeMillis() - this.activity.elapsedTime;
            this.activity.isCompleted = false;
        }
    }

    @Override
    public final void j(int state) {
        if (state == 1 && this.activity.isCompleted) {
            if(this.activity.sessionStart > 0){
                long delta = this.activity.lastSyncTime - this.activity.sessionStart;
                this.activity.watchedTime += delta;
                this.activity.sessionStart = 0;
            }
            this.activity.lastSyncTime = this.activity.player.B();
            this.activity.elapsedTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void z(int state) {
        if(state == 3 && this.activity.player.G()) {
            if(!this.activity.isCompleted) {
                this.activity.isCompleted = true;
            }
        } else if ((state == 3 || state == 4) && !this.activity.player.G() && this.activity.isCompleted) {
            this.activity.isCompleted = false;
            this.activity.stopProgressTimer();
        }
    }

    public PlayerEventListener(final VideoActivity activity) {
        this.activity = activity;
    }
}
