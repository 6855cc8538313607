/*
 * Static pass-throughs to RetrofitClient's logging. The caller's StringBuilder is changed there:
 * the code or message is appended to it before it is printed.
 */
package logging;

import java.io.PrintStream;

import network.RetrofitClient;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Response-code and failure logging under the names ApiCallback calls; both hand over to
 * RetrofitClient's printResponseCode and printFailure.
 */
public final class ErrorLog {

    private ErrorLog() {
    }

    /** Prints the prefix and the response code; returns the error body (null when there is none). */
    public static ResponseBody printResponseCode(Response<?> response, StringBuilder prefix, PrintStream out) {
        // A successful response has no error body, so it prints its code and returns null.
        return RetrofitClient.printResponseCode(response, prefix, out);
    }

    /** Prints the prefix and the failure's message. */
    public static void printMessage(Throwable th, StringBuilder prefix, PrintStream out) {
        // A throwable with no message prints the prefix followed by "null".
        RetrofitClient.printFailure(th, prefix, out);
    }
}
