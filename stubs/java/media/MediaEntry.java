/* Stand-in for media3's MediaItem under the name app.core.DispatchHolder's merged download code uses: the real item, and its local configuration as holder. */
package media;

import androidx.media3.common.MediaItem;

public final class MediaEntry {
    public final MediaItem item;
    /** The item's local configuration; null when the item has none (no uri). */
    public final MediaItemHolder holder;

    public MediaEntry(MediaItem item) {
        this.item = item;
        this.holder = item.localConfiguration == null ? null : new MediaItemHolder(item.localConfiguration);
    }
}
