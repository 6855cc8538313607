/*
 * Wraps one SharedPreferences file chosen by the constructor and offers two uses on it.
 * isRefreshDue and logEvent share timestamp keys to throttle work to one run per three hours, and
 * setVideoWatched appends entries to a per-playlist JSON history. The mode-2 constructor
 * additionally detects a restore from backup using a marker file in the no-backup directory and
 * wipes the copied preferences.
 */
package media;

import android.content.Context;
import android.content.SharedPreferences;
import android.icu.text.SimpleDateFormat;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import security.ReviewCallbackHolder;
import compat.ResourceHolder;

public final class FeatureFlags {
    public final SharedPreferences prefs;

    public FeatureFlags() {
        Context applicationContext = ContextProvider.getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE);
        new ReviewCallbackHolder(26, null);
        this.prefs = sharedPreferences;
    }

    /**
     * Logs the playlist id and reads its stored history string, defaulting to "[]".
     */
    public void getVideoWatched(int playlistId) {
        Log.i("OfflineVideoUsage", "getVideoWatched: " + playlistId);
        String playlistKey = String.valueOf(playlistId);
        prefs.getString(playlistKey, "[]");
    }

    /**
     * Reads the last stored time for the key; a missing key gives 0, so the first call is always
     * due.
     */
    public boolean isRefreshDue(String prefKey) {
        SharedPreferences prefs = this.prefs;
        long lastRefreshTime = prefs.getLong(prefKey, 0L);
        long currentTime = System.currentTimeMillis();
        Date lastRefreshDate = new Date(lastRefreshTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String formattedDate = formatter.format(lastRefreshDate);
        Log.i("lastRefreshTime", prefKey + " " + formattedDate);
        // Refresh at most once every three hours
        if (currentTime - lastRefreshTime > 10800000L) {
            // The time is written only when due, so calls inside the window return false without
            // extending it; example: stored 12:00:00 gives false at 14:59 and true just after
            // 15:00.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(prefKey, currentTime);
            editor.apply();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the current time under the key, which restarts the window that isRefreshDue checks
     * for that key.
     */
    public void logEvent(String prefKey) {
        long currentTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(prefKey, currentTime);
        editor.apply();
    }

    /**
     * Throws JSONException when the text stored under the playlist key is not a JSON array.
     */
    public void setVideoWatched(int playlistId, int videoId, int elapsedSeconds) throws JSONException {
        SharedPreferences prefs = this.prefs;
        SharedPreferences.Editor editor = prefs.edit();
        Log.i("OfflineVideoUsage", "setVideoWatched: " + playlistId + " " + videoId + " " + elapsedSeconds);
        String playlistKey = String.valueOf(playlistId);
        // The playlist id as text is the key, so each playlist keeps its own growing array.
        String jsonString = prefs.getString(playlistKey, "[]");
        JSONArray watchHistory = new JSONArray(jsonString);
        Instant now = Instant.now();
        // The timestamp carries the device's zone offset, e.g. 2000-01-01T10:00:00+01:00.
        String isoTimestamp = DateTimeFormatter.ISO_OFFSET_DATE_TIME
                .withZone(ZoneId.systemDefault())
                .format(now);
        JSONObject watchEntry = new JSONObject();
        watchEntry.put("video_id", videoId);
        watchEntry.put("seconds_watched", elapsedSeconds);
        watchEntry.put("watched_at", isoTimestamp);
        // Entries are appended in call order; repeated calls for the same video add new entries.
        watchHistory.put(watchEntry);
        editor.putString(playlistKey, watchHistory.toString());
        // apply writes asynchronously, so the new history is visible in memory right away.
        editor.apply();
    }

    public FeatureFlags(Context context, int mode) {
        // Mode 1 selects app_prefs, mode 2 the app id file with restore detection, and every other
        // value VideoWatchPrefs.
        switch (mode) {
            default:
                this.prefs = context.getSharedPreferences("VideoWatchPrefs", Context.MODE_PRIVATE);
                return;
            case 2:
                this.prefs = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
                Object backupDirLock = ResourceHolder.lock;
                File noBackupDir = ContextCompat.getNoBackupFilesDir(context);
                File sentinelFile = new File(noBackupDir, "com.google.android.gms.appid-no-backup");
                // A newly created marker next to non-empty preferences means the data was restored from a backup
                if (sentinelFile.exists()) {
                    return;
                } else {
                    try {
                        // createNewFile returns false if another caller created the marker first,
                        // in which case nothing is cleared.
                        if (sentinelFile.createNewFile()) {
                            boolean isRestored;
                            // Locking on this instance keeps the emptiness check and the clear
                            // from interleaving with other synchronized users of it.
                            synchronized (this) {
                                isRestored = this.prefs.getAll().isEmpty();
                            }
                            if (!isRestored) {
                                Log.i("FirebaseMessaging", "App restored, clearing state");
                                synchronized (this) {
                                    // commit writes synchronously, so the cleared state is on disk
                                    // before the constructor returns.
                                    this.prefs.edit().clear().commit();
                                }
                            }
                        }
                    } catch (IOException e) {
                        // A failure to create the marker is only logged, and only when debug
                        // logging is enabled; the preferences stay untouched.
                        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                            String errorMessage = e.getMessage();
                            String logMessage = "Error creating file in no backup dir: " + errorMessage;
                            Log.d("FirebaseMessaging", logMessage);
                        }
                    }
                    return;
                }
            case 1:
                this.prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
                return;
        }
    }
}
