/*
 * A single click listener for event rows that reaches its EventsFragment through the
 * EventClickListener it holds. onClick never reads kind. The fragment supplies the event list, the
 * token check and the context for the dialog or toast.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sysavex.b2c.R;

import app.events.EventClickListener;
import app.events.EventItem;
import app.events.EventsFragment;
import app.events.LoginDialogListener;

/**
 * Click listeners, one class; kind selects the case. 16: a future event's row (its id is the
 * index in pendingEvents): signed out, the sign-in dialog; signed in, a video opens its URL and a
 * test says it will be available soon.
 */
public final class ClickHolder implements View.OnClickListener {
    public final int kind;
    public final Object listener;

    public ClickHolder(int kind, Object listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // listener must be an EventClickListener; otherwise the cast throws.
        EventsFragment owner = ((EventClickListener) listener).owner;
        // The view id is used as a list index, so rows must carry ids from 0 to
        // pendingEvents.size() - 1; any other id throws, even for a signed-out user, because this
        // lookup comes first.
        EventItem event = owner.pendingEvents.get(view.getId());
        // Only a null access token counts as signed out.
        if (owner.eventStore.getAccessToken() == null) {
            Dialog dialog = new Dialog(owner.requireContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_dialog);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
            dialog.setCancelable(true);
            dialog.show();
            ((TextView) dialog.findViewById(R.id.title)).setText(owner.getString(R.string.sign_in));
            ((TextView) dialog.findViewById(R.id.detail)).setText(owner.getString(R.string.can_not_appear_in_exam_without_signin));
            Button next = dialog.findViewById(R.id.action_button);
            next.setText(R.string.sign_in);
            // LoginDialogListener case 0 serves the sign-in button and case 1 serves cancel; both
            // get the dialog and this listener.
            next.setOnClickListener(new LoginDialogListener(0, dialog, this));
            dialog.findViewById(R.id.cancel_button).setOnClickListener(new LoginDialogListener(1, dialog, this));
        } else if (event.type.matches("video")) {
            // Hands the URL to any app that handles ACTION_VIEW; startActivity throws
            // ActivityNotFoundException when none does.
            owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.url)));
        } else {
            Toast.makeText(owner.requireContext(), owner.getString(R.string.will_be_available_soon), Toast.LENGTH_SHORT).show();
        }
    }
}
