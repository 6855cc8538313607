package stacktrace;

/** Stand-in for Crashlytics' internal StackTraceTrimmingStrategy. */
public interface StackTraceFilter {
    StackTraceElement[] filterStackTrace(StackTraceElement[] stackTrace);
}
