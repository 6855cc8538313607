package com.sysavex.b2c.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;

import network.RetrofitClient;

import qf.j0_2;
import qf.k0_2;
import common.AppConstants;

public final class ApiSessionHolder {
    public final ApiService apiService;
    public final TokenManager session;
    public final SharedPreferences prefs;

    public ApiSessionHolder(Context context) {
        j0_2 clientBuilder = new j0_2();
        // context must be an Activity. Any other Context fails this cast with ClassCastException.
        clientBuilder.g = new TokenAuthenticator((Activity) context);

        this.apiService = (ApiService) RetrofitClient.createService(
                RetrofitClient.newBuilder(AppConstants.BASE_URL, new k0_2(clientBuilder)),
                ApiService.class);
        this.session = new TokenManager(context);
        // Preferences are stored under "FCMPreference", private to the app.
        this.prefs = context.getSharedPreferences("FCMPreference", Context.MODE_PRIVATE);
    }
}
