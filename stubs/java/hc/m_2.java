/* Stand-in for Crashlytics' controller (merged branch of app.auth.MultiCache). */
package hc;

import ia.Task;

public class m_2 {
    public n_2 m;

    public static Task b(m_2 controller) {
        return new Task();
    }
}
