/*
 * Handles the start-test button of CourseLessonFragment: the first click also posts a one-time UI
 * task, and any click whose button tint is the active blue requests a mock test for the fragment's
 * course and lessons, with the reply delivered asynchronously to ResponseCallback.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.view.View;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;

import com.sysavex.b2c.R;

import http.ClientBuilder;
import http.HttpClient;

import network.RetrofitClient;
import common.AppConstants;

public final class StartTestClickListener implements View.OnClickListener{
    public final CourseLessonFragment fragment;

    public StartTestClickListener(CourseLessonFragment lessonFragment) {
        this.fragment = lessonFragment;
    }

    @Override
    public final void onClick(View view) {
        CourseLessonFragment lessonFragment = this.fragment;
        // The flag lives on the fragment, so the task is posted once even if several listeners
        // share the fragment.
        if (!lessonFragment.loadRequested) {
            lessonFragment.loadRequested = true;
            lessonFragment.requireActivity().runOnUiThread(new UiTaskRunnable(4, lessonFragment));
        }
        // The button only starts the test while it is tinted with the active colour
        if (view == null || view.getBackgroundTintList().getDefaultColor() != lessonFragment.getResources().getColor(R.color.main_blue)) {
            return;
        }
        String baseUrl = AppConstants.BASE_URL;
        final int i = 1;
        // The client attaches a TokenAuthenticator, and the request carries the token from the
        // fragment's store after the Bearer prefix.
        ClientBuilder retrofitBuilder = new ClientBuilder();
        retrofitBuilder.authenticator = new TokenAuthenticator(lessonFragment.getContext());
        ((ApiService) RetrofitClient.create(RetrofitClient.build(baseUrl, new HttpClient(retrofitBuilder).client), ApiService.class)).getMockTest(RetrofitClient.appendToken(lessonFragment.databaseHelper, new StringBuilder("Bearer ")), "1220300089", lessonFragment.courseId, lessonFragment.lessons).enqueue(new ResponseCallback(i, this));
    }
}
