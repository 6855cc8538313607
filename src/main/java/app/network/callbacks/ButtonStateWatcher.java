/*
 * Text watcher for the sign-in phone and password fields, so that every edit refreshes which
 * sign-in button SignInFragment shows.
 */
package app.network.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

public final class ButtonStateWatcher implements TextWatcher {
    public final int index ;
    public final SignInFragment fragment;

    public ButtonStateWatcher(SignInFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both branches make the same call, so index 0 (phone field) and index 1 (password field)
        // behave the same.
        switch(index) {
            case 0:
                fragment.updateButtons();
                break;
            default:
                fragment.updateButtons();

        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable str) {

    }

}
