package com.sysavex.b2c.Video;

import a2.a0_2;
import a2.e0_2;
import a2.s_2;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.ui.PlayerView;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;

import app.auth.TokenManager;

import client.RetrofitClient;

import com.sysavex.b2c.API.Models.Video;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.ItemRepository;
import com.sysavex.b2c.Utils.CryptoUtils;
import com.google.common.collect.n1_2;
import com.google.common.collect.p0_2;
import com.google.gson.r_2;

import app.db.schema.DeviceIdProvider;

import e2.c0_2;

import g.p_2;

import j.q_2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.UUID;

import l0.i2_2;
import l0.j2_2;
import l0.k2_2;

import l1.e1_2;
import l1.f0_2;
import l1.f1_2;
import l1.t;

import network.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qf.j0_2;

import r1.o_2;

import u1.k0_2;
import u1.u_2;

import u3.v_2;
import common.AppConstants;

/**
 * Plays one video item, either from an API response or from a local download, and counts watched
 * seconds with a one-second timer. The count is reported when the user goes back.
 */
public class VideoActivity extends p_2 {
    public static final int DEFAULT_VALUE = 0;

    public boolean isCompleted = false;
    public String licenseJson, videoUrl, lessonName;
    public k0_2 player;
    public PlayerView playerView;
    public LinearLayout videoContainer, toolbar;
    public boolean resumeOnReturn = true;
    public int currentWindow = 0;
    public long playbackPosition = 0L;
    public boolean isFullscreen = false;
    public ItemRepository repository;
    public TokenManager tokenManager;
    public FrameLayout videoFrame;
    public ApiService apiService;
    public int errorCount = 0, itemId, topicId;
    public TextView lessonView;
    public long startTime, lastSyncTime = 0, sessionStart = 0, watchedTime = 0;
    public ImageButton fullscreenButton;
    public boolean requestInProgress = false;
    public Timer progressTimer;
    public Bundle extras;
    /**
     * Seconds of playback only: TickTask adds one per tick, and only while the player is non-null
     * and reports playing.
     */
    public int watchedSeconds = 0;
    public TextView titleView, nameView;
    public Button backButton;

