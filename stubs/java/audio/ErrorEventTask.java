/* Stand-in for the load-error lambda of media3's MediaSourceEventListener.EventDispatcher, as app.ui.ColorSpec's merged dispatch code posts it. */
package audio;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import java.io.IOException;

import app.ui.ColorSpec;

public final class ErrorEventTask implements Runnable {
    public final ColorSpec dispatcher;
    public final MediaSourceEventListener listener;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;
    public final IOException error;
    public final boolean wasCanceled;
    /** Only 1 is used: onLoadError. */
    public final int kind;

    public ErrorEventTask(ColorSpec dispatcher, MediaSourceEventListener listener, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled, int kind) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.error = error;
        this.wasCanceled = wasCanceled;
        this.kind = kind;
    }

    /**
     * The kind field is ignored, so run calls onLoadError for any kind, which is the one call
     * media3's load-error lambda makes.
     */
    @Override
    public void run() {
        // The window index and period id are read from the dispatcher when the task runs.
        listener.onLoadError(dispatcher.keyIndex, (MediaSource.MediaPeriodId) dispatcher.data, loadEventInfo, mediaLoadData, error, wasCanceled);
    }
}
