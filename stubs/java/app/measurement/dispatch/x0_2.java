package app.measurement.dispatch;

/** Stand-in for the measurement SDK's component that hands out its logger. */
public class x0_2 {
    public i0_2 e() {
        return new i0_2();
    }
}
