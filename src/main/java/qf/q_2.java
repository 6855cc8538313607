/*
 * Checks the exp claim of a JWT payload, in seconds, against the current time in milliseconds. A
 * null token, one that does not split into three dot-separated parts, or one whose payload fails
 * to decode or parse reports not expired.
 */
package qf;

import android.util.Base64;

import org.json.JSONObject;

/** Access-token helper: R(token) tells whether a JWT access token has passed its "exp" time. */
public final class q_2 {
    private q_2() {
    }

    public static boolean R(String token) {
        if (token == null) {
            return false;
        }
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return false;
        }
        try {
            // URL_SAFE with NO_PADDING matches the base64url form of JWT segments.
            JSONObject payload = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8"));
            return payload.optLong("exp", Long.MAX_VALUE) * 1000 < System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }
}
