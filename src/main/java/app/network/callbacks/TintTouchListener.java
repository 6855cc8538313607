/*
 * Tints a view's background while it is pressed and removes the tint on release, with kind
 * choosing between two tint colours.
 */
package app.network.callbacks;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

public final class TintTouchListener implements View.OnTouchListener {
    public final int kind;

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0:
                // Action 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP; other actions change
                // nothing.
                int action = motionEvent.getAction();
                if (action != 0) {
                    if (action != 1) {
                        return false;
                    }
                    view.getBackground().clearColorFilter();
                } else {
                    // SRC_ATOP keeps the drawable's shape and recolours only its opaque pixels.
                    view.getBackground().setColorFilter(-12891549, PorterDuff.Mode.SRC_ATOP);
                }
                view.invalidate();
                // Returning false leaves the event unconsumed, so click listeners on the view
                // still fire.
                return false;
            // Any kind other than 0 uses the second colour; the logic is otherwise the same.
            default:
                int action2 = motionEvent.getAction();
                if (action2 != 0) {
                    if (action2 != 1) {
                        return false;
                    }
                    view.getBackground().clearColorFilter();
                } else {
                    view.getBackground().setColorFilter(-2823231, PorterDuff.Mode.SRC_ATOP);
                }
                view.invalidate();
                return false;
        }
    }

    public TintTouchListener(int i) {
        this.kind = i;
    }
}
