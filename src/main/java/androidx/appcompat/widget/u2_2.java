/*
 * Reacts to edits of one input field per kind, acting only after the text has changed, while the
 * before and during callbacks stay empty. For the OTP kinds the verify buttons swap depending on
 * whether the watched box is empty. For the phone kind the error text is hidden on every edit.
 */
package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import app.network.callbacks.LoginOtpFragment;
import app.network.callbacks.OtpVerificationFragment;
import app.network.callbacks.PhoneEntryFragment;

/**
 * Text watchers merged into one class. Kinds 1 (OtpVerificationFragment) and 3 (LoginOtpFragment)
 * watch the last OTP box: once it holds a digit the active verify button replaces the inactive
 * one, and the other way round when it is emptied. Kind 2 hides PhoneEntryFragment's error text
 * when the phone number is edited.
 */
public final class u2_2 implements TextWatcher {
    public final int kind;
    public final Object owner;

    public u2_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Any kind other than 1 and 2 is treated as LoginOtpFragment, so an unlisted kind throws
        // ClassCastException if its owner is another type.
        switch (kind) {
            case 1: {
                OtpVerificationFragment fragment = (OtpVerificationFragment) owner;
                showVerify(fragment.verifyButton, fragment.verifySelectedButton, editable.length() > 0);
                return;
            }
            case 2:
                ((PhoneEntryFragment) owner).errorText.setVisibility(View.GONE);
                return;
            default: {
                LoginOtpFragment fragment = (LoginOtpFragment) owner;
                showVerify(fragment.verifyButton, fragment.verifySelectedButton, editable.length() > 0);
                return;
            }
        }
    }

    /**
     * Exactly one of the two buttons is visible afterwards. A filled box shows the active button
     * and hides the inactive one, and an empty box does the reverse.
     */
    private static void showVerify(Button inactive, Button active, boolean filled) {
        inactive.setVisibility(filled ? View.GONE : View.VISIBLE);
        active.setVisibility(filled ? View.VISIBLE : View.GONE);
    }
}
