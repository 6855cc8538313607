/* Stand-in for an outside subscription handle that OtpVerificationFragment declares and never sets or reads. */
package subscription;

public final class SubscriptionHandle {
}
