/*
 * Gives ExoPlayer's media source factories one fixed DRM session manager, whichever media item
 * they ask about. The variant chosen at construction only picks a switch branch. VideoActivity
 * passes 1 for streamed playback and 2 for downloaded playback. Every branch returns the same
 * stored manager, so all items built by one factory share a single ClearKey session manager.
 */
package com.sysavex.b2c.Video;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;


public final class DrmLicenseProvider implements DrmSessionManagerProvider{
    public final int variant;
    public final DrmSessionManager obj;

    public DrmLicenseProvider(DefaultDrmSessionManager obj, int variant) {
        this.variant = variant;
        this.obj = obj;
    }

    @Override
    public final DrmSessionManager get(MediaItem mediaItem) {
        int variant = this.variant;
        DrmSessionManager obj=this.obj;
        switch (variant) {
            case 0:
                int previousDrmSession = OfflineVideoActivity.DEFAULT_INDEX;
                return (DefaultDrmSessionManager) obj;
            case 1:
                int previousDrmSession1 = VideoActivity.DEFAULT_VALUE;
                return (DefaultDrmSessionManager) obj;
            case 2:
                int previousDrmSession2 = VideoActivity.DEFAULT_VALUE;
                return (DefaultDrmSessionManager) obj;
            default:
                int previousDrmSession3 = 0;
                return obj;
        }
    }
}
