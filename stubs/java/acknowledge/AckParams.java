/* Stand-in for Play Billing's AcknowledgePurchaseParams as the merged acknowledge code of app.callbacks.ResponseHandler fills it: the token is set on the field, and build() gives the real params. */
package acknowledge;

import com.android.billingclient.api.AcknowledgePurchaseParams;

public final class AckParams {
    public String purchaseToken;

    /**
     * The int argument is ignored.
     */
    public AckParams(int unused) {
    }

    public AcknowledgePurchaseParams build() {
        return AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
    }
}
