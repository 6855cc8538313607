/* Stand-in for a measurement SDK feature flag (merged branch of app.auth.ResponseFetcher). */
package ea;

public final class w_2 {
    public static final Object y0 = new Object();
}
