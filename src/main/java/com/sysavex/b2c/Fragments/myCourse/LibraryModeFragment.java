/*
 * Shows one course's topic library and wires its controls. onCreateView reads the course title and
 * id from the arguments, locks the activity to portrait, requests the course's video items through
 * an authenticated ApiService and asks TopicRepository for the topic list, whose answer reaches
 * TopicRefreshCallback type 2. The public fields are shared state read by the helper listeners.
 * TopicRefreshCallback and ListItemClickListener use topics, topicNames, courseId and the static
 * courseTitle, and DownloadAllClickListener reads videoIds. Pull-to-refresh, the hamburger, the
 * back button and the bulk-download frame are each bound to a listener carrying an action number.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;

import media.FeatureFlags;

import com.sysavex.b2c.Activities.MyCourse;
import com.sysavex.b2c.DB.AppDatabase;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.TopicRepository;
import com.google.android.material.navigation.NavigationView;

import database.AppDatabaseHelper;

import network.AuthInterceptor;
import network.RetrofitBuilder;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import network.RetrofitClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import common.AppConstants;

public class LibraryModeFragment extends Fragment {

    public MyCourse activity;
    public LinearLayout topicsLayout;
    public AutoCompleteTextView autoCompleteView;
    /**
     * Topic JsonObjects; ListItemClickListener reads this at the index found in topicNames, so
     * both lists must keep the same order.
     */
    public List topics;
    public TopicRepository topicRepository;
    public SwipeRefreshLayout swipeRefresh;
    public TextView titleView;
    public FrameLayout bulkDownloadFrame;
    public Button backButton;
    /**
     * Static, so every instance shares one value and it outlives this screen; helpers read it
     * without holding a fragment.
     */
    public static String courseTitle;
    /**
     * Stays 0 when the fragment receives no arguments.
     */
    public int courseId;
    public final ArrayList topicNames = new ArrayList();
    public Dialog dialog;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public FrameLayout hamburgerFrame;
    public LayoutInflater layoutInflater;
    /**
     * Copied from the activity's canDownload in onCreateView.
     */
    public Boolean isLibraryMode = false;
    public View rootView;

    /**
     * Ids sent in DownloadAllClickListener's batch request. It is final, so it is filled in place
     * and never replaced.
     */
    public final ArrayList videoIds = new ArrayList();
    public final ArrayList selectedIds = new ArrayList();


    /**
     * The system recreates fragments through a public no-argument constructor, so course data
     * arrives through arguments instead.
     */
    public LibraryModeFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try{
            rootView = inflater.inflate(R.layout.fragment_library_mode, container, false);
            // The host activity must be MyCourse, or this cast throws.
            activity=(MyCourse) getActivity();
            topicRepository =new TopicRepository(requireActivity());
            swipeRefresh = rootView.findViewById(R.id.refreshLayout);
            bulkDownloadFrame = rootView.findViewById(R.id.frame_bulk_download);

            // Locks the host activity to portrait while this screen is shown.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            Bundle bundle = getArguments();
            // Without arguments, courseId stays 0 and courseTitle keeps whatever static value it
            // already had.
            if (bundle != null) {
                courseTitle = bundle.getString("title");
                courseId = bundle.getInt("course_id");
            }
            isLibraryMode =activity.canDownload;

            backButton=rootView.findViewById(R.id.back);
            titleView = rootView.findViewById(R.id.title);
            drawerLayout = getActivity().findViewById(R.id.my_drawer_layout);
            navigationView=getActivity().findViewById(R.id.nav_view);
            Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
            hamburgerFrame=rootView.findViewById(R.id.frame_hamburger);
            TextView tvProgress=rootView.findViewById(R.id.tv_progress);
            layoutInflater = getLayoutInflater();

            RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(getActivity(), AppDatabase.class, "item_cache_db");
            builder.fallbackToDestructiveMigration();
            builder.allowMainThreadQueries();
            ((AppDatabase) builder.build()).itemCacheDao();

            RetrofitBuilder retrofitBuilder = new RetrofitBuilder();
            // The token authenticator goes on the builder before AuthInterceptor wraps it, so the
            // client behind apiService carries it.
            retrofitBuilder.authenticator = new TokenAuthenticator(getActivity());
            ApiService apiService = (ApiService) RetrofitClient.createService(RetrofitClient.buildRetrofit(AppConstants.BASE_URL, new AuthInterceptor(retrofitBuilder).client), ApiService.class);

            Executors.newSingleThreadExecutor();
            TokenManager tokenManager1 = new TokenManager((Context) getActivity());
            // The course's video ids are asked for as the page opens, so a download-all tap
            // finds them already listed.
            apiService.getItems(RetrofitClient.appendToken(tokenManager1, new StringBuilder("Bearer ")), "YOUR_APP_ID", courseId, Boolean.TRUE, "video").enqueue(new ResponseCallback(3, this));
            FeatureFlags featureManager = new FeatureFlags(getActivity(), 1);
            FeatureFlags featureFlags =new FeatureFlags(requireActivity(), 1);

            LinearLayout progressLayout=rootView.findViewById(R.id.progress_layout);
            ProgressBar progressBar=rootView.findViewById(R.id.progressBar);
            AppDatabaseHelper downloadDbHelper=new AppDatabaseHelper(requireActivity(), 4);
            Log.e("lib_mode","on create view called");
            // Type 0 acts only as the swipe listener; its onRefresh starts a reload answered by a
            // type-1 callback.
            swipeRefresh.setOnRefreshListener(new TopicRefreshCallback(this, 0));

            // Action 0 toggles the navigation drawer; the back button below uses action 1.
            hamburgerFrame.setOnClickListener(new NavigationClickListener(this, 0));
            // Action 7 of ActionClickListener serves the bulk-download frame and receives the
            // inflater.
            bulkDownloadFrame.setOnClickListener(new ActionClickListener(this, inflater, 7));


            backButton.setOnClickListener(new NavigationClickListener(this, 1));
            topicsLayout = rootView.findViewById(R.id.library_topics);
            TextView classifier = rootView.findViewById(R.id.classifier);
            autoCompleteView = rootView.findViewById(R.id.autoCompleteTextView);

            // Titles of the form "course#subtitle" are shown on two lines
            if (courseTitle.contains("#")) {
                // For example, "Physics#Part 1" becomes "Physics" and "Part 1" on separate lines.
                // Text after a second # is dropped, and a title without # leaves titleView
                // unchanged here.
                titleView.setText(courseTitle.split("#")[0] + "\n" + courseTitle.split("#")[1]);
            }

            // Type 2 sends the topic answer through onSuccess's default branch, which posts it to
            // the UI thread only while this fragment is added.
            topicRepository.loadTopics(courseId,AppConstants.BASE_URL + "service/cms/api/v1/topic",new TopicRefreshCallback(this, 2));

            return rootView;

    }catch (Exception e){
        throw e;
    }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores courseId under the same key the arguments bundle uses.
        savedInstanceState.putInt("course_id", courseId);
    }

}
