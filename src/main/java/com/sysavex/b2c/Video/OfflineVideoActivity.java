/*
 * Plays a downloaded, ClearKey-protected DASH video in a full-screen window that blocks
 * screenshots, and reports how long it stayed open. onCreate reads the intent extras and builds a
 * ClearKey JSON key set in one of two ways: decryptKeysAndPrepare works from an encrypted key
 * blob, and prepareKeysFromIds works from a plain key id and key. Both store the result in
 * keysJson and call startDrmPlayback, which reads media only from the download cache. A one-second
 * timer counts seconds into watchedDuration, which onBackPressed either posts to the server or
 * stores locally. The lifecycle methods release the player in onStop and rebuild it from keysJson
 * in onStart, seeking to the position saved in onPause.
 */
package com.sysavex.b2c.Video;


import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.LocalMediaDrmCallback;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadIndex;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.ui.PlayerView;

import media.FeatureFlags;

import com.sysavex.b2c.API.Models.Video;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Utils.CryptoUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import network.RetrofitClient;


import g.BaseActivity;

import g7.KeyRequestCallback;

import network.NetworkUtils;


import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;



import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import l1.MediaConstants;

import session.UserSession;

import app.auth.Base64Util;
import app.auth.TokenManager;
import app.auth.WindowHelper;

import qf.HttpClient;
import qf.HttpClientBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;




import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import common.AppConstants;

