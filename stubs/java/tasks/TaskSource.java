package tasks;

/** Stand-in for the tasks library's TaskCompletionSource. */
public class TaskSource {
    public Object result;

    /**
     * A second call overwrites the stored result in this stub, unlike TaskCompletionSource, which
     * throws IllegalStateException once its task is already complete.
     */
    public void setResult(Object result) {
        this.result = result;
    }
}
