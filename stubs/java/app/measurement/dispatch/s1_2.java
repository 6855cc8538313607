package app.measurement.dispatch;

/** Stand-in for the measurement SDK's consent-value parser. */
public final class s1_2 {
    public static q1_2 b(char c) {
        return q1_2.UNINITIALIZED;
    }
}
