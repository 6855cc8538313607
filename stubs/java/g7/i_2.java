/* Stand-in for the Tasks API helpers (p: forResult, x: whenAll) of the merged Crashlytics branch of app.auth.MultiCache. */
package g7;

import java.util.List;

import ia.o_2;

public final class i_2 {
    /**
     * The result is ignored in this stub and the task returned carries no value, while
     * Tasks.forResult gives a task already completed with that result.
     */
    public static o_2 p(Object result) {
        return new o_2();
    }

    /**
     * The tasks are ignored here, while Tasks.whenAll gives a task that completes only once all of
     * them have.
     */
    public static o_2 x(List tasks) {
        return new o_2();
    }
}
