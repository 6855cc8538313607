// Stand-in for the app's backend, used by tests and the start command; not part of the app.
package backend;

/** The cart, Play purchase verification and Razorpay orders endpoints. */
final class ShopApi {
    static void register(BackendServer server) {
    }
}
