/*
 * Receives the result of a single-permission request and only logs it. Every kind reaches the same
 * log line, so owner is never cast.
 */
package permissions;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

/**
 * Permission-result callbacks merged into one class; kind selects the case. Kind 27: the
 * notification permission asked for by RegistrationActivity at start; the result is only logged.
 */
public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
    public final int kind;
    public final Object owner;

    public PermissionResultCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        switch (kind) {
            default:
                // Boolean.TRUE.equals treats a null result as denied instead of throwing on
                // unboxing.
                Log.d("Permission", Boolean.TRUE.equals(granted)
                        ? "Notification permission granted" : "Notification permission denied");
                return;
        }
    }
}
