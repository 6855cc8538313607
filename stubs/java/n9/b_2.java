package n9;

/** Stand-in for a library-internal progress listener (progress updates and finish). */
public interface b_2 {
    void d(int progress);

    void f();
}
