/*
 * Checks sign-in through RegistrationActivity opened with the profile extra "signin": the test
 * types a phone and password and taps the active sign-in button, then waits for the result the
 * server's answer brings. That result is the error text, a toast, or a different fragment, read
 * through shown(activity). One test walks from a wrong password to the right one. The other checks
 * the client-side refusals and the unregistered-phone route.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.network.callbacks.ActiveLoginFragment;
import app.network.callbacks.RegistrationFragment;
import app.network.callbacks.SignInFragment;

import com.sysavex.b2c.Activities.RegistrationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J03: sign in with phone and password, through the app's own requests to the configured backend. */
public class SignInTest extends AppTest {
    @Test
    public void wrongPasswordIsShownThenRightOneOpensProfiles() throws Exception {
        // registered returns the phone it set up with this password, so the form is typed with a
        // known account.
        String phone = registered("9876543210", "secret1");
        RegistrationActivity activity = start(RegistrationActivity.class, intent(RegistrationActivity.class).putExtra("profile", "signin"));
        ((EditText) activity.findViewById(R.id.ph_no)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText("wrong");
        activity.findViewById(R.id.btn_sign_in_activated).performClick();
        TextView error = activity.findViewById(R.id.error_msg);
        // The error view is filled only when the server's answer arrives, so the test waits for
        // any text before comparing it.
        await(() -> error.getText().length() > 0);
        assertEquals("Invalid password", error.getText().toString());

        ((EditText) activity.findViewById(R.id.password)).setText("secret1");
        activity.findViewById(R.id.btn_sign_in_activated).performClick();
        // The right password replaces the sign-in fragment with the profile list, and isAdded
        // confirms that list is attached.
        await(() -> shown(activity) instanceof ActiveLoginFragment);
        assertTrue(shown(activity).isAdded());
    }

    @Test
    public void emptyFieldAndShortPhoneAreNotSentUnregisteredPhoneOpensSignUp() {
        RegistrationActivity activity = start(RegistrationActivity.class, intent(RegistrationActivity.class).putExtra("profile", "signin"));
        EditText phone = activity.findViewById(R.id.ph_no);
        phone.setText("12345");
        // Five digits and an empty password leave the form incomplete, so the active button stays
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_sign_in_activated).getVisibility());
        ((EditText) activity.findViewById(R.id.password)).setText("pw");
        // performClick runs the listener even on a GONE view, so this reaches the phone-length
        // check directly.
        activity.findViewById(R.id.btn_sign_in_activated).performClick();
        assertEquals(activity.getString(R.string.enter_valid_mobile_no), ShadowToast.getTextOfLatestToast());
        // quoteDialog is still null, which the test takes as proof that no request went out.
        assertNull(((SignInFragment) shown(activity)).quoteDialog);

        // Ten digits that were never registered: the server's refusal opens the sign-up form with
        // its detail as a toast.
        phone.setText("9000000030");
        activity.findViewById(R.id.btn_sign_in_activated).performClick();
        await(() -> shown(activity) instanceof RegistrationFragment);
        assertEquals("Phone number is not registered", ShadowToast.getTextOfLatestToast());
    }
}
