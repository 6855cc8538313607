package app.measurement.dispatch;

/** Stand-in for the measurement SDK's log channel. */
public class k0_2 {
    public void d(String message) {
    }

    public void c(Object arg, String message) {
    }

    public void b(Object arg1, Object arg2, String message) {
    }

    public void e(String message, Object arg1, Object arg2, Object arg3) {
    }
}
