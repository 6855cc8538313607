/*
 * Handles the two controls of LiveExamInfoFragment. Mode 0 builds an authenticated Retrofit
 * client, requests the event exam for the fragment's examId, and passes the response to a
 * ResponseCallback with code 4 and the fragment. Any other mode finishes the host activity. A new
 * client is built on every start click.
 */
package com.sysavex.b2c.Fragments.myCourse;

import okhttp3.OkHttpClient;
import android.util.Log;
import android.view.View;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import network.RetrofitClient;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import common.AppConstants;

public final class ExamButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final LiveExamInfoFragment fragment;

    public ExamButtonClickListener(LiveExamInfoFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // Start button: build a Retrofit client with a token
                // authenticator and fetch the event exam.
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.authenticator(new TokenAuthenticator(fragment.requireActivity()));

                OkHttpClient client = builder.build();
                Retrofit.Builder b = RetrofitClient.createBuilder(
                        AppConstants.BASE_URL, client);

                // The Gson converter lets Retrofit parse the response body into the JsonObject
                // type declared by the call.
                Retrofit retrofit = b.addConverterFactory(GsonConverterFactory.create()).build();

                Log.e("get exam ", String.valueOf(fragment.examId));

                ApiService api = retrofit.create(ApiService.class);
                // The builder starts with the "Bearer " prefix, and getAuthHeader gets it together
                // with the fragment's TokenManager to build the Authorization header.
                StringBuilder sb = new StringBuilder("Bearer ");
                // examId is read at click time, so it is 0 when the fragment's arguments lacked
                // "exam_id".
                Call<JsonObject> call = api.getEventExam(
                        RetrofitClient.getAuthHeader(fragment.progressDialog, sb),
                        "1220300089",
                        fragment.examId);

                // enqueue sends the request asynchronously, so onClick returns at once and the
                // result reaches the fragment only through ResponseCallback.
                call.enqueue(new ResponseCallback(4, fragment));
                break;
            // Any mode other than 0 is treated as the close control.
            default:    // close button
                fragment.requireActivity().finish();
                break;
        }
    }
}
