package m9;

/** Stand-in for a library-internal progress receiver. */
public interface e_2 {
    void d(int progress);

    void f();
}
