/* Stand-in for Play Billing's PendingPurchasesParams as the app fills billing.BillingClientBuilder (the flag: prepaid plans too); the stand-in client (billing.BillingConnection) makes no pending purchases, so it only keeps them. */
package billing;

public final class BillingOptions {
    public final boolean prepaidPlans;

    public BillingOptions(boolean prepaidPlans) {
        this.prepaidPlans = prepaidPlans;
    }
}
