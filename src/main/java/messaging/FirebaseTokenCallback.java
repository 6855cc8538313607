/*
 * One listener type serves several callers through kind and owner. onComplete receives a
 * push-token task and stores the token where the kind says, onAcknowledgePurchaseResponse finishes
 * a purchase flow, and onConfigureTab names a tab pager's tabs. Each method casts owner to the
 * type its kind expects, so a listener built with the wrong owner fails with ClassCastException
 * only when the callback fires. A failed token task is logged and changes no owner.
 */
package messaging;

import android.util.Log;

import android.content.Intent;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Fragments.Dashboard.CourseApiCallback;
import com.sysavex.b2c.Payment.PaymentActivity;
import com.sysavex.b2c.Utils.ApiSessionHolder;

import app.api.callback.ApiResponseCallback;
import app.network.callbacks.CreateProfileFragment;
import app.network.callbacks.OtpVerificationFragment;

/**
 * Push-token listeners merged into one class; kind selects what the fetched token is for. Kind 0:
 * it is kept in ApiSessionHolder's preferences and sent to the backend (update-fcm-token). Kinds 1
 * and 2: it is kept on CreateProfileFragment or OtpVerificationFragment, which send it with the
 * new student.
 */
public final class FirebaseTokenCallback implements OnCompleteListener, AcknowledgePurchaseResponseListener, TabLayoutMediator.TabConfigurationStrategy {
    public final int kind;
    public final Object owner;

    public FirebaseTokenCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /** Kind 21: the verified purchase of PaymentActivity is acknowledged; the dashboard reloads. */
    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Only the response code is logged; the dashboard is opened whatever the code is.
        Log.d("Purchase Acknowledgment", "Acknowledge response code: " + billingResult.getResponseCode());
        // The owner for this case is the CourseApiCallback whose host is the payment screen.
        PaymentActivity paymentActivity = (PaymentActivity) ((CourseApiCallback) owner).host;
        Intent intent = new Intent(paymentActivity, DashboardActivity.class);
        intent.putExtra("refresh_required", "yes");
        // CLEAR_TOP with NEW_TASK brings an existing dashboard forward and finishes the activities
        // above it in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        paymentActivity.startActivity(intent);
        paymentActivity.hideLoader();
        // The loader and the in-progress flag are reset after the dashboard is started, so the
        // payment screen accepts a new purchase if it is shown again.
        paymentActivity.paymentInProgress = false;
    }

    /** Kind 19: the titles of EventsTabsFragment's tabs (tests, results, events, event videos). */
    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // The position is an index into this array: 0 is tests and 3 is event videos. Position 4
        // or more throws ArrayIndexOutOfBoundsException, so the pager must have at most four
        // pages.
        int[] titles = {R.string.tab_tests, R.string.tab_results, R.string.tab_events, R.string.tab_event_videos};
        tab.setText(((androidx.fragment.app.Fragment) owner).getString(titles[position]));
    }

    @Override
    public final void onComplete(Task task) {
        // Returns before the switch, so no kind stores or sends a token from a failed task.
        if (!task.isSuccessful()) {
            Log.w("FCM", "Fetching FCM registration token failed", task.getException());
            return;
        }
        // The task is raw, so the result is cast; it must be the token string.
        String token = (String) task.getResult();
        switch (kind) {
            case 0: {
                ApiSessionHolder holder = (ApiSessionHolder) owner;
                // The token is saved before the upload with apply(), so it is kept even if the
                // request below fails.
                holder.prefs.edit().putString("token", token).apply();
                // The header uses the session's current access token. The response goes to
                // ApiResponseCallback kind 0, with this listener as its owner.
                holder.apiService.updateFcmToken("Bearer " + holder.session.getAccessToken(), "YOUR_APP_ID", token)
                        .enqueue(new ApiResponseCallback(0, this));
                return;
            }
            case 1:
                ((CreateProfileFragment) owner).userKey = token;
                return;
            // Every kind other than 0 and 1 treats owner as an OtpVerificationFragment.
            default:
                ((OtpVerificationFragment) owner).extraText = token;
                return;
        }
    }
}
