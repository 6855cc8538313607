/*
 * A static pass-through to ResponseUtils.errorBodyString, kept under this class name for its
 * caller.
 */
package app.api;

import java.io.IOException;

import network.ResponseUtils;

import retrofit2.Response;

/** Reads a failed response's error body as text under the name TokenAuthenticator calls. */
public final class ErrorParser {

    /**
     * Private, because the class holds only a static method.
     */
    private ErrorParser() {
    }

    /**
     * The error body's text (null when there is none), read without consuming it, so that
     * TokenAuthenticator can read it once to parse and again to test and log it.
     */
    public static String getErrorBody(Response<?> response) throws IOException {
        return ResponseUtils.errorBodyString(response);
    }
}
