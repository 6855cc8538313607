/*
 * Builds the high-importance "Default" channel in steps: createChannel makes it, configureChannel
 * adds its description and applyChannelSettings turns vibration on.
 */
package f6;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The "Default" notification channel the app's notifications post to (API 26 and later). */
public final class NotificationChannelHelper {
    private NotificationChannelHelper() {
    }

    /**
     * Nothing here registers the channel; the caller must hand it to NotificationManager for any
     * of these settings to apply.
     */
    public static NotificationChannel createChannel() {
        return new NotificationChannel("Default", "Default channel", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void configureChannel(NotificationChannel channel) {
        channel.setDescription("Course updates and reminders");
    }

    public static void applyChannelSettings(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
