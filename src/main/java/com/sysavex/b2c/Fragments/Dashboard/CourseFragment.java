/*
 * Shows a single course. onCreateView takes course_id and title from the arguments, binds the
 * views, sets the avatar from the session and lays a progress overlay over the window. It then
 * queues a getCourse request whose reply goes to ExploreCallback. The title is split into category
 * and course name straight away, without waiting for the reply. Clicks are handled by
 * CourseClickListener, which reads this fragment's public courseId, title, hasAccess,
 * contentLayout and loadingLayout fields.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import okhttp3.OkHttpClient;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;
import network.RetrofitClient;
import session.UserSession;

import com.sysavex.b2c.R;

import retrofit2.converter.gson.GsonConverterFactory;
import common.AppConstants;

public class CourseFragment extends Fragment {
    /**
     * CourseClickListener shows this layout and hides loadingLayout before opening the trial
     * screen.
     */
    public RelativeLayout contentLayout;
    public RelativeLayout loadingLayout;

    public int courseId = 0;
    public String title = "";
    /**
     * Starts false; CourseClickListener reads it to choose between a toast and the purchase sheet,
     * and passes it to TryCourseFragment.
     */
    public Boolean hasAccess = false;

    public TextView statText1, statText2, statText3, statText4, statText5;
    public ImageView iconImage2, iconImage3, iconImage4, iconImage5;

    public TextView descriptionText;
    public Button backButton;
    public Button buyCourseButton;
    public Button tryCourseButton;

    public Button cartButton;

    public TextView categoryText;
    public TextView courseNameText;



    public ImageView avatarImage;

    public View rootView;
    public TokenManager tokenStore;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle arguments = this.getArguments();
        if (arguments != null) {
            arguments.getString("param1");
            this.getArguments().getString("param2");
        }
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_course_fragment, container, false);

        // Without arguments, courseId stays 0 and title stays "", so the request asks for course 0
        // and both header texts are set to an empty string.
        BaseBundle arguments = this.getArguments();
        if (arguments != null) {
            this.courseId = arguments.getInt("course_id");
            this.title = arguments.getString("title");
        }
        Log.e("course id selected -> ", String.valueOf(courseId));

        tryCourseButton = (Button) rootView.findViewById(R.id.try_course);

        contentLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout4);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout3);


        // Initialize views
        statText1 = (TextView) rootView.findViewById(R.id.textView1);
        statText2 = (TextView) rootView.findViewById(R.id.textView2);
        statText3 = (TextView) rootView.findViewById(R.id.textView3);
        statText4 = (TextView) rootView.findViewById(R.id.textView4);
        statText5 = (TextView) rootView.findViewById(R.id.textView5);

        iconImage2 = (ImageView) rootView.findViewById(R.id.imageView2);
        iconImage3 = (ImageView) rootView.findViewById(R.id.imageView3);
        iconImage4 = (ImageView) rootView.findViewById(R.id.imageView4);
        iconImage5 = (ImageView) rootView.findViewById(R.id.imageView5);

        descriptionText = (TextView) rootView.findViewById(R.id.course_description);
        backButton = (Button) rootView.findViewById(R.id.back);
        buyCourseButton = (Button) rootView.findViewById(R.id.buy_course);

        categoryText = (TextView) rootView.findViewById(R.id.category_text);
        courseNameText = (TextView) rootView.findViewById(R.id.course_text);
        cartButton = (Button) rootView.findViewById(R.id.btn_cart);

        tokenStore = new TokenManager((Context) requireActivity());

        avatarImage = (ImageView) rootView.findViewById(R.id.avatar_image);
        // avatarId values 1 to 6 pick avatar1 to avatar6; any other value leaves the image the
        // layout defines.
        if(UserSession.get(requireActivity()).avatarId == 1) {
            avatarImage.setImageResource(R.drawable.avatar1);
        }else if(UserSession.get(requireActivity()).avatarId == 2) {
            avatarImage.setImageResource(R.drawable.avatar2);
        }else if(UserSession.get(requireActivity()).avatarId == 3) {
            avatarImage.setImageResource(R.drawable.avatar3);
        }else if(UserSession.get(requireActivity()).avatarId == 4) {
            avatarImage.setImageResource(R.drawable.avatar4);
        }
        else if(UserSession.get(requireActivity()).avatarId == 5) {
            avatarImage.setImageResource(R.drawable.avatar5);
        }
        else if(UserSession.get(requireActivity()).avatarId == 6) {
            avatarImage.setImageResource(R.drawable.avatar6);
        }

        // The overlay goes up before the request is queued, so the screen is blocked from the
        // start of the load.
        appendProgress();


        // OkHttp calls TokenAuthenticator when a response comes back with HTTP 401, which lets it
        // supply a new request to try.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.authenticator(new TokenAuthenticator(getActivity()));
        OkHttpClient client = clientBuilder.build();
        ApiService apiService = RetrofitClient.builder(AppConstants.BASE_URL).addConverterFactory(GsonConverterFactory.create()).client(client).build().create(ApiService.class);
        String accessToken = RetrofitClient.bearerHeader(tokenStore, new StringBuilder("Bearer "));
        // enqueue returns at once; ExploreCallback with code 2 receives the course reply when it
        // completes.
        apiService.getCourse(accessToken, "YOUR_VENDOR_ID", courseId).enqueue(new ExploreCallback(2,this));

        // A title like "Grade 8#Maths" puts "Grade 8" in the category text and "Maths" in the
        // course name. A title without '#' (the downloads list's course name) shows whole in both.
        this.categoryText.setText(this.title.split("#")[0]);
        this.courseNameText.setText(this.title.substring(this.title.indexOf('#') + 1));

        // Action numbers map to CourseClickListener branches: 0 cart, 1 back, 2 buy, 3 try.
        this.cartButton.setOnClickListener(new CourseClickListener(this, 0));
        this.backButton.setOnClickListener(new CourseClickListener(this, 1));
        this.buyCourseButton.setOnClickListener(new CourseClickListener(this, 2));
        this.tryCourseButton.setOnClickListener(new CourseClickListener(this, 3));
        return rootView;
    }

    /**
     * progressOverlay, blockerView and contentRoot are kept in fields, so the same view instances
     * can later be passed to removeView.
     */
    public ViewGroup progressOverlay;
    public View blockerView;
    public View contentRoot;
    /**
     * Set by the first appendProgress call; while it is true, further calls return without adding
     * views.
     */
    public boolean progressShown = false;
    /**
     * Inflates the progress layout with no parent, so its root's layout attributes are not
     * applied, and adds it to the window. A full-size view with color 0 (transparent) and
     * clickable set goes on top of it, so taps are consumed before they reach the screen beneath.
     */
    private void appendProgress() {
        if (progressShown) return;
        progressShown = true;

        // Cover the window with a progress bar and a view that swallows clicks
        progressOverlay = (ViewGroup) getLayoutInflater().inflate(R.layout.progress_bar, null);
        // getRootView climbs from the content frame to the window's top view, so the overlay
        // covers the whole window rather than only the content area.
        contentRoot = (getActivity().findViewById(android.R.id.content)).getRootView();
        ((ViewGroup) contentRoot).addView(progressOverlay);
        blockerView = new View(this.getActivity());
        RetrofitClient.setLayoutSize(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                blockerView);
        blockerView.setBackgroundColor(0);
        blockerView.setClickable(true);
        ((ViewGroup) contentRoot).addView(blockerView);
    }
}
