/*
 * One View.OnClickListener serves several click cases chosen by kind. Only kind 17 does anything,
 * and every other kind is ignored.
 */
package ui;

import android.content.Intent;
import android.view.View;

import com.sysavex.b2c.Exercise.ReviewActivity;

import app.events.ExamEventCallback;
import app.events.MockResultFragment;

/**
 * Click listeners, one class; kind selects the case. 17: a finished test's "View Result" (the
 * button's id is the event id) opens the live exam's result.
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
            case 17: {
                // target is the ExamEventCallback that built the button, and its fragment field
                // must be a MockResultFragment.
                MockResultFragment fragment = (MockResultFragment) ((ExamEventCallback) target).fragment;
                Intent intent = new Intent(fragment.requireActivity(), ReviewActivity.class);
                // The event id travels as the clicked view's own id, so the button must have been
                // given that id with setId.
                intent.putExtra("event_id", view.getId());
                fragment.startActivity(intent);
                return;
            }
            default:
        }
    }
}
