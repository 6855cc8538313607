/*
 * Watches CreateProfileFragment's text fields and calls updateSubmitButton after each edit, so the
 * submit button follows the current field contents.
 */
package app.network.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextWatcherAdapter implements TextWatcher {
    public final int mode;
    public final CreateProfileFragment owner;

    public TextWatcherAdapter(CreateProfileFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Both modes act the same. The call runs in afterTextChanged, when the Editable already holds
     * the new text.
     */
    public final void afterTextChanged(Editable editable) {
        int mode = this.mode;
        CreateProfileFragment owner = this.owner;
        
        switch (mode) {
            case 0: owner.updateSubmitButton();
                break;
            default: owner.updateSubmitButton();
        }
    }

    public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {}

    public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {}
}
