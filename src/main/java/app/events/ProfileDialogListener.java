/*
 * Handles the two buttons of a dialog. Action 0 hides it and opens RegistrationActivity with
 * profile "login" in a new task that clears the current one, so Back cannot return to the old
 * screens. Every other action dismisses the dialog.
 */
package app.events;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.sysavex.b2c.Activities.RegistrationActivity;

import androidx.appcompat.widget.c_2;

public final class ProfileDialogListener implements View.OnClickListener {
    public final int action;
    /**
     * Action 0 casts parent.c to EventsFragment for the context and to start the activity, so that
     * cast must succeed for the button to work.
     */
    public final c_2 parent;
    public final Dialog dialog;

    public ProfileDialogListener(c_2 parent, Dialog dialog, int action) {
        this.action = action;
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // hide keeps the dialog object rather than dismissing it as the other branch does;
                // the new-task flags then clear the old task anyway.
                dialog.hide();
                // Create an Intent to navigate to the new activity
                Intent intent = new Intent(((EventsFragment) this.parent.c).requireContext(), RegistrationActivity.class);
                intent.putExtra("profile", "login");
                // Start in a new task and clear the existing one
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Start the new activity
                ((EventsFragment) this.parent.c).startActivity(intent);
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
