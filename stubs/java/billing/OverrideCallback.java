// Stand-in for Play Billing's internal binder that receives the billing-override answer.
package billing;

import android.os.Binder;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Stand-in for Play Billing's internal binder that receives the billing-override answer. */
public class OverrideCallback extends Binder {
    public final CallbackToFutureAdapter.Completer completer;

    public OverrideCallback(CallbackToFutureAdapter.Completer completer) {
        this.completer = completer;
    }
}
