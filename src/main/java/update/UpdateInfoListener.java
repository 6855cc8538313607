/*
 * Reacts to the result of an in-app update query by starting the update flow on the owning
 * Activity. Only the default case exists, so every kind behaves the same. owner must be an
 * Activity, and the flow's outcome reaches that Activity's onActivityResult under
 * UPDATE_REQUEST_CODE.
 */
package update;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Update-check listeners merged into one class; kind selects the case. Kind 16: RegistrationActivity's
 * in-app update check. When an update is available it starts the immediate flow, or the flexible
 * one where only that is allowed.
 */
public final class UpdateInfoListener implements OnSuccessListener<AppUpdateInfo> {
    public static final int UPDATE_REQUEST_CODE = 100;
    public final Object owner;
    public final AppUpdateManager manager;
    public final int kind;

    public UpdateInfoListener(Object owner, AppUpdateManager manager, int kind) {
        this.owner = owner;
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(AppUpdateInfo info) {
        switch (kind) {
            default:
                // Any other availability, including an update already in progress, returns without
                // starting a flow.
                if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) {
                    return;
                }
                // Example: if immediate is allowed the type is IMMEDIATE, and if only flexible is
                // allowed it is FLEXIBLE. If neither is allowed FLEXIBLE is picked, the next check
                // rejects it, and no flow starts.
                int type = info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                        ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE;
                if (!info.isUpdateTypeAllowed(type)) {
                    return;
                }
                try {
                    manager.startUpdateFlowForResult(info, type, (Activity) owner, UPDATE_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    // A failed start is only logged, and the app carries on without updating.
                    Log.e("Update", "Update flow failed", e);
                }
                return;
        }
    }
}
