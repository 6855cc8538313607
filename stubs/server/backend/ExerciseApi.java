// Stand-in for the app's backend, used by tests and the start command; not part of the app.
package backend;

/** The exercises and documents (notes) endpoints. */
final class ExerciseApi {
    static void register(BackendServer server) {
    }
}
