package listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

/** Stand-in for the YouTube player library's AbstractYouTubePlayerListener (empty listener base). */
public abstract class YouTubePlayerListenerAdapter extends AbstractYouTubePlayerListener {
}
