/* Stand-in for ExoPlayer's DRM request task (merged branch of app.auth.CategoryCache). */
package a2;

/**
 * Lacks the errorCount field of ExoPlayer's task.
 */
public class b_2 {
    public final long taskId;
    public final boolean allowRetry;
    public final long startTimeMs;
    public final Object request;

    public b_2(long taskId, boolean allowRetry, long startTimeMs, Object request) {
        this.taskId = taskId;
        this.allowRetry = allowRetry;
        this.startTimeMs = startTimeMs;
        this.request = request;
    }
}
