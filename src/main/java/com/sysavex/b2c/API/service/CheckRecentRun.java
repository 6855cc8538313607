/*
 * Short-lived service that posts a reminder notification when stored preferences show the app
 * unused for two days, then re-arms itself with a wakeup alarm one day ahead and stops. All work
 * happens in onCreate. It reads the "enabled" flag and "lastRun" time from the AppPrefs file and
 * builds a custom-layout notification that opens RegistrationActivity. On Android O and later it
 * registers the notification channel first. It then schedules the next start of this same service
 * whether or not a reminder was sent.
 */
package com.sysavex.b2c.API.service;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.sysavex.b2c.Activities.RegistrationActivity;
import com.sysavex.b2c.R;

import f6.NotificationChannelHelper;

public class CheckRecentRun extends Service {

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.v("CheckRecentPlay", "Service started");

        SharedPreferences prefs = getSharedPreferences("AppPrefs", 0);
        boolean isNotificationEnabled = prefs.getBoolean("enabled", true); // Default to true if not found
        if (isNotificationEnabled) {
            // A missing lastRun defaults to Long.MAX_VALUE, and any positive clock value minus
            // MAX_VALUE is negative, so no reminder is shown until a real time has been stored.
            long lastRun = prefs.getLong("lastRun", Long.MAX_VALUE);
            long currentTime = System.currentTimeMillis();
            long timeSinceLastRun = currentTime - lastRun;

            // 2 * 24 * 60 * 60 * 1000 ms is two days.
            if (timeSinceLastRun >= 2L * 24 * 60 * 60 * 1000) {
                RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.layout_notification);
                remoteViews.setTextViewText(R.id.title, "We Miss You!");
                remoteViews.setTextViewText(R.id.message, "Its been two days since you used our app");
                Intent intent = new Intent(this, RegistrationActivity.class);
                // Request code 3 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot across
                // runs; FLAG_IMMUTABLE is required when targeting Android 12 and later.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Default");
                builder.setSmallIcon(R.drawable.aveti_text);
                // One RemoteViews serves the heads-up, collapsed and expanded states, so all three
                // show the same title and message.
                builder.setCustomHeadsUpContentView(remoteViews);
                builder.setCustomContentView(remoteViews);
                builder.setCustomBigContentView(remoteViews);
                builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.avatar4));
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                builder.setAutoCancel(true);
                builder.setContentIntent(pendingIntent);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
                // Notification channels exist only from API 26 (O), so the helper-built channel is
                // registered only there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = NotificationChannelHelper.createChannel();
                    NotificationChannelHelper.configureChannel(notificationChannel);
                    NotificationChannelHelper.applyChannelSettings(notificationChannel);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                // The fixed id 1 makes a new reminder replace one still showing instead of
                // stacking.
                notificationManager.notify(1, builder.build());
                Log.v("CheckRecentPlay", "Notification sent");
            }
        } else {
            Log.i("CheckRecentPlay", "Notifications are disabled");
        }

        // Schedule the next alarm
        Intent intent = new Intent(this, CheckRecentRun.class);
        // FLAG_CANCEL_CURRENT with the fixed request code 131313 cancels any PendingIntent built
        // on an earlier run, so only the one created here can start the service.
        PendingIntent pendingIntent = PendingIntent.getService(this, 131313, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits in an int, so the int product does
            // not overflow before it is widened to long.
            long nextRunTime = System.currentTimeMillis() + (24 * 60 * 60 * 1000); // Run again in one day
            // set() is inexact from API 19, so the next start may drift somewhat; RTC_WAKEUP wakes
            // the device when the alarm is delivered.
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextRunTime, pendingIntent);
            Log.v("CheckRecentPlay", "Alarm set for the next check");
        }

        Log.v("CheckRecentPlay", "Service stopped");
        // Stopping at the end of onCreate makes each start a one-shot check; the alarm set above
        // is what starts it again.
        stopSelf();
    }


    /**
     * Binding is not supported: a null binder is returned to any caller.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
