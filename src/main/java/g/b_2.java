/*
 * Routes a close-button tap, by kind, to the screen it was built for. The exercise screen simply
 * finishes. The live exam and review screens go through their back-press dispatcher, so any
 * callbacks they registered run first.
 */
package g;

import android.view.View;

import com.sysavex.b2c.Exercise.ExerciseActivity;
import com.sysavex.b2c.Exercise.LiveExam;
import com.sysavex.b2c.Exercise.ReviewActivity;

/**
 * The close buttons of the exercise, live exam and review screens, by kind: 6 ExerciseActivity,
 * 7 LiveExam (goes through its Back handling, which asks before submitting), 9 ReviewActivity.
 */
public final class b_2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public b_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 6:
                ((ExerciseActivity) target).finish();
                return;
            case 7:
                ((LiveExam) target).getOnBackPressedDispatcher().onBackPressed();
                return;
            // Every kind other than 6 or 7 is taken as a ReviewActivity.
            default:
                ((ReviewActivity) target).getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
