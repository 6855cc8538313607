package qa;

/** Stand-in for a dependency-injection Provider. */
public interface a_2 {
    Object k();
}
