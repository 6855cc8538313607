/* Stand-in for the upstream-discarded lambda of media3's MediaSourceEventListener.EventDispatcher, as app.ui.ColorSpec's merged dispatch code posts it. */
package source;

import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import app.ui.ColorSpec;

public final class PeriodEventTask implements Runnable {
    public final ColorSpec dispatcher;
    public final MediaSourceEventListener listener;
    public final MediaSource.MediaPeriodId mediaPeriodId;
    public final MediaLoadData mediaLoadData;
    /** Only 0 is used: onUpstreamDiscarded. */
    public final int kind;

    public PeriodEventTask(ColorSpec dispatcher, MediaSourceEventListener listener, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData, int kind) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.mediaPeriodId = mediaPeriodId;
        this.mediaLoadData = mediaLoadData;
        this.kind = kind;
    }

    @Override
    public void run() {
        listener.onUpstreamDiscarded(dispatcher.keyIndex, mediaPeriodId, mediaLoadData);
    }
}
