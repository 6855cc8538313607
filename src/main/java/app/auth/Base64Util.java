/*
 * Static helpers that wrap android.util.Base64, plus two precondition checks; each pair of encode
 * or decode names runs the same code.
 */
package app.auth;

import android.util.Base64;

/**
 * Base64 text (standard alphabet, padded, no line breaks) and the plain state/argument checks the
 * player code uses.
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static byte[] decode(String text) {
        // DEFAULT decoding accepts padded text and ignores line breaks; malformed input throws
        // IllegalArgumentException.
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on one line: three bytes give four characters with no trailing
        // newline.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String text) {
        return decode(text);
    }

    public static String encodeBase64(byte[] data) {
        return encode(data);
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            // Thrown with no message, so a failure shows only its stack trace.
            throw new IllegalStateException();
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
