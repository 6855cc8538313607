package com.sysavex.b2c.API.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadService;
import androidx.media3.exoplayer.scheduler.Scheduler;

import com.sysavex.b2c.R;

import common.AppConstants;

import database.AppDatabaseHelper;

import java.util.List;

/**
 * Media3's download service for the app's video downloads: it runs the shared DownloadManager
 * (instance, else the one the screens created in AppConstants.downloadStore) in the foreground.
 */
public class VideoDownloaderService extends DownloadService {
    public final Handler handler;
    public int progress;
    public int downloadedCount;
    public String lessonOrCourse;
    public Runnable updateRunnable;

    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public String channelId;
    public static DownloadManager instance;
    public AppDatabaseHelper databaseHelper;
    public AppDatabaseHelper backupDatabaseHelper;

    public VideoDownloaderService() {
        super(1, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL, "Default", R.string.app_name, 0);
        // Handler() with no arguments binds to the current thread's Looper, so construct this on a
        // thread that has one.
        this.handler = new Handler();
        progress = 0;
        Log.i("VideoDownloadService", "VideoDownloadService");


    }

    @Override
    protected DownloadManager getDownloadManager() {
        return instance != null ? instance : AppConstants.downloadStore;
    }

    @Override
    protected Scheduler getScheduler() {
        return null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads, int notMetRequirements) {
        return new NotificationCompat.Builder(this, "Default")
                .setSmallIcon(R.drawable.aveti_text)
                .setContentTitle("Downloading videos")
                .setOngoing(true)
                .build();
    }
}
