package app.events;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.sysavex.b2c.Activities.RegistrationActivity;

/**
 * Buttons of the test sign-in prompt opened by EventClickListener. Action 0 opens
 * RegistrationActivity in a cleared task; any other value hides the dialog.
 */
public final class SignInDialogListener implements View.OnClickListener {
    public final int action;
    public final EventClickListener parent;
    public final Dialog dialog;

    public SignInDialogListener(EventClickListener parent, Dialog dialog, int action) {
        this.action = action;
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                dialog.hide();
                // Create an Intent to navigate to the new activity
                Intent intent = new Intent(this.parent.owner.requireContext(), RegistrationActivity.class);
                intent.putExtra("profile", "login");
                // Start in a new task and clear the existing one
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Start the new activity
                this.parent.owner.startActivity(intent);
                return;
            default:
                // Cancel hides rather than dismisses, so the dialog stays attached to its window
                // until the activity ends.
                dialog.hide();
                return;
        }
    }
}
