/* Stand-in for media3's MediaItem.Builder under the name app.core.DispatchHolder's merged download code uses, with the uri set as a field; build() builds the real MediaItem. */
package media;

import android.net.Uri;

import androidx.media3.common.MediaItem;

public final class MediaEntryBuilder {
    public Uri uri;

    public MediaEntry build() {
        return new MediaEntry(new MediaItem.Builder().setUri(uri).build());
    }
}
