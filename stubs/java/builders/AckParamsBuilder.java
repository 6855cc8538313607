/* Stand-in for Play Billing's AcknowledgePurchaseParams.Builder; the merged acknowledge code of app.callbacks.ResponseHandler only creates one and sets the token on acknowledge.AckParams instead. */
package builders;

/**
 * Unlike Play Billing's AcknowledgePurchaseParams.Builder, this has no setPurchaseToken or build.
 */
public final class AckParamsBuilder {
    public AckParamsBuilder() {
    }
}
