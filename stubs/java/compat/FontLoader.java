// Stand-in for androidx.core's ContextCompat.registerReceiver under another first-commit name (see ReceiverHelper).
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Stand-in for androidx.core's ContextCompat.registerReceiver under another first-commit name (see ReceiverHelper). */
public final class FontLoader {
    private FontLoader() {
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return ReceiverHelper.registerReceiver(context, receiver, filter);
    }
}
