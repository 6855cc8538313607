// Stand-in for the app's backend, used by tests and the start command; not part of the app.
package backend;

/** The video batches for downloads endpoints. */
final class DownloadApi {
    static void register(BackendServer server) {
    }
}
