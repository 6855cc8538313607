/*
 * Shows one catalog (category) for purchase: its name, its course list, and either a time-limited
 * offer or an "already have access" state. onCreateView reads the title, category id and access
 * flag from the arguments, starts a course load chosen through RefreshCacheManager, and fetches
 * the offer over Retrofit unless the user already has access. The offer request runs at most once
 * per DashboardActivity, because of that activity's offerFetched flag. Progress is shown by adding
 * a spinner and a transparent overlay to the activity's root view and later removing both.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.CourseRepository;
import com.sysavex.b2c.Repository.CourseTask;
import com.sysavex.b2c.Utils.RedStrikeThroughTextView;
import com.sysavex.b2c.Utils.RefreshCacheManager;
import com.sysavex.b2c.Utils.TokenManager;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import a0.ApiUtils;
import a5.UiUtils;
import i9.CourseItem;
import ma.ClientConfig;
import ma.AuthClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import v4.ApiService;
import v4.AuthInterceptor;

public class BuyCatalog extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    int Category_id;
    String title;
    private String mParam1;
    private String mParam2;
    private View view,v;

    TextView newPrice,discount;
    RedStrikeThroughTextView originalPrice;
    Button btn_buy_catalog;
    LayoutInflater Inflater;
    LinearLayout parentLayout;
    private Button btn_back;
    private TextView catalog_name;
    TextView time_left;
    private RefreshCacheManager refreshCacheManager;

    private TokenManager tokenManager;
    private ViewGroup progressView;
    private View overlayView;

    private boolean isProgressShowing =false;
    SwipeRefreshLayout swipeRefreshLayout;
    private CourseRepository courseRepository;
    private int catalog_discount;
    int purchasable_id;
    String  sku;
    public DashboardActivity dashboardActivity;
    Boolean has_access = false;

    final ArrayList<String> image_list = new ArrayList<>();
    final ArrayList<CourseItem>usefulResponse = new ArrayList<>();


    public BuyCatalog() {
        // Required empty public constructor
    }


    public static BuyCatalog newInstance(String param1, String param2) {
        BuyCatalog fragment = new BuyCatalog();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds the views before any work starts, since the course and offer callbacks are given
        // this fragment and can reach these fields.
        view =  inflater.inflate(R.layout.fragment_buy_cataog, container, false);
        originalPrice =view.findViewById(R.id.originalPrice);
        newPrice = view.findViewById(R.id.new_price);
        catalog_name = view.findViewById(R.id.catalog_name);
        discount =view.findViewById(R.id.discount);
        parentLayout = view.findViewById(R.id.dashbord_item_layout);
        btn_back = view.findViewById(R.id.back);
        swipeRefreshLayout = view.findViewById(R.id.refreshLayout);
        time_left= view.findViewById(R.id.time_left);
        btn_buy_catalog =view.findViewById(R.id.buy_catalog);


        // The bottom navigation is hidden on this screen; AllCourseFrag makes it visible again.
        requireActivity().findViewById(R.id.bottomNavigationView).setVisibility(View.GONE);

        dashboardActivity = (DashboardActivity) getActivity();
        refreshCacheManager = new RefreshCacheManager(requireActivity());


        // These keys ("title", "category_id", "has_access") differ from the ARG_PARAM keys used by
        // newInstance. Without the bundle, title stays null, Category_id stays 0 and has_access
        // stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
             title = bundle.getString("title");
            Category_id = bundle.getInt("category_id");
            has_access=  bundle.getBoolean("has_access");
            Log.i("title isssss ", title+"  "+has_access);
        }
        tokenManager = new TokenManager(requireActivity());

        catalog_name.setText(title);
        // On a new instance catalog_discount still holds its default 0 here, so the label reads
        // "0% OFF".
        discount.setText(String.valueOf(catalog_discount) + "% OFF");

        courseRepository = new CourseRepository(requireActivity());
        Inflater = getLayoutInflater();

            // Either a forced reload of all courses (CourseListener mode 1, task flag 0) or a
            // fetch filtered to Category_id (CourseCallback mode 6, task flag 1); only one runs.
            if (refreshCacheManager.shouldRefresh("all_course")) {
                refreshCourses();
            }
            else {
                getCourses(Category_id, "https://api.courses.example/service/cms/api/v1/course");
            }

      btn_back.setOnClickListener(new ClickListener(this,0));
      swipeRefreshLayout.setOnRefreshListener(new CourseListener(0,this));
      btn_buy_catalog.setOnClickListener(new ClickListener(this,1));

      // With access, all price and countdown widgets are hidden and the buy button is relabelled
      // to view the catalog, so no offer request is made.
      if(has_access){
          discount.setVisibility(View.GONE);
          newPrice.setText("You already have access to this catalog");
          originalPrice.setVisibility(View.GONE);
          time_left.setVisibility(View.GONE);
          btn_buy_catalog.setText(getString(R.string.view_catalog));
      }
      else {
        getOffer();// call the api to get time left offer

        }


        return view;
    }

    private void getCourses(int category_id, String url) {
        courseRepository.executor.execute(new CourseTask(courseRepository, url, new g0.CourseCallback(category_id,6,this), 1));

    }

    final void refreshCourses() {
        courseRepository.executor.execute(new CourseTask(courseRepository, "https://api.courses.example/service/cms/api/v1/course", new CourseListener(1,this), 0));
    }

    public void getOffer() {
        
        // The activity-wide flag is set before the request is sent, so later BuyCatalog instances
        // on the same DashboardActivity skip the request even if this one fails.
        if (!dashboardActivity.offerFetched) {
            Log.i("getOffer" ,"getOffer new");
            showProgressingView();
            dashboardActivity.offerFetched=true;
            ClientConfig config = new ClientConfig();
            config.interceptor = new AuthInterceptor(getActivity());

            AuthClient interceptorClient1 = new AuthClient(config);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.courses.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(interceptorClient1)
                    .build();

            ApiService apiService = retrofit.create(ApiService.class);

            // The Authorization header is built from the stored token with a "Bearer " prefix;
            // requests also pass through AuthInterceptor via the AuthClient.
            String authToken =  ApiUtils.bearerHeader(tokenManager,(new StringBuilder()).append("Bearer "));
            apiService.getOffers(authToken, "1220300053", "catalog", Category_id).enqueue(new OfferCallback(1,this));
        }
    }

    /**
     * Parses the offer end time in UTC and returns only the largest non-zero unit remaining, e.g.
     * 1 day 5 hours gives "1 day" and 3 hours 20 minutes gives "3 hours". An end time at or before
     * now makes every part zero or negative, so the result is an empty string.
     */
    final String get_time(String endTimeStr) {
        Log.e("offer till ", endTimeStr);
        DateTimeFormatter formatter = UiUtils.getDateFormatter();
        LocalDateTime endTime = LocalDateTime.parse(endTimeStr, formatter.withZone(ZoneOffset.UTC));;
        LocalDateTime currentTime =LocalDateTime.now(ZoneOffset.UTC);

        Duration duration = Duration.between(currentTime, endTime);

        long days = duration.toDays();
        // The modulo keeps only the part beyond whole days: 29 total hours gives 5.
        long hours = duration.toHours() % 24;
        long minutes = duration.toMinutes() % 60;
        long seconds = duration.getSeconds() % 60;

        StringBuilder result = new StringBuilder();
        if (days > 0) {
            result.append(days).append(days == 1 ? " day " : " days ");
        } else if (hours > 0) {
            result.append(hours).append(hours == 1 ? " hour " : " hours ");
        } else if (minutes > 0) {
            result.append(minutes).append(minutes == 1 ? " minute " : " minutes ");
        } else if (seconds > 0) {
            result.append(seconds).append(seconds == 1 ? " second " : " seconds ");
        }

        return result.toString().trim();
    }

    /**
     * The spinner and a full-size transparent overlay are added to the activity's root view, and
     * that root is kept in v so that hideProgressingView can remove both later.
     */
    public void showProgressingView(){
        if(!isProgressShowing) {
            isProgressShowing=true;
            progressView = (ViewGroup) getLayoutInflater().inflate(R.layout.progress_bar,null);
            v =getActivity().findViewById(android.R.id.content).getRootView();
            ViewGroup  viewGroup=(ViewGroup)v;
            viewGroup.addView(progressView);
            overlayView = new View(getActivity());
            ApiUtils.fillParent(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, overlayView);
            overlayView.setBackgroundColor(Color.TRANSPARENT);
            overlayView.setClickable(false);
            viewGroup.addView(overlayView);
        }
    }

    /**
     * This relies on showProgressingView having stored v, progressView and overlayView first, and
     * it clears the flag so the next show can add them again.
     */
    public void hideProgressingView() {
        ViewGroup  viewGroup=(ViewGroup)v;
        viewGroup.removeView(progressView);
        viewGroup.removeView(overlayView);
        isProgressShowing=false;

    }
    /**
     * As in AllCourseFrag, ViewModel factories get empty extras rather than the fragment's
     * arguments.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

}
