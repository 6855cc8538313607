/*
 * Tests push handling and the inactivity reminder under Robolectric. Pushes are handed straight to
 * FirebaseMessageReceiver as data bundles. Only pushes for the student's class, or for class 0
 * (all classes), raise a system notification keyed by the push id, and these are also stored for
 * the dashboard's badge and notification list. List rows open their deep link through a browser
 * registered with the package manager, and rows are marked read once listed. The reminder test
 * starts the launcher, then builds CheckRecentRun against different AppPrefs/lastRun values and
 * reads the alarm and notification it leaves; the default time zone is restored after every test.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.sysavex.b2c.API.service.CheckRecentRun;
import com.sysavex.b2c.API.service.FirebaseMessageReceiver;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.RegistrationActivity;
import com.sysavex.b2c.Fragments.Dashboard.MyCourseFragment;
import com.sysavex.b2c.Fragments.Dashboard.NotificationFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimeZone;

/** J26 push messages and the notification list, J46 the inactivity reminder. */
public class NotificationsTest extends AppTest {
    /**
     * The services built in these tests post through the application context, so their
     * notifications show up in this manager's shadow.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Captured when the test instance is created, so restoreZone can put back whatever zone the
     * runner started with.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Runs after every test, including failing ones, so a changed default zone does not carry
        // into later tests in the same JVM.
        TimeZone.setDefault(zone);
    }

    @Test
    public void aPushForTheStudentsGradeIsNotifiedListedAndOpened() throws Exception {
        Intent dashboard = signedInStudent("9100000011");
        // The device is in India: the list reads the stored local times at +05:30.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Without an activity that handles https, clicking a row could not resolve its view
        // intent.
        browser();
        push("7", "5", "Quiz today", null);
        push("8", "6", "Class six news", null);
        // The class 5 push matches the student's class and the class 6 one does not, so only the
        // notification with id 7 is raised.
        assertEquals(1, shadowOf(notifications).size());
        assertTrue(shadowOf(notifications).getNotification(7) != null);
        // A new token from Firebase is kept under FCMPreference/token.
        Robolectric.setupService(FirebaseMessageReceiver.class).onNewToken("token-1");
        assertEquals("token-1", app.getSharedPreferences("FCMPreference", 0).getString("token", null));

        DashboardActivity activity = start(DashboardActivity.class, dashboard);
        await(() -> shown(activity) instanceof MyCourseFragment);
        TextView badge = activity.findViewById(R.id.cart_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge counts the unread stored pushes: just one, since the class 6 push was never
        // kept.
        assertEquals("1", badge.getText().toString());

        activity.findViewById(R.id.notification_background).performClick();
        await(() -> shown(activity) instanceof NotificationFragment);
        ViewGroup list = activity.findViewById(R.id.notification_container);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Quiz today", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("New quiz", ((TextView) row.findViewById(R.id.message)).getText().toString());
        // The push was stored moments earlier, so its time is shown as Now.
        assertEquals("Now", ((TextView) row.findViewById(R.id.time)).getText().toString());
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The push's deep link becomes the data of the view intent that the row starts.
        assertEquals(Uri.parse("https://example.org/quiz"), opened.getData());

        // The list's back button goes through the dashboard's back handling, which closes it.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        // The listed row was marked read: the next dashboard shows no badge.
        DashboardActivity again = start(DashboardActivity.class, dashboard);
        await(() -> shown(again) instanceof MyCourseFragment);
        assertEquals(View.GONE, again.findViewById(R.id.cart_badge).getVisibility());
    }

    @Test
    public void aPushForEveryGradeWithAnImageIsNotifiedAndCountedOnTheShownBadge() throws Exception {
        DashboardActivity activity = start(DashboardActivity.class, signedInStudent("9100000013"));
        await(() -> shown(activity) instanceof MyCourseFragment);
        TextView badge = activity.findViewById(R.id.cart_badge);
        assertEquals(View.GONE, badge.getVisibility());
        browser();
        push("9", "0", "For all classes", server.baseUrl() + "media/push/quiz.png");
        assertTrue(shadowOf(notifications).getNotification(9) != null);
        // The push arrived while My Course is shown: its badge counts it.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void withNoPushesTheListShowsNoData() throws Exception {
        DashboardActivity activity = start(DashboardActivity.class, signedInStudent("9100000012"));
        await(() -> shown(activity) instanceof MyCourseFragment);
        activity.findViewById(R.id.notification_background).performClick();
        await(() -> shown(activity) instanceof NotificationFragment);
        ViewGroup list = activity.findViewById(R.id.notification_container);
        // With nothing stored, the container's child at index 1 is the no-data text.
        assertEquals(app.getString(R.string.no_data_found), ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void theReminderNotifiesAfterAnIdleTimeAndRunsAgainADayLater() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The launcher stores this start as AppPrefs/lastRun and starts the reminder service.
        long before = System.currentTimeMillis();
        start(RegistrationActivity.class, intent(RegistrationActivity.class));
        // lastRun being no earlier than the time read before start shows it was written during
        // this launch.
        assertTrue(app.getSharedPreferences("AppPrefs", 0).getLong("lastRun", 0) >= before);
        Intent started = shadowOf((Application) app).getNextStartedService();
        assertEquals(CheckRecentRun.class.getName(), started.getComponent().getClassName());
        // Just used: no reminder, but the next check is set.
        Robolectric.buildService(CheckRecentRun.class, started).create();
        assertNull(shadowOf(notifications).getNotification(1));
        long next = alarms.getNextScheduledAlarm().triggerAtTime;
        // The next check is set about 24 hours ahead; a minute of tolerance absorbs the time the
        // test itself takes.
        assertTrue(Math.abs(next - System.currentTimeMillis() - 24 * 60 * 60 * 1000L) < 60_000);
        // Used an hour ago: still no reminder.
        app.getSharedPreferences("AppPrefs", 0).edit().putLong("lastRun", System.currentTimeMillis() - 60 * 60 * 1000L).commit();
        // Built without an intent, the service still runs its check, reading lastRun fresh from
        // the preferences.
        Robolectric.buildService(CheckRecentRun.class).create();
        assertNull(shadowOf(notifications).getNotification(1));

        app.getSharedPreferences("AppPrefs", 0).edit().putLong("lastRun", System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L).commit();
        Robolectric.buildService(CheckRecentRun.class).create();
        // Two days without use is past the idle limit, so the reminder is posted under
        // notification id 1.
        assertTrue(shadowOf(notifications).getNotification(1) != null);
    }

    /** Puts a browser on the device, which opens https links. */
    private void browser() throws Exception {
        // The component is invented; only its https view filter matters for resolving links.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    /** Hands a data message to the app's messaging service, as Firebase delivers one. */
    private static void push(String id, String grade, String title, String image) {
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putString("class", grade);
        data.putString("title", title);
        // The message holds HTML, and the list shows it as plain text with the bold tags removed.
        data.putString("message", "<b>New</b> quiz");
        data.putString("deep_link", "https://example.org/quiz");
        if (image != null) {
            data.putString("image_link", image);
        }
        // setupService creates the service, so onMessageReceived runs as it would on delivery;
        // each push gets a fresh service instance.
        Robolectric.setupService(FirebaseMessageReceiver.class).onMessageReceived(new RemoteMessage(data));
    }
}
