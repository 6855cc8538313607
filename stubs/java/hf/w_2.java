/* Stand-in for a library null-check helper (merged branch of app.auth.ResponseFetcher). */
package hf;

public final class w_2 {
    public static void k(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
