/*
 * Handles the start button of ExamInformationFragment. It shows a spinner and a clickable
 * transparent overlay over the window, then requests the exam with ResponseCallback kind 2, which
 * builds the exam page or shows an error and then resets the guards. Two guards allow one request
 * at a time: the host activity's startInProgress blocks repeat requests, and the fragment's
 * loading flag blocks a second spinner.
 */
package com.sysavex.b2c.Fragments.myCourse;

import okhttp3.OkHttpClient;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import network.RetrofitClient;

import com.sysavex.b2c.R;
import common.AppConstants;

public final class StartExamClickListener implements View.OnClickListener {
    public final ExamInformationFragment fragment;

    @Override
    public final void onClick(View v) {
        // startInProgress is set before the request and cleared only by ResponseCallback kind 2,
        // on success, error or failure, so taps in between do nothing.
        if (!fragment.examActivity.startInProgress) {
            fragment.examActivity.startInProgress = Boolean.TRUE;
            // loading is cleared by hideProgress, so the spinner and overlay are added once per
            // request.
            if (!fragment.loading) {
                fragment.loading = true;
                fragment.progressContainer = (ViewGroup) fragment.getLayoutInflater().inflate(R.layout.progress_bar, null);
                ViewGroup rootView = (ViewGroup) fragment.getActivity().findViewById(android.R.id.content).getRootView();
                rootView.addView(fragment.progressContainer);
                fragment.overlayView = new View(fragment.getActivity());
                RetrofitClient.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, fragment.overlayView);
                fragment.overlayView.setBackgroundColor(Color.TRANSPARENT);
                // The full-size clickable overlay takes touches, so views beneath it cannot be
                // tapped while the request is pending.
                fragment.overlayView.setClickable(true);
                rootView.addView(fragment.overlayView);
            }
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.authenticator(new TokenAuthenticator(fragment.getActivity()));
            ApiService apiInterface = (ApiService) RetrofitClient.createService(RetrofitClient.buildRetrofit(AppConstants.BASE_URL, builder.build()), ApiService.class);
            Log.e("exam id is", String.valueOf(fragment.examId));
            // examId comes from the fragment's arguments and is 0 if none was given. The callback
            // holds this listener, which gives it access to the fragment.
            apiInterface.getExam(RetrofitClient.bearerHeader(fragment.sessionManager, new StringBuilder("Bearer ")), "1220300089", fragment.examId).enqueue(new ResponseCallback(2, this));

        }

    }

    public StartExamClickListener(ExamInformationFragment examInformationFragment) {
        this.fragment = examInformationFragment;
    }
}
