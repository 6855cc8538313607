/*
 * Carries the sign-up from a prepared integrity token provider to device onboarding. onSuccess
 * receives the provider and builds an OtpCallback from the listener's fragment and the
 * registration's account id and token. It then requests a token and wires both outcomes on the
 * main thread, keeping this owner for the failure path.
 */
package helpers;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenProvider;
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenRequest;
import com.sysavex.b2c.API.Models.Register;

import java.util.UUID;

import app.api.callback.ApiResponseCallback;
import app.network.callbacks.OtpCallback;
import app.network.callbacks.SubmitClickListener;

import ui.TaskFailureListener;

/**
 * Success listeners of the sign-up's integrity step. Kind 5: owner is ApiResponseCallback kind 12
 * (SubmitClickListener) and data the verified registration; the prepared token provider is asked
 * for a token (bound to a fresh random request hash), which an OtpCallback for the account uses to
 * onboard the device. A failure goes to TaskFailureListener kind 28.
 */
public final class SuccessListener implements OnSuccessListener<Object> {
    public final Object owner;
    public final Object data;
    public final int kind;

    public SuccessListener(Object owner, Object data, int kind) {
        this.owner = owner;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            default:
                Register res = (Register) this.data;
                // The owner's target must be a SubmitClickListener; its fragment is the one the
                // OtpCallback reports to.
                SubmitClickListener listener = (SubmitClickListener) ((ApiResponseCallback) this.owner).target;
                OtpCallback otpCallback = new OtpCallback(listener.fragment, res.getAccountId(), res.getToken());
                // A new random UUID each time gives every token request a different request hash.
                Task tokenTask = ((StandardIntegrityTokenProvider) result).request(StandardIntegrityTokenRequest.builder().setRequestHash(UUID.randomUUID().toString()).build());
                // The token task hands its result straight to OtpCallback.onResult through this
                // method reference.
                tokenTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, otpCallback::onResult);
                tokenTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new TaskFailureListener(28, this.owner));
        }
    }
}
