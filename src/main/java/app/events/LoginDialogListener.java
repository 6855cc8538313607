/*
 * Handles the two buttons of a dialog. Action 0 hides it and opens RegistrationActivity with
 * profile "login" in a new task that clears the current one. Any other action dismisses the
 * dialog.
 */
package app.events;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.sysavex.b2c.Activities.RegistrationActivity;

import app.listeners.ClickHolder;

public final class LoginDialogListener implements View.OnClickListener {
    public final int action;
    /**
     * On action 0 its listener field is cast to EventClickListener, whose owner fragment gives the
     * context and starts the activity; any other listener type throws ClassCastException.
     */
    public final ClickHolder parent;
    public final Dialog dialog;

    public LoginDialogListener(int action, Dialog dialog, ClickHolder parent) {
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
                Intent intent = new Intent(((EventClickListener) this.parent.listener).owner.getActivity(), RegistrationActivity.class);
                intent.putExtra("profile", "login");
                // Start in a new task and clear the existing one
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Start the new activity
                ((EventClickListener) this.parent.listener).owner.startActivity(intent);

                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
