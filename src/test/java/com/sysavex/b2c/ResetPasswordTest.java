/*
 * Runs the forgot-password flow against the test server. resetScreen() types the phone on the
 * sign-in form, taps forgot password and waits until a new OTP has been issued, since the OTP sent
 * at sign-up is still there. The tests then fill the password and OTP fields of
 * ForgetPasswordFragment and check either the sign-in that follows a reset or the server's error
 * toast.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.network.callbacks.ActiveLoginFragment;
import app.network.callbacks.ForgetPasswordFragment;
import app.network.callbacks.SignInFragment;

import com.sysavex.b2c.Activities.RegistrationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J05: forgot password on the sign-in screen: OTP to the phone, new password, reset, then sign in with it. */
public class ResetPasswordTest extends AppTest {
    @Test
    public void resetPasswordThenSignInWithIt() throws Exception {
        String phone = registered("9000000005", "old1");
        RegistrationActivity activity = resetScreen(phone);
        ForgetPasswordFragment reset = (ForgetPasswordFragment) shown(activity);

        // The new password is entered first, so the first tap below is missing only the OTP.
        reset.passwordField.setText("new2");
        // Reset with the OTP still empty does nothing: the screen stays and no reset is sent (the
        // stand-in would answer "Invalid OTP" before the reset below).
        reset.resetButton.performClick();
        // The OTP is read from the test server after the empty attempt, so it is the one sent when
        // the reset screen opened.
        reset.otpField.setText(server.lastOtp(phone));
        reset.resetButton.performClick();
        await(() -> shown(activity) instanceof SignInFragment);
        // No "Invalid OTP" toast shows that the empty-OTP tap sent no request.
        assertFalse(ShadowToast.showedToast("Invalid OTP"));

        ((EditText) activity.findViewById(R.id.ph_no)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText("new2");
        activity.findViewById(R.id.btn_sign_in_activated).performClick();
        await(() -> shown(activity) instanceof ActiveLoginFragment);
    }

    @Test
    public void wrongOtpShowsTheServersDetail() throws Exception {
        String phone = registered("9000000032", "old1");
        ForgetPasswordFragment reset = (ForgetPasswordFragment) shown(resetScreen(phone));
        reset.passwordField.setText("new2");
        // The guess is chosen to differ from the real OTP in its first digit, so it can never
        // match.
        reset.otpField.setText(server.lastOtp(phone).startsWith("0") ? "111111" : "000000");
        reset.resetButton.performClick();
        await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // After the error the fragment is still attached, so the user stays on the reset screen.
        assertTrue(reset.isAdded());
    }

    /** Types the phone on the sign-in screen and taps "forgot password"; returns once the reset screen shows and the OTP was sent. */
    private RegistrationActivity resetScreen(String phone) {
        // The OTP issued at sign-up is saved so the wait below can tell when a new one has been
        // sent.
        String signUpOtp = server.lastOtp(phone);
        RegistrationActivity activity = start(RegistrationActivity.class, intent(RegistrationActivity.class).putExtra("profile", "signin"));
        ((EditText) activity.findViewById(R.id.ph_no)).setText(phone);
        activity.findViewById(R.id.forgot_password).performClick();
        await(() -> shown(activity) instanceof ForgetPasswordFragment && !signUpOtp.equals(server.lastOtp(phone)));
        assertEquals(phone, ((ForgetPasswordFragment) shown(activity)).phoneField.getText().toString());
        return activity;
    }
}
