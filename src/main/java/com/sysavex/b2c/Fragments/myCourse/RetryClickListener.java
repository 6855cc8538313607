/*
 * Retry button of a dialog: it dismisses the dialog and rebuilds the fragment's ApiService on a
 * new OkHttp client with a TokenAuthenticator. It then asks for a video batch for the fragment's
 * selected items, and VideoBatchCallback handles the reply.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.app.Dialog;
import android.view.View;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.db.schema.DeviceIdProvider;
import network.RetrofitClient;
import common.AppConstants;

public final class RetryClickListener implements View.OnClickListener {
    public final ClickHandler owner;
    public final Dialog dialog;

    public RetryClickListener(ClickHandler owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Reaches the VideoLibraryFragment through the owning ClickHandler, whose owner must be an
        // ActionClickListener whose context is that fragment.
        VideoLibraryFragment fragment = (VideoLibraryFragment) ((ActionClickListener) owner.owner).context;
        builder.authenticator(new TokenAuthenticator(fragment.requireActivity()));
        OkHttpClient client = builder.build();
        Retrofit retrofit1 = RetrofitClient.retrofitBuilder(AppConstants.BASE_URL, client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Replacing dataHelper on the fragment means its later calls also go through this
        // authenticated client.
        fragment.dataHelper = retrofit1.create(ApiService.class);
        Call link = fragment.dataHelper.getVideoBatch(
                RetrofitClient.appendToken(fragment.prefsManager, new StringBuilder("Bearer ")),
                DeviceIdProvider.getDeviceId(fragment.requireActivity()),
                "1220300089",
                "",
                fragment.selectedItems
        );
        // The request runs asynchronously, and the clicked view is passed along so the callback
        // can look up the item by the view's id.
        link.enqueue(new VideoBatchCallback(this, view));
    }
}
