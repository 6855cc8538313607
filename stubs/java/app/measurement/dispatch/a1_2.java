package app.measurement.dispatch;

/** Stand-in for the measurement SDK's table of log levels. */
public final class a1_2 {
    public static final int[] a = {1, 2, 3, 4, 5};
}
