/*
 * Glide cache key that adds no bytes to the disk cache digest, shared as one instance.
 */
package app.keys;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class EmptySignature implements Key {
    /**
     * equals is not overridden, so equality is by identity with this instance.
     */
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    public final String toString() {
        return "EmptySignature";
    }
}
