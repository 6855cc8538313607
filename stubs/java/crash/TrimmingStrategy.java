package crash;

/** Stand-in for Crashlytics' internal middle-out trimming: keeps the first and last frames up to the limit. */
public class TrimmingStrategy {
    private final int maximumStackSize;

    public TrimmingStrategy(int maximumStackSize, int unused) {
        this.maximumStackSize = maximumStackSize;
    }

    public StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        if (stackTrace.length <= maximumStackSize) {
            return stackTrace;
        }
        int backHalf = maximumStackSize / 2;
        int frontHalf = maximumStackSize - backHalf;
        StackTraceElement[] trimmed = new StackTraceElement[maximumStackSize];
        System.arraycopy(stackTrace, 0, trimmed, 0, frontHalf);
        System.arraycopy(stackTrace, stackTrace.length - backHalf, trimmed, frontHalf, backHalf);
        return trimmed;
    }
}
