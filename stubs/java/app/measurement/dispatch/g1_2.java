package app.measurement.dispatch;

/** Stand-in for the measurement SDK's host: b its app id, L its logger. */
public class g1_2 {
    public String b;
    public i0_2 L = new i0_2();

    public static void i(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
