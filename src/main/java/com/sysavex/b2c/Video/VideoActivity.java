/*
 * Plays a lesson video, either streamed or from a local download, using ClearKey licenses built on
 * the device, and reports watch time. onCreate reads the item from extras or a view link and
 * starts a one-second timer. Unless launched offline, it also requests the video record. The
 * player is built later: by initOnlinePlayer once licenseJson and videoUrl are set, or by
 * initOfflinePlayer through playDownloadedVideo. onPause snapshots the position, onStop releases
 * the player and onResume rebuilds it. A back press is refused while a request is pending, and
 * posts watchedSeconds when any were counted and the device is online.
 */
package com.sysavex.b2c.Video;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.LocalMediaDrmCallback;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadIndex;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;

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

import network.RetrofitClient;

import com.sysavex.b2c.API.Models.Video;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.ItemRepository;
import com.sysavex.b2c.Utils.CryptoUtils;
import com.google.common.collect.ImmutableList;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.db.schema.DeviceIdProvider;

import app.auth.Base64Util;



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



import network.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;

import retrofit2.Call;

import androidx.media3.ui.SubtitleView;
import common.AppConstants;


public class VideoActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public boolean isTracking = false;
    public String licenseJson, videoUrl, lessonName;
    /**
     * Null until an init method builds a player, and null again after onStop; the lifecycle
     * methods check it before use.
     */
    public ExoPlayer player;
    public PlayerView playerView;
    public LinearLayout videoContainer, toolbar;
    /**
     * Copied from play-when-ready in onPause and read in onResume to decide whether to seek back
     * and restart.
     */
    public boolean resumeOnReturn = true;
    /**
     * Media item index and millisecond position are snapshotted in onPause; onResume and
     * onConfigurationChanged seek back to them.
     */
    public int currentWindow = 0;
    public long playbackPosition = 0L;
    public boolean isFullscreen = false;
    public ItemRepository repository;
    public TokenManager tokenManager;
    public FrameLayout videoFrame;
    public ApiService apiService;
    public int errorCount = 0, itemId, topicId;
    public TextView lessonView;
    public long elapsedTime, lastSyncTime = 0, sessionStart = 0, watchedTime = 0;
    public ImageButton fullscreenButton;
    /**
     * Set by fetchVideoItem; onBackPressed ignores presses while it is true.
     */
    public boolean requestInProgress = false;
    /**
     * Cancelled and nulled by stopProgressTimer, because a cancelled Timer cannot take new tasks.
     */
    public Timer progressTimer;
    public Bundle extras;
    /**
     * Incremented by TickTask's default case only while the player is playing, and sent as usage
     * on back press.
     */
    public int watchedSeconds = 0;
    public TextView titleView, nameView;
    public Button backButton;

    /**
     * Builds a ClearKey license for the list entry at position, a JsonObject with an int "id",
     * from the download row stored for that id, then starts offline playback. Column 2 of the row
     * holds encrypted key data and column 3 the download URL. An empty URL selects the bundle
     * path, where one encrypted key unlocks a JSON array of per-item keys. Otherwise the decrypted
     * value carries this item's own url, kid and key.
     */
    public static void playDownloadedVideo(VideoActivity activity, List list, int position) {
        Log.e("status video", "video downloaded");
        Cursor cursor = new database.AppDatabaseHelper(activity, 4).getDownloadById(((JsonObject) list.get(position)).get("id").getAsInt());
        // With a null cursor the method ends silently and no player is built.
        if (cursor != null) {
            cursor.getInt(0);
            cursor.getString(1);
            // videoUrl is set from the row first; the individual path below replaces it with the
            // decrypted url.
            String downloadUrl = cursor.getString(3);
            String encryptedKey = cursor.getString(2);
            activity.videoUrl = downloadUrl;
            // matches("") is true only for an empty string, so an empty stored URL selects the
            // bundle record.
            if (downloadUrl.matches("")) {
                // The bundle JSON holds "key", an encrypted key and IV pair, and "data", the
                // Base64 ciphertext of the key list.
                JsonObject keyData = new JsonParser().parse(encryptedKey).getAsJsonObject();
                try {
                    String decryptedKey = CryptoUtils.decrypt(keyData.get("key").getAsString());
                    // The decrypted value holds the key and the IV separated by a dot.
                    String[] parts = decryptedKey.split("\\.");
                    // For example, "a.b.c" splits into three parts and is rejected, and text with
                    // no dot gives one part.
                    if (parts.length != 2) {
                        throw new IllegalArgumentException("Invalid input format. Expected key and IV separated by a dot.");
                    }
                    byte[] key = Base64Util.decode(parts[0]);
                    byte[] iv = Base64Util.decode(parts[1]);
                    String keysJson = CryptoUtils.decryptWithKey(Base64Util.decode(keyData.get("data").getAsString()), key, iv);
                    JSONArray keys = new JSONArray(keysJson);
                    // Each array entry carries an int id, a kid and a key. Only entries whose id
                    // equals the selected item's id build a license, and each match starts the
                    // offline player.
                    for (int i = 0; i < keys.length(); i++) {
                        JSONObject entry = keys.getJSONObject(i);
                        if (entry.getInt("id") == ((JsonObject) list.get(position)).get("id").getAsInt()) {
                            try {
                                // This is the JSON Web Key set form that ClearKey expects; the kid
                                // and k values are overwritten below, and type temporary asks for
                                // a non-persistent license.
                                JSONObject license = new JSONObject("{\"keys\":[{\"kty\":\"oct\",\"kid\":\"k_id\",\"k\":\"key\"}],\"type\":\"temporary\"}");
                                // Decoding and re-encoding normalises the Base64 text, and keeping
                                // what precedes the first '=' drops the padding. For example, a
                                // 16-byte value encodes to 24 characters ending in "==", leaving
                                // 22.
                                String kid = Base64Util.encode(Base64Util.decode(entry.getString("kid"))).split("=")[0]
                                        .replaceAll("\\\\/", "/");
                                String contentKey = Base64Util.encode(Base64Util.decode(entry.getString("key"))).split("=")[0]
                                        .replace("\\/", "/");
                                JSONObject keyEntry = license.getJSONArray("keys").getJSONObject(0);
                                keyEntry.put("kid", kid);
                                keyEntry.put("k", contentKey);
                                // org.json's toString escapes '/' as '\/'; undoing that keeps the
                                // Base64 values exactly as built.
                                activity.licenseJson = license.toString().replace("\\/", "/");
                                // licenseJson must be assigned before this call, because
                                // initOfflinePlayer builds its license callback from it.
                                activity.initOfflinePlayer();
                            } catch (JSONException e) {
                                Toast.makeText(activity, "Failed to prepare Video json", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure on this path is rethrown unchecked to the caller, including a
                    // bad key format, a decrypt error or an IOException from initOfflinePlayer.
                    // Only JSON errors while filling one license become a toast.
                    throw new RuntimeException(e);
                }
            } else {
                Log.e("status video", "individually downloaded video");
                String decrypted = null;
                try {
                    // A decryption failure shows a toast and returns before any player is built.
                    decrypted = CryptoUtils.decrypt(encryptedKey);
                } catch (Exception e) {
                    Toast.makeText(activity, "Failed to prepare video", Toast.LENGTH_SHORT).show();
                    return;
                }
                JsonObject keyData = new JsonParser().parse(decrypted).getAsJsonObject();
                activity.videoUrl = keyData.get("url").getAsString();
                String kid = Base64Util.encode(Base64Util.decode(keyData.get("kid").getAsString())).split("=")[0].replaceAll("\\\\/", "/");
                String contentKey = Base64Util.encode(Base64Util.decode(keyData.get("key").getAsString())).split("=")[0].replace("\\/", "/");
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
        // FLAG_SECURE keeps the window out of screenshots, screen recordings and non-secure
        // displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );

        setContentView(R.layout.activity_video);
        Window window = getWindow();
        View snackBar = getWindow().getDecorView();
        new WindowInsetsControllerCompat(window, snackBar).hide(WindowInsetsCompat.Type.systemBars());

        // Keeps the display awake while the activity is visible, so playback is not cut off by
        // screen timeout.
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

        // A view intent with both id and name query parameters overrides the item id and the
        // title. A non-numeric id makes parseInt throw NumberFormatException.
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
        // The first tick comes after one second and then one every second, until stopProgressTimer
        // cancels the schedule.
        progressTimer.schedule(new ProgressTickTask(1,this), 1000, 1000);
        repository.loadItem(topicId, AppConstants.BASE_URL + "service/cms/api/v1/item", new VideoListCallback(this));
        SubtitleView subtitleView = playerView.getSubtitleView();
        if (subtitleView != null) {
            subtitleView.setUserDefaultStyle();
        }
        // g holds the HTTP client's authenticator.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.authenticator(new TokenAuthenticator(this));
        // apiService must exist before fetchVideoItem below and before reportUsage, since both
        // call through it. OkHttp consults TokenAuthenticator when a response asks for
        // authentication.
        apiService = (ApiService) RetrofitClient.create(
                RetrofitClient.build(AppConstants.BASE_URL, clientBuilder.build()), ApiService.class);
        Log.e("item_id is ", String.valueOf(itemId));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        backButton.setOnClickListener(view -> onBackPressed());

        // Launches with no extras, or flagged offline, skip the network fetch of the video record.
        if (extras == null || extras.containsKey("offline")) {
            return;
        }
        fetchVideoItem();
    }

    /**
     * cancel stops future ticks, purge drops the cancelled tasks, and nulling the field makes
     * repeat calls do nothing. A cancelled Timer would throw IllegalStateException if scheduled
     * again.
     */
    public final void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    /**
     * Static helper taking the activity explicitly. It hides the header views before asking for
     * landscape and shows them again with portrait; the frame itself is resized in
     * onConfigurationChanged.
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

    /**
     * Resizes the video frame for the new orientation and resumes from the position saved in the
     * last onPause, which is 0 if there was none.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("Orientation", "Changed " + playbackPosition);
            if (player != null) {
                // Seek within the current media item to the saved position.
                player.seekTo(playbackPosition);
                player.play();
            }
            ViewGroup.LayoutParams params = videoFrame.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoFrame.setLayoutParams(params);

        } else {
            if (player != null) {
                player.seekTo(playbackPosition);
                player.play();
            }
            int newHeightDp = 300;
            // Converts 300 dp to pixels; for example, density 2.75 gives 825 px, and the int cast
            // truncates any fraction.
            int newHeightPx = (int) (newHeightDp * getResources().getDisplayMetrics().density);
            ViewGroup.LayoutParams params = videoFrame.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = newHeightPx;
            videoFrame.setLayoutParams(params);
        }
    }

    /**
     * Snapshots the item index and position for onResume and onConfigurationChanged; the progress
     * timer is stopped only when a player exists.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
            stopProgressTimer();
            resumeOnReturn = player.getPlayWhenReady();
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentMediaItemIndex();
        }
    }

    /**
     * After onStop the player is null, so this rebuilds the streamed player, which does nothing
     * until licenseJson and videoUrl are both set.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (player != null) {
            if (resumeOnReturn) {
                player.seekTo(currentWindow, playbackPosition);
                player.setPlayWhenReady(true);
            }
        } else {
            initOnlinePlayer();
        }
    }

    /**
     * Requests the video record for itemId with a bearer token and the device id, and
     * VideoApiCallback variant 0 handles the reply. requestInProgress is set first so that back
     * presses wait for the reply.
     */
    public final void fetchVideoItem() {
        requestInProgress = true;
        Call videoCall = apiService.getVideo(
                RetrofitClient.authorization(tokenManager, new StringBuilder("Bearer ")), "YOUR_APP_ID", DeviceIdProvider.getDeviceId(this), itemId);
        videoCall.enqueue(new VideoApiCallback(this,0));
    }

    /**
     * Builds and starts a streaming player whose ClearKey license is served from licenseJson by
     * LocalMediaDrmCallback, so no license server is contacted. It returns without effect while
     * licenseJson or videoUrl is null, which turns early calls from onResume and TickTask into
     * no-ops.
     */
    public final void initOnlinePlayer() {
        if (licenseJson == null || videoUrl == null) {
            return;
        }
        Map<String, String> keyRequestPropertiesArray = new HashMap<>();
        boolean multiSession = false;
        UUID licenseServerUUID = C.UUID_NIL;
        ExoMediaDrm.Provider drmSessionProvider = FrameworkMediaDrm.DEFAULT_PROVIDER;
        int[] offlineLicenseKeySetIdArray = {};

        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        // Single-session ClearKey manager. The empty track-type array means clear tracks open no
        // DRM session, and clear samples may play before keys load. Released sessions are kept
        // alive for 300000 ms, five minutes.
        DefaultDrmSessionManager drmManager = new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(
                (UUID) Objects.requireNonNull(C.CLEARKEY_UUID),
                drmSessionProvider)
                .setKeyRequestParameters(keyRequestPropertiesArray)
                .setMultiSession(multiSession)
                .setUseDrmSessionsForClearContent(offlineLicenseKeySetIdArray)
                .setPlayClearSamplesWithoutKeys(true)
                .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                .setSessionKeepaliveMs(300000)
                .build(new LocalMediaDrmCallback(licenseJson.replace("\\/", "/").getBytes()));
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory,extractorsFactory);
        DefaultHttpDataSource.Factory upstreamFactory = new DefaultHttpDataSource.Factory();
        // Replacing the upstream factory drops the factories created from the previous one.
        mediaSourceFactory.setDataSourceFactory(upstreamFactory);
        Uri streamUri = Uri.parse(videoUrl);
        Uri uri = streamUri;
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        mediaItemBuilder.setUri(uri);
        MediaItem mediaItem = mediaItemBuilder.build();
        mediaSourceFactory.createMediaSource(mediaItem);
        // This must be set before the loop below creates the sources; DrmLicenseProvider variant 1
        // returns drmManager for every item.
        mediaSourceFactory.setDrmSessionManagerProvider(new DrmLicenseProvider(drmManager, 1));
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        renderersFactory.forceEnableMediaCodecAsynchronousQueueing();
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this, renderersFactory);
        playerBuilder.setTrackSelector(new DefaultTrackSelector(this));
        // The builder may not be changed once a player was built from it.
        playerBuilder.setMediaSourceFactory(mediaSourceFactory);

        ExoPlayer newPlayer = playerBuilder.build();
        this.player = newPlayer;
        MediaItem.Builder mediaItemBuilder2 = new MediaItem.Builder();
        mediaItemBuilder2.setUri(Uri.parse(videoUrl));
        MediaItem mediaItem2 = mediaItemBuilder2.build();

        // One source is created per media item from the factory configured above; here the list
        // holds only the videoUrl item.
        ImmutableList<MediaItem> mediaItems = ImmutableList.of(mediaItem2);
        ArrayList mediaSources = new ArrayList<>();
        for (int i = 0; i < mediaItems.size(); i++) {
            MediaItem mediaItem3 = (MediaItem) mediaItems.get(i);
            mediaSources.add(mediaSourceFactory.createMediaSource(mediaItem3));
        }
        newPlayer.setMediaSources(mediaSources);
        playerView.setPlayer(player);
        this.player.prepare();
        this.player.play();

        this.player.addListener(new PlayerEventListener(this));
    }


    /**
     * Plays a completed download from the local cache with a ClearKey license built from
     * licenseJson, which must be non-null or getBytes throws. The download is looked up by itemId
     * as its string id, for example item 42 as "42". If none exists, only a log line is written
     * and no player is built.
     */
    public final void initOfflinePlayer() throws IOException {
        final DrmSessionManagerProvider drmLicenseProvider;
        CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory();
        cacheDataSourceFactory.setCache(CryptoUtils.createDataSourceFactory(this));
        // With no upstream factory and no write sink, the factory reads only from the cache, so
        // uncached data fails instead of loading from the network.
        cacheDataSourceFactory.setUpstreamDataSourceFactory(null);
        cacheDataSourceFactory.setCacheWriteDataSinkFactory(null);

        Map<String, String> keyRequestPropertiesArray = new HashMap<String, String>();
        UUID licenseServerUUID = C.UUID_NIL;
        ExoMediaDrm.Provider audioDrm = FrameworkMediaDrm.DEFAULT_PROVIDER;
        boolean multiSession = false;
        int[] offlineLicenseKey = {};

        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        DefaultDrmSessionManager drmSessionManager = new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(
                (UUID) Objects.requireNonNull(C.CLEARKEY_UUID),
                audioDrm)
                .setKeyRequestParameters(keyRequestPropertiesArray)
                .setMultiSession(multiSession)
                .setUseDrmSessionsForClearContent(offlineLicenseKey)
                .setPlayClearSamplesWithoutKeys(true)
                .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                .setSessionKeepaliveMs(300000)
                .build(new LocalMediaDrmCallback(licenseJson.getBytes(StandardCharsets.UTF_8)));
        // Variant 2 hands out this one manager for every item the DASH factory builds.
        drmLicenseProvider= new DrmLicenseProvider(drmSessionManager, 2);
        DownloadManager manager = CryptoUtils.getDownloadManager(this);
        DownloadIndex downloadCache = manager.getDownloadIndex();
        Download download = downloadCache.getDownload(String.valueOf(itemId));
        Log.e("current downloads", manager.getCurrentDownloads().toString());
        if (download != null) {
            MediaItem mediaItem = download.request.toMediaItem();

            // Downloaded content is loaded as DASH, reading the manifest and segments through the
            // cache-only factory.
            DashMediaSource.Factory dashMediaSourceFactory = new DashMediaSource.Factory(cacheDataSourceFactory);
            dashMediaSourceFactory.setDrmSessionManagerProvider(drmLicenseProvider);
            DashMediaSource dashMediaSource = dashMediaSourceFactory.createMediaSource(mediaItem);

            TrackSelectionParameters trackParameters = new TrackSelectionParameters.Builder(this).build();

            ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this);

            playerBuilder.setTrackSelector(new DefaultTrackSelector(this));

            this.player = playerBuilder.build();
            player.setTrackSelectionParameters(trackParameters);
            playerView.setPlayer(player);
            List mediaSources = Collections.singletonList(dashMediaSource);
            this.player.setMediaSources(mediaSources);

            this.player.prepare();
            this.player.play();
        } else {
            Log.e("offlineVideoActivity", "Download not found for video playback.");
        }
    }

    /**
     * Ignored while fetchVideoItem's request is pending. Otherwise back handling runs and the
     * timer stops, so watchedSeconds no longer grows. Usage is posted only when at least one
     * second was counted and the device is online. With zero seconds, finish is called directly.
     */
    @Override
    public final void onBackPressed() {
        if (!requestInProgress) {
            super.onBackPressed();
            stopProgressTimer();
            Video video = new Video();
            Log.e("paused","video paused");
            video.update_usage(itemId,  watchedSeconds);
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
     * Posts itemId and watchedSeconds with the current access token as bearer; VideoApiCallback
     * variant 1 handles the reply.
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
        if (player != null) {
            player.release();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Releasing and nulling the player here frees the decoder and DRM session while the activity
     * is hidden; onResume then sees null and rebuilds the player.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
