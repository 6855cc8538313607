/*
 * Same behaviour as ErrorLog under other names. Each call appends to the caller's prefix builder,
 * so that builder should not be reused for a second message.
 */
package logging;

import java.io.PrintStream;

import network.RetrofitClient;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Response-code and failure logging under the names ApiResponseCallback calls; both hand over to
 * RetrofitClient's printResponseCode and printFailure.
 */
public final class ResponseLogger {

    private ResponseLogger() {
    }

    /** Prints the prefix and the response code; returns the error body (null when there is none). */
    public static ResponseBody logErrorCode(Response<?> response, StringBuilder prefix, PrintStream out) {
        // Example: prefix "code " with a 404 response prints "code 404" and returns the 404's
        // error body.
        return RetrofitClient.printResponseCode(response, prefix, out);
    }

    /** Prints the prefix and the failure's message. */
    public static void logFailure(Throwable th, StringBuilder prefix, PrintStream out) {
        // The message is appended as is, so a throwable without one prints the prefix and "null".
        RetrofitClient.printFailure(th, prefix, out);
    }
}
