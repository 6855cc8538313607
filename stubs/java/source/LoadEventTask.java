/* Stand-in for the load-event lambdas of media3's MediaSourceEventListener.EventDispatcher (load started, completed, canceled), as app.ui.ColorSpec's merged dispatch code posts them. */
package source;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import app.ui.ColorSpec;

public final class LoadEventTask implements Runnable {
    public final ColorSpec dispatcher;
    public final MediaSourceEventListener listener;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;
    /** 0: onLoadStarted, 1: onLoadCompleted, 2: onLoadCanceled. */
    public final int kind;

    public LoadEventTask(ColorSpec dispatcher, MediaSourceEventListener listener, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int kind) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The window index and period id are read from the dispatcher when the task runs.
        switch (kind) {
            case 0:
                listener.onLoadStarted(dispatcher.keyIndex, (MediaSource.MediaPeriodId) dispatcher.data, loadEventInfo, mediaLoadData);
                return;
            case 1:
                listener.onLoadCompleted(dispatcher.keyIndex, (MediaSource.MediaPeriodId) dispatcher.data, loadEventInfo, mediaLoadData);
                return;
            default:
                listener.onLoadCanceled(dispatcher.keyIndex, (MediaSource.MediaPeriodId) dispatcher.data, loadEventInfo, mediaLoadData);
        }
    }
}
