package util;

/** Stand-in for media3's ParsableByteArray as the varint reader uses it: a fixed byte buffer. */
public final class ByteReader {
    public final byte[] bytes;

    /**
     * Only the array is made here; media3's ParsableByteArray(int) also sets its limit to this
     * size and its read position to zero, which this stub does not keep.
     */
    public ByteReader(int size) {
        this.bytes = new byte[size];
    }
}
