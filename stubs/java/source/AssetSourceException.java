package source;

import java.io.IOException;

/** Stand-in for one of media3's internal data-source read failures. */
public class AssetSourceException extends IOException {
    public AssetSourceException(String message) {
        super(message);
    }
}
