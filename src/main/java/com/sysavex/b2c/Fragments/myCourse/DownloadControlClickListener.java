/*
 * Drives the pause, remove and resume controls of DownloadManagerFragment; the action number given
 * at construction picks the behaviour. Pause and resume walk every download in
 * AppConstants.downloadStore and send each one to VideoDownloaderService as a media3
 * SET_STOP_REASON intent. The stop reason is 1 to halt a download and 0 to let it run again.
 * Remove only opens a confirmation dialog. The removal itself is done by
 * RemoveDownloadClickListener, which gets this listener so it can reach the fragment.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sysavex.b2c.API.service.VideoDownloaderService;
import com.sysavex.b2c.R;

import java.util.HashMap;

import common.AppConstants;
import androidx.media3.exoplayer.offline.Download;

public final class DownloadControlClickListener implements View.OnClickListener {

    /**
     * 0 pauses, 1 asks to remove, and any other value resumes.
     */
    public final int action;

    public final DownloadManagerFragment fragment;

    public DownloadControlClickListener(DownloadManagerFragment downloadManagerFragment, int action) {
        this.action = action;
        this.fragment = downloadManagerFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        DownloadManagerFragment downloadManagerFragment = this.fragment;
        switch (action) {
            case 0:
                Log.e("download manager", "pause clicked");
                // Visibility 8 is View.GONE and 0 is View.VISIBLE. While paused, the stop control
                // is hidden and the resume and cancel controls are shown.
                downloadManagerFragment.stopDownloadFrame.setVisibility(8);
                downloadManagerFragment.resumeDownloadFrame.setVisibility(0);
                downloadManagerFragment.cancelDownloadFrame.setVisibility(0);
                int i = 0;
                // The size is re-read on each pass, so the loop follows the store's current list;
                // each download is addressed by its request id.
                while (i < AppConstants.downloadStore.getCurrentDownloads().size()) {
                    Download download = (Download) AppConstants.downloadStore.getCurrentDownloads().get(i);
                    Context context = downloadManagerFragment.requireActivity();
                    String str = download.request.id;
                    // A non-zero stop reason such as 1 keeps the download stopped in media3. A
                    // foreground value of false starts the service as an ordinary, not foreground,
                    // service.
                    context.startService(new Intent(context, (Class<?>) VideoDownloaderService.class).setAction("androidx.media3.exoplayer.downloadService.action.SET_STOP_REASON").putExtra("foreground", false).putExtra("content_id", str).putExtra("stop_reason", 1));
                    i++;
                }
                return;
            case 1:
                Dialog dialog = new Dialog(downloadManagerFragment.requireActivity());
                // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before
                // setContentView.
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.popup_dialog);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                dialog.setCancelable(true);
                dialog.show();
                TextView titleView = (TextView) dialog.findViewById(R.id.title);
                TextView detailView = (TextView) dialog.findViewById(R.id.detail);
                Button actionButton = (Button) dialog.findViewById(R.id.action_button);
                Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
                titleView.setText("Remove Video Downloading");
                detailView.setText("Are you sure you want to remove all the videos from downloading?");
                actionButton.setText("Remove");
                // The remove button gets mode 0, which removes every download. The cancel button
                // gets mode 1, which only dismisses the dialog.
                actionButton.setOnClickListener(new RemoveDownloadClickListener(this, dialog, 0));
                cancelButton.setOnClickListener(new RemoveDownloadClickListener(this, dialog, 1));
                return;
            default:
                Log.e("download manager", "resuming download from Globals download manager");
                int j = 0;
                while (j < AppConstants.downloadStore.getCurrentDownloads().size()) {
                    Download download = (Download) AppConstants.downloadStore.getCurrentDownloads().get(j);
                    // Logs each request id before it is resumed.
                    Log.e("pending down id ", download.request.id);
                    Context context = downloadManagerFragment.requireActivity();
                    String str = download.request.id;
                    // Stop reason 0 is media3's STOP_REASON_NONE, so each download is free to
                    // continue.
                    context.startService(new Intent(context, (Class<?>) VideoDownloaderService.class).setAction("androidx.media3.exoplayer.downloadService.action.SET_STOP_REASON").putExtra("foreground", false).putExtra("content_id", str).putExtra("stop_reason", 0));
                    j++;
                }
                // After resuming, resume is hidden and stop is shown again. Cancel keeps the
                // visibility pause gave it.
                downloadManagerFragment.resumeDownloadFrame.setVisibility(8);
                downloadManagerFragment.stopDownloadFrame.setVisibility(0);
                return;
        }
    }
}
