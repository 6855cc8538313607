package k0;

/** Stand-in for a library-internal provided value. */
public interface b_2 {
}
