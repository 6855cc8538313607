/*
 * Test-mode landing screen. It inflates its layout, reads course_id and title from the arguments,
 * makes the bottom navigation visible, and wires the lessons button and the past-scores text to
 * FragmentNavListener modes 0 and 1. Four layouts are handed to LayoutCarouselTask and started on
 * a main-thread Handler. onDestroyView clears that Handler, so queued carousel work stops with the
 * view. onCreateView also builds a Room database, an OkHttp client with an authenticator, a
 * Retrofit service, an executor and token managers.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.room.Room;

import com.sysavex.b2c.DB.AppDatabase;
import com.sysavex.b2c.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import network.RetrofitClient;
import okhttp3.OkHttpClient;
import app.auth.TokenManager;
import common.AppConstants;

public class TestModeFragment extends Fragment {
    public Button selectLessonsButton;
    public TextView pastScoresView;
    public String courseTitle;
    public View rootView;
    public int courseId;
    /**
     * Kept in a field so that onDestroyView can cancel whatever the carousel has queued.
     */
    private Handler carouselHandler;

    public TestModeFragment() {
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_test_mode, container, false);


        selectLessonsButton = rootView.findViewById(R.id.btn_select_lessons);
        pastScoresView = rootView.findViewById(R.id.tv_past_test_scores);
        androidx.fragment.app.FragmentActivity activity = requireActivity();
        // fallbackToDestructiveMigration lets Room drop and rebuild the my_course_cache_db tables
        // when the schema version changes without a migration. allowMainThreadQueries lifts Room's
        // main-thread check.
        AppDatabase db = Room.databaseBuilder(activity, AppDatabase.class, "my_course_cache_db").fallbackToDestructiveMigration().allowMainThreadQueries().build();
        db.myCourseCacheDao();
        OkHttpClient.Builder builder1 = new OkHttpClient.Builder();

        // OkHttp calls the authenticator when a response comes back 401, letting
        // TokenAuthenticator supply a new request.
        builder1.authenticator(new TokenAuthenticator(activity));
        OkHttpClient client = builder1.build();
        ApiService apiService = (ApiService) RetrofitClient.createService(RetrofitClient.buildRetrofit(AppConstants.BASE_URL, client), ApiService.class);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        TokenManager tokenManager = new TokenManager(activity);
        final TokenManager tokenManager2 = new TokenManager(requireActivity());

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            courseId = bundle.getInt("course_id");
            courseTitle = bundle.getString("title");
        }

        // Looks up a view in the host activity, so its layout must contain bottomNavigationView or
        // this throws NullPointerException.
        requireActivity().findViewById(R.id.bottomNavigationView).setVisibility(View.VISIBLE);

        selectLessonsButton.setOnClickListener(new FragmentNavListener(this, 0));

        pastScoresView.setOnClickListener(new FragmentNavListener(this, 1));

        LinearLayout[] imagesList = new LinearLayout[4];
        imagesList[0] = rootView.findViewById(R.id.linear_layout_first);
        imagesList[1] = rootView.findViewById(R.id.linear_layout_second);
        imagesList[2] = rootView.findViewById(R.id.linear_layout_three);
        imagesList[3] = rootView.findViewById(R.id.linear_layout_four);

        // new Handler() binds to the looper of the calling thread, which is the main thread here,
        // so the posted task runs on the UI thread.
        Handler handler = new Handler();
        carouselHandler = handler;
        Runnable runnable = new LayoutCarouselTask(imagesList, imagesList.length,handler);
        handler.post(runnable);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (carouselHandler != null) {
            // A null token removes every pending callback and message on this handler. Setting the
            // field to null keeps a second onDestroyView from touching it.
            carouselHandler.removeCallbacksAndMessages(null);
            carouselHandler = null;
        }
        super.onDestroyView();
    }

}
