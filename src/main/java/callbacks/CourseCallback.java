/*
 * Handles the reply to TokenRefresher's refresh call. Every kind value reaches the same default
 * branch, so owner must always be a TokenRefresher or the cast throws ClassCastException. Success
 * needs both a 2xx status and a non-null body. A non-2xx status and a transport failure both go
 * through retryOrFail, which calls refreshToken again on the same refresher; that can lead to
 * another callback of this class for the next reply.
 */
package callbacks;

import android.util.Log;

import com.sysavex.b2c.API.Models.Refresh_token;
import com.sysavex.b2c.Utils.TokenRefresher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callbacks merged into one class; kind selects the case. Kind 1: TokenRefresher's
 * refresh. A new token pair is stored and the listener told it is done; a failed refresh is tried
 * again while retryCount lasts, then reported to the listener.
 */
public final class CourseCallback implements Callback {
    public final int kind;
    public final Object owner;

    public CourseCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (kind) {
            default: {
                TokenRefresher refresher = (TokenRefresher) owner;
                // A 2xx reply with an empty body counts as a failure and is retried, not stored.
                if (response.isSuccessful() && response.body() != null) {
                    Refresh_token tokens = (Refresh_token) response.body();
                    refresher.tokenStore.saveTokens(tokens.getToken(), tokens.getRefreshToken());
                    refresher.listener.onDone();
                    return;
                }
                // Example: a 401 reply gives the error text "Error response code: 401".
                retryOrFail(refresher, "Error response code: " + response.code());
                return;
            }
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (kind) {
            default:
                retryOrFail((TokenRefresher) owner, "Error failure: " + t.getMessage());
                return;
        }
    }

    /**
     * Example: with retryCount 2 the request runs up to three times, and the third failure's text
     * reaches onResult because the count is then 0. The decrement comes before refreshToken, so
     * the lower count is already set when the next reply arrives.
     */
    private static void retryOrFail(TokenRefresher refresher, String error) {
        Log.e("Token refresher", error);
        if (refresher.retryCount > 0) {
            refresher.retryCount--;
            refresher.refreshToken();
        } else {
            refresher.listener.onResult(error);
        }
    }
}
