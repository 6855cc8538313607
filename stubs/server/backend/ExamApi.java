// Stand-in for the app's backend, used by tests and the start command; not part of the app.
package backend;

/** The mock tests, exams, live exams and their results endpoints. */
final class ExamApi {
    static void register(BackendServer server) {
    }
}
