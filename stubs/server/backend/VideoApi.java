// Stand-in for the app's backend, used by tests and the start command; not part of the app.
package backend;

/** The video licences, watch-time usage and the media files endpoints. */
final class VideoApi {
    static void register(BackendServer server) {
    }
}
