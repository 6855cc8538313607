/*
 * WorkManager job that sends the "token" value from its input data to the backend through
 * ApiService.updateFcmToken, authorised with the stored access token as a Bearer header. doWork
 * builds an OkHttp client whose TokenAuthenticator can answer authentication challenges, then runs
 * the call synchronously on the worker thread. The outcome goes to ApiResponseCallback, and
 * WorkManager is asked to retry after a network error or a non-2xx reply.
 */
package com.sysavex.b2c.API.service;

import android.content.Context;

import java.io.IOException;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;

import app.auth.TokenManager;

import com.sysavex.b2c.API.Models.Register;

import okhttp3.OkHttpClient;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import common.AppConstants;

public class SendTokenWorker extends Worker {

    public final TokenManager tokenManager;
    public final TokenAuthenticator authenticator;

    public SendTokenWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        tokenManager = new TokenManager(context);
        authenticator = new TokenAuthenticator(context);
    }

    @Override
    public final Result doWork() {
        // Read the "token" entry of the input data, if it is a string
        Object tokenValue = getInputData().getKeyValueMap().get("token");
        // A missing or non-string value leaves token null, and the request is still sent with it.
        final String token = tokenValue instanceof String ? (String) tokenValue : null;

        // Creating Retrofit and ApiService instance
        OkHttpClient.Builder requestQueryInterceptor = new OkHttpClient.Builder();
        // OkHttp consults the authenticator when a reply is 401, letting it supply a new request
        // to try.
        requestQueryInterceptor.authenticator(authenticator);

        OkHttpClient client = requestQueryInterceptor.build();
        Retrofit retrofit = RetrofitClient.createBuilder(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        ApiService apiService = retrofit.create(ApiService.class);
        String student_token = "0000000000";
        Call<Register> call = apiService.updateFcmToken("Bearer " + tokenManager.getAccessToken(), student_token, token);
        // The call runs synchronously, so the value returned below reflects the server reply.
        ApiResponseCallback callback = new ApiResponseCallback(0, this);
        try {
            Response<Register> response = call.execute();
            // The callback sees every reply, failures included, before the worker result is
            // chosen.
            callback.onResponse(call, response);
            if (!response.isSuccessful()) {
                // retry() hands the work back to WorkManager, which runs it again later under its
                // backoff policy.
                return Result.retry();
            }
        } catch (IOException e) {
            callback.onFailure(call, e);
            return Result.retry();
        }
        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }
}
