/* Stand-in for a library HTTP response (status, body) of the merged fetch branch of app.auth.ResponseFetcher. */
package o1;

public class h_2 {
    public final int code;
    public final String body;

    public h_2(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
