/* Stand-in for a session holder of the merged token branch of app.auth.StreamImageReader. */
package session;

public class Session {
}
