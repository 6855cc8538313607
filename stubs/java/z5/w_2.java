package z5;

/** Stand-in for a library-internal provided value. */
public interface w_2 {
}
