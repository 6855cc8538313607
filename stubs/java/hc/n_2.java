/* Stand-in for Crashlytics' report uploader (merged branch of app.auth.MultiCache). */
package hc;

import java.util.concurrent.Executor;

import ia.Task;

public class n_2 {
    public Task o(String sessionId, Executor executor) {
        return new Task();
    }
}
