package g7;

import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

/** Stand-in for media3's DefaultLoadErrorHandlingPolicy. */
public class KeyRequestCallback extends DefaultLoadErrorHandlingPolicy {
}
