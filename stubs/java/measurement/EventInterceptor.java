package measurement;

/** Stand-in for the measurement SDK's event interceptor. */
public interface EventInterceptor {
    void interceptEvent(String origin, String name, android.os.Bundle params);
}
