package billing;

/** Stand-in for Play Billing's internal table of billing results. */
public final class BillingResults {
    public static final Object OVERRIDE_FAILED = new Object();
}
