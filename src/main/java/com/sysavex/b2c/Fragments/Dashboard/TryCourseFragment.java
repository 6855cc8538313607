/*
 * Shows a course preview inside an ExploreCourse host. It reads the course id, title and access
 * flags from the arguments, splits the title into course and category labels, and loads the topic
 * list through TopicRepository. The topic reply goes to a ResponseHandler in mode 1 that also
 * carries the topic URL. Free courses the user does not own are shown as enrollable with no price
 * views. An access token that needs refreshing is renewed with the reply going to
 * EnrollmentCallback mode 0; otherwise BillingManager starts with a PriceFetchCallback. The
 * buttons share CourseButtonClickListener with modes 0, 1 and 2, and removeProgressOverlay takes
 * down the progress views and clears overlayShown so they can be added again.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.callback.ApiService;
import app.auth.TokenManager;
import app.billing.BillingManager;
import app.callbacks.ResponseHandler;
import app.db.schema.DeviceIdProvider;
import security.ReviewCallbackHolder;
import network.RetrofitClient;

import com.sysavex.b2c.API.Models.Refresh_token;
import com.sysavex.b2c.Activities.ExploreCourse;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.ItemRepository;
import com.sysavex.b2c.Repository.PurchasableRepository;
import com.sysavex.b2c.Repository.TopicRepository;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import common.AppConstants;

public class TryCourseFragment extends Fragment {
    public LinearLayout topicLayout;
    public boolean isFree;
    /**
     * Tracks whether the progress bar and overlay are on the activity's root view;
     * removeProgressOverlay resets it to false.
     */
    public boolean overlayShown = false;
    /**
     * LessonToggleListener reads this repository through the fragment to fetch a topic's item.
     */
    public ItemRepository productRepository;

    public int pendingCount;
    public TextView courseLabel;
    public String pendingUrl;
    public TextView categoryLabel;
    public Button backButton;
    public Button buyButton;
    public String pendingTitle;
    public Button cartButton;
    public TopicRepository topicRepository;

    public SwipeRefreshLayout swipeRefresh;
    public boolean canDownload;
    public boolean hasAccess;
    public int courseId;
    public TokenManager session;
    public BillingManager accessChecker;
    public ExploreCourse exploreActivity;
    public PurchasableRepository cartRepository;
    public final ArrayList topics = new ArrayList();
    public TextView discountLabel;
    public TextView newPriceLabel;
    public TextView originalPriceLabel;
    public TextView timeLeftLabel;
    public View root;
    public ViewGroup progressBar;
    public View progressOverlay;
    /**
     * Must contain '#'. For "Maths#Algebra", the course label shows "Algebra" and the category
     * label shows "Maths". A title without '#', including this empty default, makes split("#")[1]
     * throw.
     */
    public String title = "";

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.getArguments() != null) {
            this.getArguments().getString("param1");
            this.getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
      // attachToRoot is false because the fragment manager attaches the returned view.
      this.root = layoutInflater.inflate(R.layout.fragment_try_course, viewGroup, false);
        this.topicLayout = this.root.findViewById(R.id.linear_layout_topic);
        this.courseLabel = this.root.findViewById(R.id.course_label);
        this.categoryLabel = this.root.findViewById(R.id.category_label);
        this.backButton = this.root.findViewById(R.id.back);
        this.cartButton = this.root.findViewById(R.id.cart_button);
        this.buyButton = this.root.findViewById(R.id.buy_course_button);
        ImageView imageView = this.root.findViewById(R.id.avatar_image);
        this.originalPriceLabel = this.root.findViewById(R.id.original_price);
        this.newPriceLabel = this.root.findViewById(R.id.new_price);
        this.discountLabel = this.root.findViewById(R.id.discount);
        this.timeLeftLabel = this.root.findViewById(R.id.time_left);
        this.swipeRefresh = this.root.findViewById(R.id.refreshLayout);


        this.topicRepository = new TopicRepository(requireActivity());
        this.productRepository = new ItemRepository(requireActivity());
        this.cartRepository = new PurchasableRepository(requireActivity());
        this.session = new TokenManager((Context) requireActivity());
        // The cast assumes the host is ExploreCourse; any other host throws ClassCastException.
        this.exploreActivity = (ExploreCourse) requireActivity();

        if (this.getArguments() != null) {
            // Absent keys read as 0 or false, so a missing "is_free" makes the course show as
            // paid.
            this.courseId = this.getArguments().getInt("course_id");
            this.title = this.getArguments().getString("title");
            this.hasAccess = this.getArguments().getBoolean("has_access");
            Log.e("has access", String.valueOf(this.hasAccess));
            this.canDownload = this.getArguments().getBoolean("can_download");
            this.isFree = this.getArguments().getBoolean("is_free");
            Log.e("course id: ", String.valueOf(this.isFree));
        }
        // title has the form "category#course"
        this.courseLabel.setText(this.title.split("#")[1]);
        this.categoryLabel.setText(this.title.split("#")[0]);

        int courseId = this.courseId;

        // Clears the topic container before the load so replies add rows to an empty layout. The
        // same topic URL is passed both as the request URL and as the handler's extra argument.
        this.topicLayout.removeAllViews();
        this.topicRepository.loadTopics(courseId, AppConstants.BASE_URL + "service/cms/api/v1/topic/", new ResponseHandler(this, AppConstants.BASE_URL + "service/cms/api/v1/topic/", 1));
        // Only a free course the user does not yet own gets the enroll label; owned free courses
        // keep the default button text.
        if (this.isFree && !this.hasAccess){
            this.buyButton.setText(getString(R.string.enroll));
            this.newPriceLabel.setText("This course is Free");
            this.originalPriceLabel.setVisibility(View.GONE);
            this.discountLabel.setVisibility(View.GONE);
            this.timeLeftLabel.setVisibility(View.GONE);
        }

        // Bounces the buy button for 700 ms, repeated 5 times.
        YoYo.with(Techniques.Bounce).duration(700).repeat(5).playOn(this.buyButton);

        // An expired access token is refreshed first through EnrollmentCallback. The billing
        // manager is only created when the token needs no refresh and isAdded() holds.
        if (ReviewCallbackHolder.needsRefresh(this.session.getAccessToken())) {
            ((ApiService) RetrofitClient.create(RetrofitClient.newBuilder(AppConstants.BASE_URL), ApiService.class)).refreshTokenRequest(new Refresh_token(this.session.getRefreshToken(), DeviceIdProvider.getDeviceId(requireActivity()))).enqueue(new EnrollmentCallback(this, 0));
        } else {
            if (isAdded()) {
                this.accessChecker = BillingManager.getInstance(requireActivity(), new PriceFetchCallback(this));
            }
        }
        // Mode 0 is buy, 1 is cart and 2 is back, all sharing this fragment's state.
        this.buyButton.setOnClickListener(new CourseButtonClickListener(this, 0));
        this.cartButton.setOnClickListener(new CourseButtonClickListener(this, 1));
        this.backButton.setOnClickListener(new CourseButtonClickListener(this, 2));
        // The same PriceFetchCallback class used for billing also handles pull-to-refresh.
        this.swipeRefresh.setOnRefreshListener(new PriceFetchCallback(this));

        return this.root;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Removes the progress bar and overlay from the activity's root view and resets overlayShown
     * so they can be added again. Does nothing when getActivity() is null.
     */
    public final void removeProgressOverlay() {
        if (this.getActivity() != null) {
            // removeView has no effect on a view that is not a child, so this can run even when
            // the overlay was never added.
            ViewGroup viewGroup = (ViewGroup) this.getActivity().findViewById(android.R.id.content).getRootView();
            viewGroup.removeView(this.progressBar);
            viewGroup.removeView(this.progressOverlay);
            this.overlayShown = false;
        }
    }
}
