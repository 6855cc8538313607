package inject;

/** Stand-in for a dependency-injection Provider. */
public interface ValueProvider {
    Object get();
}
