/*
 * Shows a bottom sheet with purchase prices for one course or catalog. onCreateView reads the id
 * from the arguments and adds a progress view and a transparent overlay to the activity's root
 * view. It then builds a Retrofit client whose OkHttp authenticator is a TokenAuthenticator. It
 * requests purchasables of type "catalog" when a "category_id" argument exists and "course"
 * otherwise. The result goes to an ApiCallback with code 1, which also receives the inflater and
 * both buttons. The buy and add-to-cart buttons get listeners that hold this fragment, and the
 * cart listener also gets the ApiService.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import okhttp3.OkHttpClient;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sysavex.b2c.R;
import com.sysavex.b2c.API.Models.Purchase;

import java.util.List;

import java.util.ArrayList;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;
import app.network.callbacks.ApiCallback;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import network.RetrofitClient;
import common.AppConstants;

public class BuyCourseBottomFragment extends BottomSheetDialogFragment {

    public LinearLayout priceLayout;
    public TextView totalAmountView;
    /**
     * Holds the id from whichever argument key is found; the request type chosen below decides
     * whether the server treats it as a course or a catalog id.
     */
    public int category_id;
    public int pendingId;
    /**
     * These lists are public and final, so any holder of this fragment fills them in place; they
     * start empty.
     */
    public final ArrayList<Integer> courseItems = new ArrayList<>();
    public final ArrayList<Integer> priceItems = new ArrayList<>();
    public final ArrayList<Integer> ownedItems = new ArrayList<>();
    public final ArrayList<String> accessItems = new ArrayList<>();
    public View view1;

    public String courseSku;
    public TokenManager tokenManager;
    public FragmentActivity hostActivity;

    /**
     * Guards the overlay setup, so one fragment instance adds the progress view and overlay at
     * most once, even if onCreateView runs again.
     */
    public Boolean progressShown = false;
    public ViewGroup progressContainer;
    public View touchBlocker;
    public View rootContentView;

    public BuyCourseBottomFragment() {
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
        view1 = inflater.inflate(R.layout.fragment_buy_course_bottom_frag, container, false);
        Bundle args = getArguments();
        // course_id is checked first, so when both keys exist its value wins. With neither key,
        // category_id keeps its default 0 and the course request below is sent with id 0.
        if (args != null && args.containsKey("course_id")) {
            int course_id = args.getInt("course_id"); // Retrieve the integer argument
            category_id = course_id; // Store the course ID
        }else if(args != null && args.containsKey("category_id")){
            int category_id1 = args.getInt("category_id"); // Retrieve the integer argument
            category_id = category_id1; // Store the category ID
        }


        Log.e("Product id: ",category_id+"");

        priceLayout = view1.findViewById(R.id.price_layout);
        totalAmountView = view1.findViewById(R.id.total_amount);
        Button buy_now = view1.findViewById(R.id.buy_now);
        Button add_to_cart = view1.findViewById(R.id.add_to_cart);


        tokenManager = new TokenManager(requireActivity());

        hostActivity = getActivity();

        if (!progressShown) {
            progressShown = true;
            // The layout is inflated with a null parent, so the layout_ attributes on its root are
            // not applied.
            progressContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.progress_bar, null);
            // getRootView returns the top view of the activity's window, and the progress view and
            // overlay are added there rather than to this sheet's own layout.
            rootContentView = getActivity().findViewById(android.R.id.content).getRootView();

            ((ViewGroup) rootContentView).addView(progressContainer);

            // Create an overlay View for touch handling
            touchBlocker = new View(getActivity());
            RetrofitClient.applyLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    touchBlocker
            );
            touchBlocker.setBackgroundColor(0x00000000); // Transparent
            // While it is not clickable, the overlay does not consume touches, so taps still reach
            // the views beneath it.
            touchBlocker.setClickable(false); // Initially non-clickable
            ((ViewGroup) rootContentView).addView(touchBlocker);
        }

        // A new client is built on each onCreateView. OkHttp calls its authenticator when a
        // response asks for authentication, such as a 401.
        OkHttpClient.Builder build = new OkHttpClient.Builder();
        build.authenticator(new TokenAuthenticator(getActivity()));
        OkHttpClient _interceptor =  build.build();
        Retrofit _retrofit = RetrofitClient.newBuilder(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(_interceptor)
                .build();
        ApiService _service = _retrofit.create(ApiService.class);

        // This check, not the one at the top, picks the type, so with both keys present the
        // course_id value is sent as a catalog id.
        if (args != null && args.containsKey("category_id")){
            Call<List<Purchase>> base_prices_call= _service.getPurchasables(RetrofitClient.appendAccessToken(tokenManager, new StringBuilder("Bearer ")),"YOUR_APP_ID","catalog",category_id);
            // Both branches use callback code 1; only the type string differs.
            base_prices_call.enqueue(new ApiCallback(this,inflater,buy_now,add_to_cart,1));
        }else{
            Call<List<Purchase>> base_prices_call= _service.getPurchasables(RetrofitClient.appendAccessToken(tokenManager, new StringBuilder("Bearer ")),"YOUR_APP_ID","course",category_id);
            base_prices_call.enqueue(new ApiCallback(this,inflater,buy_now,add_to_cart,1));
        }


        // The buttons are wired right after the request is queued, and enqueue returns at once, so
        // they can be tapped before prices arrive.
        buy_now.setOnClickListener(new ExploreClickListener(this, buy_now, 2));
        add_to_cart.setOnClickListener(new ContentClickListener(this,add_to_cart,_service,1));

        return view1;
    }
}
