package util;

/** Stand-in for media3's internal logger (androidx.media3.common.util.Log). */
public final class Logger {
    public static void warn(String tag, String message) {
        // This stub always logs, unlike media3's Log.w, which drops the message when the level set
        // through Log.setLogLevel is above warning.
        android.util.Log.w(tag, message);
    }
}
