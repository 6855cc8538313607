package ia;

/** Stand-in for the tasks library's success listener as Tasks.await's latch listener uses it. */
public interface e_2 {
    void e(Object result);
}
