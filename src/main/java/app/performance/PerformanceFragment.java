/*
 * Dashboard fragment whose view holds the course list area. onCreateView inflates the layout and
 * binds the activity's drawer, navigation view and the hamburger button. Unless the activity
 * already has backDisabled set, it then covers the window with a progress bar and a transparent
 * overlay that takes clicks, and enqueues getMyCoursesSummary through a Retrofit client that uses
 * TokenAuthenticator. The reply goes to ApiResponseCallback with code 26, and hideLoading removes
 * the overlay pair.
 */
package app.performance;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;
import okhttp3.OkHttpClient;
import ui.CategoryTabClickListener;
import network.RetrofitClient;

import com.sysavex.b2c.Activities.PerformanceActivity;
import com.sysavex.b2c.R;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import retrofit2.Call;
import common.AppConstants;

/**
 * A simple {@link Fragment} subclass.
 */
public class PerformanceFragment extends Fragment {
    public LayoutInflater inflater;
    public LinearLayout coursesLayout;
    public View rootView;
    public PerformanceActivity activity;
    /**
     * Guards against stacking a second progress view and overlay; hideLoading clears it.
     */
    public Boolean loading = false;
    public View contentRoot;
    public View overlayView;
    public ViewGroup progressView;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public TokenManager tokenStore;
    public final ArrayList courseNames = new ArrayList<>();
    public final ArrayList courseIds = new ArrayList<>();

    public PerformanceFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = layoutInflater.inflate(R.layout.fragment_performance_dashboard, container, false);
        // The host must be a PerformanceActivity, or this cast throws ClassCastException.
        activity = (PerformanceActivity) getActivity();
        coursesLayout = rootView.findViewById(R.id.linear_layout_courses);

        drawerLayout = getActivity().findViewById(R.id.my_drawer_layout);
        navigationView = getActivity().findViewById(R.id.nav_view);
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        AutoCompleteTextView searchView = rootView.findViewById(R.id.search_course);
        tokenStore = new TokenManager(getActivity());
        inflater = LayoutInflater.from(getActivity());

        drawerLayout = getActivity().findViewById(R.id.my_drawer_layout);
        navigationView = getActivity().findViewById(R.id.nav_view);

        FrameLayout hamburger = rootView.findViewById(R.id.frame_hamburger);

        // Hamburger taps go to CategoryTabClickListener with code 19 and this fragment.
        hamburger.setOnClickListener(new CategoryTabClickListener(19,  this));

        // With backDisabled already true the whole load is skipped: no overlay is added, no
        // request is made, and the view is returned as inflated.
        if(!activity.backDisabled) {
            if (!loading) {
                loading = true;
                // Inflated with no parent; both views go on the window's root view, so they cover
                // the toolbar and drawer as well as this fragment.
                progressView = (ViewGroup) getLayoutInflater().inflate(R.layout.progress_bar, null);
                contentRoot = getActivity().findViewById(android.R.id.content).getRootView();
                ((ViewGroup) contentRoot).addView(progressView);

                overlayView = new View(getActivity());
                // Sized with -1, -1, the MATCH_PARENT value, and made clickable so taps land on it
                // instead of the views beneath.
                RetrofitClient.setLayoutSize(-1, -1, overlayView);
                overlayView.setBackgroundColor(Color.TRANSPARENT);
                overlayView.setClickable(true);

                ((ViewGroup) contentRoot).addView(overlayView);
            }
            // Set outside the loading check, so it is true whenever a request is enqueued;
            // hideLoading leaves it unchanged.
            activity.backDisabled = true;
            OkHttpClient.Builder authBuilder = new OkHttpClient.Builder();
            authBuilder.authenticator(new TokenAuthenticator(getActivity()));
            // A new client is built on each load, and OkHttp consults the TokenAuthenticator when
            // a response comes back 401.
            ApiService service = (ApiService) RetrofitClient.create(RetrofitClient.build(AppConstants.BASE_URL, authBuilder.build()), ApiService.class);
            final Call call = service.getMyCoursesSummary("Bearer " + tokenStore.getAccessToken(), "YOUR_APP_ID");
            call.enqueue(new ApiResponseCallback(26,  this));
        }
        return rootView;

    }

    /**
     * contentRoot must have been set by an earlier load, since it is cast and used without a null
     * check.
     */
    public final void hideLoading() {
        ((ViewGroup) contentRoot).removeView(progressView);
        ((ViewGroup) contentRoot).removeView(overlayView);
        loading = false;
    }



}
