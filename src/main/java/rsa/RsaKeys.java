/*
 * Calls KeyStoreHelper.getSoftwareKey, the same method that KeyHelper and KeyProvider call for
 * their software keys.
 */
package rsa;

import java.security.PublicKey;

import keystore.KeyStoreHelper;

/** The device RSA public key (see KeyStoreHelper), made on first use. */
public final class RsaKeys {
    private RsaKeys() {
    }

    public static PublicKey getPublicKey() throws Exception {
        return KeyStoreHelper.getSoftwareKey();
    }
}
