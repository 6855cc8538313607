/*
 * Logs the outcome of a topic subscription task, naming the topic in the message.
 */
package app.api.callback;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TopicSubscriptionListener implements OnCompleteListener {
    /**
     * kind selects a branch in onComplete, but the 0 branch and the default branch log the same
     * success and failure messages.
     */
    public final int kind;
    public final String topic;

    public TopicSubscriptionListener(String topic, int kind) {
        this.kind = kind;
        this.topic = topic;
    }

    @Override
    public final void onComplete(Task task) {
        // Success is logged at debug level and failure at error level. The task's result value is
        // not read.
        switch (this.kind){
            case 0:
                String topic = this.topic;
                if (task.isSuccessful()) {
                    Log.d("explore frag subs status", "Successfully subscribed to topic: " + topic);
                } else {
                    Log.e("explore frag subs status", "Failed to subscribe to topic: " + topic);
                }
                break;
            default:
                String topic1 = this.topic;
                if (task.isSuccessful()) {
                    Log.d("explore frag subs status", "Successfully subscribed to topic: " + topic1);
                } else {
                    Log.e("explore frag subs status", "Failed to subscribe to topic: " + topic1);
                }
        }
    }
}
