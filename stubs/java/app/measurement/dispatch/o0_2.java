/* Stand-in for the measurement SDK's network uploader (D: network connected). */
package app.measurement.dispatch;

public class o0_2 {
    public boolean D() {
        return false;
    }
}
