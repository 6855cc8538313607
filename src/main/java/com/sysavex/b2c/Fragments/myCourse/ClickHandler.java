/*
 * Handles three kinds of click, chosen by mode. Modes 0 and 1 close the dialog held in target and
 * open a "Download Videos" confirmation dialog on the fragment reached through the
 * ActionClickListener owner: VideoLibraryFragment for mode 0 and LibraryModeFragment for mode 1.
 * Listeners built around this handler are then attached to that dialog's buttons. Any other mode
 * toggles a lesson's selection. The toggle adds or removes the lesson id taken from items in the
 * CourseLessonFragment's lessons collection, recolours the card, and styles the start-test button
 * by whether any lesson is selected.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysavex.b2c.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Picks the branch in onClick; the first constructor must be given only 0 or 1, since every
     * other value treats owner as a LessonContentTask.
     */
    public final int mode;
    public final Object owner;
    /**
     * For modes 0 and 1 this is a Dialog that is dismissed on click; for mode 2 it is the lesson
     * card, tinted light green when selected.
     */
    public final KeyEvent.Callback target;
    /**
     * For mode 2, JsonObjects indexed by the clicked view's id, each read for an integer "id"
     * field.
     */
    public final List items;

    public ClickHandler(View.OnClickListener listener, Dialog dialog, ArrayList list, int mode) {
        this.mode = mode;

        this.owner = listener;
        this.target = dialog;
        this.items = list;
    }

    /**
     * Always sets mode 2, so onClick takes the lesson-toggle branch.
     */
    public ClickHandler(LessonContentTask task, List data, RelativeLayout card) {
        this.mode = 2;

        this.owner = task;
        this.items = data;
        this.target = card;
    }

    @Override
    public final void onClick(View it) {


        switch (this.mode) {
            case 0: {
                ((Dialog) this.target).dismiss();
                Dialog dialog = new Dialog(((VideoLibraryFragment) ((ActionClickListener) this.owner).context).requireActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.popup_dialog);
                Window window = dialog.getWindow();
                window.setBackgroundDrawableResource(R.drawable.dialog_background);
                dialog.setCancelable(true);
                dialog.show();
                TextView tv = (TextView) dialog.findViewById(R.id.title);
                TextView detailView = (TextView) dialog.findViewById(R.id.detail);
                Button actionButton = (Button) dialog.findViewById(R.id.action_button);
                View acButton = (Button) dialog.findViewById(R.id.cancel_button);
                tv.setText("Download Videos");
                detailView.setText("Please make sure you have enough space and a stable internet connection before downloading. This process may take some time. \nAre you sure you want to download all the videos for this lesson?");
                actionButton.setText("Download");
                // Copies the clicked view's id onto the Download button, so a later click on that
                // button arrives with the same id as this click.
                actionButton.setId(it.getId());

                actionButton.setOnClickListener(new RetryClickListener(this, dialog));
                acButton.setOnClickListener(new ActionClickListener(this, dialog, 5));
                break;
            }

            case 1:
                ((Dialog) this.target).dismiss();
                LibraryModeFragment fragment = (LibraryModeFragment) ((ActionClickListener) this.owner).context;
                // The new dialog is stored on the fragment rather than in a local, so code holding
                // the fragment can reach it after this click returns.
                fragment.dialog = new Dialog(fragment.requireActivity());
                fragment.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                fragment.dialog.setContentView(R.layout.popup_dialog);
                Window window = fragment.dialog.getWindow();
                window.setBackgroundDrawableResource(R.drawable.dialog_background);
                fragment.dialog.setCancelable(true);
                fragment.dialog.show();
                TextView title = fragment.dialog.findViewById(R.id.title);
                TextView detail = fragment.dialog.findViewById(R.id.detail);
                Button action_button = fragment.dialog.findViewById(R.id.action_button);
                Button cancel_button = fragment.dialog.findViewById(R.id.cancel_button);

                title.setText("Download Videos");
                detail.setText("Please make sure you have enough space and a stable internet connection before downloading. This process may take some time. \nAre you sure you want to download all the videos for this lesson?");
                action_button.setText("Download");
                action_button.setId(it.getId());


                action_button.setOnClickListener(new DownloadAllClickListener(this));
                cancel_button.setOnClickListener(new NavigationClickListener2(3, this));
                break;
            default:
                // Toggle the selection of the clicked item
                int theme = it.getBackgroundTintList().getDefaultColor();
                int lessonColor = ((CourseLessonFragment) ((CourseListCallback) ((LessonContentTask) this.owner).context).host).getResources().getColor(R.color.light_green);
                LessonContentTask task = (LessonContentTask) this.owner;

                // Deselecting greys the clicked view itself, while selecting tints the card in
                // target. The item index is the clicked view's id, so id 3 reads items.get(3).
                // Boxing with Integer.valueOf makes the lessons call work on the lesson id value,
                // e.g. 42, not on a position 42.
                if (theme == lessonColor) {
                    it.setBackgroundTintList(ColorStateList.valueOf(((CourseLessonFragment) ((CourseListCallback) task.context).host).getResources().getColor(R.color.grey)));
                    ((CourseLessonFragment) ((CourseListCallback) ((LessonContentTask) this.owner).context).host).lessons.remove(Integer.valueOf(((JsonObject) this.items.get(it.getId())).get("id").getAsInt()));
                    Log.e("id is ", String.valueOf(it.getId()));
                } else {
                    ((CourseLessonFragment) ((CourseListCallback) ((LessonContentTask) this.owner).context).host).lessons.add(Integer.valueOf(((JsonObject) this.items.get(it.getId())).get("id").getAsInt()));
                    ((RelativeLayout) this.target).setBackgroundTintList(ColorStateList.valueOf(((CourseLessonFragment) ((CourseListCallback) task.context).host).getResources().getColor(R.color.light_green)));
                }

                // After each toggle the start-test button turns blue with white text while at
                // least one lesson is selected. It turns grey with blue text once the collection
                // is empty, e.g. removing the only selected lesson greys it.
                if (((CourseLessonFragment) ((CourseListCallback) task.context).host).lessons.size() > 0) {
                    ((CourseLessonFragment) ((CourseListCallback) task.context).host).startTestButton.setBackgroundTintList(ColorStateList.valueOf(((CourseLessonFragment) ((CourseListCallback) task.context).host).getResources().getColor(R.color.main_blue)));
                    ((CourseLessonFragment) ((CourseListCallback) task.context).host).startTestButton.setTextColor(((CourseLessonFragment) ((CourseListCallback) ((LessonContentTask) this.owner).context).host).getResources().getColor(R.color.white));
                } else {
                    ((CourseLessonFragment) ((CourseListCallback) task.context).host).startTestButton.setBackgroundTintList(ColorStateList.valueOf(((CourseLessonFragment) ((CourseListCallback) ((LessonContentTask) this.owner).context).host).getResources().getColor(R.color.grey)));
                    ((CourseLessonFragment) ((CourseListCallback) task.context).host).startTestButton.setTextColor(((CourseLessonFragment) ((CourseListCallback) ((LessonContentTask) this.owner).context).host).getResources().getColor(R.color.main_blue));
                }
        }

    }


}
