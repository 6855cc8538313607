/*
 * Handles taps in NotificationFragment. Action 0 is the back button, and any other action is a
 * notification row. A signed-in user (access token present) is sent to the notification's deep
 * link when it has one, otherwise to DashboardActivity with an 'assignment' extra. Without a token
 * the user goes to RegistrationActivity instead.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.sysavex.b2c.API.Models.Notification;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.RegistrationActivity;

public final class NotificationClickListener implements View.OnClickListener {
    // 0: back button, other: a notification item
    public final int action;
    public final NotificationFragment fragment;

    public NotificationClickListener(NotificationFragment notificationFragment, int i) {
        this.action = i;
        this.fragment = notificationFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        NotificationFragment notificationFragment = this.fragment;
        switch (i) {
            case 0:
                notificationFragment.requireActivity().onBackPressed();
                return;
            default:
                Intent intent;
                if (notificationFragment.contextHelper.getAccessToken() != null) {
                    // The tapped view's id is used as the index into notifications, so each row's
                    // id must equal its position. For example, id 3 opens notifications.get(3).
                    if (((Notification) notificationFragment.notifications.get(view.getId())).getDeepLink() != null) {
                        Log.e("deep link not null", ((Notification) notificationFragment.notifications.get(view.getId())).getDeepLink());
                        intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(((Notification) notificationFragment.notifications.get(view.getId())).getDeepLink()));
                        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
                        intent.addFlags(335544320);
                    } else {
                        Log.e("deep link null", "null");
                        intent = new Intent(notificationFragment.getActivity(), DashboardActivity.class);
                        intent.putExtra("assignment", "assignment");
                    }
                } else {
                    intent = new Intent(notificationFragment.getActivity(), RegistrationActivity.class);
                }
                notificationFragment.startActivity(intent);
                return;
        }
    }
}
