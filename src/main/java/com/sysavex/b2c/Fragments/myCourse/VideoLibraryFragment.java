/*
 * Shows the videos of one topic. onCreateView inflates the layout, reads the topic and course from
 * the arguments and builds the network and storage helpers while the fragment is attached. It then
 * either fetches the item list from the server or loads it through the repository. Clicks,
 * refreshes and load results go to ToolbarClickListener, ActionClickListener and
 * CourseDataCallback objects, each given this fragment and a mode number. A download-complete
 * receiver is registered on Android 8.0 and above and unregistered in onDestroyView under the same
 * check.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;
import app.core.DispatchHolder;
import media.FeatureFlags;
import com.sysavex.b2c.API.service.VideoDownloaderService;
import com.sysavex.b2c.Activities.MyCourse;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.ItemRepository;
import com.sysavex.b2c.Utils.CryptoUtils;
import com.sysavex.b2c.Utils.IntegrityChecker;
import com.google.android.material.navigation.NavigationView;
import network.NetworkUtils;
import http.AuthInterceptor;
import http.RetrofitBuilder;
import compat.FontLoader;
import androidx.media3.exoplayer.offline.DownloadManager;
import media.MediaRequest;
import receiver.DownloadCompleteReceiver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import common.AppConstants;

public class VideoLibraryFragment extends Fragment {
    public final ArrayList selectedItems = new ArrayList();
    public ApiService dataHelper;
    public FeatureFlags permissionChecker;
    public DispatchHolder analytics;
    public int topicId;
    public int courseId;
    /**
     * Boxed and defaulting to false, so it stays false when no arguments bundle is supplied.
     */
    public Boolean canDownload = false;
    public String topicName;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public LinearLayout videosLibrary;
    public TokenManager prefsManager;
    public View rootView;
    public TextView topicNameView;
    public Button firstTabButton;
    public Button thirdTabButton;
    public Button secondTabButton;
    public String sortOrder;
    public String title;
    public Button backButton;
    public String searchQuery;
    public TextView titleView;
    public MyCourse activity;
    public IntegrityChecker prefsHelper;
    public LinearLayout examContainer;
    public LinearLayout examLabelLayout;
    public ItemRepository repository;
    public LayoutInflater layoutInflater;
    /**
     * Created in every onCreateView but registered only on API 26 and above; set to null once
     * unregistered.
     */
    public DownloadCompleteReceiver downloadReceiver;
    public AuthInterceptor imageLoader;
    public RelativeLayout rootLayout;
    public LinearLayout buttonLayout;
    public FrameLayout bulkDownloadFrame;
    public SwipeRefreshLayout swipeRefresh;
    public String license;
    /**
     * Holds the latest stream URL passed to onMpdUrlReceived; each call replaces the previous one.
     */
    public String mpdUrl;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; per-topic
     * data arrives through the arguments bundle instead.
     */
    public VideoLibraryFragment() {
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Stays "null" in the log when no arguments bundle was supplied; otherwise it becomes
        // topic id, course id and download flag separated by spaces.
        String route = "null";
        rootView = inflater.inflate(R.layout.fragment_video_library, container, false);
        // Locks the hosting activity to portrait while this view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        videosLibrary = rootView.findViewById(R.id.videos_library);
        topicNameView = rootView.findViewById(R.id.topic_name);
        backButton = rootView.findViewById(R.id.back);
        firstTabButton = rootView.findViewById(R.id.btn_videos);
        secondTabButton = rootView.findViewById(R.id.btn_practice);
        thirdTabButton = rootView.findViewById(R.id.btn_notes);
        titleView = rootView.findViewById(R.id.tv_title);
        examContainer = rootView.findViewById(R.id.exam_container);
        examLabelLayout = rootView.findViewById(R.id.exam_label);
        activity = (MyCourse) getActivity();
        swipeRefresh = rootView.findViewById(R.id.refreshLayout);

        bulkDownloadFrame = rootView.findViewById(R.id.frame_bulk_download);
        buttonLayout = rootView.findViewById(R.id.button_layout);
        FrameLayout frameHamburger = rootView.findViewById(R.id.frame_hamburger);
        drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.my_drawer_layout);
        navigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);
        downloadReceiver = new DownloadCompleteReceiver(this);
        // The receiver answers both the fully qualified and the short DOWNLOAD_COMPLETE action.
        android.content.IntentFilter filter = new android.content.IntentFilter("com.sysavex.b2c.API.service.DOWNLOAD_COMPLETE");
        filter.addAction("DOWNLOAD_COMPLETE");
        // Registration is limited to API 26 and above, the same condition onDestroyView checks
        // before unregistering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FontLoader.registerReceiver(requireActivity(), downloadReceiver, filter);
        }
        requireActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        prefsHelper = new IntegrityChecker(requireActivity(), 2);


        BaseBundle arguments = getArguments();
        if (arguments != null) {
            topicId = arguments.getInt("topic_id");
            courseId = arguments.getInt("course_id");
            // getBoolean yields false when can_download is missing.
            canDownload = arguments.getBoolean("can_download");
            Log.i("can download video lib", canDownload + "");
            topicName = arguments.getString("topic_name");
            // Names over 20 characters are cut to their first 20 plus "...", so a 26-character
            // name shows 23 characters, while a name of exactly 20 is shown whole. topic_name must
            // be present, since its length is read directly.
            if (arguments.getString("topic_name").length() > 20) {
                topicNameView.setText(Html.fromHtml(arguments.getString("topic_name").substring(0, Math.min(arguments.getString("topic_name").length(), 20)) + "..."));
            } else {
                topicNameView.setText(Html.fromHtml(arguments.getString("topic_name")));

            }
            // The title is expected as two parts joined by '#', e.g. "Physics#Chapter 2" shows
            // "Physics" above "Chapter 2"; a title without '#' makes the [1] index throw.
            titleView.setText(arguments.getString("title").split("#")[0] + "\n" + arguments.getString("title").split("#")[1]);
            title = arguments.getString("title");
            route = topicId + " " + courseId + " " + canDownload;
        }

        Log.i("bundle data ", route);
        drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.my_drawer_layout);
        navigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);

        // These helpers, including permissionChecker and repository used by the fetch below, are
        // assigned only when isAdded() returns true.
        if (isAdded()) {

            RetrofitBuilder builder = new RetrofitBuilder();
            // The token authenticator is set on the builder before the AuthInterceptor is created
            // from it.
            builder.authenticator = new TokenAuthenticator(getActivity());
            imageLoader = new AuthInterceptor(builder);
            prefsManager = new TokenManager((Context) getActivity());
            permissionChecker = new FeatureFlags(requireActivity(), 1);

            // LayoutInflater from context
            layoutInflater = LayoutInflater.from(getActivity());
            repository = new ItemRepository(getActivity());
            analytics = new DispatchHolder(getActivity());
        }


        // Click listener for the hamburger menu
        ((FrameLayout) rootView.findViewById(R.id.frame_hamburger)).setOnClickListener(new ToolbarClickListener(this, 0));
        // Mode 2 handles pull-to-refresh, while modes 3 and 0 below receive the network and stored
        // load results.
        swipeRefresh.setOnRefreshListener(new CourseDataCallback(this, 2));
        bulkDownloadFrame.setOnClickListener(new ActionClickListener(this, inflater, 6));
        backButton.setOnClickListener(new ToolbarClickListener(this, 1));
        // A network fetch happens only when the device is connected and get_item is due for
        // refresh, and it sets the activity's isLoading flag first. Otherwise loadItem is used
        // with the same topic and URL.
        if (NetworkUtils.isConnected(requireActivity()) && permissionChecker.isRefreshDue("get_item")) {
            activity.isLoading = true;
            repository.fetchItem(topicId, AppConstants.BASE_URL + "service/cms/api/v1/item", new CourseDataCallback(this, 3));
        } else {
            repository.loadItem(topicId, AppConstants.BASE_URL + "service/cms/api/v1/item", new CourseDataCallback(this, 0));
        }
        // Click listeners for the section buttons

        firstTabButton.setOnClickListener(new ToolbarClickListener(this, 2));
        thirdTabButton.setOnClickListener(new ToolbarClickListener(this, 3));
        secondTabButton.setOnClickListener(new ToolbarClickListener(this, 4));
        return rootView;
    }


    /**
     * Removal goes two ways with the same key. An intent asks VideoDownloaderService to remove the
     * download, and then the DownloadManager is told directly. Both use String.valueOf(videoId),
     * so video 17 becomes content id "17".
     */
    public final void removeDownload(int videoId, String url) {
        Context context = requireActivity();
        // Ask the download service to remove this video
        context.startService(new Intent(context, VideoDownloaderService.class)
                .setAction("androidx.media3.exoplayer.downloadService.action.REMOVE_DOWNLOAD")
                .putExtra("foreground", false)
                .putExtra("content_id", String.valueOf(videoId)));
        DownloadManager downloadManager = CryptoUtils.getDownloadManager(requireActivity().getApplicationContext());

        new MediaRequest(Uri.parse(url));

        downloadManager.removeDownload(String.valueOf(videoId));
    }


    /** Keeps the stream URL of the video whose licence VideoLicenseCallback has just decrypted. */
    public final void onMpdUrlReceived(int videoId, String url) {
        Log.i("mpd url", videoId + " " + url);
        mpdUrl = url;
    }

    /**
     * The default HashSet means an attached fragment with nothing saved gets an empty set rather
     * than null.
     */
    public static Set getDownloadedVideoIds(VideoLibraryFragment fragment) {
        // Video IDs saved in preferences; null when isAdded() is false
        if (fragment.isAdded()) {
            return fragment.requireActivity().getSharedPreferences("VideoPrefs", Context.MODE_PRIVATE).getStringSet("videoIds", new HashSet<>());
        }
        return null;
    }

    /**
     * Posting to the main looper queues the action, so even a call made on the main thread runs it
     * later, after the current message is handled.
     */
    public static void runOnUiThread(VideoLibraryFragment fragment, Runnable action) {
        // Create a handler for the application's main thread
        Handler handler = new Handler(Looper.getMainLooper()); // Access the main thread

        // Post the provided action to the handler
        handler.post(action);
    }

    @Override
    public final void onDestroyView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && downloadReceiver != null) {
            // Clearing the field after unregistering means a repeated onDestroyView skips the call
            // instead of unregistering twice.
            requireActivity().unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        // super runs last, so the receiver is removed while the fragment still has its activity.
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        // Nothing extra is released here; the receiver was already dropped in onDestroyView.
        super.onDestroy();
    }

}
