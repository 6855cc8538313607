/* Stand-in for media3's MediaSource under the name app.core.DispatchHolder's merged download code uses; source is the real one. */
package sources;

import androidx.media3.exoplayer.source.MediaSource;

public final class PlayableSource {
    public final MediaSource source;

    public PlayableSource(MediaSource source) {
        this.source = source;
    }
}
