/* Stand-in for the measurement SDK's logger (its levels). */
package ea;

public class x_2 {
    public final y_2 Q = new y_2();
    public final y_2 L = new y_2();
    public final y_2 f = new y_2();
}
