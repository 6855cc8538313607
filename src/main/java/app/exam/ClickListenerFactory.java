/*
 * One listener class for two clicks on the notes screen, picked by kind and acting on the
 * NotesActivity it holds.
 */
package app.exam;

import android.view.View;

import com.sysavex.b2c.Exercise.NotesActivity;

/**
 * The notes screen's clicks, by kind: 0 the close text finishes it; 1 a tap on the PDF shows or
 * hides the toolbar.
 */
public final class ClickListenerFactory implements View.OnClickListener {
    public final NotesActivity activity;
    public final int kind;

    public ClickListenerFactory(NotesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Any kind other than 0 toggles the toolbar.
        if (kind == 0) {
            activity.finish();
        } else {
            // VISIBLE becomes GONE; GONE or INVISIBLE becomes VISIBLE.
            activity.toolbarLayout.setVisibility(activity.toolbarLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
