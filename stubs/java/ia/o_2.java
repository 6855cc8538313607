/* Stand-in for the Tasks API Task the merged Crashlytics branch of app.auth.MultiCache returns. */
package ia;

public class o_2 {
}
