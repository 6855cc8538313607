/*
 * Routes one View.OnClickListener to several screens. The constructor's kind picks the case in
 * onClick, and target is cast to that case's screen type, so a mismatched pair throws
 * ClassCastException on the first click. Kinds not listed do nothing.
 */
package ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sysavex.b2c.Exercise.LiveExam;
import com.sysavex.b2c.R;

import app.exam.ExamReviewFragment;
import app.exam.LiveExamDialogClickListener;
import app.performance.ErrorFragment;
import app.performance.PerformanceFragment;

import security.ReviewCallbackHolder;

/**
 * Click listeners, one class; kind selects the case. 5: an exam result's Review button; 18: the
 * error screen's Try again (back to the screen that failed, which loads again); 19: the
 * performance screen's menu button opens the drawer; 20: the live exam's leave-and-submit
 * confirmation.
 */
public final class CategoryTabClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public CategoryTabClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 5: {
                // An expired token is refreshed first; the refresher's onDone opens the review.
                ExamReviewFragment fragment = (ExamReviewFragment) target;
                // Either way ExamReviewFragment's onDone is what finally opens the review; this
                // branch only decides whether a refresh comes first.
                if (ReviewCallbackHolder.isExpired(fragment.prefs.getAccessToken())) {
                    fragment.helper.refreshToken();
                } else {
                    fragment.onDone();
                }
                return;
            }
            // Popping the back stack removes the error fragment, so the fragment beneath it is
            // shown again.
            case 18:
                ((ErrorFragment) target).requireActivity().getSupportFragmentManager().popBackStack();
                return;
            case 19: {
                PerformanceFragment fragment = (PerformanceFragment) target;
                // openDrawer opens the drawer that holds this view, so navigationView must be a
                // drawer child of drawerLayout.
                fragment.drawerLayout.openDrawer(fragment.navigationView);
                return;
            }
            case 20: {
                LiveExam exam = (LiveExam) target;
                // A new Dialog is made and stored on every click, replacing whatever exitDialog
                // held before.
                exam.exitDialog = new Dialog(exam);
                exam.exitDialog.requestWindowFeature(1);
                exam.exitDialog.setContentView(R.layout.popup_dialog);
                exam.exitDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                // With cancelable set, the back key closes the dialog without either button's
                // listener running.
                exam.exitDialog.setCancelable(true);
                exam.exitDialog.show();
                ((TextView) exam.exitDialog.findViewById(R.id.title)).setText(exam.getString(R.string.submit_exam));
                ((TextView) exam.exitDialog.findViewById(R.id.detail)).setText(exam.getString(R.string.are_you_sure_want_to_finish_exam));
                Button actionButton = exam.exitDialog.findViewById(R.id.action_button);
                actionButton.setText(exam.getString(R.string.submit));
                // Kind 0 handles Submit and kind 1 handles Cancel. Both get this listener, so they
                // reach the exam through its target.
                actionButton.setOnClickListener(new LiveExamDialogClickListener(this, 0));
                exam.exitDialog.findViewById(R.id.cancel_button).setOnClickListener(new LiveExamDialogClickListener(this, 1));
                return;
            }
            default:
        }
    }
}
