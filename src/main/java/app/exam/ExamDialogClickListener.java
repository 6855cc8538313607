/*
 * Click handler for the two buttons of the submit confirmation dialog built by
 * ExamSubmitClickListener. Action 0 closes the dialog and then calls the page's submitExam() in
 * the exam WebView. Any other action only closes the dialog.
 */
package app.exam;

import android.app.Dialog;
import android.view.View;

public final class ExamDialogClickListener implements View.OnClickListener {
    public final int action;
    public final ExamSubmitClickListener host;
    public final Dialog dialog;

    public ExamDialogClickListener(ExamSubmitClickListener host, Dialog dialog, int action) {
        this.action = action;
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                // The null callback means whatever submitExam() returns is discarded.
                this.host.activity.webView.evaluateJavascript("javascript:submitExam();", null);
                break;
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
