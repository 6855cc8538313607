/*
 * Lets the exam page in a WebView get a usable access token and report tokens or outcomes back.
 * Both calls read or change state on the ExamActivity passed in, through its tokenManager, its
 * accessToken field and its showReview method.
 */
package app.exam;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.sysavex.b2c.API.Models.Refresh_token;
import com.sysavex.b2c.Exercise.ExamActivity;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;
import app.db.schema.DeviceIdProvider;

import security.ReviewCallbackHolder;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import common.AppConstants;

public final class ExamJsBridge {
    public final ExamActivity activity;
    public final Context context;

    public ExamJsBridge(ExamActivity activity, ExamActivity context) {
        this.activity = activity;
        this.context = context;
    }

    @JavascriptInterface
    public String getAccessToken() {
        // The stored token is read once for the null check and again for use. A null token skips
        // the refresh and falls to the final return, so the page gets null.
        if (this.activity.tokenManager.getAccessToken() != null) {
            String token = this.activity.tokenManager.getAccessToken();
            if (ReviewCallbackHolder.isExpired(token)) {
                Log.e("Exam ", "Token expired in exam");
                Log.e("Exercise ", "Attempting to refresh token in exercise");

                Retrofit.Builder retrofit = new Retrofit.Builder()
                        .baseUrl(AppConstants.BASE_URL);

                ApiService apiService = RetrofitClient.create(retrofit, ApiService.class);
                Refresh_token refresh = new Refresh_token(
                        this.activity.tokenManager.getRefreshToken(),
                        DeviceIdProvider.getDeviceId(this.activity));

                Call call = apiService.refreshTokenRequest(refresh);

                // The page waits for the token on the bridge's own thread, so the refresh is
                // answered here and its callback stores the new token before it is returned.
                ApiResponseCallback refreshCallback = new ApiResponseCallback(1, this.activity);
                try {
                    refreshCallback.onResponse(call, call.execute());
                } catch (java.io.IOException e) {
                    refreshCallback.onFailure(call, e);
                }

                // After a refresh the value comes from the activity's accessToken field, not from
                // tokenManager, so it is whatever the callback left there.
                return this.activity.accessToken;
            }
        }

        Log.e("Exam ", "Token not expired in exam");
        return this.activity.tokenManager.getAccessToken();
    }

    @JavascriptInterface
    public void sendData(String data) {
        // The '#' test comes first, so a message with a '#' counts as a token pair even if it also
        // says error. For example, "abc#xyz" gives "abc" and "xyz" to updateTokens.
        if (data.contains("#")) {
            String[] parts = data.split("#");
            String dataParam1 = parts[0];
            String dataParam2 = parts[1];

            this.activity.tokenManager.updateTokens(dataParam1, dataParam2);

            Log.d("WebView", "Received tokens");
        } else if (data.contains("error")) {
            Log.i("WebView", "Error: " + data);
        } else if (data.matches("submitted")) {
            Log.i("WebView", "Exam submitted successfully");
            Toast.makeText(this.context, "Exam submitted successfully", Toast.LENGTH_SHORT).show();
            this.activity.runOnUiThread(() -> this.activity.showReview());
        }
    }
}
