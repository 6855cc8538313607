/*
 * Lists the user's mock test results for one course. onCreateView reads a '#'-separated title and
 * course_id from the arguments and posts a UI task once, guarded by loaded. It then builds an
 * authenticated Retrofit service and enqueues getAllMockTestResults with ResponseCallback kind 0.
 * That callback fills testResultLayout or shows noPolicy, then removes progressbar and overlayView
 * from rootContainer and clears loaded.
 */
package com.sysavex.b2c.Fragments.myCourse;

import okhttp3.OkHttpClient;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;
import network.RetrofitClient;

import com.sysavex.b2c.R;
import common.AppConstants;

public class MockTestResultsFragment extends Fragment {

    public TextView categoryText;

    public TextView courseText;

    public LinearLayout testResultLayout;
    public FrameLayout closeButton;

    public View view;

    public TokenManager sessionManager;

    public int courseId;
    /**
     * Parent from which ResponseCallback kind 0 removes progressbar and overlayView; it is cast to
     * ViewGroup there.
     */
    public View rootContainer;

    public ViewGroup progressbar;
    public View overlayView;

    /**
     * Set before the UI task is posted and cleared by ResponseCallback kind 0 after any response
     * or failure, so the task is posted at most once per pending request.
     */
    public boolean loaded = false;
    public LinearLayout noPolicy;

    public MockTestResultsFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view2 = inflater.inflate(R.layout.fragment_mock_test_results, container, false);
        view = view2;
        Bundle arguments = getArguments();
        categoryText = view2.findViewById(R.id.tv_category);
        courseText = view.findViewById(R.id.tv_course);
        testResultLayout = view.findViewById(R.id.test_result_container);
        closeButton = view.findViewById(R.id.frame_close);
        // Shown by ResponseCallback kind 0 when the result list is empty.
        noPolicy = view.findViewById(R.id.ll_error);

        sessionManager = new TokenManager(requireActivity());

        if (arguments != null) {
            // The title carries the category and the course separated by '#'
            String packageName = arguments.getString("title");
            courseId = arguments.getInt("course_id");
            // Example: a title of "Physics#Batch A" shows "Physics" as category and "Batch A" as
            // course. A title with no '#' gives a one-element array, so index 1 throws
            // ArrayIndexOutOfBoundsException.
            categoryText.setText(packageName.split("#")[0]);
            courseText.setText(packageName.split("#")[1]);
        }

        if (!loaded) {
            loaded = true;

            requireActivity().runOnUiThread(new UiTaskRunnable(3, this));

        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp calls the authenticator when a response demands authentication (HTTP 401), so
        // token renewal happens inside the client before the callback sees the result.
        builder.authenticator(new TokenAuthenticator(getActivity()));
        ApiService apiInterface = (ApiService) RetrofitClient.createService(RetrofitClient.buildRetrofit(AppConstants.BASE_URL, builder.build()), ApiService.class);

        // The bearer header is built from sessionManager. courseId stays 0 if the arguments were
        // null or had no course_id.
        apiInterface.getAllMockTestResults(RetrofitClient.bearerHeader(sessionManager, new StringBuilder("Bearer ")), "1220300089", courseId).enqueue(new ResponseCallback(0, this));

        closeButton.setOnClickListener(new NavigationClickListener2(5, this));
        return view;
    }
}
