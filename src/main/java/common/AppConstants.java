/*
 * Holds process-wide values and two error-body readers. BASE_URL is fixed when the class loads.
 * username, downloadStore and pendingCount are plain mutable statics with no locking, shared by
 * every class that writes them. Both readers pass straight to network.ResponseUtils.
 */
package common;

public final class AppConstants {

    /** The backend's base URL, ending in "/": system property "backend.url", read once at run time. */
    public static final String BASE_URL = System.getProperty("backend.url", "https://production.mobile.example/");

    /** The signed-in user's name as the dashboards log it. */
    public static String username = "";

    /** The video download manager and its number of current downloads, as TopicListPopulator last saw them. */
    public static androidx.media3.exoplayer.offline.DownloadManager downloadStore;
    public static int pendingCount;

    /** A failed response's error body as text (null without one); a read failure is rethrown unchecked. */
    public static String readBody(retrofit2.Response<?> response) {
        try {
            return network.ResponseUtils.readErrorBody(response);
        } catch (java.io.IOException e) {
            // Wrapping the checked IOException means callers need no try block, but a read failure
            // then surfaces as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * A failed response's error body as text, or null without one; read without consuming it, as
     * its callers log it and then read the body again (test it, parse its detail).
     */
    public static String readErrorBody(retrofit2.Response<?> response) throws java.io.IOException {
        return network.ResponseUtils.errorBodyString(response);
    }

    private AppConstants() {
    }
}
