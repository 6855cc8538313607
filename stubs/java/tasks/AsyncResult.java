/* Stand-in for Play services' com.google.android.gms.tasks.Task under the name app.api.callback.ApiResponseCallback's merged integrity code uses; task is the real one. */
package tasks;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class AsyncResult {
    public final Task task;

    public AsyncResult(Task task) {
        this.task = task;
    }

    public AsyncResult addSuccessListener(Executor executor, OnSuccessListener listener) {
        task.addOnSuccessListener(executor, listener);
        return this;
    }

    public AsyncResult addFailureListener(Executor executor, OnFailureListener listener) {
        task.addOnFailureListener(executor, listener);
        return this;
    }
}
