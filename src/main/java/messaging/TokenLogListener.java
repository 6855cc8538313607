/*
 * Logs the fetched push token at debug level. If fetching failed, it logs the exception at warning
 * level instead; it stores nothing.
 */
package messaging;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Logs the push token that the dashboard fetches on every create. */
public final class TokenLogListener implements OnCompleteListener<String> {
    @Override
    public final void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w("FCM", "Fetching FCM registration token failed", task.getException());
            return;
        }
        Log.d("FCM", "token: " + task.getResult());
    }
}
