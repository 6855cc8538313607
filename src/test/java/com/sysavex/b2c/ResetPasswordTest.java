package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import app.network.callbacks.ActiveLoginFragment;
import app.network.callbacks.ForgetPasswordFragment;
import app.network.callbacks.SignInFragment;

import com.sysavex.b2c.Activities.RegistrationActivity;

import org.junit.Test;

/** J05: forgot password on the sign-in screen: OTP to the phone, new password, reset, then sign in with it. */
public class ResetPasswordTest extends AppTest {
    @Test
    public void resetPasswordThenSignInWithIt() throws Exception {
        String phone = registered("9000000005", "old1");
        String signUpOtp = server.lastOtp(phone);
        RegistrationActivity activity = start(RegistrationActivity.class, intent(RegistrationActivity.class).putExtra("profile", "signin"));
        ((EditText) activity.findViewById(R.id.ph_no)).setText(phone);
        activity.findViewById(R.id.forgot_password).performClick();
        await(() -> shown(activity) instanceof ForgetPasswordFragment && !signUpOtp.equals(server.lastOtp(phone)));
        ForgetPasswordFragment reset = (ForgetPasswordFragment) shown(activity);
        assertEquals(phone, reset.phoneField.getText().toString());

        reset.passwordField.setText("new2");
        reset.otpField.setText(server.lastOtp(phone));
        reset.resetButton.performClick();
        await(() -> shown(activity) instanceof SignInFragment);

        ((EditText) activity.findViewById(R.id.ph_no)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText("new2");
        activity.findViewById(R.id.btn_sign_in_activated).performClick();
        await(() -> shown(activity) instanceof ActiveLoginFragment);
    }
}
