/* Stand-in for media3's DefaultTrackSelector.Parameters.Builder under the name app.core.DispatchHolder's merged download code uses, with the two flags it sets as fields. */
package selection;

import android.content.Context;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

public final class SelectionParamsBuilder {
    public final DefaultTrackSelector.Parameters.Builder builder;
    public boolean forceHighestBitrate;
    public boolean constrainAudioChannels;

    /** Defaults for the context. */
    public SelectionParamsBuilder(Context context) {
        builder = new DefaultTrackSelector.Parameters.Builder(context);
        DefaultTrackSelector.Parameters defaults = builder.build();
        forceHighestBitrate = defaults.forceHighestSupportedBitrate;
        constrainAudioChannels = defaults.constrainAudioChannelCountToDeviceCapabilities;
    }

    /** Starts from the given parameters. */
    public SelectionParamsBuilder(SelectionParams initialValues) {
        builder = initialValues.parameters.buildUpon();
        forceHighestBitrate = initialValues.parameters.forceHighestSupportedBitrate;
        constrainAudioChannels = initialValues.parameters.constrainAudioChannelCountToDeviceCapabilities;
    }

    public SelectionParams build() {
        return new SelectionParams(this);
    }
}
