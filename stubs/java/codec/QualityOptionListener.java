package codec;

import android.media.MediaCodecInfo;

/** Stand-in for media3's private MediaCodecUtil.MediaCodecListCompat. */
public interface QualityOptionListener {
    int getCodecCount();

    MediaCodecInfo getCodecInfo(int index);

    boolean isFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities capabilities);

    boolean isFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities capabilities);
}
