package encoding;

/** Stand-in for Glide's ImageHeaderParser as the type reader calls it. */
public interface HeaderParser {
    com.bumptech.glide.load.ImageHeaderParser.ImageType getType(java.io.InputStream is) throws java.io.IOException;
}
