/*
 * Updates the download manager's label and controls from the pending count carried by each
 * complete broadcast. Broadcasts of other types, or those arriving while the fragment is detached
 * or its label is missing, are only logged.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.sysavex.b2c.Fragments.myCourse.DownloadManagerFragment;

/**
 * The DOWNLOAD_COMPLETE broadcasts of the download service, for the download manager: after each
 * completed video the label shows the pending count, or "No pending downloads" with the controls
 * hidden once the queue is empty.
 */
public final class DownloadReceiver extends BroadcastReceiver {
    public final DownloadManagerFragment fragment;

    public DownloadReceiver(DownloadManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.i("download manager receiver", intent.getStringExtra("type") + " " + intent.getStringExtra("pending"));
        if (!fragment.isAdded() || fragment.itemName == null || !"complete".equals(intent.getStringExtra("type"))) {
            return;
        }
        String pending = intent.getStringExtra("pending");
        // A missing pending count counts as zero; a non-numeric one throws NumberFormatException.
        // Example: pending "0" or no extra hides stop, resume and cancel.
        if (pending == null || Integer.parseInt(pending) == 0) {
            fragment.itemName.setText("No pending downloads");
            fragment.stopDownloadFrame.setVisibility(View.GONE);
            fragment.resumeDownloadFrame.setVisibility(View.GONE);
            fragment.cancelDownloadFrame.setVisibility(View.GONE);
        } else {
            // Example: pending "3" shows the course name, then a line "Pending downloads 3". This
            // branch leaves the three controls as they are.
            fragment.itemName.setText(fragment.courseName + " \nPending downloads " + pending);
        }
    }
}
