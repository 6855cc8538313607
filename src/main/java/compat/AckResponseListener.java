/*
 * Only logs: every kind takes the default branch and writes the BillingResult response code under
 * "Purchase Acknowledgment", with no retry and no change of state.
 */
package compat;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/** Acknowledge-purchase results. Kind 27 (purchase verification) only logs the outcome. */
public final class AckResponseListener implements AcknowledgePurchaseResponseListener {
    public final int kind;

    public AckResponseListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        switch (this.kind) {
            default:
                // Code 0, BillingResponseCode.OK, means the acknowledgement succeeded.
                Log.d("Purchase Acknowledgment", "Acknowledge response code: " + billingResult.getResponseCode());
        }
    }
}
