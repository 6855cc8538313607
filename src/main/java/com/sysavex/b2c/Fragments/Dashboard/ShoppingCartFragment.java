/*
 * Shows the shopping cart. onCreateView binds the views and covers the activity's root view with a
 * progress view and a clickable transparent overlay. It then builds a Retrofit client whose OkHttp
 * authenticator is a TokenAuthenticator and requests the cart with the stored access token. The
 * result goes to a CourseApiCallback with code 0, which also receives the inflater and the
 * ApiService for later calls. The close button gets a SwitchClickListener with code 2.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import okhttp3.OkHttpClient;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sysavex.b2c.R;
import com.sysavex.b2c.API.Models.Purchase;

import java.util.List;

import java.util.ArrayList;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import network.RetrofitClient;
import common.AppConstants;

public class ShoppingCartFragment extends Fragment {

    public LinearLayout cartCourseLayout;
    public View view;
    public Button closedbutton;
    public TextView courses_count;
    public TokenManager tokenManager;
    /**
     * Guards the overlay setup, so one fragment instance adds the progress view and overlay at
     * most once, even if onCreateView runs again.
     */
    public boolean isProgressVisible = false;
    public ViewGroup view_progress;
    public View overlayView;
    public View contentView;
    /**
     * Final and empty at start; any holder of this fragment fills it in place.
     */
    public final ArrayList<Integer> cartItems = new ArrayList<>();
    public ShoppingCartFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_shopping__cart, container, false);
        if (getArguments() != null) {
            int course_id = getArguments().getInt("course_id");
        }
        tokenManager = new TokenManager(requireActivity());
        cartCourseLayout = view.findViewById(R.id.cart_course_layout);
        closedbutton = view.findViewById(R.id.btn_close);
        courses_count = view.findViewById(R.id.course_count);

        if (!isProgressVisible) {
            isProgressVisible = true;
            view_progress = (ViewGroup) getLayoutInflater().inflate(R.layout.progress_bar,null);
            // The views are added to the top view of the activity's window rather than to this
            // fragment's layout.
            contentView = getActivity().findViewById(android.R.id.content).getRootView();

            ((ViewGroup)contentView).addView(view_progress);

            // Create an overlay View for touch handling
            overlayView = new View(getActivity());
            RetrofitClient.applyLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    overlayView
            );
            overlayView.setBackgroundColor(0x00000000); // Transparent
            // A clickable view consumes touches, so nothing beneath it can be tapped until
            // something removes it from the root view.
            overlayView.setClickable(true); // Intercept touch events
            ((ViewGroup)contentView).addView(overlayView);
        }

        // A new client is built each time the view is created; OkHttp calls its authenticator on
        // responses that ask for authentication, such as a 401.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.authenticator(new TokenAuthenticator(getActivity()));
        OkHttpClient client = builder.build();

        Retrofit retrofit = RetrofitClient.newBuilder(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        ApiService service = retrofit.create(ApiService.class);
        // The header is built by plain concatenation, so a null token gives the text "Bearer
        // null".
        Call<List<Purchase>> call = service.getCart("Bearer " + tokenManager.getAccessToken(), "YOUR_APP_ID");
        call.enqueue(new CourseApiCallback(this, inflater, service, 0));

        closedbutton.setOnClickListener(new SwitchClickListener(2, this));
        return view;
    }
}
