/*
 * Three no-argument callbacks, one per purchase outcome; implementers get no purchase details
 * through them.
 */
package app.billing;

/** BillingManager's listener: what the screen does when a purchase is verified, pending or failed. */
public interface AccessCallback {
    void onPurchaseVerified();

    void onPurchasePending();

    void onPurchaseFailed();
}