    /**
     * Looks up the stored download row for the id at list[position] and builds the license from
     * its encrypted key. Cursor column 2 holds the key and column 3 the URL. Nothing happens when
     * the cursor is null.
     */
    public static void playDownloadedVideo(VideoActivity activity, List list, int position) {
        Log.e("status video", "video downloaded");
        Cursor cursor = new q1.c_2(activity, 4).w(((r_2) list.get(position)).i("id").d());
        if (cursor != null) {
            cursor.getInt(0);
            cursor.getString(1);
            String downloadUrl = cursor.getString(3);
            String encryptedKey = cursor.getString(2);
            activity.videoUrl = downloadUrl;
            // With no stored URL, the stored key covers a list of items, and only the entries
            // matching this id are used.
            if (downloadUrl.matches("")) {
                r_2 keyData = ec.b_2.m(encryptedKey).f();
                try {
                    // Decryption happens in two steps: the "key" field decrypts to "key.iv", and
                    // those two parts then decrypt the "data" field into the JSON key list.
                    String decryptedKey = CryptoUtils.decrypt(keyData.i("key").h());
                    // The decrypted value holds the key and the IV separated by a dot.
                    String[] parts = decryptedKey.split("\\.");
                    if (parts.length != 2) {
                        throw new IllegalArgumentException("Invalid input format. Expected key and IV separated by a dot.");
                    }
                    byte[] key = o5.d_2.y(parts[0]);
                    byte[] iv = o5.d_2.y(parts[1]);
                    String keysJson = CryptoUtils.decryptWithKey(o5.d_2.y(keyData.i("data").h()), key, iv);
                    JSONArray keys = new JSONArray(keysJson);
                    // initOfflinePlayer runs once for every matching entry. If no entry matches,
                    // no player is built.
                    for (int i = 0; i < keys.length(); i++) {
                        JSONObject entry = keys.getJSONObject(i);
                        if (entry.getInt("id") == ((r_2) list.get(position)).i("id").d()) {
                            try {
                                // The template holds a single key entry. Its kid and k
                                // placeholders are overwritten below.
                                JSONObject license = new JSONObject("{\"keys\":[{\"kty\":\"oct\",\"kid\":\"k_id\",\"k\":\"key\"}],\"type\":\"temporary\"}");
                                // Only the text before the first '=' is kept, and "\/" is turned
                                // back into "/".
                                String kid = o5.d_2.a(o5.d_2.y(entry.getString("kid"))).split("=")[0]
                                        .replaceAll("\\\\/", "/");
                                String contentKey = o5.d_2.a(o5.d_2.y(entry.getString("key"))).split("=")[0]
                                        .replace("\\/", "/");
                                JSONObject keyEntry = license.getJSONArray("keys").getJSONObject(0);
                                keyEntry.put("kid", kid);
                                keyEntry.put("k", contentKey);
                                // JSONObject.toString escapes '/' as "\/". The escape is undone so
                                // the license holds the plain characters.
                                activity.licenseJson = license.toString().replace("\\/", "/");
                                activity.initOfflinePlayer();
                            } catch (JSONException e) {
                                Toast.makeText(activity, "Failed to prepare Video json", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure in this branch, including a key without exactly one dot, is
                    // rethrown unchecked instead of shown as a toast.
                    throw new RuntimeException(e);
                }
            } else {
                Log.e("status video", "individually downloaded video");
                String decrypted = null;
                try {
                    // If the key cannot be decrypted, a toast is shown and no player is built.
                    decrypted = CryptoUtils.decrypt(encryptedKey);
                } catch (Exception e) {
                    Toast.makeText(activity, "Failed to prepare video", Toast.LENGTH_SHORT).show();
                    return;
                }
                r_2 keyData = (r_2) new com.google.gson.m_2().b(decrypted);
                // This format carries its own stream URL, which replaces the stored one.
                activity.videoUrl = keyData.i("url").h();
                String kid = o5.d_2.a(o5.d_2.y(keyData.i("kid").h())).split("=")[0].replaceAll("\\\\/", "/");
                String contentKey = o5.d_2.a(o5.d_2.y(keyData.i("key").h())).split("=")[0].replace("\\/", "/");
                try {
                    JSONObject license = new JSONObject("{\"keys\":[{\"kty\":\"oct\",\"kid\":\"k_id\",\"k\":\"key\"}],\"type\":\"temporary\"}");
                    JSONObject keyEntry = license.getJSONArray("keys").getJSONObject(0);
                    keyEntry.put("kid", kid);
                    keyEntry.put("k", contentKey);
                    activity.licenseJson = license.toString().replace("\\/", "/");
                    activity.initOfflinePlayer();
                } catch (JSONException e) {
                    Toast.makeText(activity, "Failed to prepare Video json", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );

        setContentView(R.layout.activity_video);
        Window window = getWindow();
        View snackBar = getWindow().getDecorView();
        q_2 keyboardController = new q_2(snackBar);
        int sdkInt = Build.VERSION.SDK_INT;
        (sdkInt >= Build.VERSION_CODES.R ?
                new k2_2(window, keyboardController) :
                sdkInt >= Build.VERSION_CODES.O ?
                        new j2_2(window, keyboardController) :
                        new i2_2(window, keyboardController)).p();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        playerView = findViewById(R.id.playerView);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.video_title);
        nameView = findViewById(R.id.video_name);
        fullscreenButton = findViewById(R.id.fullscreen_button);
        videoFrame = findViewById(R.id.video_frame);
        lessonView = findViewById(R.id.lesson_name);
        backButton = findViewById(R.id.back_button);

        videoContainer = findViewById(R.id.video_container);
        tokenManager = new TokenManager(this);
        repository = new ItemRepository(this);
        Intent intent = getIntent();
        extras = intent.getExtras();
        // Without extras, itemId and topicId stay 0 and lessonName stays null.
        if (extras != null) {
            itemId = extras.getInt("item_id");
            String videoName = extras.getString("video_name");
            titleView.setText(videoName);
            nameView.setText(videoName);
            lessonName = extras.getString("lesson_name");
            topicId = extras.getInt("topic_id");
        }
        lessonView.setText(lessonName);
        String action = intent.getAction();
        Uri data = intent.getData();

        // A VIEW intent carrying both "id" and "name" overrides the item id. A non-numeric id
        // throws NumberFormatException from parseInt.
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            String id = data.getQueryParameter("id");
            String name = data.getQueryParameter("name");

            if (id != null && name != null) {
                itemId = Integer.parseInt(id);
                titleView.setText(name);
            }
        }
        fullscreenButton.setOnClickListener(v -> toggleFullscreen(this));
        progressTimer = new Timer();
        // First tick after one second, then one every second until stopProgressTimer.
        progressTimer.schedule(new ProgressTickTask(1,this), 1000, 1000);
        repository.loadItem(topicId, AppConstants.BASE_URL + "service/cms/api/v1/item", new VideoListCallback(this));
        v_2 subtitleView = playerView.O;
        if (subtitleView != null) {
            subtitleView.g();
        }
        j0_2 clientBuilder = new j0_2();
        // g holds the HTTP client's authenticator.
        clientBuilder.g = new TokenAuthenticator(this);
        apiService = (ApiService) RetrofitClient.create(
                RetrofitClient.build(AppConstants.BASE_URL, new qf.k0_2(clientBuilder)), ApiService.class);
        Log.e("item_id is ", String.valueOf(itemId));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        backButton.setOnClickListener(view -> onBackPressed());

        // Launches with an "offline" extra, or with no extras, skip the API fetch. For these,
        // onResume's initOnlinePlayer returns early until a license and URL are set.
        if (extras == null || extras.containsKey("offline")) {
            return;
        }
        fetchVideoItem();
    }

    /**
     * Calling this again does nothing, because the field is null after the first call.
     */
    public final void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    /**
     * This only requests an orientation. The frame is resized in onConfigurationChanged once the
     * rotation is applied.
     */
    public static void toggleFullscreen(VideoActivity activity) {
        if (activity.isFullscreen) {
            activity.isFullscreen = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.videoContainer.setVisibility(View.VISIBLE);
            activity.toolbar.setVisibility(View.VISIBLE);
        } else {
            activity.isFullscreen = true;
            activity.videoContainer.setVisibility(View.GONE);
            activity.toolbar.setVisibility(View.GONE);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("Orientation", "Changed " + playbackPosition);
            if (player != null) {
                // Seek within the current media item to the saved position.
                player.m(5, playbackPosition);
                player.k();
            }
            ViewGroup.LayoutParams params = videoFrame.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoFrame.setLayoutParams(params);

        } else {
            if (player != null) {
                player.m(5, playbackPosition);
                player.k();
            }
            // Portrait height is fixed in dp and scaled by density, e.g. 300 × 2.0 = 600 px. The
            // cast drops any fraction.
            int newHeightDp = 300;
            int newHeightPx = (int) (newHeightDp * getResources().getDisplayMetrics().density);
            ViewGroup.LayoutParams params = videoFrame.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = newHeightPx;
            videoFrame.setLayoutParams(params);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Position and window are saved only when a player exists. The timer is left running if
        // there is no player.
        if (player != null) {
            player.j();
            stopProgressTimer();
            resumeOnReturn = player.G();
            playbackPosition = player.B();
            currentWindow = player.z();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Without a player, for example after onStop released it, a new one is built. An existing
        // player is touched only when resumeOnReturn is set.
        if (player != null) {
            if (resumeOnReturn) {
                player.l(currentWindow, playbackPosition, false);
                player.V(true);
            }
        } else {
            initOnlinePlayer();
        }
    }

    public final void fetchVideoItem() {
        // Back presses are ignored while this flag is true.
        requestInProgress = true;
        Call videoCall = apiService.getVideo(
                RetrofitClient.authorization(tokenManager, new StringBuilder("Bearer ")), "YOUR_APP_ID", DeviceIdProvider.getDeviceId(this), itemId);
        videoCall.enqueue(new VideoApiCallback(this,0));
    }

    public final void initOnlinePlayer() {
        // Both values are set from the API reply or a download. Until then no player is built, and
        // this runs again on the next onResume.
        if (licenseJson == null || videoUrl == null) {
            return;
        }
        Map<String, String> keyRequestPropertiesArray = new HashMap<>();
        boolean multiSession = false;
        UUID licenseServerUUID = l1.i_2.a;
        a0_2 drmSessionProvider = e0_2.d;
        // No offline key set ids are passed, so sessions are not restored from a stored key set.
        int[] offlineLicenseKeySetIdArray = {};

        g7.c_2 loadErrorHandlingPolicy = new g7.c_2();
        a2.h_2 drmManager = new a2.h_2(
                (UUID) Objects.requireNonNull(l1.i_2.c),
                drmSessionProvider,
                new q_2(licenseJson.replace("\\/", "/").getBytes()),
                keyRequestPropertiesArray,
                multiSession,
                offlineLicenseKeySetIdArray,
                true,
                loadErrorHandlingPolicy,
                300000
        );
        r1.m_2 dataSourceFactory = new r1.m_2(this);
        o2.m_2 extractorsFactory = new o2.m_2();
        g2.q_2 mediaSourceFactory = new g2.q_2(dataSourceFactory,extractorsFactory);
        o_2 upstreamFactory = new o_2();
        mediaSourceFactory.b = upstreamFactory;
        // Replacing the upstream factory drops the factories created from the previous one.
        g2.o_2 factoryLoader = mediaSourceFactory.a;
        if (upstreamFactory != factoryLoader.d) {
            factoryLoader.d = upstreamFactory;
            factoryLoader.b.clear();
            factoryLoader.c.clear();
        }
        Uri streamUri = Uri.parse(videoUrl);
        Uri uri = streamUri;
        t mediaItemBuilder = new t();
        mediaItemBuilder.b = uri;
        f0_2 mediaItem = mediaItemBuilder.a();
        mediaSourceFactory.d(mediaItem);
        mediaSourceFactory.g(new DrmLicenseProvider(drmManager, 1));
        u1.o_2 renderersFactory = new u1.o_2(this);
        renderersFactory.b.b = 1;
        u1.r_2 trackSelectorFactory = new u1.r_2(2,renderersFactory);
        u1.q_2 loadControlFactory = new u1.q_2(this, 2);
        u_2 playerBuilder = new u_2(this, trackSelectorFactory,loadControlFactory);
        playerBuilder.a(new j2.r_2(this));
        // The builder may not be changed once a player was built from it.
        o5.d_2.k(!playerBuilder.v);
        playerBuilder.d = new u1.r_2(1,mediaSourceFactory);
        o5.d_2.k(!playerBuilder.v);
        playerBuilder.v = true;

        k0_2 newPlayer = new k0_2(playerBuilder);
        this.player = newPlayer;
        // The player is given sources made from a second item with the same URL. The first item is
        // only passed to mediaSourceFactory.d.
        t mediaItemBuilder2 = new t();
        mediaItemBuilder2.b = Uri.parse(videoUrl);
        f0_2 mediaItem2 = mediaItemBuilder2.a();

        n1_2 mediaItems = p0_2.y(mediaItem2);
        newPlayer.e0();
        ArrayList mediaSources = new ArrayList<>();
        for (int i = 0; i < mediaItems.size(); i++) {
            f0_2 mediaItem3 = (f0_2) mediaItems.get(i);
            mediaSources.add(newPlayer.q.d(mediaItem3));
        }
        newPlayer.U(mediaSources);
        playerView.setPlayer(player);
        this.player.P();
        this.player.k();

        this.player.l.a(new PlayerEventListener(this));
    }


    /**
     * Plays the download stored under itemId. licenseJson must already be set, since a null value
     * throws on getBytes. A missing download is only logged and leaves player unset.
     */
    public final void initOfflinePlayer() throws q1.a_2 {
        final s_2 drmLicenseProvider;
        s1.f_2 cacheDataSourceFactory = new s1.f_2();
        cacheDataSourceFactory.a = CryptoUtils.createDataSourceFactory(this);
        cacheDataSourceFactory.e = null;
        cacheDataSourceFactory.c = null;
        cacheDataSourceFactory.d = true;

        Map<String, String> keyRequestPropertiesArray = new HashMap<String, String>();
        UUID licenseServerUUID = l1.i_2.a;
        a0_2 audioDrm = e0_2.d;
        boolean multiSession = false;
        int[] offlineLicenseKey = {};

        g7.c_2 loadErrorHandlingPolicy = new g7.c_2();
        a2.h_2 drmSessionManager = new a2.h_2(
                (UUID) Objects.requireNonNull(l1.i_2.c),
                audioDrm,
                new q_2(licenseJson.getBytes(StandardCharsets.UTF_8)),
                keyRequestPropertiesArray,
                multiSession,
                offlineLicenseKey,
                true,
                loadErrorHandlingPolicy,
                300000
        );
        drmLicenseProvider= new DrmLicenseProvider(drmSessionManager, 2);
        e2.m_2 manager = CryptoUtils.getDownloadManager(this);
        c0_2 downloadCache = manager.b;
        // Downloads are looked up by the item id as a string, e.g. item 42 → "42".
        e2.d_2 download = ((e2.b_2) downloadCache).c(String.valueOf(itemId));
        Log.e("current downloads", manager.l.toString());
        if (download != null) {
            f0_2 mediaItem = download.a.a();

            DashMediaSource.Factory dashMediaSourceFactory = new DashMediaSource.Factory(cacheDataSourceFactory);
            dashMediaSourceFactory.c = drmLicenseProvider;
            x1.i_2 dashMediaSource = dashMediaSourceFactory.d(mediaItem);

            f1_2 trackParameters = new e1_2(this).e().a();

            u_2 playerBuilder = new u_2(this);

            playerBuilder.a(new j2.r_2(this));
            o5.d_2.k(!playerBuilder.v);
            playerBuilder.v = true;

            this.player = new k0_2(playerBuilder);
            // Track parameters are applied before the media sources are set.
            player.X(trackParameters);
            playerView.setPlayer(player);
            player.e0();
            List mediaSources = Collections.singletonList(dashMediaSource);
            player.e0();
            this.player.U(mediaSources);

            this.player.P();
            this.player.k();
        } else {
            Log.e("offlineVideoActivity", "Download not found for video playback.");
        }
    }

    @Override
    public final void onBackPressed() {
        // While a request is in flight, back is swallowed and only logged.
        if (!requestInProgress) {
            super.onBackPressed();
            stopProgressTimer();
            Video video = new Video();
            Log.e("paused","video paused");
            video.update_usage(itemId,  watchedSeconds);
            // Positive watch time is posted only when online. Zero seconds finishes the screen
            // directly.
            if (watchedSeconds > 0) {
                if (NetworkUtils.isOnline(this))
                    reportUsage();
            } else {
                finish();
            }
        } else {
            Log.e("Request in progress", "Please wait");
        }
    }

    /**
     * Posts watchedSeconds for itemId. VideoApiCallback with variant 1 handles the reply.
     */
    public final void reportUsage(){
        Video video = new Video();
        video.update_usage(itemId,  watchedSeconds);
        Call call =  apiService.postVideoUsage("Bearer " + tokenManager.getAccessToken(), "YOUR_APP_ID", video);
        call.enqueue(new VideoApiCallback(this,1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // In the usual order onStop has already released the player and cleared the field.
        if (player != null) {
            player.Q();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        // Releasing here sends a return to this screen through the player == null path in
        // onResume.
        super.onStop();
        if (player != null) {
            player.Q();
            player = null;
        }
    }
}
