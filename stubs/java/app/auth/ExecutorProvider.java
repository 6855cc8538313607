package app.auth;

/** Stand-in for WorkManager's internal work-timer owner that NamedThreadFactory mode 1 is made for. */
public class ExecutorProvider {
}
