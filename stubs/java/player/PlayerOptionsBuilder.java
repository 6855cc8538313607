/* Stand-in for android-youtube-player's IFramePlayerOptions.Builder under the name app.api.callback.ApiResponseCallback's merged player-setup code uses: put(value, key) sets one integer player option on the real builder, kept in values. */
package player;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;

public final class PlayerOptionsBuilder {
    public final IFramePlayerOptions.Builder values = new IFramePlayerOptions.Builder();

    public void put(int value, String key) {
        switch (key) {
            case "controls":
                values.controls(value);
                break;
            case "autoplay":
                values.autoplay(value);
                break;
            case "mute":
                values.mute(value);
                break;
            case "rel":
                values.rel(value);
                break;
            case "iv_load_policy":
                values.ivLoadPolicy(value);
                break;
            case "cc_load_policy":
                values.ccLoadPolicy(value);
                break;
            case "fs":
                values.fullscreen(value);
                break;
            case "modestbranding":
                values.modestBranding(value);
                break;
            default:
                throw new IllegalArgumentException("Unknown player option: " + key);
        }
    }
}
