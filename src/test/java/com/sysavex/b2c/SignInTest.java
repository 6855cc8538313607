package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import app.network.callbacks.ActiveLoginFragment;

import com.sysavex.b2c.Activities.RegistrationActivity;

import org.junit.Test;

/** J03: sign in with phone and password, through the app's own requests to the configured backend. */
public class SignInTest extends AppTest {
    @Test
    public void wrongPasswordIsShownThenRightOneOpensProfiles() throws Exception {
        String phone = registered("9876543210", "secret1");
        RegistrationActivity activity = start(RegistrationActivity.class, intent(RegistrationActivity.class).putExtra("profile", "signin"));
        ((EditText) activity.findViewById(R.id.ph_no)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText("wrong");
        activity.findViewById(R.id.btn_sign_in_activated).performClick();
        TextView error = activity.findViewById(R.id.error_msg);
        await(() -> error.getText().length() > 0);
        assertEquals("Invalid password", error.getText().toString());

        ((EditText) activity.findViewById(R.id.password)).setText("secret1");
        activity.findViewById(R.id.btn_sign_in_activated).performClick();
        await(() -> shown(activity) instanceof ActiveLoginFragment);
        assertTrue(shown(activity).isAdded());
    }
}
