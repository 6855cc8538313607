package ia;

/** Stand-in for the tasks library's failure listener. */
public interface c_2 {
    void w(Exception exception);
}
