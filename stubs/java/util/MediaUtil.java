// Stand-in for media3's internal Util under the name the merged media-event code uses.
package util;

import android.os.Handler;

import androidx.media3.common.util.Util;

/** Stand-in for media3's internal Util under the name the merged media-event code uses. */
public final class MediaUtil {
    private MediaUtil() {
    }

    public static long usToMs(long timeUs) {
        return Util.usToMs(timeUs);
    }

    public static boolean postOrRun(Handler handler, Runnable runnable) {
        return Util.postOrRun(handler, runnable);
    }

    public static int inferContentType(android.net.Uri uri, String mimeType) {
        return Util.inferContentTypeForUriAndMimeType(uri, mimeType);
    }
}
