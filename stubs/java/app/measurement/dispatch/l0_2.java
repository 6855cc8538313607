/* Stand-in for the measurement SDK's queued batch (b: its row id). */
package app.measurement.dispatch;

public class l0_2 {
    public Long b;
}
