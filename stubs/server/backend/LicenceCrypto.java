// Stand-in for the app's backend, used by tests and the start command; not part of the app.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The licence protocol's encryption as CryptoUtils reads it, under the master key (setting crypto.key). */
final class LicenceCrypto {
    private static final SecureRandom RANDOM = new SecureRandom();

    private LicenceCrypto() {
    }

    /** Base64(IV + AES/CBC/PKCS5Padding(text)) under the master key. */
    static String seal(String text) {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        byte[] sealed = cipher("AES/CBC/PKCS5Padding", Base64.getDecoder().decode(BackendServer.cryptoKey()), iv, text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[16 + sealed.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(sealed, 0, out, 16, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }

    /** A batch: "data" is the text under a fresh AES key and IV; "key" is "Base64(key).Base64(iv)", sealed. */
    static JsonObject bulk(String text) {
        byte[] key = new byte[16], iv = new byte[16];
        RANDOM.nextBytes(key);
        RANDOM.nextBytes(iv);
        Base64.Encoder b64 = Base64.getEncoder();
        JsonObject out = new JsonObject();
        out.addProperty("key", seal(b64.encodeToString(key) + "." + b64.encodeToString(iv)));
        out.addProperty("data", b64.encodeToString(cipher("AES/CBC/PKCS5Padding", key, iv, text.getBytes(StandardCharsets.UTF_8))));
        return out;
    }

    /** The data encrypted with this AES transformation, key and IV. */
    static byte[] cipher(String transformation, byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
