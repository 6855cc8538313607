/*
 * A one-method callback that hands an untyped result object to its receiver.
 */
package callbacks;

/** Receives the result of an asynchronous step (OtpCallback: the Play Integrity token). */
public interface ResultCallback {
    void onResult(Object result);
}
