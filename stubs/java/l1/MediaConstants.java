// Stand-in for media3's C constants (the ClearKey scheme UUID).
package l1;

import java.util.UUID;

import androidx.media3.common.C;

/** Stand-in for media3's C constants (the ClearKey scheme UUID). */
public final class MediaConstants {
    public static final UUID CLEARKEY_UUID = C.CLEARKEY_UUID;

    private MediaConstants() {
    }
}
