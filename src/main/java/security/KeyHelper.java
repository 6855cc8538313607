/*
 * Static pass-throughs to KeyStoreHelper. isStrongBoxAvailable lets a caller choose between the
 * StrongBox getter and the software getter, and KeyProvider offers the same three calls.
 */
package security;

import java.security.PublicKey;

import keystore.KeyStoreHelper;

/** The device public key, from StrongBox where the device has it (see KeyStoreHelper). */
public final class KeyHelper {
    private KeyHelper() {
    }

    public static boolean isStrongBoxAvailable() {
        return KeyStoreHelper.isStrongBoxAvailable();
    }

    public static PublicKey getStrongBoxKey() throws Exception {
        return KeyStoreHelper.getStrongBoxKey();
    }

    public static PublicKey getSoftwareKey() throws Exception {
        return KeyStoreHelper.getSoftwareKey();
    }
}
