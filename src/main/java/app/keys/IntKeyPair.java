package app.keys;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import p6.m_2;

import x5.j_2;

public final class IntKeyPair implements j_2 {
    public final j_2 key;
    public final int intValue;

    public IntKeyPair(int intValue, j_2 key) {
        this.intValue = intValue;
        this.key = key;
    }

    @Override
    public final void a(MessageDigest messageDigest) {
        this.key.a(messageDigest);
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.intValue).array());
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (obj instanceof IntKeyPair) {
            IntKeyPair intKeyPair = (IntKeyPair) obj;
            // Compares the same two parts that feed the digest.
            if (this.intValue == intKeyPair.intValue && this.key.equals(intKeyPair.key)) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public final int hashCode() {
        return m_2.f(this.intValue, this.key);
    }
}
