/*
 * OkHttp authenticator that refreshes the access token when a request comes back needing
 * authentication, then retries the request with the new bearer token. authenticate counts the
 * chain of prior responses and gives up on the third. Otherwise it runs retryRefresh under a lock,
 * which calls refreshToken and stores the result in the static accessToken. refreshToken calls the
 * refresh endpoint synchronously and saves both new tokens through TokenManager on success. On
 * failure it shows a host error screen, retries once, or reports the error on the UI thread.
 */
package app.api.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.j_2;
import androidx.fragment.app.FragmentManager;

import com.sysavex.b2c.API.Models.Refresh_token;
import com.sysavex.b2c.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.ErrorParser;
import app.auth.TokenManager;
import app.ui.HostErrorFragment;
import app.util.DeviceUtils;

import network.RetrofitClient;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Route;

import retrofit2.Response;
import retrofit2.Retrofit;
import common.AppConstants;

public final class TokenAuthenticator implements Authenticator {

    public final TokenManager tokenStore;

    public Dialog progressDialog;
    public final Object lock = new Object();
    /**
     * Static and volatile, so every instance and thread sees the latest token, which authenticate
     * reads right after the refresh finishes.
     */
    public static volatile String accessToken="123";
    /**
     * Starts at 1 so the first refresh failure triggers one extra attempt. After that it stays at
     * 2 unless reset elsewhere, and later failures take the error path.
     */
    public int retryCount=1;
    public final Context context;
    /**
     * Marks a refresh in progress for threads that enter the lock.
     */
    public final AtomicBoolean refreshing = new AtomicBoolean(false);


    public TokenAuthenticator(Context context) {
        this.context = context;
        tokenStore = new TokenManager(context);
    }

    public final String refreshToken() {
        String refreshToken = tokenStore.getRefreshToken();
        Log.e("TokenAuthenticator", "Attempting to refresh token");
        // The refresh call uses its own Retrofit service built at BASE_URL.
        ApiService service = (ApiService) RetrofitClient.createService(new Retrofit.Builder().baseUrl(AppConstants.BASE_URL), ApiService.class);
        Log.e("device id is", DeviceUtils.getDeviceId(context));
        Refresh_token body = new Refresh_token(refreshToken, DeviceUtils.getDeviceId(context));

        try {
            // execute() blocks the calling thread until the refresh response arrives.
            Response<Refresh_token> response = service.refreshTokenRequest(body).execute();
            if (!response.isSuccessful() || response.body() == null) {
                // The error body is parsed as a JSON object before it is inspected. Once the retry
                // is used up, that object goes to the UI-thread runnable.
                JsonObject errorJson = (JsonObject) new JsonParser().parse(ErrorParser.getErrorBody(response));
                String errorBody = ErrorParser.getErrorBody(response);
                // The fragment swap needs context to be an AppCompatActivity whose layout has
                // fragment_container.
                if(errorBody.contains("host")){
                    HostErrorFragment libFrag = new HostErrorFragment();
                    FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, libFrag);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }else {
                    if(retryCount==1){
                        retryCount++;
                        // The nested refresh stores its result in accessToken, and this call
                        // returns that value.
                        retryRefresh();
                        return accessToken;
                    }else {
                        ((Activity)context).runOnUiThread(new j_2(this, errorJson, 16));
                    }

                }

                Log.e("Error response body: ", "token authenticator "+ errorBody);
                return null;
            }else {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                Refresh_token newTokens = response.body();
                // The response model is round-tripped through Gson so the token and refresh_token
                // fields can be read by name. If a field is missing, get returns null and the call
                // fails.
                JsonObject json = (JsonObject) new JsonParser().parse(new Gson().toJson(newTokens));
                String token = json.get("token").getAsString();
                String refreshToken1 = json.get("refresh_token").getAsString();
                Log.e("Token refreshed successfully.", "token authenticator");
                // Both tokens are saved before the new access token is returned.
                tokenStore.saveTokens(token, refreshToken1);
                return token;
            }

        } catch (IOException e) {
            Log.e("Error refreshing token: ", String.valueOf(e.getMessage()));
        }
        return null;
    }

    @Override public Request authenticate(Route route, okhttp3.Response response)  {
        // Count the chain of prior responses to stop after repeated failed attempts
        int attempts = 1;
        okhttp3.Response priorResponse = response;

        // Example: a response with two prior responses ends with attempts 3, so authenticate
        // returns null and OkHttp stops retrying.
        while (priorResponse != null) {
            priorResponse = priorResponse.priorResponse();
            if (priorResponse == null || attempts > 3) {
                break;
            }
            attempts++;
        }

        if (attempts >= 3) {
            return null;
        } else {

            // The refresh runs while lock is held, so other threads calling authenticate block
            // until it ends. A thread that finds refreshing set waits for notifyAll.
            synchronized (lock) {
                if (refreshing.get()) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return null;
                    }
                } else {
                    refreshing.set(true);
                    retryRefresh();
                    refreshing.set(false);
                    lock.notifyAll();
                }
            }

            Request originalRequest = response.request();
            Request.Builder builder = originalRequest.newBuilder();
            Log.e("continuing request", "token authenticator");
            builder.header("Content-Type", "application/json");
            // Retries the original request with the current static token, replacing its
            // Authorization and Content-Type headers.
            builder.header("Authorization", "Bearer " + accessToken);
            Request newRequest = builder.build();
            return newRequest;
        }
    }

    public final void retryRefresh() {
        try {
            // Pauses 200 ms before and after the refresh. An interrupt restores the thread's
            // interrupt flag, and if it comes during the first pause the refresh is skipped and
            // accessToken stays unchanged.
            Thread.sleep(200);
            String newAccessToken = refreshToken();
            accessToken = newAccessToken;
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }


}
