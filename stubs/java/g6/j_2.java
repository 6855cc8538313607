package g6;

/** Stand-in for Glide's DefaultImageHeaderParser end-of-stream exception. */
public class j_2 extends java.io.IOException {
    public j_2() {
        super("Unexpectedly reached end of a file");
    }
}
