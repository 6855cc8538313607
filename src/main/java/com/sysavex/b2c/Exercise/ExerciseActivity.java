/*
 * Shows an exercise as a local HTML page in a WebView. onCreate takes the exercise id and name
 * from the extras or a view link. It then loads the page at once or, when the stored access token
 * fails the validity check, asks TokenRefresher to renew the token first. onDone reloads the page
 * and onResult only logs. loadPage reads an asset template, fills its placeholders with the id,
 * tokens, service URL and device id, and loads it with a JavaScript bridge attached.
 */
package com.sysavex.b2c.Exercise;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.sysavex.b2c.R;
import com.sysavex.b2c.Utils.TokenRefresher;


import app.api.callback.ResultListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.auth.TokenManager;

import app.db.schema.DeviceIdProvider;

import app.exam.ConsumeLongClickListenerAlt;
import app.exam.ExerciseJsBridge;

import security.ReviewCallbackHolder;
import common.AppConstants;

public class ExerciseActivity extends AppCompatActivity implements ResultListener {
    public WebView webView;
    public String html;
    public int loadState = 0;
    public int questionIndex = 0;
    public String accessToken;
    /**
     * Fixed at "online", which selects the index.html branch in loadPage.
     */
    public final String mode = "online";

    public int exerciseId;
    public String exerciseName;
    public TokenManager tokenManager;
    public ReviewCallbackHolder callbackHolder;
    public TokenRefresher tokenRefresher;
    public FrameLayout closeFrame;
    public TextView titleView;
    public String title;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_exercise);

        getWindow().getDecorView().setSystemUiVisibility(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setStatusBarColor(ContextCompat.getColor(ExerciseActivity.this, R.color.white));
        getWindow().setNavigationBarColor(ContextCompat.getColor(ExerciseActivity.this, R.color.white));

        // The token manager, check holder and refresher are built before any token is read,
        // because the token check below needs all three. The refresher receives this activity as
        // its ResultListener.
        tokenManager = new TokenManager(this);
        callbackHolder = new ReviewCallbackHolder(4, null);
        tokenRefresher = new TokenRefresher(this, tokenManager, this);

        final Intent intent = getIntent();

        Bundle extras = intent.getExtras();

        if (extras != null) {
            // Missing keys leave exerciseId at 0 and exerciseName null.
            exerciseId = extras.getInt("exercise_id");
            exerciseName = extras.getString("exercise_name");

        }


        webView = findViewById(R.id.webView);
        closeFrame = findViewById(R.id.frame_close);
        titleView = findViewById(R.id.title);
        WebView.setWebContentsDebuggingEnabled(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                String   set = uri.getQueryParameter("id");
                String  nameText = uri.getQueryParameter("name");

                Log.i("exerciseId in act", String.valueOf(exerciseId));
                Log.i("exerciseName in act", String.valueOf(nameText));
                // The link overrides the extras only when both id and name are present; for
                // example, ?id=7&name=Algebra sets exerciseId 7. A non-numeric id throws
                // NumberFormatException.
                if (set != null  && nameText != null) {
                    exerciseId = Integer.parseInt(set);
                    exerciseName = nameText;
                }
            }
        }




        titleView.setText(exerciseName);

        // Enable access to file:/// URI
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);



        // A null token skips the check and loads the page with empty token placeholders. A token
        // that fails isTokenValid triggers a refresh instead, and on that path the page loads only
        // when onDone is called.
        String accessToken = tokenManager.getAccessToken();
        if(accessToken != null){
            boolean valid = callbackHolder.isTokenValid(accessToken);
            if(!valid){
                tokenRefresher.refreshToken();
            }else{
                loadPage();


            }
        }else{
            loadPage();
        }



        closeFrame.setOnClickListener(new g.b_2(6, this));

    }

    // Fills the exercise page template from assets and loads it into the WebView
    public final void loadPage() {


        if( mode.matches("offline")){
            try {
                // This branch fills the template the same way as the branch below, but from
                // temp.html and with file and content access turned on.
                InputStream inputStream = getAssets().open("temp.html");
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();

                html = new String(buffer, StandardCharsets.UTF_8);
                String exerciseIdString = String.valueOf(exerciseId);
                html = html.replace("{{exercise_id}}",exerciseIdString);
                String token = tokenManager.getAccessToken();
                html = html.replace("{{token}}", token != null ? token : "");
                html = html.replace("{{base_url}}", AppConstants.BASE_URL + "service/exercise");
                html = html.replace("{{device_id}}", DeviceIdProvider.getDeviceId(this));
                String refreshToken = tokenManager.getRefreshToken();
                html = html.replace("{{refresh_token}}", refreshToken != null ? refreshToken : "");
                html = html.replace("{{version}}","1220300089");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            webView.setOnLongClickListener(new ConsumeLongClickListenerAlt(0));
            webView.setLongClickable(false);
            webView.addJavascriptInterface(new ExerciseJsBridge(this, this), "AndroidInterface");
            webView.getSettings().setJavaScriptEnabled(true);
            String userAgent = System.getProperty("http.agent");
            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUserAgentString(userAgent + " Mozilla/5.0  Mobile/1A543a");
        } else {
            try {
                InputStream inputStream = getAssets().open("index.html");
                // The whole asset is read into one buffer sized by available() and decoded as
                // UTF-8 before the placeholders are replaced.
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();

                html = new String(buffer, StandardCharsets.UTF_8);
                String exerciseIdString = String.valueOf(exerciseId);
                // Each {{...}} marker is replaced in turn. Null access or refresh tokens become
                // empty strings so replace never receives null, and the base URL is
                // AppConstants.BASE_URL followed by service/exercise.
                html = html.replace("{{exercise_id}}",exerciseIdString);
                String token = tokenManager.getAccessToken();
                html = html.replace("{{token}}", token != null ? token : "");
                html = html.replace("{{base_url}}", AppConstants.BASE_URL + "service/exercise");
                html = html.replace("{{device_id}}", DeviceIdProvider.getDeviceId(this));
                String refreshToken = tokenManager.getRefreshToken();
                html = html.replace("{{refresh_token}}", refreshToken != null ? refreshToken : "");
                html = html.replace("{{version}}","1220300089");
            } catch (IOException e) {
                // A missing or unreadable asset is rethrown as an unchecked exception that nothing
                // here catches.
                throw new RuntimeException(e);
            }
            // Long-click handling is replaced, and long clicks are disabled on the view.
            webView.setOnLongClickListener(new ConsumeLongClickListenerAlt(1));
            webView.setLongClickable(false);
            // The bridge is exposed to the page's scripts as AndroidInterface. It is added before
            // the load so that the page being loaded can find it.
            webView.addJavascriptInterface(new ExerciseJsBridge(this, this), "AndroidInterface");
            webView.getSettings().setJavaScriptEnabled(true);
            String userAgent = System.getProperty("http.agent");
            // Loading with the asset base URL lets relative links in the page resolve against the
            // app's assets folder.
            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUserAgentString(userAgent + " Mozilla/5.0  Mobile/1A543a");
            WebView.setWebContentsDebuggingEnabled(false);
        }
    }


    @Override
    public final void onDone() {
        // Reloads the page. loadPage reads the tokens from tokenManager again, so any value stored
        // since onCreate is used.
        loadPage();
    }

    @Override
    public final void onResult(String value) {
        // Only logs the failure; this path does not load the page.
        Log.e("ExerciseActivity", "Token refresh failed: " + value);
    }

}
