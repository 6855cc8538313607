/* Stand-in for media3's MediaItem.LocalConfiguration under the name app.core.DispatchHolder's merged download code uses. */
package media;

import android.net.Uri;

import androidx.media3.common.MediaItem;

public final class MediaItemHolder {
    public final MediaItem.LocalConfiguration configuration;
    public final Uri uri;
    public final String mimeType;

    public MediaItemHolder(MediaItem.LocalConfiguration configuration) {
        this.configuration = configuration;
        this.uri = configuration.uri;
        this.mimeType = configuration.mimeType;
    }
}
