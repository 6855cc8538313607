package app.exam;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.sysavex.b2c.API.Models.Refresh_token;
import com.sysavex.b2c.Exercise.LiveExam;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;
import app.db.schema.DeviceIdProvider;

import security.ReviewCallbackHolder;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import common.AppConstants;

public final class LiveExamJsBridge {
    public final LiveExam exam;
    public final Context context;

    public LiveExamJsBridge(LiveExam exam, LiveExam context) {
        this.exam = exam;
        this.context = context;
    }

    // Method to get access token (can be used by JavaScript)
    @JavascriptInterface
    public String getAccessToken() {
        if (this.exam.tokenManager.getAccessToken() != null) {
            String token = this.exam.tokenManager.getAccessToken();
            if (ReviewCallbackHolder.isExpired(token)) {
                Log.e("Exam ", "Token expired in exam");
                Log.e("Exercise ", "Attempting to refresh token in exercise");

                Retrofit.Builder retrofit = new Retrofit.Builder()
                        .baseUrl(AppConstants.BASE_URL);

                ApiService apiService = RetrofitClient.create(retrofit, ApiService.class);

                Refresh_token refresh = new Refresh_token(
                        this.exam.tokenManager.getRefreshToken(),
                        DeviceIdProvider.getDeviceId(this.exam));

                Call call = apiService.refreshTokenRequest(refresh);

                // The page waits for the token on the bridge's own thread, so the refresh is
                // answered here and its callback stores the new token before it is returned.
                ApiResponseCallback refreshCallback = new ApiResponseCallback(4, this.exam);
                try {
                    refreshCallback.onResponse(call, call.execute());
                } catch (java.io.IOException e) {
                    refreshCallback.onFailure(call, e);
                }
                return this.exam.accessToken;
            }
        }

        Log.e("Exam ", "Token not expired in exam");
        return this.exam.tokenManager.getAccessToken();
    }

    // Method to send data back to native app (can be called from JavaScript)
    @JavascriptInterface
    public void sendData(String data) {
        // Handle data received from JavaScript
        if (data.contains("#")) {
            String[] parts = data.split("#");
            String dataParam1 = parts[0];
            String dataParam2 = parts[1];

            this.exam.tokenManager.updateTokens(
                    dataParam1, dataParam2
            );

            Log.d(
                    "WebView",
                    "Received tokens"
            );
        } else {
            this.exam.runOnUiThread(() -> this.exam.showReview());
        }
    }
}
