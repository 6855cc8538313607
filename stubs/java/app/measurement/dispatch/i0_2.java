package app.measurement.dispatch;

/** Stand-in for the measurement SDK's logger and its channels. */
public class i0_2 {
    public final k0_2 f = new k0_2(), g = new k0_2(), h = new k0_2(), L = new k0_2(), M = new k0_2(), N = new k0_2(), O = new k0_2(), P = new k0_2(), Q = new k0_2();

    public boolean D(int level) {
        return false;
    }
}
