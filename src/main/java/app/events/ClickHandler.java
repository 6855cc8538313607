/*
 * One View.OnClickListener class shared by several click cases, chosen by kind. The switch has
 * only a default branch, so every kind runs it. That branch builds a delete confirmation on
 * popup_dialog in the fragment's host activity and wires its two buttons.
 */
package app.events;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.network.callbacks.ActiveLoginFragment;
import app.network.callbacks.ApiCallback;

import com.sysavex.b2c.R;

/**
 * Click listeners merged into one class; kind selects the case and target is the object that made
 * it. Kind 11: the delete button of a profile row (target is ActiveLoginFragment's ApiCallback)
 * asks for confirmation; confirming deletes the profile whose id is the button's id less 1000.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: {
                // target must be an ApiCallback whose owner is an ActiveLoginFragment; otherwise
                // the casts throw ClassCastException.
                ActiveLoginFragment fragment = (ActiveLoginFragment) ((ApiCallback) target).owner;
                // The dialog's context is the fragment's hostActivity, not the clicked view's
                // context.
                Dialog dialog = new Dialog(fragment.hostActivity);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.popup_dialog);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                dialog.setCancelable(true);
                dialog.show();
                ((TextView) dialog.findViewById(R.id.title)).setText(R.string.delete_profile);
                ((TextView) dialog.findViewById(R.id.detail)).setText(R.string.delete_profile_detail);
                Button deleteButton = (Button) dialog.findViewById(R.id.action_button);
                deleteButton.setText(R.string.delete);
                // The clicked view's id carries a 1000 offset, so a button with id 1005 deletes
                // profile 5; the dialog and this listener go along with the id.
                deleteButton.setOnClickListener(new EventClickListener2(view.getId() - 1000, dialog, this));
                // Cancel goes to c_2 case 8, given this listener and the dialog.
                dialog.findViewById(R.id.cancel_button).setOnClickListener(new androidx.appcompat.widget.c_2(this, dialog, 8));
                return;
            }
        }
    }
}
