package b9;

/** Stand-in for the transport runtime's Clock. */
public interface a_2 {
    long a();
}
