package modelload;

/** Stand-in for Glide's ByteArrayLoader.Converter. */
public interface ByteArrayConverter {
    Class getDataClass();

    Object convert(byte[] bytes);
}
