package d6;

/** Stand-in for Glide's ByteArrayLoader.Converter. */
public interface c_2 {
    Class c();

    Object n(byte[] bytes);
}
