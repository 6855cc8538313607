/*
 * Reacts to taps on exam and exercise rows of a lesson, using the tapped view's id as an index
 * into a list of Gson objects. For an exam already attempted it builds a popup offering a review,
 * and AttemptedDialogClickListener handles that popup's buttons. Otherwise, when connected, it
 * starts ExamActivity or ExerciseActivity with the item's id and name as extras. When offline it
 * shows a no-internet toast instead.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sysavex.b2c.Exercise.ExamActivity;
import com.sysavex.b2c.Exercise.ExerciseActivity;
import com.sysavex.b2c.R;
import com.google.gson.JsonObject;

import java.util.List;

import network.NetworkUtils;

/** Kind 0 handles exam items, any other kind handles exercise items. */
public final class ExamItemClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 for exam items, any other value for exercise items.
     */
    public final int kind;
    public final LessonContentTask fragment;
    /**
     * Holds JsonObject items, and each row view's id must equal its index here, because onClick
     * reads items.get(v.getId()).
     */
    public final List items;

    public ExamItemClickListener(LessonContentTask fragment, List items, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        // fragment.context must be a CourseDataCallback, or this cast throws ClassCastException.
        CourseDataCallback callback = (CourseDataCallback) fragment.context;
        switch (kind) {
            case 0:
                // Every exam item must carry is_attempted, since get returns null for a missing
                // key and getAsBoolean would then throw.
                if (((JsonObject) items.get(v.getId())).get("is_attempted").getAsBoolean()) {
                    final Dialog dialog = new Dialog(callback.fragment.requireActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup_dialog);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                    dialog.setCancelable(true);
                    // The content view was set before show, so the findViewById calls below can
                    // resolve the title, detail and both buttons.
                    dialog.show();
                    TextView title = dialog.findViewById(R.id.title);
                    TextView detail;
                    Button button;
                    Button buttonCancel;
                    detail = dialog.findViewById(R.id.detail);
                    button = dialog.findViewById(R.id.action_button);
                    buttonCancel = dialog.findViewById(R.id.cancel_button);
                    title.setText(callback.fragment.getString(R.string.review_exam));
                    detail.setText(callback.fragment.getString(R.string.already_attempted_the_exam));
                    button.setText(callback.fragment.getString(R.string.review));
                    // Copies the row index onto the review button so AttemptedDialogClickListener
                    // can find the same item from its own click's view id.
                    button.setId(v.getId());
                    button.setOnClickListener(new AttemptedDialogClickListener(this, dialog, 0));
                    // Kind 1 makes the cancel button do nothing but dismiss the dialog.
                    buttonCancel.setOnClickListener(new AttemptedDialogClickListener(this, dialog, 1));
                } else {
                    if (NetworkUtils.isConnected(callback.fragment.requireActivity())) {
                        Intent intent = new Intent(callback.fragment.getActivity(), ExamActivity.class);
                        intent.putExtra("exam_id", ((JsonObject) items.get(v.getId())).get("id").getAsInt());
                        intent.putExtra("exam_name", ((JsonObject) items.get(v.getId())).get("name").getAsString());
                        // FLAG_ACTIVITY_NO_HISTORY keeps the exam screen off the back stack once
                        // the user leaves it; exercises are started without this flag.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        callback.fragment.startActivity(intent);
                    } else {
                        Toast.makeText(callback.fragment.requireActivity(), callback.fragment.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            default:
                if (NetworkUtils.isConnected(callback.fragment.requireActivity())) {
                    Intent intent = new Intent(callback.fragment.getActivity(), ExerciseActivity.class);
                    intent.putExtra("exercise_id", ((JsonObject) items.get(v.getId())).get("id").getAsInt());
                    intent.putExtra("exercise_name", ((JsonObject) items.get(v.getId())).get("name").getAsString());
                    callback.fragment.startActivity(intent);
                } else {
                    Toast.makeText(callback.fragment.requireActivity(), callback.fragment.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