public class OfflineVideoActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    public PlayerView playerView;
    public ExoPlayer player;
    public LinearLayout toolbar,toolbar_bg;
    public TextView titleView;
    public FrameLayout backFrame;
    /**
     * Together with playWhenReady and playbackPositionMs, this is captured in onPause and
     * reapplied by seekTo in onResume and onStart.
     */
    public int currentWindowIndex = 0;
    public boolean playWhenReady = true;
    public long playbackPositionMs = 0; // in milliseconds
    /**
     * keysJson holds the ClearKey response built by the prepare methods. onStart rebuilds the
     * player only when keysJson is non-null, so it also marks that preparation ran.
     */
    public String mpdUrl,encryptedKey, videoName,keysJson,contentKey,keyId;
    public JsonObject keyResponse;
    public FeatureFlags watchTracker;
    /**
     * watchedDuration is whole seconds counted by progressTimer on its own thread. itemId is both
     * the usage-report id and, as text, the download id looked up in startDrmPlayback.
     */
    public int watchedDuration =0,itemId;
    public TokenManager tokenManager;
    public ApiService apiService;
    /**
     * Created in onCreate and cancelled in onBackPressed or onDestroy, whichever comes first.
     */
    public Timer progressTimer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
           super.onCreate(savedInstanceState);
           getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
           // FLAG_SECURE blocks screenshots and screen recording and shows the window blank in the
           // recent-apps view.
           getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
           setContentView(R.layout.activity_offline_video);
           WindowHelper.setLightStatusBar(getWindow(),false);
           getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
           final Window window = getWindow();
           final View decorView = getWindow().getDecorView();
           final WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, decorView);
           // Hides both status and navigation bars through the compat controller so the call works
           // across API levels.
           insetsController.hide(WindowInsetsCompat.Type.systemBars());

           // Keeps the display awake during playback; the flag applies only while this window is
           // visible.
           getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
           playerView = findViewById(R.id.playerView);
           toolbar = findViewById(R.id.toolbar);
           toolbar_bg = findViewById(R.id.toolbar_bg);
           titleView = findViewById(R.id.video_title);
           backFrame = findViewById(R.id.back_frame);
           Bundle extras = getIntent().getExtras();

           // Without a "bulk" extra the key arrives encrypted and must be decrypted first. With
           // it, the key and its id arrive as plain strings that go straight into the ClearKey
           // JSON.
           if (extras != null && !extras.containsKey("bulk")) {
               // Retrieve data from extras
               mpdUrl = extras.getString("mpd_url");
               encryptedKey = extras.getString("key");
               videoName = extras.getString("video_name");
               itemId   = extras.getInt("item_id");
               try {
                   decryptKeysAndPrepare();
               }catch (IOException e){
                   Log.e("prepareVideo","unable to prepare video");
                   Toast.makeText(this,"Failed to prepare Video",Toast.LENGTH_SHORT).show();
               }
           } else {
               // Retrieve data from extras
               mpdUrl = extras.getString("mpd_url");
               contentKey = extras.getString("key");
               videoName = extras.getString("video_name");
               itemId   = extras.getInt("item_id");
               keyId = extras.getString("key_id");
               try {
                   prepareKeysFromIds();
               }catch (IOException e){
                   Toast.makeText(this,"Failed to prepare Video",Toast.LENGTH_SHORT).show();
               }
           }

           progressTimer = new Timer();
           // Ticks every 1000 ms after a 1000 ms delay and keeps running while playback is paused.
           // Staying 90 s on screen with 30 s paused therefore still reports 90.
           progressTimer.scheduleAtFixedRate(new TimerTask() {
               @Override
               public void run() {
                   watchedDuration++;
               }
           },1000,1000);
            watchTracker = new FeatureFlags(this, 0);
           tokenManager   = new TokenManager(this);
           // Apply data to views
           titleView.setText(videoName);
           playerView.hideController();
           HttpClientBuilder clientBuilder = new HttpClientBuilder();
           clientBuilder.authenticator = new TokenAuthenticator(this);
           // apiService is used only by onBackPressed, for the usage report.
           apiService = (ApiService) RetrofitClient.createService(
                   RetrofitClient.buildRetrofit(AppConstants.BASE_URL, new HttpClient(clientBuilder).client),
                   ApiService.class);
           DisplayMetrics displaymetrics = new DisplayMetrics();
           getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
           android.widget.RelativeLayout.LayoutParams params =
                   (android.widget.RelativeLayout.LayoutParams) playerView.getLayoutParams();
           // Sizes the player to the whole display in pixels. The cast requires the view's parent
           // to be a RelativeLayout, otherwise it throws ClassCastException.
           params.width = displaymetrics.widthPixels;
           params.height = displaymetrics.heightPixels;
           params.leftMargin = 0;
           playerView.setLayoutParams(params);

           // A tap toggles the toolbar and its background together, based on the toolbar's current
           // visibility.
           playerView.setOnClickListener(view -> {
               boolean isVisible = toolbar.getVisibility() == View.VISIBLE;
               toolbar.setVisibility(isVisible ? View.GONE : View.VISIBLE);
               toolbar_bg.setVisibility(isVisible ? View.GONE : View.VISIBLE);
           });
           // Routing the back button through onBackPressed means it also stops the timer and
           // reports usage.
           backFrame.setOnClickListener((v)->{
               onBackPressed();
           });
    }

    @Override
    public final void onBackPressed() {
        // The default handling runs first; the pause, timer stop and report below still run
        // afterwards in this same call.
        super.onBackPressed();
        if (player != null) {
            player.pause();
        }
        // Stopping the timer here freezes watchedDuration before it is reported, and purge drops
        // the cancelled task from the queue.
        if(progressTimer != null){
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
        if(NetworkUtils.isOnline(this)){
            Video video = new Video();
            video.update_usage(itemId,watchedDuration);
            // Both callbacks are empty, so the result of the post is ignored and a failed post is
            // neither retried nor saved locally.
            apiService.postVideoUsage("Bearer "+tokenManager.getAccessToken(),"APP_ID_PLACEHOLDER",video).enqueue(new Callback<Video>() {
                @Override
                public void onResponse(Call<Video> call, Response<Video> response) {
                }

                @Override
                public void onFailure(Call<Video> call, Throwable throwable) {

                }
            });
        }else{
            // When offline, the duration is stored locally through watchTracker, keyed by user id
            // and itemId.
            if(watchTracker!=null){
                     watchTracker.getVideoWatched(UserSession.getInstance(this).userData);
                     // The user id is parsed as an int from the value d_2.f returns for the access
                     // token; a non-numeric value throws NumberFormatException.
                     int userid = Integer.parseInt(com.bumptech.glide.d_2.f(tokenManager.getAccessToken()));
                     try{
                         watchTracker.setVideoWatched(userid,itemId,watchedDuration);
                     }catch (JSONException e){
                         Log.e("set video watch","error");
                     }
            }
            finish();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Save the player state
        if (player != null) {
            player.pause();
            playWhenReady = player.getPlayWhenReady();
            playbackPositionMs = player.getCurrentPosition();
            currentWindowIndex = player.getCurrentWindowIndex();
        }
    }

    public final void startDrmPlayback() throws IOException {
        // With no upstream factory and no write sink, the source reads only what the download
        // cache holds, so any segment missing from the cache cannot be loaded.
        final CacheDataSource.Factory httpConfig = new CacheDataSource.Factory();
        httpConfig.setCache(CryptoUtils.createDataSourceFactory(this));
        httpConfig.setUpstreamDataSourceFactory(null);
        httpConfig.setCacheWriteDataSinkFactory(null);
        final Map<String, String> optionalKeyRequestParameters = new HashMap<>();
        ExoMediaDrm.Provider drmType = FrameworkMediaDrm.DEFAULT_PROVIDER;
        // An empty array means unencrypted tracks play without opening a DRM session.
        int[] clearContentTrackTypes = new int[0];
        KeyRequestCallback drmHandler = new KeyRequestCallback();
        UUID drmUuid = MediaConstants.CLEARKEY_UUID;
        String keyDataMD = keysJson;
        // Every key request is answered with the keysJson bytes through LocalMediaDrmCallback, so
        // no license server is contacted. keysJson must be set before this call, because getBytes
        // on null throws NullPointerException. A session stays alive for 300000 ms, which is 5
        // minutes, after its last release.
        final DefaultDrmSessionManager drmSessionManager = new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(drmUuid, drmType)
                .setKeyRequestParameters(optionalKeyRequestParameters)
                .setMultiSession(false)
                .setUseDrmSessionsForClearContent(clearContentTrackTypes)
                .setPlayClearSamplesWithoutKeys(true)
                .setLoadErrorHandlingPolicy(drmHandler)
                .setSessionKeepaliveMs(300000L)
                .build(new LocalMediaDrmCallback(keyDataMD.getBytes(StandardCharsets.UTF_8)));

        DownloadManager downloadManager = CryptoUtils.getDownloadManager(this);
        DownloadIndex downloadStore = downloadManager.getDownloadIndex();
        String videoId = String.valueOf(itemId);
        // The download is found by itemId as text; itemId 42, for example, looks up "42". A null
        // result means nothing plays and only a log line is written.
        Download download = downloadStore.getDownload(videoId);

        Log.e("current downloads",downloadManager.getCurrentDownloads().toString());
        if (download != null) {
            // The media item is rebuilt from the stored download request, so it carries the same
            // URI and stream keys that were downloaded.
            MediaItem mediaItem = download.request.toMediaItem();
            DashMediaSource.Factory factory = new DashMediaSource.Factory(httpConfig);
            // Every media item created by this factory shares the one ClearKey session manager.
            factory.setDrmSessionManagerProvider(media -> drmSessionManager);
            MediaSource mediaSource = factory.createMediaSource(mediaItem);
            TrackSelectionParameters trackSelector = new TrackSelectionParameters.Builder(this)
                    .build();

            // Set up the player
            final ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this);
            playerBuilder.setTrackSelector(new DefaultTrackSelector(this));
            // The builder may only be used once
            player = playerBuilder.build();
            player.setTrackSelectionParameters(trackSelector);
            playerView.setPlayer(player);
            // The player receives exactly one source, so the window index saved in onPause is
            // always 0 for this activity.
            List<MediaSource> mediaSources = Collections.singletonList(mediaSource);
            player.setMediaSources(mediaSources);
            player.prepare();
            player.play();
        } else {
            // Handle the case where the download is not available
            Log.e("offlineVideoActivity", "Download not found for video playback.");
        }
    }
    public final void prepareKeysFromIds() throws IOException{
        Log.e("key is chk",keyId+"  "+mpdUrl);
        String contentKeyText;
        // Fills the template's single key entry with keyId and contentKey. Android's org.json
        // writes "/" as "\/", so the replace restores plain slashes in keysJson; a kid of "ab/c"
        // would otherwise read "ab\/c".
        try {
            // ClearKey template; kid and k are filled in below
            contentKeyText="{\"keys\":[{\"kty\":\"oct\",\"kid\":\"k_id\",\"k\":\"key\"}],\"type\":\"temporary\"}";
            JSONObject jsonObject = new JSONObject(contentKeyText);
            JSONArray keysArray = jsonObject.getJSONArray("keys");
            JSONObject keyObject = keysArray.getJSONObject(0);
            keyObject.put("kid", keyId);
            keyObject.put("k", contentKey);
            keysJson = jsonObject.toString();
            String modifiedJsonString = keysJson.replace("\\/", "/");
            keysJson = modifiedJsonString;
        } catch (JSONException e) {
            Toast.makeText(this,"Failed to prepare Video json",Toast.LENGTH_SHORT).show();
        }
        // Playback starts even if the JSON step failed, using whatever keysJson already holds.
        startDrmPlayback();
    }
    public final void decryptKeysAndPrepare() throws IOException{
        String keyTxt ;
        try {
            // Any exception from decryptKey shows a toast and returns before playback, so no
            // player is built and keysJson stays unset.
            keyTxt  = CryptoUtils.decryptKey(encryptedKey);
        } catch (Exception ignored) {
            keyTxt =  null;
            Toast.makeText(this,"Failed to prepare video",Toast.LENGTH_SHORT).show();
            return;
        }
        JsonParser gson = new JsonParser();
       // The decrypted text must be a JSON object with "kid" and "key" string fields; otherwise
       // the cast or the get calls throw.
       keyResponse =  (JsonObject) gson.parse(keyTxt);
        // The round trip through Base64Util re-encodes the kid. The split keeps only the text
        // before the first "=", which drops padding, so "abcd==" becomes "abcd".
        keyId =Base64Util.encodeBase64(Base64Util.decodeBase64(keyResponse.get("kid").getAsString()));
        String[] strSplit = keyId.split("=");
        keyId = strSplit[0];
        // The regex "\\\\/" matches a literal backslash followed by a slash and turns each one
        // into "/".
        keyId = keyId.replaceAll("\\\\/","/");
       // The key gets the same treatment as the kid: re-encoded, cut at the first "=", and "\/"
       // turned into "/".
       contentKey=  Base64Util.encodeBase64(Base64Util.decodeBase64(keyResponse.get("key").getAsString()));
       strSplit = contentKey.split("=");
       contentKey = strSplit[0];
       contentKey = contentKey.replace("\\/","/");
        Log.e("enc key is ",keyId+"  "+mpdUrl);
        String contentKeyText;
        try {
            // ClearKey template; kid and k are filled in below
            contentKeyText="{\"keys\":[{\"kty\":\"oct\",\"kid\":\"k_id\",\"k\":\"key\"}],\"type\":\"temporary\"}";
            JSONObject jsonObject = new JSONObject(contentKeyText);
            JSONArray keysArray = jsonObject.getJSONArray("keys");
            JSONObject keyObject = keysArray.getJSONObject(0);
            keyObject.put("kid", keyId);
            keyObject.put("k", contentKey);
            keysJson = jsonObject.toString();
            String modifiedJsonString = keysJson.replace("\\/", "/");
            keysJson = modifiedJsonString;
        } catch (JSONException e) {
            Toast.makeText(this,"Failed to prepare Video json",Toast.LENGTH_SHORT).show();
        }
        startDrmPlayback();
    }
    @Override
    public final void onResume() {
        super.onResume();
        // Seeks back only when a player exists and playback was meant to continue, so a player
        // paused by the user before leaving stays where it is.
        if (player != null && playWhenReady) {
            // Restore the player's state
            player.seekTo(currentWindowIndex, playbackPositionMs);
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The player is released here for the case where the activity is destroyed without passing
        // through onStop first.
        if(player!=null) player.release();
        // Cancelling the timer stops the counting thread when the activity ends without going
        // through onBackPressed.
        if(progressTimer != null){
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Rebuilds the player released in onStop and returns to the saved position.
        if (player == null && keysJson != null) {
            try {
                startDrmPlayback();
            } catch (IOException e) {
                Log.e("prepareVideo","unable to prepare video");
            }
            // The player may still be null if the download was not found, so the seek is guarded.
            if (player != null) {
                player.seekTo(currentWindowIndex, playbackPositionMs);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Releasing here frees the decoder and the DRM session whenever the screen is hidden.
        // Setting player to null afterwards lets onStart rebuild it.
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
