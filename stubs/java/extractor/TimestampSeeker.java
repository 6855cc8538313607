// Stand-in for media3's protected BinarySearchSeeker.TimestampSeeker.
package extractor;

import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.ExtractorInput;

import java.io.IOException;

/** Stand-in for media3's protected BinarySearchSeeker.TimestampSeeker. */
public interface TimestampSeeker {
    BinarySearchSeeker.TimestampSearchResult searchForTimestamp(ExtractorInput input, long targetTimestamp) throws IOException;
}
