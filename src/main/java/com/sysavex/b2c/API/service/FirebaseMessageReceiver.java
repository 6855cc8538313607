/*
 * Firebase messaging service that turns data messages into stored and displayed notifications, and
 * keeps the token and class topic subscription current. onMessageReceived acts only on messages
 * carrying deep_link and class keys when the user has a grade. A message for that grade, or for
 * class "0", is inserted into the notifications table and announced by a local broadcast. A
 * custom-layout notification is then posted whose tap opens the link. A link without "https"
 * instead opens RegistrationActivity when no access token is stored. The image_link branch differs
 * only by downloading and showing a picture.
 */
package com.sysavex.b2c.API.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sysavex.b2c.Activities.RegistrationActivity;
import com.sysavex.b2c.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;


import f6.NotificationChannelHelper;

import app.api.callback.TopicSubscriptionListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import je.w_2;

import session.UserSession;

import app.auth.TokenManager;

import database.AppDatabaseHelper;


public class FirebaseMessageReceiver extends FirebaseMessagingService {
    /**
     * Passed along with the topic to TopicSubscriptionListener in onNewToken.
     */
    public static final int DEFAULT_ID = 0;
    /**
     * Created afresh on every incoming message, not when the service starts.
     */
    public TokenManager tokenManager;
    public AppDatabaseHelper databaseHelper;

