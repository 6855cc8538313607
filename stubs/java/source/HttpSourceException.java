package source;

import java.io.IOException;

/** Stand-in for one of media3's internal data-source read failures. */
public class HttpSourceException extends IOException {
    public HttpSourceException(String message) {
        super(message);
    }
}
