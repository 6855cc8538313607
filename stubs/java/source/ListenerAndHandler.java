// Stand-in for media3's private MediaSourceEventListener.EventDispatcher.ListenerAndHandler.
package source;

import android.os.Handler;

import androidx.media3.exoplayer.source.MediaSourceEventListener;

/** Stand-in for media3's private MediaSourceEventListener.EventDispatcher.ListenerAndHandler. */
public final class ListenerAndHandler {
    public final Handler handler;
    public final MediaSourceEventListener listener;

    public ListenerAndHandler(Handler handler, MediaSourceEventListener listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
