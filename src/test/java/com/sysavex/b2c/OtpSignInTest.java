/*
 * Tests OTP sign-in on RegistrationActivity against the test server. A registered phone requests
 * an OTP through the sign-in screen, and the code the server last issued is typed into six
 * single-digit boxes. A correct code leads to ActiveLoginFragment. Six copies of a wrong digit
 * make the screen show the server's detail as a toast and leave its dialog closed.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import app.network.callbacks.ActiveLoginFragment;
import app.network.callbacks.LoginOtpFragment;

import com.sysavex.b2c.Activities.RegistrationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J04: sign in with an OTP sent to the phone: request, six boxes, resend timer, verify. */
public class OtpSignInTest extends AppTest {
    @Test
    public void otpFromTheServerSignsIn() throws Exception {
        String phone = registered("9000000001", "pw1");
        RegistrationActivity activity = otpScreen(phone);
        String otp = server.lastOtp(phone);
        int[] boxes = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5, R.id.editText6};
        // Digit i of the code goes into box i, one character per box.
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) shown(activity).requireView().findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        shown(activity).requireView().findViewById(R.id.btn_verify_selected).performClick();
        await(() -> shown(activity) instanceof ActiveLoginFragment);
    }

    @Test
    public void wrongOtpShowsTheServersDetail() throws Exception {
        String phone = registered("9000000031", "pw1");
        RegistrationActivity activity = otpScreen(phone);
        // Choosing the digit from the real code's first character makes the typed code differ in
        // its first position, so it is always wrong.
        String wrongDigit = server.lastOtp(phone).startsWith("0") ? "1" : "0";
        for (int box : new int[]{R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5, R.id.editText6}) {
            ((EditText) shown(activity).requireView().findViewById(box)).setText(wrongDigit);
        }
        shown(activity).requireView().findViewById(R.id.btn_verify_selected).performClick();
        await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // quoteDialog is no longer showing once the failed check has been answered.
        assertFalse(((LoginOtpFragment) shown(activity)).quoteDialog.isShowing());
    }

    /** Signs in with the OTP link, types the phone and requests an OTP; returns once the OTP screen shows it was sent. */
    private RegistrationActivity otpScreen(String phone) {
        // Signing up already issued an OTP for this phone; keeping it lets the wait below tell the
        // fresh code apart, so the old one is never typed by mistake.
        String signUpOtp = server.lastOtp(phone);
        RegistrationActivity activity = start(RegistrationActivity.class, intent(RegistrationActivity.class).putExtra("profile", "signin"));
        activity.findViewById(R.id.enter_otp).performClick();
        await(() -> activity.findViewById(R.id.et_ph_no) != null);
        ((EditText) activity.findViewById(R.id.et_ph_no)).setText(phone);
        activity.findViewById(R.id.btn_get_otp).performClick();
        await(() -> shown(activity) instanceof LoginOtpFragment && !signUpOtp.equals(server.lastOtp(phone)));
        // Non-empty timer text shows the resend countdown has started.
        assertTrue(((TextView) activity.findViewById(R.id.timer)).getText().length() > 0);
        return activity;
    }
}
