// Stand-in for media3's ExtractorInput as the EBML varint reader uses it.
package extract;

import java.io.EOFException;
import java.io.InterruptedIOException;

/** Stand-in for media3's ExtractorInput as the EBML varint reader uses it. */
public interface SampleInput {
    void readFully(byte[] target, int offset, int length) throws EOFException, InterruptedIOException;
}
