package app.measurement.dispatch;

/** Stand-in for the measurement SDK's consent value. */
public class q1_2 {
    public static final q1_2 UNINITIALIZED = new q1_2();
}
