/*
 * Glide cache key that pairs a wrapped key with an int, so the same key paired with different ints
 * gives distinct digests and is unequal.
 */
package app.keys;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import p6.m_2;

import com.bumptech.glide.load.Key;

public final class IntKeyPair implements Key {
    public final Key key;
    public final int intValue;

    public IntKeyPair(int intValue, Key key) {
        this.intValue = intValue;
        this.key = key;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        this.key.updateDiskCacheKey(messageDigest);
        // Adds the int as four big-endian bytes after the wrapped key's bytes; for example, 1 adds
        // 00 00 00 01.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.intValue).array());
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (obj instanceof IntKeyPair) {
            IntKeyPair intKeyPair = (IntKeyPair) obj;
            if (this.intValue == intKeyPair.intValue && this.key.equals(intKeyPair.key)) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // Mixes both fields, which keeps the hash consistent with equals.
        return com.bumptech.glide.util.Util.hashCode(this.key, this.intValue);
    }
}
