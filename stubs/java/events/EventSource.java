package events;

/** Stand-in for a library-internal event source. */
public interface EventSource {
}
