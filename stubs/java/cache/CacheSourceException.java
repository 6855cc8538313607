package cache;

import java.io.IOException;

/** Stand-in for media3's internal cache read failure. */
public class CacheSourceException extends IOException {
    public CacheSourceException(String message) {
        super(message);
    }
}
