/*
 * Lists locally stored notifications newest first, marks each as read as it is shown, and labels
 * each with a relative age. onCreateView does all the work: it reads the notifications table into
 * Notification objects, hides the activity's bottom navigation, and shows an image and text
 * placeholder when there are none. It then inflates one row per notification, using the row's list
 * position as its view id. The back button gets NotificationClickListener in mode 0 and every row
 * gets mode 1.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.auth.TokenManager;
import database.AppDatabaseHelper;
import fonts.FontLoader;
import com.sysavex.b2c.API.Models.Notification;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class NotificationFragment
extends androidx.fragment.app.Fragment {
    public LayoutInflater inflater;
    public AppDatabaseHelper dbHelper;
    public DashboardActivity activity;
    public FrameLayout backButtonContainer;
    public TokenManager contextHelper;
    public LinearLayout notificationContainer;
    public View rootView;
    public ArrayList<Notification> notifications = new ArrayList<>();

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle arguments = this.getArguments();
        if (arguments != null) {
            arguments.getString("param1");
            this.getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_notification, container, false);
        this.notificationContainer = (LinearLayout) this.rootView.findViewById(R.id.notification_container);
        this.backButtonContainer = (FrameLayout) this.rootView.findViewById(R.id.back);
        // Rows are inflated with an inflater built from the activity; the inflater passed in is
        // used only for the root layout.
        this.inflater = LayoutInflater.from(this.requireActivity());
        this.activity = (DashboardActivity) this.requireActivity();
        this.contextHelper = new TokenManager(this.requireActivity());
        // The activity's navigationView is set to GONE (8) while this screen is built; nothing in
        // this class makes it visible again.
        this.activity.navigationView.setVisibility(8);
        this.dbHelper = new AppDatabaseHelper(this.requireActivity(), 1);
        ArrayList<Notification> list = new ArrayList<>();
        SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
        // time is sorted as text; for the yyyy-MM-dd HH:mm:ss form parsed below, text order is the
        // same as time order.
        Cursor cursor = readableDatabase.rawQuery("SELECT * FROM notifications ORDER BY time DESC", null);
        if (cursor.moveToFirst()) {
            do {
                // Columns are read by position 0 to 5, so the table's column order must match the
                // Notification constructor's parameter order.
                list.add(new Notification(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getInt(4), cursor.getString(5)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        readableDatabase.close();
        this.notifications = list;
        this.backButtonContainer.setOnClickListener(new NotificationClickListener(this, 0));
        // The placeholder appears only for an empty result while attached; the loop below then
        // runs zero times.
        if (this.notifications.size() == 0 && this.isAdded()) {
            ImageView imageView = new ImageView(this.getActivity());
            imageView.setImageResource(R.drawable.error);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.gravity = 17;
            imageView.setLayoutParams(params);
            // topMargin is set after setLayoutParams but on the same object, and the TextView
            // shares that object too, so both get center gravity and 40 dp of top margin, e.g. 80
            // px at density 2.0.
            params.topMargin = (int) (this.getResources().getDisplayMetrics().density * 40.0f);
            TextView textView = new TextView(this.getActivity());
            textView.setText(this.getString(R.string.no_data_found));
            if (Build.VERSION.SDK_INT >= 26) {
                // The custom typeface is applied only on API 26 and above; older devices keep the
                // default font.
                textView.setTypeface(FontLoader.getTypeface(this.getResources()));
            }
            textView.setTextSize(16.0f);
            textView.setLayoutParams(params);
            textView.setTextColor(this.getResources().getColor(R.color.main_blue));
            this.notificationContainer.addView(imageView);
            this.notificationContainer.addView(textView);
        }
        for (int i = 0; i < this.notifications.size(); i++) {
            View itemView = (RelativeLayout) this.inflater.inflate(R.layout.notification_item, this.notificationContainer, false);
            TextView messageView = (TextView) itemView.findViewById(R.id.message);
            TextView timeView = (TextView) itemView.findViewById(R.id.time);
            TextView titleView = (TextView) itemView.findViewById(R.id.title);
            timeView.setVisibility(0);
            // The body is rendered as HTML, so stored markup shows as formatting.
            messageView.setText(Html.fromHtml(this.notifications.get(i).getBody(), 63));
            titleView.setText(this.notifications.get(i).getTitle());
            Log.e("time ", this.notifications.get(i).getTime() + "  " + this.notifications.get(i).getTitle());
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            // The row's id is its list index, which mode 1 of NotificationClickListener receives
            // as the clicked view.
            itemView.setId(i);
            itemView.setOnClickListener(new NotificationClickListener(this, 1));
            // Mark the notification as read once it is shown
            SQLiteOpenHelper helper = this.dbHelper;
            int id = this.notifications.get(i).getId();
            // A writable database is opened and closed for each row; the update matches on the
            // notification's id and sets isRead.
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("isRead", Boolean.TRUE);
            String[] whereArgs = new String[]{String.valueOf(id)};
            writableDatabase.update("notifications", values, "id = ?", whereArgs);
            writableDatabase.close();
            // getDimension returns pixels as a float, truncated to int here, and the same margin
            // goes on all four sides.
            int spacing = (int) this.getResources().getDimension(R.dimen.item_spacing_ten);
            params.setMargins(spacing, spacing, spacing, spacing);
            itemView.setLayoutParams(params);
            Date now = new Date();
            try {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Stored times are read as GMT+5:30 wall-clock values and compared with the
                // current instant, so the difference does not depend on the device's zone.
                format.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
                Date sentDate = format.parse(this.notifications.get(i).getTime());
                // Each step uses integer division and truncates, e.g. 3,725,000 ms gives 62
                // minutes, 1 hour, 0 days, shown as 1 hour ago.
                long minutes = (now.getTime() - sentDate.getTime()) / 1000L / 60L;
                long hours = minutes / 60L;
                long days = hours / 24L;
                String message;
                // The largest nonzero unit wins, and the singular wording is used only for exactly
                // 1.
                if (days > 0L) {
                    if (days > 1L) {
                        timeView.setText(days + " days ago");
                    } else {
                        timeView.setText(days + " day ago");
                    }
                    message = days + " day(s) ago";
                } else if (hours > 0L) {
                    if (hours > 1L) {
                        timeView.setText(hours + " hours ago");
                    } else {
                        timeView.setText(hours + " hour ago");
                    }
                    message = hours + " hour(s) ago";
                } else if (minutes <= 0L) {
                    timeView.setText("Now");
                    message = "Just now";
                } else {
                    if (minutes > 1L) {
                        timeView.setText(minutes + " minutes ago");
                    } else {
                        timeView.setText(minutes + " minute ago");
                    }
                    message = minutes + " minute(s) ago";
                }
                // message uses separate wording and goes only to standard output; the label on
                // screen is set above.
                System.out.println(message);
            }
            catch (Exception exception) {
                // A time that is missing or does not parse leaves timeView with its layout text,
                // and the row is still added.
                exception.printStackTrace();
            }
            this.notificationContainer.addView(itemView);
        }
        return this.rootView;
    }
}
