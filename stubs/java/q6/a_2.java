package q6;

/** Stand-in for a library-internal marker interface of the merged helper. */
public interface a_2 {
}
