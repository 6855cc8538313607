/*
 * Handles a failed integrity-token task by closing the sign-up dialog and reporting the error. The
 * switch has only a default case, so every kind takes the same path. owner must be an
 * ApiResponseCallback whose target is a SubmitClickListener.
 */
package ui;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import app.api.callback.ApiResponseCallback;
import app.network.callbacks.SubmitClickListener;

/**
 * Failure listeners of the integrity step. Kind 28: owner is ApiResponseCallback kind 12
 * (SubmitClickListener); the sign-up's dialog is dismissed and the error shown.
 */
public final class TaskFailureListener implements OnFailureListener {
    public final int kind;
    public final Object owner;

    public TaskFailureListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (this.kind) {
            default:
                SubmitClickListener listener = (SubmitClickListener) ((ApiResponseCallback) this.owner).target;
                Log.e("IntegrityCheck", "Integrity token failed: " + exception.getMessage());
                listener.fragment.dialog.dismiss();
                // The fragment's activity is the Toast's context. A null exception message makes
                // the text end in "null".
                Toast.makeText(listener.fragment.activity, "Error: " + exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
