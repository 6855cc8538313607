/*
 * Encrypts with AES-GCM: j draws a new random IV on every call, seals the UTF-8 text, and packs
 * the IV and ciphertext into one Base64 string.
 */
package com.bumptech.glide;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** App helpers that R8 merged into a library-named class. */
public final class c_2 {
    private c_2() {
    }

    /**
     * AES-GCM encryption of the text under the key, with a fresh 12-byte IV: returns
     * Base64(IV followed by the ciphertext and its 16-byte tag).
     */
    public static String j(SecretKeySpec key, String text) throws Exception {
        // Twelve bytes is the GCM nonce length; a reader must split the first 12 decoded bytes off
        // as the IV.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 128 is the tag length in bits: the 16 bytes that doFinal appends after the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // Example: a 5-byte text gives 12 + 5 + 16 = 33 bytes, which encode as 44 Base64
        // characters.
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        // NO_WRAP keeps the result on one line, with no newline characters.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
