/*
 * Shows the pending-download status of a course and wires its stop, cancel and resume controls.
 * onCreateView first builds its helpers and registers DownloadReceiver for download-complete
 * broadcasts. It then sets the label and frame visibility from the arguments, and overrides that
 * from AppConstants.pendingCount and the first completed row of the download table. Last, it
 * requests the course list through a kind-0 CourseListCallback, which renders into
 * courseContainer. The public fields are the state that this callback, DownloadReceiver and
 * DownloadControlClickListener reach through the fragment reference. onDestroyView unregisters the
 * receiver under the same API-level condition that was used to register it.
 */
package com.sysavex.b2c.Fragments.myCourse;

import okhttp3.OkHttpClient;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sysavex.b2c.API.service.VideoDownloaderService;
import com.sysavex.b2c.DB.AppDatabase;
import com.sysavex.b2c.R;
import com.google.gson.JsonObject;
import com.sysavex.b2c.Repository.MyCourseRepository;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;
import common.AppConstants;
import compat.ReceiverHelper;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import media.FeatureFlags;
import database.AppDatabaseHelper;
import network.RetrofitClient;
import receiver.DownloadReceiver;

public class DownloadManagerFragment extends Fragment {

    public View rootView;

    public LinearLayout courseContainer;

    public TextView itemName;

    public FrameLayout stopDownloadFrame;

    public FrameLayout resumeDownloadFrame;

    public FrameLayout cancelDownloadFrame;

    public int itemCount = 0;

    public String courseName = "";

    public MyCourseRepository repository;

    public final ArrayList<JsonObject> courses = new ArrayList<>();
    public final ArrayList<JsonObject> pendingItems = new ArrayList<>();
    public final ArrayList<JsonObject> downloadedItems = new ArrayList<>();

    public AppDatabaseHelper downloadDbHelper;

