/*
 * Reads the "sub" claim of a JWT without checking its signature, by decoding the second
 * dot-separated part as URL-safe Base64 JSON.
 */
package com.bumptech.glide;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** App helper merged under a library name: f(token) is the user id ("sub") a JWT access token carries, or null. */
public final class d_2 {
    private d_2() {
    }

    public static String f(String token) {
        try {
            // A null token, a token with fewer than two parts, bad Base64, bad JSON or a missing
            // "sub" all throw here and end as null.
            String payload = new String(Base64.decode(token.split("\\.")[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8);
            return new JSONObject(payload).getString("sub");
        } catch (Exception e) {
            return null;
        }
    }
}
