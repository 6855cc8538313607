package source;

import java.io.IOException;

/** Stand-in for one of media3's internal data-source read failures. */
public class DataReadException extends IOException {
    public DataReadException(String message) {
        super(message);
    }
}
