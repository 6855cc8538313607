// Stand-in for the app's backend, used by tests and the start command; not part of the app.
package backend;

/** The events and performance analytics endpoints. */
final class EventsApi {
    static void register(BackendServer server) {
    }
}
