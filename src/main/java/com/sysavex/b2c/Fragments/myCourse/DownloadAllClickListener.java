/*
 * Handles a download-all tap from the course screen by asking the server for one batch covering
 * every video id the LibraryModeFragment has collected. The fragment is reached through
 * ClickHandler.owner cast to ActionClickListener, whose context is cast to LibraryModeFragment,
 * and each cast throws if that chain holds other types. Besides the batch call, it re-issues the
 * course's video-item listing. The batch answer goes to ApiCallback mode 2, together with a
 * version-4 database helper, a DispatchHolder and the tapped view.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;
import app.network.callbacks.ApiCallback;
import app.core.DispatchHolder;
import database.AppDatabaseHelper;
import app.db.schema.DeviceIdProvider;

import network.AuthInterceptor;
import network.RetrofitBuilder;

import network.RetrofitClient;
import common.AppConstants;

public final class DownloadAllClickListener implements View.OnClickListener {

    /**
     * Start of the cast chain: its owner must be an ActionClickListener whose context is a
     * LibraryModeFragment.
     */
    public final ClickHandler handler;

    public DownloadAllClickListener(ClickHandler clickHandler) {
        this.handler = clickHandler;
    }

    @Override
    public final void onClick(View view) {
        RetrofitBuilder retrofitBuilder = new RetrofitBuilder();
        ClickHandler clickHandler = this.handler;
        // The authenticator is set on the builder before the builder is handed to AuthInterceptor,
        // whose client backs this service.
        retrofitBuilder.authenticator = new TokenAuthenticator(((LibraryModeFragment) ((ActionClickListener) clickHandler.owner).context).requireActivity());
        ApiService apiService = (ApiService) RetrofitClient.createService(RetrofitClient.buildRetrofit(AppConstants.BASE_URL, new AuthInterceptor(retrofitBuilder).client), ApiService.class);
        Object owner = clickHandler.owner;
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(((LibraryModeFragment) ((ActionClickListener) owner).context).requireActivity(), 4);
        TokenManager tokenManager = new TokenManager((Context) ((LibraryModeFragment) ((ActionClickListener) owner).context).requireActivity());
        DispatchHolder dispatchHolder = new DispatchHolder(((LibraryModeFragment) ((ActionClickListener) owner).context).requireActivity());
        LibraryModeFragment libraryModeFragment = (LibraryModeFragment) ((ActionClickListener) owner).context;
        // A second builder and service carry the listing request for the course's video items,
        // answered by ResponseCallback mode 3. enqueue returns at once, so the videoIds check
        // below sees the list as it stood before this request answers.
        RetrofitBuilder retrofitBuilder2 = new RetrofitBuilder();
        retrofitBuilder2.authenticator = new TokenAuthenticator(libraryModeFragment.requireActivity());
        ((ApiService) RetrofitClient.createService(RetrofitClient.buildRetrofit(AppConstants.BASE_URL, new AuthInterceptor(retrofitBuilder2).client), ApiService.class)).getItems(RetrofitClient.appendToken(new TokenManager((Context) libraryModeFragment.requireActivity()), new StringBuilder("Bearer ")), "YOUR_APP_ID", libraryModeFragment.courseId, Boolean.TRUE, "video").enqueue(new ResponseCallback(3, libraryModeFragment));
        // The batch is sent only when videoIds holds at least one id. With none, no request is
        // made and the user is asked to retry.
        if (!((LibraryModeFragment) ((ActionClickListener) owner).context).videoIds.isEmpty()) {
            // Sends the bearer token, this device's id and the whole videoIds list.
            apiService.getVideoBatch(RetrofitClient.appendToken(tokenManager, new StringBuilder("Bearer ")), DeviceIdProvider.getDeviceId(((LibraryModeFragment) ((ActionClickListener) owner).context).requireActivity()), "YOUR_APP_ID", "", ((LibraryModeFragment) ((ActionClickListener) owner).context).videoIds).enqueue(new ApiCallback(this, appDatabaseHelper, dispatchHolder, view, 2));
        } else {
            Log.e("video ids", "empty");
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(((LibraryModeFragment) ((ActionClickListener) owner).context).requireActivity(), "Something went wrong. Please try again", 0).show();
        }
    }
}
