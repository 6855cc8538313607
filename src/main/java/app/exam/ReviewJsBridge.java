package app.exam;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.sysavex.b2c.API.Models.Refresh_token;
import com.sysavex.b2c.Exercise.ReviewActivity;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;
import app.db.schema.DeviceIdProvider;

import security.ReviewCallbackHolder;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import common.AppConstants;

/** The review pages' bridge ("AndroidInterface"): the base URL, the access token, and tokens the page refreshCallback. */
public final class ReviewJsBridge {
    public final ReviewActivity activity;

    public ReviewJsBridge(ReviewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String getAccessToken() {
        String token = this.activity.sessionStore.getAccessToken();
        if (token != null && ReviewCallbackHolder.isExpired(token)) {
            ApiService apiService = RetrofitClient.create(new Retrofit.Builder().baseUrl(AppConstants.BASE_URL), ApiService.class);
            Call call = apiService.refreshTokenRequest(new Refresh_token(this.activity.sessionStore.getRefreshToken(), DeviceIdProvider.getDeviceId(this.activity)));
            // The page waits for the token on the bridge's own thread, so the refresh is
            // answered here and its callback stores the new token before it is returned.
            ApiResponseCallback refreshCallback = new ApiResponseCallback(7, this.activity);
            try {
                refreshCallback.onResponse(call, call.execute());
            } catch (java.io.IOException e) {
                refreshCallback.onFailure(call, e);
            }
            return this.activity.accessToken;
        }
        return token;
    }

    /** The backend's base URL, which the review pages load the result from. */
    @JavascriptInterface
    public String getBaseUrl() {
        return AppConstants.BASE_URL;
    }

    @JavascriptInterface
    public void sendData(String data) {
        if (data.contains("#")) {
            String[] parts = data.split("#");
            this.activity.sessionStore.updateTokens(parts[0], parts[1]);
            Log.d("WebView", "Received tokens");
        }
    }
}
