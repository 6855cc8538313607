/*
 * Assembles what a screen needs to call the backend: an ApiService whose HTTP client answers
 * authentication challenges through a TokenAuthenticator, a TokenManager, and the private
 * "FCMPreference" preferences, all fixed at construction.
 */
package com.sysavex.b2c.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;

import network.RetrofitClient;

import okhttp3.OkHttpClient;
import common.AppConstants;

public final class ApiSessionHolder {
    public final ApiService apiService;
    public final TokenManager session;
    public final SharedPreferences prefs;

    public ApiSessionHolder(Context context) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The cast requires an Activity; any other Context throws ClassCastException here, before
        // any field is assigned.
        clientBuilder.authenticator(new TokenAuthenticator((Activity) context));

        this.apiService = (ApiService) RetrofitClient.createService(
                RetrofitClient.newBuilder(AppConstants.BASE_URL, clientBuilder.build()),
                ApiService.class);
        this.session = new TokenManager(context);
        this.prefs = context.getSharedPreferences("FCMPreference", Context.MODE_PRIVATE);
    }
}
