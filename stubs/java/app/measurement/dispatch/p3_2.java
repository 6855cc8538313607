/* Stand-in for the measurement SDK's upload service as the merged upload-callback branch of app.auth.ResponseFetcher uses it. */
package app.measurement.dispatch;

public class p3_2 {
    public ea.j_2 c = new ea.j_2();
    public o0_2 b = new o0_2();
    public boolean X;

    public static void s(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public ea.j_2 d() {
        return c;
    }

    public void c0() {
    }

    public ea.x_2 e() {
        return c.e();
    }

    public ea.z_2 P() {
        return new ea.z_2();
    }

    public void D() {
    }

    public void R(String appId) {
    }

    public void B() {
    }
}
