/*
 * Static helpers for token expiry and for deriving an AES key; isTokenValid and needsRefresh are
 * the two readings of isExpired. Unlike q_2.R, which reports a null or malformed token as not
 * expired, isExpired reports every unreadable token as expired.
 */
package security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Holder merged with the app's token and key helpers: whether a JWT access token has expired, and
 * the AES key derived from the phone number, a number (account id or request type) and the device
 * id that protects the device public key sent at onboarding.
 */
public final class ReviewCallbackHolder {
    public final int kind;
    public final Object owner;

    public ReviewCallbackHolder(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Whether the token's "exp" (seconds) has passed. A missing token, or one that is not a JWT
     * with an "exp", counts as expired.
     */
    public static boolean isExpired(String token) {
        if (token == null) {
            return true;
        }
        try {
            // A token with no dot makes parts[1] throw ArrayIndexOutOfBoundsException, which the
            // catch turns into expired.
            String[] parts = token.split("\\.");
            String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                    StandardCharsets.UTF_8);
            // getLong throws when exp is missing, so that token also counts as expired. Because of
            // <=, exp 1000 counts as expired from millisecond 1,000,000 on.
            return new JSONObject(payload).getLong("exp") * 1000L <= System.currentTimeMillis();
        } catch (Exception e) {
            return true;
        }
    }

    /** Whether the token has not expired yet. */
    public boolean isTokenValid(String token) {
        return !isExpired(token);
    }

    public static boolean needsRefresh(String token) {
        return isExpired(token);
    }

    /** The AES-256 key: SHA-256 of "phone:number:deviceId". */
    public static SecretKeySpec deriveKey(String phone, int number, String deviceId) throws NoSuchAlgorithmException {
        // Example: phone "555", number 7 and device id "d1" hash the string "555:7:d1". The
        // 32-byte digest is the key itself, so the same three inputs always give the same key.
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((phone + ":" + number + ":" + deviceId).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    /**
     * Despite its name, returns the same key as deriveKey.
     */
    public static SecretKeySpec buildPayload(String phone, int number, String deviceId) throws NoSuchAlgorithmException {
        return deriveKey(phone, number, deviceId);
    }
}
