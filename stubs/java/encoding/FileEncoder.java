package encoding;

/** Stand-in for Glide's Encoder (writes data to a file). */
public interface FileEncoder {
    boolean encode(Object data, java.io.File file, EncodeOptions options);
}
