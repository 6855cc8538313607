/*
 * Shows a course catalog's purchase screen and, when the user lacks access, starts a request for
 * the purchasable offer. onCreateView inflates the layout and reads the title, category id and
 * has_access arguments. It then runs a CourseFetchTask on the repository's executor: mode 0 with a
 * CategoryRefreshListener when the device is online and the "all_course" refresh is due, otherwise
 * mode 1 with a DispatchHolder. An access token that needs refreshing is renewed first, with the
 * reply going to OfferCallback mode 1; otherwise BillingManager is obtained at once. Listeners and
 * callbacks receive this fragment and work through its public fields.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.content.Context;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;
import app.billing.BillingManager;
import app.core.DispatchHolder;
import app.db.schema.DeviceIdProvider;
import okhttp3.OkHttpClient;
import security.ReviewCallbackHolder;
import network.RetrofitClient;
import network.NetworkUtils;

import com.sysavex.b2c.API.Models.Refresh_token;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.CourseFetchTask;
import com.sysavex.b2c.Repository.CourseRepository;
import com.sysavex.b2c.Utils.RedStrikeThroughTextView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import media.FeatureFlags;

import java.util.ArrayList;

import retrofit2.converter.gson.GsonConverterFactory;
import common.AppConstants;

public class BuyCatalogFragment extends Fragment {
    public static final int DEFAULT_INT = 0;
    /**
     * Assigned once in the constructor; callbacks fill it in place.
     */
    public final ArrayList courseList;
    public TextView courseNameLabel;
    public Button backButton;

    public LinearLayout itemLayout;
    public DashboardActivity dashboardActivity;
    public BillingManager accessChecker;
    public int categoryId;

    public CourseRepository courseRepository;
    public ViewGroup progressBar;
    public View contentRoot;
    public TextView discountLabel;
    public String title;
    public RedStrikeThroughTextView originalPriceLabel;
    public TextView newPriceLabel;
    /**
     * Guards the progress bar and overlay so they are added to the activity's root view at most
     * once per fragment instance.
     */
    public boolean offerShown;
    public LayoutInflater inflater;
    /**
     * Starts as FALSE, so when the arguments are missing the screen takes the "not owned" branch
     * and asks for an offer.
     */
    public Boolean hasAccess = Boolean.FALSE;

    public FeatureFlags featureFlags;
    public TextView timeLeftLabel;
    public Button buyButton;

    public SwipeRefreshLayout swipeRefresh;
    public View rootView;
    public final ArrayList topicList = new ArrayList();
    public String pendingUrl;
    public String secondaryTitle;
    public View overlay;
    public TokenManager session;

    public BuyCatalogFragment() {
       courseList = new ArrayList();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle bundle2 = this.getArguments();
        if (bundle2 != null) {
            String string = bundle2.getString("param1");
            String string2 = this.getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {


        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        this.rootView = layoutInflater.inflate(R.layout.fragment_buy_cataog, viewGroup, false);
        this.originalPriceLabel = this.rootView.findViewById(R.id.originalPrice);
        this.newPriceLabel = this.rootView.findViewById(R.id.new_price);
        this.courseNameLabel = this.rootView.findViewById(R.id.catalog_name);
        this.discountLabel = this.rootView.findViewById(R.id.discount);
        this.itemLayout = this.rootView.findViewById(R.id.dashbord_item_layout);
        this.backButton = this.rootView.findViewById(R.id.back);
        this.swipeRefresh = this.rootView.findViewById(R.id.refreshLayout);
        this.timeLeftLabel = this.rootView.findViewById(R.id.time_left);
        this.buyButton = this.rootView.findViewById(R.id.buy_catalog);
        TextView brandingLabel = this.rootView.findViewById(R.id.tv_branding);

        requireActivity().findViewById(R.id.bottomNavigationView).setVisibility(View.GONE);
        // The cast assumes the host is DashboardActivity; any other host throws ClassCastException
        // here.
        dashboardActivity = (DashboardActivity) getActivity();
        featureFlags = new FeatureFlags(requireActivity(), 1);

        if (this.getArguments() != null) {
            this.title = this.getArguments().getString("title");
            this.categoryId = this.getArguments().getInt("category_id");
            // getBoolean returns false when "has_access" is absent, so a missing key counts as no
            // access.
            this.hasAccess = this.getArguments().getBoolean("has_access");
            Log.i("title isssss ",title+"  " + hasAccess);
        }
        this.session = new TokenManager((Context) requireActivity());
        this.courseNameLabel.setText(this.title);
        // The discount starts at "0% OFF" until an offer reply sets the real values.
        this.discountLabel.setText(String.valueOf(0) + "% OFF");
        // Bounces the buy button for 1000 ms, repeated 5 times, to draw attention to it.
        YoYo.with(Techniques.Bounce).duration(1000).repeat(5).playOn(this.buyButton);

        this.courseRepository = new CourseRepository(requireActivity());
        this.inflater = getLayoutInflater();

        // Both branches hit the same course URL; they differ only in the task mode and the
        // listener. For example, when the device is offline the task runs in mode 1 and its result
        // goes to a DispatchHolder keyed by categoryId and 8.
        if (NetworkUtils.isOnline(requireActivity()) && this.featureFlags.isRefreshDue("all_course")) {
            CourseRepository iVar = this.courseRepository;
            CategoryRefreshListener courseListListener = new CategoryRefreshListener(this);
            iVar.getClass();
            iVar.executor.execute(new CourseFetchTask(iVar, AppConstants.BASE_URL + "service/cms/api/v1/course", courseListListener, 0));
        } else {
            int gradeId = this.categoryId;
            CourseRepository iVar2 = this.courseRepository;
            DispatchHolder fVar = new DispatchHolder(gradeId, 8, this);
            iVar2.getClass();
            iVar2.executor.execute(new CourseFetchTask(iVar2, AppConstants.BASE_URL + "service/cms/api/v1/course", fVar, 1));
        }

        // One listener class serves both buttons; 0 selects the back action here and 1 selects the
        // buy action below.
        this.backButton.setOnClickListener(new CatalogButtonClickListener(this, 0));

        this.swipeRefresh.setOnRefreshListener(new CategoryRefreshListener(this));

        // A token that needs no refresh lets BillingManager start now with a
        // CategoryRefreshListener. Otherwise a refresh request is sent with the stored refresh
        // token and device id, and its reply is handled by OfferCallback in mode 1.
        if (!ReviewCallbackHolder.needsRefresh(this.session.getAccessToken())) {
            this.accessChecker = BillingManager.getInstance(requireActivity(), new CategoryRefreshListener(this));
        } else {
            ((ApiService) RetrofitClient.create(RetrofitClient.newBuilder(AppConstants.BASE_URL), ApiService.class)).refreshTokenRequest(new Refresh_token(this.session.getRefreshToken(), DeviceIdProvider.getDeviceId(requireActivity()))).enqueue(new OfferCallback(this, 1));
        }
        this.buyButton.setOnClickListener(new CatalogButtonClickListener(this, 1));

        // Owned courses hide every price view and relabel the buy button as "view catalog".
        if (this.hasAccess){
            this.discountLabel.setVisibility(View.GONE);
            this.newPriceLabel.setText("You own this course");
            this.originalPriceLabel.setVisibility(View.GONE);
            this.timeLeftLabel.setVisibility(View.GONE);
            this.buyButton.setText(getString(R.string.view_catalog));
        } else {
            Log.e("offer get","getOffer");
                    // pendingRefresh lives on the activity, so a purchasables request from this
                    // screen is skipped while that flag is true. The flag is set to TRUE just
                    // below before the call is made.
                    if (!this.dashboardActivity.pendingRefresh) {
                        Log.i("getOffer","getOffer new");
                        if (!offerShown) {
                            offerShown = true;
                            // Inflated with a null parent, so the addView call below is what
                            // attaches it.
                            this.progressBar = (ViewGroup) this.getLayoutInflater().inflate(R.layout.progress_bar,null);

                            // progress bar plus a transparent full-screen overlay on the activity's root view
                            this.contentRoot = this.getActivity().findViewById(android.R.id.content).getRootView();
                            ((ViewGroup) this.contentRoot).addView(this.progressBar);
                            this.overlay = new View(this.getActivity());
                            // Passes -1 for both width and height, which is MATCH_PARENT in
                            // Android layout params, so the overlay is sized to the root.
                            RetrofitClient.applyLayoutSize(-1, -1, this.overlay);

                            // The overlay is transparent and not clickable, so it does not change
                            // what is drawn on top of the screen.
                            this.overlay.setBackgroundColor(Color.TRANSPARENT);
                            this.overlay.setClickable(false);
                            ((ViewGroup) this.contentRoot).addView(this.overlay);
                        }
                        this.dashboardActivity.pendingRefresh = Boolean.TRUE;
                        // The TokenAuthenticator is consulted by OkHttp when a request returns
                        // 401, so the purchasables call can retry with fresh credentials.
                        OkHttpClient.Builder dVar = new OkHttpClient.Builder();
                        dVar.authenticator(new TokenAuthenticator(getActivity()));
                        OkHttpClient httpClient = dVar.build();
                        ApiService mainApiService = RetrofitClient.newBuilder(AppConstants.BASE_URL)
                                .addConverterFactory(GsonConverterFactory.create())
                                .client(httpClient)
                                .build().create(ApiService.class);
                        // The header value starts with the Bearer scheme;
                        // RetrofitClient.appendAccessToken gets this builder together with the
                        // session to produce the value sent.
                        StringBuilder authHeader = new StringBuilder("Bearer ");
                        // Asks for the purchasables of type "catalog" for categoryId;
                        // OfferCallback mode 0 handles the reply.
                        mainApiService.getPurchasables(RetrofitClient.appendAccessToken(this.session, authHeader), "YOUR_APP_ID", "catalog", this.categoryId)
                                .enqueue(new OfferCallback(this, 0));
                    }
        }


        return this.rootView;
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only logs; nothing is released here.
        Log.v("TAG" , "billing Service stopped");
    }
}
