/*
 * Checks sign-up by driving RegistrationActivity from the sign-in screen into the sign-up form.
 * filledForm fills the form, otpScreen submits it and waits for the OTP fragment, and verify types
 * a code into the six boxes and taps verify. The helpers must be called in that order, and each
 * test reads the code the server issued through server.lastOtp. The tests cover a full sign-up, a
 * resend, a form that is not yet complete, and the server's "already registered" answers both
 * before the OTP and after it.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.network.callbacks.OtpVerificationFragment;
import app.network.callbacks.RegistrationFragment;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.RegistrationActivity;

import org.junit.Test;
import session.UserSession;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** J06: sign up with name, phone, password, class and board; the OTP verifies and creates the student; resend; the form's and the server's refusals. */
public class SignUpTest extends AppTest {
    @Test
    public void signUpWithOtpOpensDashboardAsNew() {
        String phone = "9900000106";
        RegistrationActivity activity = otpScreen(phone);
        String otp = server.lastOtp(phone);
        // A wrong OTP first: it is refused, and the right one typed after it still signs up.
        int toasts = ShadowToast.shownToastCount();
        // This picks a code sure to differ from the issued one: if the server happened to issue
        // 111111, the test types 222222.
        verify(activity, otp.equals("111111") ? "222222" : "111111");
        // The test waits on the toast count and not on the text, so an older toast with the same
        // words cannot satisfy the wait.
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        verify(activity, otp);
        // A one-element array lets the lambda store the started Intent and also test it.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent from Robolectric's queue, so the Intent is
        // kept in next[0] for the asserts below.
        await(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
        // The "new" extra carrying "new" is what tells DashboardActivity this is a fresh sign-up.
        assertEquals("new", next[0].getStringExtra("new"));
        // The board option with view id 2 in filledForm is stored in the session as CBSE.
        assertEquals("CBSE", UserSession.get(activity).board);
    }

    @Test
    public void resentOtpKeepsTheOtpScreen() throws Exception {
        String phone = "9000000016";
        RegistrationActivity activity = otpScreen(phone);
        String first = server.lastOtp(phone);
        // Moving the main looper's clock 30 seconds ahead lets the countdown run out, so the timer
        // view turns into the resend link.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        TextView timer = activity.findViewById(R.id.timer);
        assertEquals("resend OTP", timer.getText().toString());
        timer.performClick();
        // A different code on the server for the same phone shows that the resend request was
        // sent.
        await(() -> !first.equals(server.lastOtp(phone)));
        // The short real sleep gives the network answer time to be posted, and idling then runs it
        // on the main looper before the check.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof OtpVerificationFragment);
    }

    @Test
    public void signUpButtonStaysInactiveUntilTheFormIsComplete() {
        // A five-digit phone completes the form for the button's sake but is too short to be sent.
        RegistrationActivity activity = filledForm("90000");
        View active = activity.findViewById(R.id.sign_up_activated);
        ((EditText) activity.findViewById(R.id.etfirstName)).setText("  ");
        assertEquals(View.GONE, active.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_up).getVisibility());
        ((EditText) activity.findViewById(R.id.etfirstName)).setText("Asha");
        assertEquals(View.VISIBLE, active.getVisibility());
        active.performClick(); // a phone of fewer than ten digits is refused before any request
        assertEquals(activity.getString(R.string.enter_valid_mobile_no), ShadowToast.getTextOfLatestToast());
        // The form is still shown, so no OTP screen was opened.
        assertTrue(shown(activity) instanceof RegistrationFragment);
    }

    @Test
    public void registeredPhoneShowsTheServerDetail() throws Exception {
        // The phone is registered before the form is sent, so the sign-up request itself is
        // refused.
        RegistrationActivity activity = filledForm(registered("9000000026", "pw"));
        activity.findViewById(R.id.sign_up_activated).performClick();
        await(() -> "Phone number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(activity) instanceof RegistrationFragment);

        // Registered elsewhere between the OTP request and its check: the verify step's error closes its dialog.
        String phone = "9000000036";
        RegistrationActivity otp = otpScreen(phone);
        String code = server.lastOtp(phone);
        // Registering the phone after its code was issued makes the verify step fail and leaves
        // the OTP request untouched.
        registered(phone, "pw");
        int toasts = ShadowToast.shownToastCount();
        verify(otp, code);
        // The fragment's dialog field is read now, before waiting, so the test can later check
        // that the error closed it.
        Dialog dialog = ((OtpVerificationFragment) shown(otp)).dialog;
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Phone number is already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    /** Types the code into the six OTP boxes and taps verify. */
    static void verify(RegistrationActivity activity, String otp) {
        // Box i gets character i of the code, so the code must have at least six characters or
        // substring throws.
        int[] boxes = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5, R.id.editText6};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) shown(activity).requireView().findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        shown(activity).requireView().findViewById(R.id.btn_verify_selected).performClick();
    }

    /** Sends the filled sign-up form; returns once the OTP screen shows. */
    static RegistrationActivity otpScreen(String phone) {
        RegistrationActivity activity = filledForm(phone);
        // Needs a form already filled by filledForm, and the server's answer to it switches to
        // OtpVerificationFragment.
        activity.findViewById(R.id.sign_up_activated).performClick();
        await(() -> shown(activity) instanceof OtpVerificationFragment);
        return activity;
    }

    /** Opens the sign-up form from the sign-in screen and fills it (class 5, CBSE). */
    static RegistrationActivity filledForm(String phone) {
        RegistrationActivity activity = start(RegistrationActivity.class, intent(RegistrationActivity.class).putExtra("profile", "signin"));
        // Tapping sign_up on the sign-in screen opens the sign-up form.
        activity.findViewById(R.id.sign_up).performClick();
        await(() -> shown(activity) instanceof RegistrationFragment);
        ((EditText) activity.findViewById(R.id.etfirstName)).setText("Asha");
        ((EditText) activity.findViewById(R.id.etlastName)).setText("Das");
        ((EditText) activity.findViewById(R.id.ph_no)).setText(phone);
        ((EditText) activity.findViewById(R.id.pass)).setText("pw6");
        // The class picker is a dialog whose options are found by view id, and view id 5 is class
        // 5.
        activity.findViewById(R.id.student_class).performClick();
        ShadowDialog.getLatestDialog().findViewById(5).performClick();
        activity.findViewById(R.id.student_board).performClick();
        // The board dialog's option with view id 2 is CBSE.
        ShadowDialog.getLatestDialog().findViewById(2).performClick();
        return activity;
    }
}
