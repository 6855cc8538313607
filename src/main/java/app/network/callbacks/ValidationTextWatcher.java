/*
 * Re-evaluates the sign-up button of a RegistrationFragment on every text change in a watched
 * field.
 */
package app.network.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

public final class ValidationTextWatcher implements TextWatcher {
    public final int kind;
    public final RegistrationFragment owner;

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // All kinds run the same call, so kind has no effect on behaviour.
        switch (this.kind) {
            case 0:
                this.owner.updateSignUpButtonState();
                return;
            case 1:
                this.owner.updateSignUpButtonState();
                return;
            default:
                this.owner.updateSignUpButtonState();
                return;
        }
    }

    public ValidationTextWatcher(RegistrationFragment registrationFragment, int i) {
        this.kind = i;
        this.owner = registrationFragment;
    }
}
