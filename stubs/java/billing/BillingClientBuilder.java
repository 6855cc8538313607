/* Stand-in for Play Billing's BillingClient.Builder as the app fills it (fields, then build()); it builds the stand-in client billing.BillingConnection, which answers unpaid. */
package billing;

import android.content.Context;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.UserChoiceBillingListener;

public final class BillingClientBuilder {
    public final Context context;
    public PurchasesUpdatedListener listener;
    public BillingOptions options;
    /** Set to offer Play's user choice billing: the user's pick of the app's own payment comes here. */
    public UserChoiceBillingListener userChoiceListener;

    public BillingClientBuilder(Context context) {
        this.context = context;
    }

    /**
     * Only the listener is checked, whereas Play Billing's build() also throws when pending
     * purchases are not enabled.
     */
    public BillingConnection build() {
        if (listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        return new BillingConnection(this);
    }
}
