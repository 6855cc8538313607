/* Stand-in for media3's ExtractorsFactory.EMPTY (a factory giving no extractors) under the name app.core.DispatchHolder's merged download code uses. */
package extract;

import androidx.media3.extractor.ExtractorsFactory;

public final class DefaultSource {
    public static final ExtractorsFactory INSTANCE = ExtractorsFactory.EMPTY;

    private DefaultSource() {
    }
}
