/*
 * Handles the system Back press for three exam screens with one OnBackPressedCallback subclass,
 * picked by kind. The constructor keeps the kind and the screen it serves. handleOnBackPressed
 * casts target to that screen's class and reads its state to choose what happens: a confirmation
 * dialog, a jump to the dashboard, or finishing. That state is whether the exam layout is visible,
 * how the screen was launched, or whether a review is loading. A kind that does not match target
 * fails with a ClassCastException on the first press.
 */
package androidx.fragment.app;

import android.app.Dialog;
import android.content.Intent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Exercise.ExamActivity;
import com.sysavex.b2c.Exercise.LiveExam;
import com.sysavex.b2c.Exercise.ReviewActivity;
import com.sysavex.b2c.R;

import app.exam.ExamSubmitClickListener;

import java.util.Objects;

import ui.CategoryTabClickListener;

/**
 * The app's Back callbacks, by kind: 4 ExamActivity, 5 LiveExam, 6 ReviewActivity.
 */
public final class i0_2 extends OnBackPressedCallback {
    public final int kind;
    public final Object target;

    /**
     * enabled goes to OnBackPressedCallback, which delivers presses only while the callback is
     * enabled.
     */
    public i0_2(int kind, Object target, boolean enabled) {
        super(enabled);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (kind) {
            case 4: {
                ExamActivity activity = (ExamActivity) target;
                // 0 is View.VISIBLE: while the exam shows, back asks to submit instead of leaving.
                if (activity.examLayout.getVisibility() == 0) {
                    // Ask for confirmation before leaving a running exam.
                    (activity.examDialog = new Dialog(activity)).requestWindowFeature(1);
                    // The dialog is kept in activity.examDialog, so it stays reachable from the
                    // activity after this method returns.
                    activity.examDialog.setContentView(R.layout.popup_dialog);
                    Window window = activity.examDialog.getWindow();
                    // Throws here, instead of at setBackgroundDrawableResource, when the dialog
                    // has no window.
                    Objects.requireNonNull(window);
                    window.setBackgroundDrawableResource(R.drawable.dialog_background);
                    activity.examDialog.setCancelable(true);
                    activity.examDialog.show();
                    // The four views come from popup_dialog, the same layout the app's other
                    // confirmation dialogs use.
                    TextView title = (TextView) activity.examDialog.findViewById(R.id.title);
                    TextView detail = (TextView) activity.examDialog.findViewById(R.id.detail);
                    Button actionButton = (Button) activity.examDialog.findViewById(R.id.action_button);
                    Button cancelButton = (Button) activity.examDialog.findViewById(R.id.cancel_button);
                    title.setText(activity.getString(R.string.submit_exam));
                    detail.setText(R.string.are_you_sure_want_to_finish_exam);
                    actionButton.setText(activity.getString(R.string.submit));
                    // Both buttons get ExamSubmitClickListener, told apart by its second argument:
                    // 1 for the submit button, 2 for cancel.
                    actionButton.setOnClickListener(new ExamSubmitClickListener(activity, 1));
                    cancelButton.setOnClickListener(new ExamSubmitClickListener(activity, 2));
                    // Breaking here keeps the exam open; only a press with the exam layout not
                    // visible reaches finish().
                    break;
                }
                activity.finish();
                break;
            }
            case 5: {
                LiveExam exam = (LiveExam) target;
                // Started by an ACTION_VIEW intent: open the dashboard instead of returning to
                // whatever launched it.
                if ("android.intent.action.VIEW".equals(exam.getIntent().getAction())) {
                    Intent intent = new Intent(exam, DashboardActivity.class);
                    intent.addFlags(335577088);
                    // The live exam is not finished here; the break also skips the visibility
                    // checks below.
                    exam.startActivity(intent);
                    break;
                }
                // 8 is View.GONE: with no exam showing, pop the fragment manager and leave
                // without asking.
                if (exam.examLayout.getVisibility() == 8) {
                    exam.getSupportFragmentManager().popBackStack();
                    exam.finish();
                    break;
                }
                // Any other visibility (VISIBLE or INVISIBLE) runs CategoryTabClickListener's case
                // 20 directly, with a null view, instead of leaving.
                new CategoryTabClickListener(20, exam).onClick(null);
                break;
            }
            default: {
                // Reached for kind 6 and for every kind other than 4 and 5, so target must then be
                // a ReviewActivity.
                ReviewActivity activity = (ReviewActivity) target;
                // While the result is loading, the press is consumed and nothing happens.
                if (!activity.reviewLoading) {
                    activity.finish();
                }
                break;
            }
        }
    }
}
