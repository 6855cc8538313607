/*
 * Wraps a dashboard switch as a Runnable. Whatever the kind, run puts a fresh MyCourseFragment
 * into DashboardActivity through showFragment.
 */
package g;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Fragments.Dashboard.MyCourseFragment;

/** Merged runnables; kind 14: the dashboard shows My Course while the student is fetched. */
public final class v0_2 implements Runnable {
    public final int kind;
    public final Object owner;

    public v0_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            default -> {
                DashboardActivity activity = (DashboardActivity) owner;
                // A new fragment instance is created on every run rather than reused.
                activity.showFragment(new MyCourseFragment());
            }
        }
    }
}