    /**
     * The user's class, read from UserSession at the start of each message; a null or empty value
     * makes the message be dropped without storing or showing it.
     */
    public String grade ;
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // Logs the whole data payload, title and body included, at error level.
        Log.e("remote msg",remoteMessage.getData().toString()+"  "+remoteMessage.toString());
        tokenManager = new TokenManager(this);
        databaseHelper = new AppDatabaseHelper(this, 1);
        grade = (String) UserSession.get(this).grade;
        if (!remoteMessage.getData().isEmpty()) {

            String ref = (String) remoteMessage.getData().getOrDefault("type", null);

            // Get current time
            String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            // All four conditions must hold or the message is dropped silently; grade.matches("")
            // is true only for an empty string, so this rejects an empty grade.
            if (remoteMessage.getData().containsKey("deep_link") && remoteMessage.getData().containsKey("class") && grade != null && !grade.matches(""))
            {
                String grade_rec = (String) remoteMessage.getData().getOrDefault("class",null);
                Log.e("grade receive ->", grade_rec);
                // matches treats grade_rec as a regular expression that must cover the whole
                // grade: with grade "8", class "8" passes and "10" does not, while class "0"
                // passes for every grade.
                if( grade.matches(grade_rec) || grade_rec.matches("0"))
                {
                    // Add notification to the database
                    String notificationTitle = (String) remoteMessage.getData().getOrDefault("title", null);
                    String notificationBody = (String) remoteMessage.getData().getOrDefault("message", null);
                    String notificationLink = (String) remoteMessage.getData().getOrDefault("deep_link", null);
                    // The row is stored before any link check, so it is saved even when no
                    // notification follows (null link, no activity for the link, or a failed image
                    // download).
                    SQLiteDatabase db = databaseHelper.getWritableDatabase();
                    Log.e("DatabaseHelper", "addNotification: " + notificationTitle + " " + notificationBody + " " + currentTime);
                    ContentValues values = new ContentValues();
                    values.put("title", notificationTitle);
                    values.put("body", notificationBody);
                    values.put("time", currentTime);
                    values.put("isRead", Integer.valueOf(0));
                    values.put("deep_link", notificationLink);
                    db.insert("notifications", null, values);
                    db.close();
                    // Sent right after the insert, and only within this app, so registered
                    // receivers can reload the stored notifications.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_UPDATE_FRAGMENT"));

                    Log.e("deep_link", (String) remoteMessage.getData().getOrDefault("deep_link", null));

                    // The payload is read again into fresh locals; id must parse as a decimal int,
                    // because Integer.parseInt turns it into the notification id later and throws
                    // on null or non-numeric text.
                    String deepLink = (String) remoteMessage.getData().getOrDefault("deep_link", null);
                    String titles = (String) remoteMessage.getData().getOrDefault("title", null);
                    String messages = (String) remoteMessage.getData().getOrDefault("message", null);
                    String id = (String) remoteMessage.getData().getOrDefault("id", null);
                    String thumbnail;

                    // Both branches build the same notification; only this one switches the image
                    // views and downloads the picture.
                    if(remoteMessage.getData().containsKey("image_link"))
                    {
                        thumbnail = (String) remoteMessage.getData().getOrDefault("image_link", null);
                        // With a null deep link nothing is posted, although the row was already
                        // stored above.
                        if (deepLink != null) {
                            Log.e("image link not null", thumbnail);
                            Intent intent;
                            // A link without "https" anywhere in it is treated as an app link: it
                            // opens directly only when an access token is stored, otherwise the
                            // tap leads to RegistrationActivity. A link containing "https" always
                            // opens as a plain ACTION_VIEW.
                            if (!deepLink.contains("https")) {

                                if (tokenManager.getAccessToken() != null) {
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(deepLink));
                                    // NEW_TASK is needed to start an activity from a non-activity
                                    // context; CLEAR_TOP brings an existing instance forward
                                    // instead of stacking another on top.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                } else {
                                    intent = new Intent(this, RegistrationActivity.class);
                                }
                            } else {
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(deepLink));
                            }

                            // resolveActivity returns null when no installed activity can handle
                            // the intent, which leads to the Toast instead of a notification.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                // Request code 0 with FLAG_ONE_SHOT makes the PendingIntent usable
                                // for a single tap.
                                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                                RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.layout_notification);
                                // Text colour follows the system night mode: white when the dark
                                // theme is on, black otherwise.
                                int color = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? Color.WHITE : Color.BLACK;
                                remoteViews.setTextColor(R.id.title, color);
                                remoteViews.setTextColor(R.id.message, color);

                                // FROM_HTML_MODE_COMPACT exists from API 24; the body is rendered
                                // as HTML, so tags such as <b> show as formatting in the custom
                                // view, while setContentText below keeps the raw string.
                                Spanned htmlMessage = Html.fromHtml(messages, Html.FROM_HTML_MODE_COMPACT);
                                remoteViews.setTextViewText(R.id.message, htmlMessage);
                                remoteViews.setTextViewText(R.id.title, titles);
                                // Set the visibility of the iv_image view
                                remoteViews.setViewVisibility(R.id.image, View.GONE);
                                remoteViews.setViewVisibility(R.id.iv_image, View.VISIBLE);


                                // Set the image
                                try {
                                    Bitmap bitmap = null;
                                    // An IOException from this call ends handling, so no
                                    // notification is shown for this message.
                                    bitmap = w_2.d().e(thumbnail).b();
                                    remoteViews.setImageViewBitmap(R.id.iv_image, bitmap);
                                } catch (IOException e) {
                                    Log.e("image download failed", String.valueOf(e));
                                    return;
                                }
                                final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Default");
                                // The raw message string is set as plain content text alongside
                                // the custom views.
                                builder.setContentText(messages);
                                builder.setSmallIcon(R.mipmap.aveti);
                                builder.setCustomHeadsUpContentView(remoteViews);
                                builder.setCustomContentView(remoteViews);
                                builder.setCustomBigContentView(remoteViews);
                                builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.aveti_logo));
                                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                                // PRIORITY_MAX drives heads-up display up to API 25; from API 26
                                // the channel's importance decides instead.
                                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                                builder.setAutoCancel(true);
                                builder.setContentIntent(pendingIntent);


                                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                // The channel is set up again for every message; on API 26 and
                                // later a notification shows only if its channel exists.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    NotificationChannel notificationChannel = NotificationChannelHelper.createChannel();
                                    NotificationChannelHelper.configureChannel(notificationChannel);
                                    NotificationChannelHelper.applyChannelSettings(notificationChannel);
                                    notificationManager.createNotificationChannel(notificationChannel);
                                }
                                // Using the payload id as the notification id lets a later message
                                // with the same id replace this one instead of adding another.
                                notificationManager.notify(Integer.parseInt(id), builder.build());
                            } else {
                                // FirebaseMessagingService callbacks run off the main thread, so
                                // the Toast is posted to the main looper.
                                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), "No application found to open this link", Toast.LENGTH_SHORT).show());
                            }
                        }
                    }
                    else {
                        // Same flow as the image branch, except that the image views are left
                        // alone and nothing is downloaded.
                        if (deepLink != null) {
                            Log.e("deep link not null", deepLink);
                            Intent intent;
                            if (!deepLink.contains("https")) {

                                if (tokenManager.getAccessToken() != null) {
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(deepLink));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                } else {
                                    intent = new Intent(this, RegistrationActivity.class);
                                }
                            } else {
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(deepLink));
                            }

                            if (intent.resolveActivity(getPackageManager()) != null) {
                                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                                RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.layout_notification);
                                int color = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? Color.WHITE : Color.BLACK;
                                remoteViews.setTextColor(R.id.title, color);
                                remoteViews.setTextColor(R.id.message, color);

                                Spanned htmlMessage = Html.fromHtml(messages, Html.FROM_HTML_MODE_COMPACT);
                                remoteViews.setTextViewText(R.id.message, htmlMessage);
                                remoteViews.setTextViewText(R.id.title, titles);
                                final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Default");
                                builder.setContentText(messages);
                                builder.setSmallIcon(R.mipmap.aveti);
                                builder.setCustomHeadsUpContentView(remoteViews);
                                builder.setCustomContentView(remoteViews);
                                builder.setCustomBigContentView(remoteViews);
                                builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.aveti_logo));
                                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                                builder.setAutoCancel(true);
                                builder.setContentIntent(pendingIntent);


                                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    NotificationChannel notificationChannel = NotificationChannelHelper.createChannel();
                                    NotificationChannelHelper.configureChannel(notificationChannel);
                                    NotificationChannelHelper.applyChannelSettings(notificationChannel);
                                    notificationManager.createNotificationChannel(notificationChannel);
                                }
                                // Same id rule as the image branch: a repeated id replaces the
                                // earlier notification.
                                notificationManager.notify(Integer.parseInt(id), builder.build());
                            } else {
                                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), "No application found to open this link", Toast.LENGTH_SHORT).show());
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Runs when Firebase issues a new registration token: stores it under "token" in the private
     * FCMPreference file and, if a grade is known, subscribes to topic class_<grade>, so grade "8"
     * gives class_8.
     */
    @Override
    public final void onNewToken(String s) {
        Log.d("TAG", "Refreshed token received");
        SharedPreferences sharedPreferences = getSharedPreferences("FCMPreference", Context.MODE_PRIVATE);
        if(sharedPreferences != null){
            // apply() writes in the background; nothing in this method sends the token to the
            // server.
            sharedPreferences.edit().putString("token", s).apply();
        }
        String grade = (String) UserSession.get(this).grade;
        // If the user has a class, subscribe to that class's topic
        if (grade!=null && !grade.matches("")) {
            String Strtopic = "class_" + (String) UserSession.get(this).grade;

            // The result is reported to TopicSubscriptionListener with the topic and DEFAULT_ID 0;
            // this method does not wait for it.
            FirebaseMessaging.getInstance().subscribeToTopic(Strtopic).addOnCompleteListener(new TopicSubscriptionListener(Strtopic,DEFAULT_ID));
        }


    }


}
