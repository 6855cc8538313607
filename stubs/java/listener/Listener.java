/* Stand-in for the measurement SDK event listener the merged branch of app.auth.StreamImageReader registers. */
package listener;

public class Listener implements zb.b_2 {
    public final int kind;
    public final Object owner;

    public Listener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
