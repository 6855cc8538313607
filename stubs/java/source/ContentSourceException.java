package source;

import java.io.IOException;

/** Stand-in for one of media3's internal data-source read failures. */
public class ContentSourceException extends IOException {
    public ContentSourceException(String message) {
        super(message);
    }
}
