/*
 * Handles the two buttons of the dialog that ExamItemClickListener shows for an exam that was
 * already attempted. Both buttons dismiss the dialog. The review button then opens ReviewActivity
 * for the item whose list index was copied into its view id, or shows a toast when offline.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sysavex.b2c.Exercise.ReviewActivity;
import com.google.gson.JsonObject;

import network.NetworkUtils;

/** Buttons of the "already attempted" dialog: kind 0 opens the review, any other kind cancels. */
public final class AttemptedDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final ExamItemClickListener parent;
    public final Dialog dialog;

    public AttemptedDialogClickListener(ExamItemClickListener parent, Dialog dialog, int kind) {
        this.kind = kind;
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                dialog.dismiss();
                // The parent's fragment context field must hold a CourseDataCallback; its fragment
                // supplies the activity for the connectivity check, the intent and the toast.
                CourseDataCallback callback = (CourseDataCallback) parent.fragment.context;
                if (NetworkUtils.isConnected(callback.fragment.requireActivity())) {
                    Intent intent = new Intent(callback.fragment.requireActivity(), ReviewActivity.class);
                    // view.getId() is the item index set on the review button by
                    // ExamItemClickListener; for example, id 2 reads the id of items[2] as the
                    // exam id.
                    intent.putExtra("exam_id", ((JsonObject) parent.items.get(view.getId())).get("id").getAsInt());
                    callback.fragment.startActivity(intent);
                } else {
                    Toast.makeText(callback.fragment.requireActivity(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                dialog.dismiss();
                return;
        }
    }
}
