/* Stand-in for appcompat's TwilightManager state (merged branch of app.auth.MultiCache). */
package g;

public class a1_2 {
    public boolean isNight;
    public long nextUpdate;
}
