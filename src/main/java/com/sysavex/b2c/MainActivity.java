package com.sysavex.b2c;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.room.Room;

import com.sysavex.b2c.DB.AppDatabase;
import com.sysavex.b2c.Fragments.myCourse.DownloadResponseCallback;

import java.util.ArrayList;
import java.util.List;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.MultiCache;
import app.auth.TokenManager;
import app.db.schema.DeviceIdProvider;
import common.AppConstants;
import network.RetrofitClient;
import okhttp3.OkHttpClient;

/**
 * Preloads courses for offline use, one after another: a course's bulk content (course/{id}/bulk)
 * goes to DownloadResponseCallback kind 1, which stores its items in the item cache and then asks
 * for the next course. Only the members its callbacks use; nothing in the app starts it.
 */
public class MainActivity extends AppCompatActivity {
    public final ArrayList<Integer> idList = new ArrayList<>();
    public MultiCache itemCacheDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The item cache the topic pages read; the callbacks write to it on the main thread.
        itemCacheDao = Room.databaseBuilder(this, AppDatabase.class, "item_cache_db")
                .fallbackToDestructiveMigration().allowMainThreadQueries().build().itemCacheDao();
    }

    public static void loadByIds(MainActivity activity, List ids, int index) {
        loadCourseAt(activity, ids, index);
    }

    public static void loadCourseAt(MainActivity activity, List ids, int index) {
        if (index >= ids.size()) {
            return;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.authenticator(new TokenAuthenticator(activity));
        ApiService apiService = RetrofitClient.createService(RetrofitClient.buildRetrofit(AppConstants.BASE_URL, builder.build()), ApiService.class);
        apiService.getCourseBulk(RetrofitClient.appendToken(new TokenManager((Context) activity), new StringBuilder("Bearer ")),
                DeviceIdProvider.getDeviceId(activity), (Integer) ids.get(index)).enqueue(new DownloadResponseCallback(activity, ids, index, 1));
    }
}
