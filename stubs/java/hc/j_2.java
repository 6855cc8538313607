/* Stand-in for Crashlytics' send-reports action (merged branch of app.auth.MultiCache). */
package hc;

public class j_2 {
    public boolean e;
    public m_2 f;
}
