// Stand-in for media3's MediaItem built from a URI (MediaItem.fromUri).
package media;

import android.net.Uri;

import androidx.media3.common.MediaItem;

/** Stand-in for media3's MediaItem built from a URI (MediaItem.fromUri). */
public final class MediaRequest {
    public final MediaItem item;

    public MediaRequest(Uri uri) {
        item = MediaItem.fromUri(uri);
    }
}
