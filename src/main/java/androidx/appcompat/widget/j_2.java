/*
 * Runs one deferred action chosen by the kind c on the object a with the value b, each cast to the
 * type that kind expects. Kinds 16 and 18 act once. Kind 17 keeps itself going by reposting this
 * same instance on the service's handler, so its progress reaches the notification and a broadcast
 * every second until that callback is removed.
 */
package androidx.appcompat.widget;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.media3.exoplayer.offline.Download;

import app.api.callback.ApiResponseCallback;
import app.api.callback.DownloadListener;
import app.api.callback.TokenAuthenticator;
import app.network.callbacks.OtpVerificationFragment;
import app.network.callbacks.RegistrationFragment;
import app.network.callbacks.SendOtpClickListener;

import com.google.gson.JsonObject;
import com.sysavex.b2c.API.service.VideoDownloaderService;
import com.sysavex.b2c.R;

/**
 * Runnables merged into one class: a is the object that made it, b the value it carries and c
 * the kind. Kind 16: TokenAuthenticator's second failed refresh shows the server's error in a
 * dialog (b is the error JSON). Kind 17: DownloadListener's progress updater for a running
 * download (b), repeated every second until the listener removes it. Kind 18: the sign-up OTP was
 * sent (a is the ApiResponseCallback of SendOtpClickListener), so the OTP screen opens with the
 * sign-up form's values.
 */
public final class j_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final int c;

    public j_2(Object a, Object b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public final void run() {
        switch (this.c) {
            case 16: {
                TokenAuthenticator authenticator = (TokenAuthenticator) this.a;
                JsonObject error = (JsonObject) this.b;
                // If there is no error object, or it has no detail, a fixed session-expired text
                // is shown. Otherwise the detail string is shown.
                String message = error != null && error.has("detail") ? error.get("detail").getAsString() : "Session expired. Please sign in again.";
                // The dialog is kept in the authenticator's progressDialog field and replaces any
                // earlier reference held there.
                authenticator.progressDialog = new AlertDialog.Builder(authenticator.context).setMessage(message).setCancelable(true).create();
                authenticator.progressDialog.show();
                return;
            }
            case 17: {
                VideoDownloaderService service = ((DownloadListener) this.a).service;
                Download download = (Download) this.b;
                // The percentage is truncated, so 42.9 shows as 42. The notification bar has a
                // fixed maximum of 100 and is not indeterminate.
                int progress = (int) download.getPercentDownloaded();
                // Without a notification builder, only the broadcast goes out.
                if (service.notificationBuilder != null) {
                    service.notificationBuilder.setProgress(100, progress, false);
                    // The download request's id is parsed as the notification id, so request ids
                    // must be decimal integers or this throws NumberFormatException.
                    service.notificationManager.notify(Integer.parseInt(download.request.id), service.notificationBuilder.build());
                }
                // The type extra is progress here, and id and progress are sent as strings.
                Intent intent = new Intent("com.sysavex.b2c.API.service.DOWNLOAD_COMPLETE");
                intent.putExtra("type", "progress");
                intent.putExtra("id", download.request.id);
                intent.putExtra("progress", String.valueOf(progress));
                service.sendBroadcast(intent);
                // Reposting this instance forms the loop. It stops only when the same runnable is
                // removed from service.handler.
                service.handler.postDelayed(this, 1000L);
                return;
            }
            case 18: {
                // The sign-up fragment is reached through the SendOtpClickListener that is the
                // callback's target.
                RegistrationFragment fragment = ((SendOtpClickListener) ((ApiResponseCallback) this.a).target).fragment;
                // All six form values go to OtpVerificationFragment as String arguments under
                // these keys. Class and board are passed as their displayed text.
                Bundle bundle = new Bundle();
                bundle.putString("phone_no", fragment.phoneEdit.getText().toString());
                bundle.putString("password", fragment.passwordEdit.getText().toString());
                bundle.putString("name", fragment.firstNameEdit.getText().toString());
                bundle.putString("last_name", fragment.lastNameEdit.getText().toString());
                bundle.putString("board", fragment.boardText.getText().toString());
                bundle.putString("class", fragment.classText.getText().toString());
                OtpVerificationFragment otpFragment = new OtpVerificationFragment();
                otpFragment.setArguments(bundle);
                FragmentTransaction transaction = fragment.requireActivity().getSupportFragmentManager().beginTransaction();
                // replace together with addToBackStack lets Back return to the filled sign-up
                // form.
                transaction.replace(R.id.fragment_container, otpFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            default:
                return;
        }
    }
}
