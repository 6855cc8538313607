package c6;

/** Stand-in for a library-internal provided value. */
public interface c_2 {
}
