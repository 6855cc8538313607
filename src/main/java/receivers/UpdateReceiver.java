/*
 * Sends each received broadcast to MyCourseFragment's badge refresh. The switch has only a default
 * arm, so every kind casts owner to MyCourseFragment.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sysavex.b2c.Fragments.Dashboard.MyCourseFragment;

/** Local broadcast receiver; kind 7: ACTION_UPDATE_FRAGMENT refreshes My Course's unread badge. */
public final class UpdateReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object owner;

    public UpdateReceiver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            // The intent's action is not checked, so the receiver's registration filter alone
            // decides what triggers a refresh.
            default -> ((MyCourseFragment) owner).updateNotificationBadge();
        }
    }
}
