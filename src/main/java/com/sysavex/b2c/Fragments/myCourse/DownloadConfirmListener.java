/*
 * Handles the first confirmation tap for downloading a lesson's videos. It closes the calling
 * dialog and opens a second popup whose OK and Cancel buttons get DownloadClickListener modes 0
 * and 1. The new popup is kept in the fragment's downloadDialog field, which
 * DownloadResponseCallback later dismisses when the download request answers.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sysavex.b2c.R;

import java.util.ArrayList;
import java.util.List;
import common.AppConstants;

public final class DownloadConfirmListener implements View.OnClickListener {
    public final LessonDownloadFragment fragment;
    public final Dialog dialog;
    public final int left;
    public final String baseUrl = AppConstants.BASE_URL + "service/cms/api/v1/item/";
    public final List items;

    public DownloadConfirmListener(LessonDownloadFragment lessonDownloadFragment, Dialog dialog, int i, ArrayList arrayList) {
        this.fragment = lessonDownloadFragment;
        this.dialog = dialog;
        this.left = i;
        this.items = arrayList;
    }

    @Override
    public void onClick(final View id) {
        // The earlier dialog is closed first, so only the new popup stays on screen.
        this.dialog.dismiss();
        LessonDownloadFragment lessonDownloadFragment = this.fragment;
        lessonDownloadFragment.downloadDialog = new Dialog(lessonDownloadFragment.requireActivity());
        lessonDownloadFragment.downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lessonDownloadFragment.downloadDialog.setContentView(R.layout.popup_dialog);
        lessonDownloadFragment.downloadDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
        lessonDownloadFragment.downloadDialog.setCancelable(true);
        lessonDownloadFragment.downloadDialog.show();

        TextView title = lessonDownloadFragment.downloadDialog.findViewById(R.id.title);
        TextView message = lessonDownloadFragment.downloadDialog.findViewById(R.id.detail);
        Button ok = lessonDownloadFragment.downloadDialog.findViewById(R.id.action_button);
        Button cancel = lessonDownloadFragment.downloadDialog.findViewById(R.id.cancel_button);

        title.setText("Download Videos");
        message.setText("Please make sure you have enough space and a stable internet connection before downloading. This process may take some time. \n" +
                "Are you sure you want to download all the videos for this lesson?");
        ok.setText("Download");

        // The tapped view's id and tag move onto the OK button, so a listener that reads the
        // clicked view sees the same values as the original tap.
        ok.setId(id.getId());
        ok.setTag(id.getTag());

        ok.setOnClickListener(new DownloadClickListener(this, 0));



        // Cancel gets mode 1 of the same listener class and is also given this object, with its
        // fragment, dialog and item list.
        cancel.setOnClickListener(new DownloadClickListener(this, 1));
    }
}
