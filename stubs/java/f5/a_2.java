/* Stand-in for a merged library runnable of app.auth.ResponseFetcher's executor branch. */
package f5;

public class a_2 {
    public final int kind;
    public final Object owner;

    public a_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
