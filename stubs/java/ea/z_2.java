/* Stand-in for the measurement SDK's config (H: flag enabled). */
package ea;

public class z_2 {
    public boolean H(String appId, Object flag) {
        return false;
    }
}
