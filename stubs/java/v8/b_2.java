package v8;

/** Stand-in for the transport runtime's Provider. */
public interface b_2 {
    Object get();
}
