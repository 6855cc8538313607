package source;

import java.io.IOException;

/** Stand-in for one of media3's internal data-source read failures. */
public class ParseException extends IOException {
    public ParseException(String message) {
        super(message);
    }
}
