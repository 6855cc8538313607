package g6;

/** Stand-in for Glide's DefaultImageHeaderParser.Reader. */
public interface k_2 {
    short g() throws java.io.IOException;

    int m() throws java.io.IOException;

    int q(int byteCount, byte[] dst) throws java.io.IOException;

    long skip(long byteCount) throws java.io.IOException;
}
