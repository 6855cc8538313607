/*
 * Updates a topic's video list from the download service's broadcasts, finding each video's
 * controls by view id. The list must use the same offsets: the download button at the video id,
 * the progress text at id + 100 and the delete button at id + 1000. Broadcasts that arrive while
 * the fragment is detached, or before its list exists, are only logged.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sysavex.b2c.Fragments.myCourse.VideoLibraryFragment;

/**
 * The DOWNLOAD_COMPLETE broadcasts of the download service, for a topic's video list: a completed
 * video's row swaps its download button (id = video id) for the delete button (id + 1000) and hides
 * its progress text (id + 100); a failure is shown as a toast.
 */
public final class DownloadCompleteReceiver extends BroadcastReceiver {
    public final VideoLibraryFragment fragment;

    public DownloadCompleteReceiver(VideoLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        Log.i("download receiver", type + " " + intent.getStringExtra("id") + " " + intent.getStringExtra("status"));
        // This check keeps findViewById from running on a list that is not there.
        if (!fragment.isAdded() || fragment.videosLibrary == null) {
            return;
        }
        // A complete broadcast without an id is ignored; a non-numeric id throws
        // NumberFormatException in parseInt.
        if ("complete".equals(type) && intent.getStringExtra("id") != null) {
            int videoId = Integer.parseInt(intent.getStringExtra("id"));
            // Example: for video 42 the download button is 42, the progress text 142 and the
            // delete button 1042. Rows that are not in the list give null and are skipped.
            View download = fragment.videosLibrary.findViewById(videoId);
            View delete = fragment.videosLibrary.findViewById(videoId + 1000);
            View progress = fragment.videosLibrary.findViewById(videoId + 100);
            if (download != null) download.setVisibility(View.GONE);
            if (delete != null) delete.setVisibility(View.VISIBLE);
            if (progress != null) progress.setVisibility(View.GONE);
        } else if ("failed".equals(type)) {
            // A failed broadcast shows the toast even without an id, and no row changes.
            Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
        }
    }
}
