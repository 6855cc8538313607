/*
 * Answers the buttons of the remove-downloads dialog opened by DownloadControlClickListener. Mode
 * 0 tells VideoDownloaderService to remove every download in AppConstants.downloadStore, then
 * deletes the stored download row. It also resets the fragment's controls to the empty state and
 * closes the dialog. Any other mode just closes the dialog.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import com.sysavex.b2c.API.service.VideoDownloaderService;

import java.util.HashMap;

import common.AppConstants;
import androidx.media3.exoplayer.offline.Download;

public final class RemoveDownloadClickListener implements View.OnClickListener {

    public final int action;

    /**
     * Used only to reach its DownloadManagerFragment.
     */
    public final DownloadControlClickListener parent;

    public final Dialog dialog;

    public RemoveDownloadClickListener(DownloadControlClickListener downloadControlClickListener, Dialog dialog, int action) {
        this.action = action;
        this.parent = downloadControlClickListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Dialog dialog = this.dialog;
        DownloadControlClickListener downloadControlClickListener = this.parent;
        switch (action) {
            case 0:
                int i = 0;
                // Each current download is removed by request id through a media3 REMOVE_DOWNLOAD
                // intent, and the list size is re-read on every pass.
                while (i < AppConstants.downloadStore.getCurrentDownloads().size()) {
                    Download download = (Download) AppConstants.downloadStore.getCurrentDownloads().get(i);
                    Context context = downloadControlClickListener.fragment.requireActivity();
                    String str = download.request.id;
                    context.startService(new Intent(context, (Class<?>) VideoDownloaderService.class).setAction("androidx.media3.exoplayer.downloadService.action.REMOVE_DOWNLOAD").putExtra("foreground", false).putExtra("content_id", str));
                    i++;
                }
                // The row is deleted only when DownloadIdPreferences holds MyIntKey, so the -1
                // default below never becomes an id. Mode 0 is MODE_PRIVATE.
                if (downloadControlClickListener.fragment.requireActivity().getSharedPreferences("DownloadIdPreferences", 0).contains("MyIntKey")) {
                    SQLiteOpenHelper helper = downloadControlClickListener.fragment.downloadDbHelper;
                    String[] args = {String.valueOf(downloadControlClickListener.fragment.requireActivity().getSharedPreferences("DownloadIdPreferences", 0).getInt("MyIntKey", -1))};
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    // Deletes the rows of table download whose id equals that saved integer, and
                    // the database is closed right after.
                    writableDatabase.delete("download", "id = ?", args);
                    writableDatabase.close();
                }
                // Visibility 8 is View.GONE, so all three controls are hidden once nothing is
                // pending.
                downloadControlClickListener.fragment.itemName.setText("No pending downloads");
                downloadControlClickListener.fragment.resumeDownloadFrame.setVisibility(8);
                downloadControlClickListener.fragment.stopDownloadFrame.setVisibility(8);
                downloadControlClickListener.fragment.cancelDownloadFrame.setVisibility(8);
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
