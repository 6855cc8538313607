package com.sysavex.b2c.API.service;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;

import app.auth.TokenManager;

import qf.j0_2;
import qf.k0_2;

import d8.RetrofitClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import t4.g_2;
import t4.m_2;
import common.AppConstants;

/**
 * This sends the input "token" to the backend together with the stored access token.
 */
public class SendTokenWorker extends Worker {

    public final TokenManager tokenManager;
    public final TokenAuthenticator authenticator;

    public SendTokenWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        tokenManager = new TokenManager(context);
        authenticator = new TokenAuthenticator(context);
    }

    @Override
    public final m_2 g() {
        // Read the "token" entry of the input data, if it is a string
        Object tokenValue = b.b.a.get("token");
        // A missing or non-string "token" becomes null and is still sent.
        final String token = tokenValue instanceof String ? (String) tokenValue : null;

        // Creating Retrofit and ApiService instance
        j0_2 requestQueryInterceptor = new j0_2();
        requestQueryInterceptor.g = authenticator;

        k0_2 client = new k0_2(requestQueryInterceptor);
        Retrofit retrofit = RetrofitClient.createBuilder(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        ApiService apiService = retrofit.create(ApiService.class);
        String student_token = "0000000000";
        Call<Void> call = apiService.updateFcmToken("Bearer " + tokenManager.getAccessToken(), student_token, token);
        // The call is asynchronous, so the value returned below is built before the server
        // replies, and the reply never changes it.
        call.enqueue(new ApiResponseCallback(0, this));
        // Indicate whether the work finished successfully with the m_2
        return new m_2(g_2.c);
    }
}
