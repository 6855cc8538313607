package ia;

/** Stand-in for the tasks library's cancel listener. */
public interface f_2 {
    void i();
}
