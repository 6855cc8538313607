/*
 * Sink taking one string key and value per call and allowed to fail with IOException.
 */
package media;

import java.io.IOException;

public interface KeyValueWriter {
    void write(String key, String value) throws IOException;
}
