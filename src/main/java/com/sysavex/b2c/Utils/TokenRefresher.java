/*
 * Asks the backend for a new access token by sending the stored refresh token with the device id,
 * and hands the asynchronous response to a CourseCallback that is given this refresher and the
 * value 1.
 */
package com.sysavex.b2c.Utils;

import android.content.Context;
import android.util.Log;

import app.api.callback.ApiService;
import app.api.callback.ResultListener;
import app.auth.TokenManager;
import callbacks.CourseCallback;
import app.db.schema.DeviceIdProvider;

import com.sysavex.b2c.API.Models.Refresh_token;

import network.RetrofitClient;

import retrofit2.Retrofit;
import common.AppConstants;

public final class TokenRefresher {
    public int retryCount = 1;
    public final Context context;
    public final TokenManager tokenStore;
    public final ResultListener listener;

    public TokenRefresher(Context context, TokenManager tokenStore, ResultListener listener) {
        this.context = context;
        this.tokenStore = tokenStore;
        this.listener = listener;
    }

    public final void refreshToken() {
        Log.e("Token refresher", "Attempting to refresh token");

        // No OkHttpClient with a TokenAuthenticator is passed here, unlike in ApiSessionHolder.
        ApiService apiService = (ApiService) RetrofitClient.createService(
                new Retrofit.Builder().baseUrl(AppConstants.BASE_URL),
                ApiService.class
        );

        Refresh_token refreshRequest = new Refresh_token(
                tokenStore.getRefreshToken(),
                DeviceIdProvider.getDeviceId(context)
        );

        // enqueue returns at once, so refreshToken finishes before any new token has been
        // received.
        apiService.refreshTokenRequest(refreshRequest).enqueue(new CourseCallback(1, this));
    }
}
