/*
 * Tints a button's background drawable while it is pressed. A color filter is applied on touch
 * down and removed on up or cancel, and the view is then redrawn.
 */
package androidx.appcompat.widget;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listeners merged into one class: while a verify or sign-in button is pressed its
 * background is darkened (kinds 1 OtpVerificationFragment, 2 SignInFragment, 3 LoginOtpFragment).
 * Returning false lets the click listener still receive the event.
 */
public final class h2_2 implements View.OnTouchListener {
    public final int kind;
    public final Object owner;

    public h2_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The switch has only a default branch, so every kind behaves the same way.
        switch (kind) {
            default:
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // SRC_ATOP draws the translucent color only over the background's own pixels,
                    // which keeps its shape.
                    view.getBackground().setColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    view.getBackground().clearColorFilter();
                } else {
                    // Moves and other actions change nothing, so no redraw is needed.
                    return false;
                }
                view.invalidate();
                return false;
        }
    }
}
