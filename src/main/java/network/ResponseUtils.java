/*
 * Gives two ways to read a failed response's error body. readErrorBody consumes the body, while
 * errorBodyString peeks at a copy of its buffer.
 */
package network;

import java.io.IOException;

import retrofit2.Response;

/** Reads a failed Retrofit response's error body as text. */
public final class ResponseUtils {

    private ResponseUtils() {
    }

    /**
     * The error body's text, or null when there is none. The body is read once: a second call on
     * the same response gives "".
     */
    public static String readErrorBody(Response<?> response) throws IOException {
        // string() decodes with the charset named in the body's content type.
        return response.errorBody() == null ? null : response.errorBody().string();
    }

    /**
     * The error body's text (null when there is none), read without consuming it, so callers can
     * read it again, e.g. to log it, test it for several messages and then parse it.
     */
    public static String errorBodyString(Response<?> response) throws IOException {
        if (response.errorBody() == null) {
            return null;
        }
        okio.BufferedSource source = response.errorBody().source();
        // Loads the whole body into the source's buffer; the false returned on a short body is
        // ignored.
        source.request(Long.MAX_VALUE);
        // Reading a clone leaves the buffer whole, so a later call still sees the full body; this
        // form always decodes as UTF-8.
        return source.buffer().clone().readUtf8();
    }
}
