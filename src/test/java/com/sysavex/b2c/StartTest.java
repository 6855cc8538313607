/*
 * Checks how RegistrationActivity picks its first screen and how the language chooser works. With
 * no extra and no stored tokens it shows the language chooser, and the profile extra routes to
 * other fragments. Tokens saved through TokenManager send it on to DashboardActivity. The second
 * test picks languages in turn and checks the locale after each pick, then Next, which leads to
 * sign-in.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.auth.TokenManager;
import app.network.callbacks.ActiveLoginFragment;
import app.network.callbacks.LanguageFragment;
import app.network.callbacks.SignInFragment;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.RegistrationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J01 (the start's routes) and J02 (choose a language). */
public class StartTest extends AppTest {
    @Test
    public void startRoutesByProfileExtraThenStoredToken() {
        // No extra and no tokens yet: the language chooser is shown.
        assertTrue(shown(start(RegistrationActivity.class, intent(RegistrationActivity.class))) instanceof LanguageFragment);
        // "profile" opens the profile list, while "profiles" opens the sign-in screen.
        assertTrue(shown(start(RegistrationActivity.class, intent(RegistrationActivity.class).putExtra("profile", "profile")))
                instanceof ActiveLoginFragment);
        assertTrue(shown(start(RegistrationActivity.class, intent(RegistrationActivity.class).putExtra("profile", "profiles")))
                instanceof SignInFragment);

        // Tokens are saved only after the extra checks above, so those earlier starts saw none and
        // showed fragments.
        new TokenManager(RuntimeEnvironment.getApplication()).saveTokens("stored-access", "stored-refresh");
        RegistrationActivity activity = start(RegistrationActivity.class, intent(RegistrationActivity.class));
        // With stored tokens and no extra, the activity starts DashboardActivity instead.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pickedLanguageSetsLocaleAndNextGoesToSignIn() {
        RegistrationActivity activity = start(RegistrationActivity.class, intent(RegistrationActivity.class));
        // Next stays hidden until a language is picked.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_next_selected).getVisibility());
        // Each row gives the expected locale language and, where it is not null, the label shown;
        // only the Odia label is checked.
        String[][] picks = {{"or", "Odia"}, {"en", null}, {"hi", null}};
        int[] options = {R.id.od, R.id.eng, R.id.hin};
        for (int i = 0; i < options.length; i++) {
            // The picker dialog closes after a choice, so it is reopened for every pick.
            activity.findViewById(R.id.lang_layout).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(options[i]).performClick();
            // The locale is switched at once, before Next is tapped.
            assertEquals(picks[i][0], activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
            if (picks[i][1] != null) {
                assertEquals(picks[i][1], ((TextView) activity.findViewById(R.id.selected_lang)).getText().toString());
            }
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_next_selected).getVisibility());
        activity.findViewById(R.id.btn_next_selected).performClick();
        // Idling runs the fragment switch that Next posted.
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof SignInFragment);
        // Hindi was picked last, so the sign-in button carries its Hindi label.
        assertEquals("साइन इन", ((TextView) activity.findViewById(R.id.btn_sign_in)).getText().toString());
    }
}
