/* Stand-in for Glide's RecyclableBufferedInputStream as the merged image-reader branch of app.auth.StreamImageReader uses it. */
package image;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class BufferedStream extends BufferedInputStream {
    public int markLimit;
    public byte[] buffer;

    public BufferedStream(InputStream in) {
        super(in);
        this.buffer = buf;
    }

    @Override
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        this.markLimit = readLimit;
    }

    @Override
    public synchronized void reset() {
        try {
            super.reset();
        } catch (IOException e) {
            // A failed reset reaches callers as an unchecked UncheckedIOException in this stub,
            // while Glide's RecyclableBufferedInputStream.reset throws a checked IOException.
            throw new UncheckedIOException(e);
        }
    }
}
