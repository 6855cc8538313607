/*
 * Click handler for the live exam's exit dialog, reached through the target of a
 * CategoryTabClickListener, which must be a LiveExam or the cast throws. Action 0 hides the dialog
 * and calls submitExam() in the page; any other action only hides it.
 */
package app.exam;

import android.view.View;

import com.sysavex.b2c.Exercise.LiveExam;

import ui.CategoryTabClickListener;

public final class LiveExamDialogClickListener implements View.OnClickListener {
    public final int action;
    public final CategoryTabClickListener dialog;

    public LiveExamDialogClickListener(CategoryTabClickListener dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // hide() keeps the dialog object so it can be shown again, unlike dismiss().
        switch (this.action) {
            case 0:
                ((LiveExam) this.dialog.target).exitDialog.hide();
                ((LiveExam) this.dialog.target).webView.evaluateJavascript("javascript:submitExam();", null);
                break;
            default:
                ((LiveExam) this.dialog.target).exitDialog.hide();
                break;
        }
    }
}
