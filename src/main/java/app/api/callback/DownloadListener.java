/*
 * Receives Media3 DownloadManager callbacks for the video download service and turns them into
 * notifications, broadcasts and database updates. On each state change it first copies an optional
 * lesson_or_course tag from the request data into the service. It then acts by state: it posts a
 * progress runnable on the service handler, finishes a completed download, or stops progress
 * updates on failure and removal. It shares state with VideoDownloaderService through the
 * service's public fields: the handler, progress runnable, notification builder, completed count
 * and database helpers.
 */
package app.api.callback;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.widget.j_2;
import androidx.core.app.NotificationCompat;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;


import com.sysavex.b2c.API.service.VideoDownloaderService;


public final class DownloadListener implements DownloadManager.Listener {
    public final VideoDownloaderService service;

    public DownloadListener(VideoDownloaderService videoDownloaderService) {
        this.service = videoDownloaderService;
    }

    @Override
    public final void onInitialized(DownloadManager downloadManager) {
        Log.i("DownloadManager", "Download initialized");
    }

    @Override
    public final void onIdle(DownloadManager downloadManager) {
        Log.i("DownloadManager", "Download idle");
    }

    @Override
    public final void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
        final int progress = (int) download.getPercentDownloaded();
        final int state = download.state;
        DownloadManager manager = VideoDownloaderService.instance;

        Intent intent = new Intent("com.sysavex.b2c.API.service.DOWNLOAD_COMPLETE");

        // The request's custom data may hold a tag, which is decoded with the platform default
        // charset.
        byte[] extras = download.request.data;
        final NotificationCompat.Builder notificationBuilder;
        Log.e("download manager size", String.valueOf(downloadManager.getCurrentDownloads().size()));
        if (extras != null) {
            String extraParam = new String(extras);

            // Check if the extra parameter starts with "lesson_or_course:"
            if (extraParam.startsWith("lesson_or_course:")) {
                // Extract the actual value after the prefix
                String actualValue = extraParam.split(":")[1];
                // split keeps only the text between the first and second colon, e.g.
                // lesson_or_course:course gives course and lesson_or_course:a:b gives a. With
                // nothing after the prefix, split returns one element and index 1 throws.
                service.lessonOrCourse=actualValue;
                Log.i("VideoDownloaderService", "Extra Param: " + service.lessonOrCourse);

            }

        } else {
            Log.e("VideoDownloaderService", "null");
        }


        String downloadId;
        SQLiteDatabase db;
        String selection;
        ContentValues values;

        // Only codes 0, 2, 3, 4, 5 and 7 get handling. Any other state falls to default and is
        // ignored.
        switch (state) {
            case 0:
                Log.i("DownloadManager", "Download queued");
                break;
            case 2:
                VideoDownloaderService videoDownloaderService = service;
                // The runnable is kept in progressRunnable so the completed, failed and removing
                // cases can later remove it from the handler.
                j_2 progressUpdater = new j_2(this, download, 17);
                videoDownloaderService.progressRunnable = progressUpdater;
                videoDownloaderService.handler.post(progressUpdater);
                break;
            case 3:
                VideoDownloaderService completedService = service;
                // Counts completions for the life of the service. The total is sent in the
                // broadcast as downloaded.
                completedService.downloadedCount++;
                downloadId = download.request.id;
                notificationBuilder = completedService.notificationBuilder;
                if (notificationBuilder != null) {
                    notificationBuilder.setContentTitle("Download complete");
                    notificationBuilder.setContentText("Video download completed");
                    notificationBuilder.setProgress(0, 0, false);
                    notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
                    // The request id is parsed as an int and reused as the notification id, so ids
                    // must be numeric strings or parseInt throws NumberFormatException.
                    completedService.notificationManager.notify(Integer.parseInt(downloadId), completedService.notificationBuilder.build());
                    // new Handler() binds to the calling thread's Looper, and the completion
                    // notification is cancelled 3000 ms later.
                    new Handler().postDelayed(() -> {
                        completedService.notificationManager.cancel(Integer.parseInt(downloadId));
                    }, 3000L);
                }

                if (completedService.progressRunnable != null) {
                    completedService.handler.removeCallbacks(completedService.progressRunnable);
                    completedService.progressRunnable = null;
                }
                // MyIntKey in DownloadIdPreferences marks a bulk download, which adds bulk=true to
                // the broadcast.
                SharedPreferences sharedPreferences = completedService.getApplicationContext().getSharedPreferences("DownloadIdPreferences", 0);
                boolean contains = sharedPreferences.contains("MyIntKey");
                intent.addFlags(268435456);
                intent.putExtra("type", "complete");
                if (contains){
                    intent.putExtra("id", download.request.id);
                    intent.putExtra("bulk", "true");
                }else {
                    intent.putExtra("id", download.request.id);
                }
                intent.putExtra("status", String.valueOf(download.state));
                intent.putExtra("downloaded", String.valueOf(completedService.downloadedCount));
                // pending is the size of the manager's current download list when the broadcast is
                // sent.
                intent.putExtra("pending", String.valueOf(downloadManager.getCurrentDownloads().size()));
                completedService.sendBroadcast(intent);
                // The completed row is stored at 100 percent with the final state code.
                completedService.databaseHelper.updateDownloadProgress(Integer.parseInt(download.request.id), 100f, download.state);
                String[] whereArgs = new String[1];

                SQLiteOpenHelper dbHelper = completedService.backupDatabaseHelper;
                int queuedCount = downloadManager.getCurrentDownloads().size();
                // MyIntKey names the backup table row to update. When the key is absent it reads
                // as -1, so the update targets id -1.
                int downloaded = completedService.getApplicationContext().getSharedPreferences("DownloadIdPreferences", 0).getInt("MyIntKey", -1);
                db = dbHelper.getWritableDatabase();
                values = new ContentValues();
                // Example: with 2 current downloads and MyIntKey 5, the row with id 5 gets
                // downloaded = 2.
                values.put("downloaded", queuedCount);
                selection = "id = ?";
                whereArgs[0] = String.valueOf(downloaded);
                db.update("download", values, selection, whereArgs);
                db.close();
                // The service leaves the foreground, removing its notification, only once no
                // downloads remain.
                if (downloadManager.getCurrentDownloads().isEmpty()) {
                    completedService.stopForeground(true);
                    break;
                }

                break;
            case 4:
                Log.i("DownloadManager", "Download failed");
                VideoDownloaderService failedService = service;
                // Stops progress posting before the failure broadcast, which carries type failed
                // and no id.
                failedService.handler.removeCallbacks(failedService.progressRunnable);
                intent.addFlags(268435456);
                intent.putExtra("type", "failed");
                intent.putExtra("status", "download failed");
                service.sendBroadcast(intent);


                break;
            case 5:
                Log.i("DownloadManager", "Download removing");
                VideoDownloaderService removingService = service;
                // Removal also cancels the pending progress runnable.
                removingService.handler.removeCallbacks(removingService.progressRunnable);
                break;
            case 7:
                Log.i("DownloadManager", "Download restarting");
                break;
            default:
                break;
        }

    }


}
