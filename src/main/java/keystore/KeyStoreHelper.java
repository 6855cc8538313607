/*
 * Keeps the device's RSA pair and an optional StrongBox pair, both 2048-bit for OAEP with SHA-256.
 * Every call reopens the Android key store. When that fails, one in-memory pair is used instead
 * for the normal alias, and hasKeyPair and getPublicKey read it. The StrongBox check runs once per
 * process and may create the StrongBox pair as a side effect.
 */
package keystore;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;

/**
 * The device's RSA key pair (alias {@link #ALIAS}), kept in the Android key store. Where the
 * platform has no key store (or refuses the request) the pair is made in software and kept for
 * the life of the process.
 */
public final class KeyStoreHelper {
    public static final String ALIAS = "device_rsa_key";
    public static final String STRONGBOX_ALIAS = "device_rsa_key_strongbox";
    private static final String PROVIDER = "AndroidKeyStore";
    /**
     * Made once per process and reused by every fallback; it is lost when the process ends.
     */
    private static KeyPair softwareKeyPair;
    /**
     * Null until isStrongBoxAvailable first runs; after that it holds the cached answer for the
     * rest of the process.
     */
    private static Boolean strongBoxAvailable;

    private KeyStoreHelper() {
    }

    /**
     * Returns null rather than throwing when the provider is missing or fails to load, and callers
     * read null as having no key store.
     */
    private static KeyStore keyStore() {
        try {
            KeyStore keyStore = KeyStore.getInstance(PROVIDER);
            keyStore.load(null);
            return keyStore;
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the device key pair exists already. */
    public static boolean hasKeyPair() {
        KeyStore keyStore = keyStore();
        try {
            // When the store opens, only the alias counts; the in-memory pair is consulted only
            // when the store cannot be opened.
            return keyStore != null ? keyStore.containsAlias(ALIAS) : softwareKeyPair != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** The public key of the device key pair, or null when there is none. */
    public static PublicKey getPublicKey() throws Exception {
        KeyStore keyStore = keyStore();
        if (keyStore != null && keyStore.containsAlias(ALIAS)) {
            return keyStore.getCertificate(ALIAS).getPublicKey();
        }
        // Also reached when the store opened but holds no alias; the in-memory pair may still
        // exist from an earlier fallback.
        return softwareKeyPair != null ? softwareKeyPair.getPublic() : null;
    }

    /** Creates the device key pair and returns its public key. */
    public static PublicKey createPublicKey() throws Exception {
        return create(ALIAS, false).getPublic();
    }

    /**
     * Tries the key store first. A StrongBox request fails hard on any problem, while a normal one
     * logs and falls back to the in-memory pair, reusing that pair if it was already made.
     */
    private static KeyPair create(String alias, boolean strongBox) throws Exception {
        if (keyStore() != null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, PROVIDER);
                KeyGenParameterSpec.Builder spec = new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setKeySize(2048)
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP);
                // StrongBox backing exists only from API 28, so older devices get a plain
                // key-store spec.
                if (strongBox && Build.VERSION.SDK_INT >= 28) {
                    spec.setIsStrongBoxBacked(true);
                }
                generator.initialize(spec.build());
                return generator.generateKeyPair();
            } catch (Exception e) {
                // Rethrowing lets isStrongBoxAvailable record false instead of accepting a
                // software pair as StrongBox.
                if (strongBox) {
                    throw e;
                }
                Log.w("KeyStoreHelper", "Key store refused the key, making it in software", e);
            }
        } else if (strongBox) {
            throw new IllegalStateException("No key store");
        }
        if (softwareKeyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            softwareKeyPair = generator.generateKeyPair();
        }
        return softwareKeyPair;
    }

    /** Whether a StrongBox-backed key pair can be (or was) made on this device. */
    public static boolean isStrongBoxAvailable() {
        if (strongBoxAvailable == null) {
            KeyStore keyStore = keyStore();
            try {
                // This short-circuits. Below API 28, or with no key store, the answer is false
                // without trying. An existing StrongBox alias counts as available without making a
                // new pair.
                strongBoxAvailable = keyStore != null && Build.VERSION.SDK_INT >= 28
                        && (keyStore.containsAlias(STRONGBOX_ALIAS) || create(STRONGBOX_ALIAS, true) != null);
            } catch (Exception e) {
                strongBoxAvailable = false;
            }
        }
        return strongBoxAvailable;
    }

    /** The StrongBox-backed public key; only when {@link #isStrongBoxAvailable()}. */
    public static PublicKey getStrongBoxKey() throws Exception {
        KeyStore keyStore = keyStore();
        if (!keyStore.containsAlias(STRONGBOX_ALIAS)) {
            create(STRONGBOX_ALIAS, true);
        }
        return keyStore.getCertificate(STRONGBOX_ALIAS).getPublicKey();
    }

    /** The device public key outside StrongBox, made on first use. */
    public static PublicKey getSoftwareKey() throws Exception {
        // Creates the pair only when hasKeyPair reports none, so repeated calls return the same
        // key.
        return hasKeyPair() ? getPublicKey() : createPublicKey();
    }
}
