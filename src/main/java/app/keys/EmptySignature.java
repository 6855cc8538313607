package app.keys;

import java.security.MessageDigest;

import x5.j_2;

public final class EmptySignature implements j_2 {
    public static final EmptySignature INSTANCE = new EmptySignature();

    /**
     * Adds no bytes, so it leaves any digest unchanged.
     */
    @Override
    public final void a(MessageDigest messageDigest) {
    }

    public final String toString() {
        return "EmptySignature";
    }
}
