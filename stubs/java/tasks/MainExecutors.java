/* Stand-in for Play services' com.google.android.gms.tasks.TaskExecutors under the name app.api.callback.ApiResponseCallback's merged integrity code uses. */
package tasks;

import concurrent.MainThreadExecutor;

public final class MainExecutors {
    private MainExecutors() {
    }

    public static final MainThreadExecutor MAIN = new MainThreadExecutor();
}
