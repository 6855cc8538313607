/*
 * Retrofit callback for usage-report requests, whose variant decides whether a screen closes
 * afterwards. Both variants log success or an error, and pass network failures to
 * RetrofitClient.printError. Variant 0 only logs, so obj is never read and may be any object. Any
 * other variant treats obj as an OfflineVideoActivity and finishes it after the response or the
 * failure, so that screen stays open until the request completes.
 */
package com.sysavex.b2c.Video;

import android.util.Log;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UsageCallback implements Callback {
    public final int variant;
    public final Object obj;

    public UsageCallback(int variant, Object obj) {
        this.variant = variant;
        this.obj = obj;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int variant = this.variant;
        Object obj = this.obj;
        switch (variant) {
            case 0:
                if (response.isSuccessful()) {
                    Log.e("Video usage updated: ", "Success");
                } else {
                    System.out.println("Error response ");
                }
                break;
            default:
                if (response.isSuccessful()) {
                    Log.e("Video usage updated: ", "Success");
                } else {
                    System.out.println("Error response code: " + response.code());
                }
                ((OfflineVideoActivity) obj).finish();
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (this.variant) {
            case 0:
                RetrofitClient.printError(t, new StringBuilder("Error failure: "), System.out);
                break;
            default:
                // The screen is closed even when the request failed, so a failed report is not
                // retried here.
                RetrofitClient.printError(t, new StringBuilder("Error failure: "), System.out);
                ((OfflineVideoActivity)obj).finish();
        }
    }
}
