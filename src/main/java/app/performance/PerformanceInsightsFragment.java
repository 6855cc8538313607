/*
 * Shows a course's performance insights. onCreateView binds the views, reads the course name and
 * id from the arguments, wires the drawer toggle and click handlers, builds an authenticated
 * ApiService, then calls loadVideoPerformance. Loading puts a progress bar and a touch-blocking
 * overlay on the activity's root view, clears the video list, and enqueues a video-usage request
 * whose VideoCallback holds this fragment. The overlay fields and the isProgressShowing flag are
 * shared by showProgressOverlay and removeProgressOverlay, so a removal must follow a show.
 */
package app.performance;

import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;

import com.sysavex.b2c.Activities.PerformanceActivity;
import com.sysavex.b2c.R;
import com.google.android.material.navigation.NavigationView;

import java.util.Locale;

import network.RetrofitClient;

import common.AppConstants;

import http.AuthInterceptor;
import http.RetrofitBuilder;


public class PerformanceInsightsFragment extends Fragment {

    public ApiService apiService;

    public TextView courseNameTextView, exerciseTextView, videoTextView, examTextView;

    /**
     * Needs activity, apiService, sessionManager and courseId to be set already, which
     * onCreateView does before calling it. The request is asynchronous, so this returns while the
     * overlay is still shown.
     */
    public final void loadVideoPerformance() {
        activity.backDisabled=true;
        showProgressOverlay();
        isLoading=true;
        // Clears old rows so a reload does not add to earlier results.
        videoPerformanceLayout.removeAllViewsInLayout();
        apiService.getVideoUsage(RetrofitClient.buildAuthHeader(sessionManager, new StringBuilder("Bearer ")),"1234567890","video",courseId).enqueue(new VideoCallback(this));

    }

    public final void showProgressOverlay() {
        // The flag stops a second call from stacking another progress bar and overlay on the root.
        if(!isProgressShowing) {
            isProgressShowing=true;
            progressBarView = (ViewGroup) getLayoutInflater()
                    .inflate(R.layout.progress_bar, null);
            contentRoot = getActivity().findViewById(android.R.id.content)
                    .getRootView();
            ViewGroup rootGroup = (ViewGroup) contentRoot;

            rootGroup.addView(progressBarView);
            // Transparent clickable view that blocks touches while loading
            overlayView=new View(getActivity());
            RetrofitClient.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,overlayView);

            overlayView.setBackgroundColor(Color.TRANSPARENT);
            overlayView.setClickable(true);
            // This view is added after the progress bar, so it sits on top. Because it is
            // clickable, it consumes touches meant for the views beneath.
            rootGroup.addView(overlayView);
        }


    }


    /**
     * Relies on the contentRoot and views saved by showProgressOverlay, so it must run after a
     * show. Before any show, contentRoot is null.
     */
    public final void removeProgressOverlay() {
        ViewGroup rootGroup = (ViewGroup) contentRoot;
        rootGroup.removeView(progressBarView);
        rootGroup.removeView(overlayView);
        isProgressShowing=false;
    }
    public boolean isLoading=false,isProgressShowing=false;
    public View overlayView;
    public View contentRoot;
    public ViewGroup progressBarView;
    /**
     * For example, 7 correct of 9 gives 77.777…, which is formatted as "77.78" and parsed back to
     * 77.78. Locale.US keeps a dot as the decimal separator, so parseDouble accepts it. A zero
     * total throws instead of dividing.
     */
    public static double calculatePercentage(int correctQuestions, int totalQuestions) {
        if (totalQuestions == 0) {
            throw new IllegalArgumentException("Total questions cannot be zero.");
        }

        // Calculate raw percentage
        double percentage = (double) correctQuestions / totalQuestions * 100;

        // Format to two decimal places
        return Double.parseDouble(String.format(Locale.US, "%.2f", percentage));
    }

    // Buttons
    public Button backButton;

    // Video performance list layout
    public LinearLayout videoPerformanceLayout;
    /**
     * Stays 0 when the arguments or the key are absent, since getInt falls back to 0.
     */
    public int courseId;

    public LayoutInflater layoutInflater;

    public PerformanceActivity activity;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }


    }

    public TokenManager sessionManager ;
    public View fragmentView;
    public DrawerLayout drawerLayout;
    public NavigationView navView;
    public DrawerToggle drawerToggle;
    public FrameLayout hamburgerFrame;


    private static final int HAMBURGER_ICON = 0;
    private static final int BACK_ICON = 1;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_performance_insights, container, false);

        courseNameTextView = fragmentView.findViewById(R.id.course_name);
        videoPerformanceLayout = fragmentView.findViewById(R.id.video_performance_layout);
        backButton = fragmentView.findViewById(R.id.back_btn);
        hamburgerFrame = fragmentView.findViewById(R.id.frame_hamburger);
        videoTextView = fragmentView.findViewById(R.id.tv_video);
        examTextView = fragmentView.findViewById(R.id.tv_exam);
        exerciseTextView = fragmentView.findViewById(R.id.tv_exercise);

        BaseBundle bundle = getArguments();

        sessionManager=new TokenManager(getActivity());


        layoutInflater=LayoutInflater.from(getActivity());
        if (bundle != null) {
            String courseName = bundle.getString("course_name");
            courseId=bundle.getInt("course_id");
            courseNameTextView.setText(courseName);

        }


        // The cast requires the host to be PerformanceActivity, whose backDisabled flag
        // loadVideoPerformance sets.
        activity=(PerformanceActivity) getActivity() ;

        drawerLayout = getActivity().findViewById(R.id.my_drawer_layout);
        navView = getActivity().findViewById(R.id.nav_view);
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        hamburgerFrame = fragmentView.findViewById(R.id.frame_hamburger);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // Initialize the drawer toggle
        drawerToggle = new DrawerToggle(getActivity(), drawerLayout, toolbar, HAMBURGER_ICON);
        drawerLayout = getActivity().findViewById(R.id.my_drawer_layout);
        navView = getActivity().findViewById(R.id.nav_view);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // This second toggle, built with BACK_ICON, replaces the first one and is the one
        // registered as the drawer listener below.
        drawerToggle = new DrawerToggle(getActivity(), drawerLayout, toolbar, BACK_ICON);
        Log.e("username ", AppConstants.username);

        // Add drawer toggle listener
        drawerLayout.addDrawerListener(drawerToggle);
        // Click listeners for the hamburger menu and the back button
        hamburgerFrame.setOnClickListener(new ClickHandler(this, 0));
        // Each ClickHandler shares this fragment and gets a distinct code from 0 to 4 for the view
        // it serves.
        backButton.setOnClickListener(new ClickHandler(this, 1));


        // Initialize Retrofit


        RetrofitBuilder retrofitBuilder=new RetrofitBuilder();
        // Set before the builder is passed to AuthInterceptor, which goes to buildRetrofit with
        // the base URL.
        retrofitBuilder.authenticator = new TokenAuthenticator(getActivity());


        apiService= RetrofitClient.createService(RetrofitClient.buildRetrofit(common.AppConstants.BASE_URL,
                new AuthInterceptor(retrofitBuilder)),ApiService.class);


        // Called only after apiService, sessionManager, courseId and activity are assigned above,
        // since the request uses all of them.
        loadVideoPerformance();


        // Set up click listeners for text views
        videoTextView.setOnClickListener(new ClickHandler(this, 2));
        exerciseTextView.setOnClickListener(new ClickHandler(this, 3));
        examTextView.setOnClickListener(new ClickHandler(this, 4));

        return fragmentView;
    }

}
