/* Stand-in for the measurement SDK callback held by the merged event-listener branch of app.auth.StreamImageReader. */
package callback;

public interface Callback2 {
}
