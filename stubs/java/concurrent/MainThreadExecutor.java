/* Stand-in for Play services' main-thread task executor (TaskExecutors.MAIN_THREAD) under the name app.api.callback.ApiResponseCallback's merged integrity code uses; it hands every command to the real one. */
package concurrent;

import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        TaskExecutors.MAIN_THREAD.execute(command);
    }
}
