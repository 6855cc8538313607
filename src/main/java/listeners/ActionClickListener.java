/*
 * Dispatches taps, by kind, among three unrelated actions. Kind 3 reads the tapped row's index
 * from its view id, and kind 12 pops the fragment back stack. Every other kind clears the task and
 * starts DashboardActivity.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import app.network.callbacks.OtpVerificationFragment;
import app.network.callbacks.SignInNavigationClickListener;

import com.sysavex.b2c.API.Models.Content;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Exercise.ExerciseActivity;
import com.sysavex.b2c.Fragments.Dashboard.AssignmentsFragment;

/**
 * Click listeners merged into one class; kind selects the case. Kind 3: an assignment opens its
 * exercise. Kind 12: OtpVerificationFragment's
 * back button goes back to the previous screen. Kind 13: "Skip sign in" in the sign-in screen's
 * dialog opens the dashboard in a new task.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ActionClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 3: {
                // An assignment row (its id is the item's index) opens that exercise.
                AssignmentsFragment fragment = (AssignmentsFragment) owner;
                // Each row's view id must equal its position in fragment.items; for example, id 2
                // opens the third assignment.
                Content item = (Content) fragment.items.get(view.getId());
                Intent intent = new Intent(fragment.requireActivity(), ExerciseActivity.class);
                // ExerciseActivity receives the item's id and name as exercise_id and
                // exercise_name.
                intent.putExtra("exercise_id", item.getItem_id());
                intent.putExtra("exercise_name", item.getName());
                fragment.startActivity(intent);
                return;
            }
            case 12:
                ((OtpVerificationFragment) owner).requireActivity().getSupportFragmentManager().popBackStack();
                return;
            // Any kind besides 3 and 12 lands here and needs a SignInNavigationClickListener
            // owner.
            default: {
                SignInNavigationClickListener listener = (SignInNavigationClickListener) owner;
                Intent intent = new Intent(listener.fragment.requireActivity(), DashboardActivity.class);
                // NEW_TASK with CLEAR_TASK drops the existing screens from the task, so Back from
                // the dashboard does not return to sign-in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                listener.fragment.startActivity(intent);
                return;
            }
        }
    }
}
