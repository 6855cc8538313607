/*
 * Foreground download service on Media3's DownloadService. It hands the framework a shared
 * DownloadManager and keeps a static reference to it. On each creation it replaces the manager's
 * DownloadListener with one bound to the new service instance. No Scheduler is supplied, and the
 * foreground notification is a fixed ongoing "Downloading videos" message without per-download
 * progress.
 */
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

import app.api.callback.DownloadListener;

import com.sysavex.b2c.Utils.CryptoUtils;

import database.AppDatabaseHelper;

import java.util.List;

/**
 * Media3's download service for the app's video downloads: it runs the shared DownloadManager
 * (instance, CryptoUtils') in the foreground.
 */
public class VideoDownloaderService extends DownloadService {
    public final Handler handler;
    public int progress;
    public int downloadedCount;
    public String lessonOrCourse;
    public Runnable progressRunnable;

    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public String channelId;
    /**
     * Set in getDownloadManager; onCreate uses it to move the listener, so it must be filled
     * before that code runs.
     */
    public static DownloadManager instance;
    /**
     * Static so a later service instance can find and remove the listener that the previous one
     * registered.
     */
    private static DownloadListener listener;
    public AppDatabaseHelper databaseHelper;
    public AppDatabaseHelper backupDatabaseHelper;

    public VideoDownloaderService() {
        // Foreground notification id 1, default update interval, channel "Default" named by
        // app_name, and 0 for the channel description resource, meaning none.
        super(1, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL, "Default", R.string.app_name, 0);
        // A Handler built without a Looper binds to the constructing thread's looper, which for a
        // service is the main thread.
        this.handler = new Handler();
        progress = 0;
        Log.i("VideoDownloadService", "VideoDownloadService");


    }

    /** Media3 asks once per process: the app's one manager (CryptoUtils). */
    @Override
    protected DownloadManager getDownloadManager() {
        instance = CryptoUtils.getDownloadManager(this);
        return instance;
    }

    /**
     * Each running service gets its download tables and notification, and the DownloadListener
     * moves to it, so progress, broadcasts and table updates come from the live service.
     */
    @Override
    public void onCreate() {
        databaseHelper = new AppDatabaseHelper(this, 4);
        backupDatabaseHelper = new AppDatabaseHelper(this, 3);
        channelId = "Default";
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Built here, but the notification Media3 actually shows comes from
        // getForegroundNotification.
        notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("Downloading videos")
                .setOnlyAlertOnce(true);
        // super.onCreate obtains the manager on the first creation in the process, which fills
        // instance before the listener code below uses it.
        super.onCreate();
        // Removing the previous listener first keeps one DownloadListener attached, so a stale
        // service does not handle events a second time.
        if (listener != null) {
            instance.removeListener(listener);
        }
        listener = new DownloadListener(this);
        instance.addListener(listener);
    }

    @Override
    protected Scheduler getScheduler() {
        // Null means no Scheduler starts this service again when download requirements, such as
        // network, become met while it is not running.
        return null;
    }

    /**
     * Called by Media3 each time the foreground notification is refreshed; the download list and
     * unmet requirements are not read, so the text never changes.
     */
    @Override
    protected Notification getForegroundNotification(List<Download> downloads, int notMetRequirements) {
        return new NotificationCompat.Builder(this, "Default")
                .setSmallIcon(R.drawable.aveti_text)
                .setContentTitle("Downloading videos")
                .setOngoing(true)
                .build();
    }
}
