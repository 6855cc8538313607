/* Stand-in for android-youtube-player's IFramePlayerOptions under the name app.api.callback.ApiResponseCallback's merged player-setup code uses; options is the real value built from the builder. */
package player;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;

public final class PlayerOptions {
    public final IFramePlayerOptions options;

    public PlayerOptions(IFramePlayerOptions.Builder values) {
        options = values.build();
    }
}
