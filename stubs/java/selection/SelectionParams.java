/* Stand-in for media3's DefaultTrackSelector.Parameters under the name app.core.DispatchHolder's merged download code uses; parameters is the real value. */
package selection;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

public final class SelectionParams {
    public final DefaultTrackSelector.Parameters parameters;

    public SelectionParams(SelectionParamsBuilder builder) {
        parameters = builder.builder
                .setForceHighestSupportedBitrate(builder.forceHighestBitrate)
                .setConstrainAudioChannelCountToDeviceCapabilities(builder.constrainAudioChannels)
                .build();
    }
}
