// Stand-in for the app's backend, used by tests and the start command; not part of the app.
package backend;

/** The assignments and notifications endpoints. */
final class NotifyApi {
    static void register(BackendServer server) {
    }
}
