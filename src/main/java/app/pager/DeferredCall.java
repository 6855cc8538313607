/*
 * Packs one int-argument call into a Runnable. A constructor stores the argument, a task id and a
 * target, and run() later casts the target according to the task id and passes the argument to one
 * method on it. The target's runtime type has to match its task id, or run() throws
 * ClassCastException.
 */
package app.pager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.foreground.SystemForegroundService;

import app.delayed.DelayedRunnable;
import app.tasks.IndexedAction;

public final class DeferredCall implements Runnable {
    public final int argument;
    public final int taskId;
    public final Object target;

    public DeferredCall(int argument, int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int taskId = this.taskId;
        int argument = this.argument;
        // taskId selects the target type and the call made on it
        switch (taskId) {
            case 0 -> ((RecyclerView) this.target).i0(argument);
            case 1 -> ((SystemForegroundService) this.target).e.cancel(argument);
            case 2 -> ((DelayedRunnable) this.target).runDelayed(argument);
            case 3 -> ((com.google.android.material.datepicker.k_2) this.target).F0.i0(argument);
            // Any task id other than 0 to 3 ends here, negative ones included, so such targets
            // must be IndexedAction.
            default -> ((IndexedAction) this.target).perform(argument);
        }
    }

    public DeferredCall(int argument, RecyclerView target) {
        this.taskId = 0;
        this.argument = argument;
        this.target = target;
    }
}
