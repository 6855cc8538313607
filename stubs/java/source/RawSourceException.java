package source;

import java.io.IOException;

/** Stand-in for one of media3's internal data-source read failures. */
public class RawSourceException extends IOException {
    public RawSourceException(String message) {
        super(message);
    }
}
