/*
 * The same three KeyStoreHelper calls as KeyHelper, under other names. hasSecureHardware tells a
 * caller whether getSecureHardwareKey can be used or whether to fall back to getSoftwareKey.
 */
package security;

import java.security.PublicKey;

import keystore.KeyStoreHelper;

/** The device public key, from secure hardware (StrongBox) where the device has it (see KeyStoreHelper). */
public final class KeyProvider {
    private KeyProvider() {
    }

    public static boolean hasSecureHardware() {
        return KeyStoreHelper.isStrongBoxAvailable();
    }

    public static PublicKey getSecureHardwareKey() throws Exception {
        return KeyStoreHelper.getStrongBoxKey();
    }

    public static PublicKey getSoftwareKey() throws Exception {
        return KeyStoreHelper.getSoftwareKey();
    }
}