    public DownloadReceiver downloadReceiver;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_download_manager, viewGroup, false);

        this.repository = new MyCourseRepository(requireActivity());
        FragmentActivity activity = requireActivity();

        // fallbackToDestructiveMigration drops and recreates the cache tables when the schema
        // version changes without a migration, and allowMainThreadQueries lets DAO calls run on
        // the UI thread without throwing.
        RoomDatabase.Builder<AppDatabase> databaseBuilder = Room.databaseBuilder(activity, AppDatabase.class, "my_category_cache_db");
        databaseBuilder.fallbackToDestructiveMigration();
        databaseBuilder.allowMainThreadQueries();
        ((AppDatabase) databaseBuilder.build()).categoryCacheDao();

        OkHttpClient.Builder retrofitBuilder = new OkHttpClient.Builder();
        // The authenticator lets OkHttp retry a request that got a 401 after TokenAuthenticator
        // supplies new credentials.
        retrofitBuilder.authenticator(new TokenAuthenticator(activity));

        final ApiService apiService = (ApiService) RetrofitClient.createService(
                RetrofitClient.createBuilder(AppConstants.BASE_URL, retrofitBuilder.build()),
                ApiService.class);

        final Executor executor =  Executors.newSingleThreadExecutor();

        final TokenManager tokenManager = new TokenManager((Context) activity);
        FeatureFlags licenseInfo = new FeatureFlags(activity, 1);
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(requireActivity(), 4);
        // This helper is kept in a field because the query below reads the download table through
        // it.
        downloadDbHelper = new AppDatabaseHelper(requireActivity(), 3);

        VideoDownloaderService downloadService = new VideoDownloaderService();

        downloadReceiver = new DownloadReceiver(this);

        // The filter matches two actions, the package-qualified name and the short one, so a
        // broadcast sent with either reaches the receiver.
        IntentFilter filter = new IntentFilter("com.sysavex.b2c.API.service.DOWNLOAD_COMPLETE");
        filter.addAction("DOWNLOAD_COMPLETE");

        // Register the download-complete receiver on API 26+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The receiver is registered only on API 26 and later, so onDestroyView must apply the
            // same check to avoid unregistering a receiver that was never registered.
            ReceiverHelper.registerReceiver(requireActivity(), downloadReceiver, filter);
        }


        this.courseContainer = this.rootView.findViewById(R.id.course_container);
        LinearLayout downloadContainer = this.rootView.findViewById(R.id.download_container);
        this.itemName = this.rootView.findViewById(R.id.item_name);
        this.stopDownloadFrame = this.rootView.findViewById(R.id.frame_stop_download);
        this.resumeDownloadFrame = this.rootView.findViewById(R.id.frame_resume_download);
        this.cancelDownloadFrame = this.rootView.findViewById(R.id.frame_cancel_download);
        // When arguments are present, the label shows the course with zero progress, e.g. name
        // "Math" and count 12 give "Math  0 / 12". Stop and cancel are shown, and resume is
        // hidden.
        if (getArguments() != null) {
            this.courseName = getArguments().getString("name");
            this.itemCount = getArguments().getInt("count");
            getArguments().getInt("id");
            this.resumeDownloadFrame.setVisibility(View.GONE);
            this.stopDownloadFrame.setVisibility(View.VISIBLE);
            this.cancelDownloadFrame.setVisibility(View.VISIBLE);
            this.itemName.setText(this.courseName + "  0 / " + this.itemCount);
        }

        // A zero pending count overrides the argument setup: it replaces the label and hides all
        // three frames.
        if(AppConstants.pendingCount == 0){
            this.itemName.setText("No pending downloads");
            this.resumeDownloadFrame.setVisibility(View.GONE);
            this.cancelDownloadFrame.setVisibility(View.GONE);
            this.stopDownloadFrame.setVisibility(View.GONE);
        }else {

            // Resume and cancel become visible. Stop keeps whatever visibility the argument block
            // or the layout gave it.
            this.resumeDownloadFrame.setVisibility(View.VISIBLE);
            this.cancelDownloadFrame.setVisibility(View.VISIBLE);
            SQLiteDatabase db = downloadDbHelper.getReadableDatabase();

            // The concatenation gives "SELECT * FROM download WHERE downloaded != 0", which
            // selects rows with a nonzero downloaded value.
            String query = "SELECT * FROM "+"download"+" WHERE downloaded != "+0;
            Cursor c = db.rawQuery(query, (String[])null);
            // On success the cursor is left on the first row. Otherwise it is closed and nulled so
            // the block below is skipped.
            if ((c != null) && (c.moveToFirst())) {

            } else {
                if (c != null) {
                    c.close();
                    c = null;
                }
            }

            if(c != null) {
                // Columns are read by position, which assumes the table order is id, name, status,
                // count, downloaded. Only the first matching row is used.
                int id = c.getInt(0);
                String name = c.getString(1);
                String status = c.getString(2);
                int count = c.getInt(3);
                int downloaded = c.getInt(4);

                Log.e("download manager ", "data from db: "+downloaded+"  "+count
                        + "  from dm "+AppConstants.downloadStore.getCurrentDownloads().size());

                courseName = name;
                // The pending number comes from the size of the in-memory downloadStore, not from
                // the count column read from the row.
                this.itemName.setText(courseName + " \n"+"Pending downloads "+AppConstants.downloadStore.getCurrentDownloads().size());
            }
        }

        // The load is asynchronous; kind 0 makes the callback cast its host back to this fragment
        // and render the course grid.
        this.repository.loadMyCourses(new CourseListCallback(0x0, this));

        // Modes 0, 1 and 2 tell DownloadControlClickListener which control was tapped: stop,
        // cancel or resume.
        this.stopDownloadFrame.setOnClickListener(new DownloadControlClickListener(this,0));
        this.cancelDownloadFrame.setOnClickListener(new DownloadControlClickListener(this,1));
        this.resumeDownloadFrame.setOnClickListener(new DownloadControlClickListener(this,2));

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        if (downloadReceiver != null
                && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            requireActivity().unregisterReceiver(downloadReceiver);
        }
        // Clearing the field makes the null check skip unregistering if onDestroyView runs again.
        downloadReceiver = null;
        super.onDestroyView();
    }
}
