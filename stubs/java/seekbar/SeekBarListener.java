/* Stand-in for android-youtube-player's YouTubePlayerSeekBarListener under the name com.sysavex.b2c.ResponseHandler implements. */
package seekbar;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views.YouTubePlayerSeekBarListener;

public interface SeekBarListener extends YouTubePlayerSeekBarListener {
}
