/*
 * Click handler for the exam screen whose action code picks the behaviour. Code 0 builds and shows
 * a submit confirmation dialog whose buttons are wired to ExamDialogClickListener. Code 1 submits
 * the exam through the page and closes the activity's own examDialog, and any other code only
 * closes that dialog.
 */
package app.exam;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sysavex.b2c.Exercise.ExamActivity;
import com.sysavex.b2c.R;

public final class ExamSubmitClickListener implements View.OnClickListener {
    public final ExamActivity activity;
    public final int action;

    public ExamSubmitClickListener(ExamActivity host, int action) {
        this.action = action;
        this.activity = host;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                Dialog alertDialog = new Dialog(this.activity);
                // requestWindowFeature must be called before setContentView, or Android throws, so
                // these two calls cannot be swapped.
                alertDialog.requestWindowFeature(1);
                alertDialog.setContentView(R.layout.popup_dialog);
                alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                alertDialog.setCancelable(true);
                alertDialog.show();

                // These views are looked up in the inflated popup_dialog layout, so the IDs must
                // exist there or the setText calls below fail.
                TextView title = alertDialog.findViewById(R.id.title);
                TextView detail = alertDialog.findViewById(R.id.detail);
                Button actionBTN = alertDialog.findViewById(R.id.action_button);
                Button cancel_button = alertDialog.findViewById(R.id.cancel_button);

                title.setText(this.activity.getString(R.string.submit_exam));
                detail.setText(R.string.are_you_sure_want_to_finish_exam);
                actionBTN.setText(this.activity.getString(R.string.submit));
                // The confirm button gets action 0 (close, then submit) and the cancel button gets
                // action 1 (close only).
                actionBTN.setOnClickListener(new ExamDialogClickListener(this, alertDialog, 0));
                cancel_button.setOnClickListener(new ExamDialogClickListener(this, alertDialog, 1));
                break;
            // Unlike the confirmation dialog's handler, this runs the script before dismissing the
            // dialog.
            case 1:
                ((ExamActivity) this.activity).webView.evaluateJavascript("javascript:submitExam();", null);
                ((ExamActivity) this.activity).examDialog.dismiss();
                break;
            default:
                ((ExamActivity) this.activity).examDialog.dismiss();
                break;
        }
    }
}
