// Stand-in for androidx.core's ContextCompat.registerReceiver, registering the receiver as not exported (the app's own broadcasts only).
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for androidx.core's ContextCompat.registerReceiver, registering the receiver as not
 * exported (the app's own broadcasts only).
 */
public final class ReceiverHelper {
    private ReceiverHelper() {
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
