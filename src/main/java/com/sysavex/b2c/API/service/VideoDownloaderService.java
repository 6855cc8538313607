package com.sysavex.b2c.API.service;

import android.app.NotificationManager;
import android.os.Handler;
import android.util.Log;

import b0.p_2;

import e2.m_2;
import e2.r_2;

import q1.AppDatabaseHelper;

public class VideoDownloaderService extends r_2 {
    public final Handler handler;
    public int progress;
    public Runnable updateRunnable;

    public NotificationManager notificationManager;
    public p_2 notificationBuilder;
    public String channelId;
    public static m_2 instance;
    public AppDatabaseHelper databaseHelper;
    public AppDatabaseHelper backupDatabaseHelper;

    public VideoDownloaderService() {
        super();
        // Handler() with no arguments binds to the current thread's Looper, so construct this on a
        // thread that has one.
        this.handler = new Handler();
        progress = 0;
        Log.i("VideoDownloadService", "VideoDownloadService");


    }
}
