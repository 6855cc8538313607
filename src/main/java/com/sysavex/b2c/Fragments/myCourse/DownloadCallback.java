/*
 * Handles the result of loading one lesson's contents for download and can follow it with a
 * request for a batch of video details. A DownloadClickListener creates it with the clicked view.
 * onSuccess posts a LessonContentTask of kind 1 to the UI thread, which fills the fragment's
 * videoIds. It then reads those ids, calls getVideoBatch and hands the reply to a
 * DownloadResponseCallback. Failures reported through onError are only logged.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import com.sysavex.b2c.Repository.ItemCallback;
import app.db.schema.DeviceIdProvider;
import http.AuthInterceptor;
import http.RetrofitBuilder;
import network.RetrofitClient;
import app.auth.TokenManager;

import java.util.ArrayList;
import common.AppConstants;

public final class DownloadCallback implements ItemCallback {
    /**
     * Reaches the download fragment through parent.owner; owner.left is passed on as the item
     * index.
     */
    public final DownloadClickListener parent;
    public final View view;

    @Override
    public final void onError(Throwable error) {
        Log.e("error", String.valueOf(error.getMessage()));
    }

    @Override
    public final void onSuccess(String json) {
        DownloadClickListener listener = parent;
        // Nothing runs unless isAdded() holds; otherwise the result is only logged.
        if (listener.owner.fragment.isAdded()) {
            // Kind 1 parses the JSON and appends each item whose type is exactly "video" to
            // videoIds, and its name to downloadedItems.
            listener.owner.fragment.requireActivity().runOnUiThread(new LessonContentTask(this, json, 1));
            LessonDownloadFragment fragment = listener.owner.fragment;
            if (fragment.videoIds != null) {
                fragment.downloadDialog.dismiss();
                DownloadConfirmListener owner = listener.owner;
                LessonDownloadFragment lessonFragment = owner.fragment;
                // The clicked view's id selects the entry from owner.items, so id 2 reads the
                // third item.
                String itemJson = (String) owner.items.get(view.getId());
                int index = owner.left;
                ArrayList ids = lessonFragment.videoIds;
                Log.e("video ids batch size", String.valueOf(ids.size()));
                RetrofitBuilder builder = new RetrofitBuilder();
                // Requests go through an AuthInterceptor built with a TokenAuthenticator tied to
                // the fragment's activity.
                builder.authenticator = new TokenAuthenticator(lessonFragment.requireActivity());
                ApiService service = (ApiService) RetrofitClient.createService(RetrofitClient.buildRetrofit(AppConstants.BASE_URL, new AuthInterceptor(builder)),
                        ApiService.class);
                TokenManager tokens = new TokenManager((Context) lessonFragment.requireActivity());
                ArrayList qualities = new ArrayList<>();
                qualities.add("240");
                qualities.add("480");
                qualities.add("1080");
                // An empty id list sends no request, and the download dialog stays dismissed from
                // the step above.
                if (!ids.isEmpty()) {
                    service.getVideoBatch(RetrofitClient.bearerToken(tokens, new StringBuilder("Bearer ")), DeviceIdProvider.getDeviceId(lessonFragment.requireActivity()), "1220300089", "", ids)
                            .enqueue(new DownloadResponseCallback(lessonFragment, itemJson, index, 0));
                } else {
                    Log.e("video ids", "empty");
                }
            }
        } else {
            Log.e("not added", "not added");
        }
    }

    public DownloadCallback(DownloadClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }
}
