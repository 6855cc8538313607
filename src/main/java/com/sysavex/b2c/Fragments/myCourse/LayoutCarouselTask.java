/*
 * A Runnable that reposts itself on the given Handler after every step, so a single post starts a
 * cycle that has no end condition of its own.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

// Shows one layout at a time, fading the next one in every three seconds
public final class LayoutCarouselTask implements Runnable {
    public final LinearLayout[] layouts;
    /**
     * The number of steps before index wraps to 0; with period 3 the order is 0, 1, 2, 0.
     */
    public final int period;
    public final Handler handler;
    public int index;

    public LayoutCarouselTask(LinearLayout[] layouts, int period, Handler handler) {
        this.layouts = layouts;
        this.period = period;
        this.handler = handler;
        this.index = 0;
    }

    @Override
    public final void run() {
        LinearLayout[] layouts = this.layouts;
        for (LinearLayout layout : layouts) {
            layout.setVisibility(View.INVISIBLE);
        }
        layouts[index].setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(layouts[index], "alpha", new float[]{0.0F, 1.0F});
        // The fade takes one second of each three-second step.
        animator.setDuration(1000L);
        animator.start();
        index = (index + 1) % period;
        handler.postDelayed(this, 3000L);
    }
}
