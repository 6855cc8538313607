/*
 * Watches each of the three ForgetPasswordFragment fields, so every edit re-runs
 * updateResetButton.
 */
package app.network.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

public final class FieldTextWatcher implements TextWatcher {
    public final int mode;
    public final ForgetPasswordFragment owner;

    public FieldTextWatcher(ForgetPasswordFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final void afterTextChanged(Editable editable) {}

    public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {}

    /**
     * All three modes (0 phone, 1 password, 2 OTP) do the same thing; mode only records which
     * field the watcher is attached to.
     */
    public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        int mode = this.mode;
        ForgetPasswordFragment owner = this.owner;
        
        switch (mode) {
            case 0: owner.updateResetButton();
                break;
            case 1: owner.updateResetButton();
                break;
            default: owner.updateResetButton();
        }
    }
}
