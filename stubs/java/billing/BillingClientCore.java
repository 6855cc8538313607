package billing;

import android.content.Context;

/** Stand-in for Play Billing's internal client core: its context, billing-override service and failure log. */
public class BillingClientCore {
    public Context context;
    public Object overrideService;

    public void logFailure(int reason, int operation, Object billingResult) {
    }
}
