/*
 * Hosts the review screen for either an exam or a live event. onCreate reads exam_id or event_id
 * from the extras, or treats a VIEW link's id parameter as an event id. It then shows
 * ExamReviewFragment when eventId is still -1, passing a mock_test flag when that extra exists, or
 * LiveExamReviewFragment otherwise. showMockTestReview and showExamReview hide the fragment
 * container and show a WebView instead, which loads an asset HTML template filled with the id,
 * tokens, device id and a fixed version string, with ReviewJsBridge exposed as AndroidInterface.
 * The ResultListener methods do nothing.
 */
package com.sysavex.b2c.Exercise;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.i0_2;

import com.sysavex.b2c.R;

import g.b_2;

import app.api.callback.ResultListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.auth.TokenManager;

import app.exam.ConsumeLongClickListenerSecond;
import app.exam.ExamReviewFragment;
import app.exam.LiveExamReviewFragment;
import app.exam.ReviewJsBridge;

import security.ReviewCallbackHolder;

import app.db.schema.DeviceIdProvider;

public class ReviewActivity extends AppCompatActivity implements ResultListener {
    public FrameLayout fragmentContainer;
    /**
     * Stays 0 when no exam_id extra is given.
     */
    public int examId;
    public String pendingTitle;
    public FrameLayout closeFrame;
    public String htmlContent;
    public Boolean reviewLoading = false;

    public TokenManager sessionStore;

    public final ReviewCallbackHolder pendingCallback = new ReviewCallbackHolder(4, null);
    public String accessToken;
    public WebView webView;
    /**
     * -1 means no live event, so the exam review is chosen; any other value selects the live
     * review.
     */
    public int eventId = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
        setContentView(R.layout.activity_review);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // event_id is read only when exam_id is absent. If both are missing, getInt returns 0,
            // so eventId becomes 0 rather than -1 and the live review opens.
            if (extras.containsKey("exam_id")) {
                examId = extras.getInt("exam_id");
            } else {
                eventId = extras.getInt("event_id");
            }
        }
        String action = intent.getAction();
        Uri data = intent.getData();

        if (Intent.ACTION_VIEW.equals(action)) {
            if (data != null) {
                String examId = data.getQueryParameter("id");
                String examName = data.getQueryParameter("name");
                Log.i("exam id in act", String.valueOf(examId));
                Log.i("exerciseName in act", String.valueOf(examName));
                // A link id replaces eventId even when an exam_id extra was given, so a link with
                // an id always opens the live review. A non-numeric id makes parseInt throw.
                if (examId != null) {
                    eventId = Integer.parseInt(examId);

                }
            }
        }

        webView = findViewById(R.id.webView);
        TextView titleText = findViewById(R.id.exam_title);
        TextView closeText = findViewById(R.id.close);
        fragmentContainer = findViewById(R.id.fragment_container);
        closeFrame = findViewById(R.id.close_frame);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for the template pages and for their calls into AndroidInterface.
        webSettings.setJavaScriptEnabled(true);
        WebView.setWebContentsDebuggingEnabled(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sessionStore = new TokenManager(this);
        Log.d("ReviewActivity", "Exam id: " + examId);
        if (eventId == -1) {
            // Only the key's presence counts; the fragment always receives the string "true".
            if (extras != null && extras.containsKey("mock_test")) {
                ExamReviewFragment examReviewFragment = new ExamReviewFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("exam_id", examId);
                bundle.putString("mock_test", "true");
                examReviewFragment.setArguments(bundle);
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, examReviewFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else {
                ExamReviewFragment examReviewFragment = new ExamReviewFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("exam_id", examId);
                examReviewFragment.setArguments(bundle);
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, examReviewFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        } else {
            LiveExamReviewFragment liveExamReviewFragment = new LiveExamReviewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("event_id", eventId);
            liveExamReviewFragment.setArguments(bundle);
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, liveExamReviewFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        closeFrame.setOnClickListener(new b_2(9, this));
        getOnBackPressedDispatcher().addCallback(this, new i0_2(6, this, true));

    }

    /**
     * Results delivered to this listener are ignored.
     */
    @Override
    public final void onResult(String data) {

    }

    @Override
    public final void onDone() {

    }

    /**
     * Sizes the buffer by available() and fills it with a single read. String.replace substitutes
     * every occurrence of each placeholder and throws NullPointerException if a token getter
     * returns null.
     */
    public final void showMockTestReview() {
        try {
            fragmentContainer.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            InputStream is = getAssets().open("mock_test_review.html");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String htmlTemplate = new String(buffer, StandardCharsets.UTF_8);
            htmlContent = htmlTemplate.replace("{{exam_id}}", String.valueOf(examId));
            htmlContent = htmlContent.replace("{{token}}", sessionStore.getAccessToken());
            htmlContent = htmlContent.replace("{{device_id}}", DeviceIdProvider.getDeviceId(this));
            htmlContent = htmlContent.replace("{{refresh_token}}", sessionStore.getRefreshToken());
            htmlContent = htmlContent.replace("{{version}}", "1220300089");
            // A JavaScript interface becomes visible to page scripts only from the next page load,
            // so it is added before loadDataWithBaseURL.
            webView.addJavascriptInterface(new ReviewJsBridge(this), "AndroidInterface");
            webView.setLongClickable(false);
            // The asset base URL lets relative links in the template resolve to other files in the
            // assets folder.
            webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "UTF-8", null);

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Picks the template by eventId: review.html filled with examId when eventId is -1, otherwise
     * live_exam_review.html filled with eventId.
     */
    public final void showExamReview() {
        if (eventId == -1) {
            try {
                fragmentContainer.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                InputStream is = getAssets().open("review.html");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                String htmlTemplate = new String(buffer, StandardCharsets.UTF_8);
                htmlContent = htmlTemplate.replace("{{exam_id}}", String.valueOf(examId));
                htmlContent = htmlContent.replace("{{token}}", sessionStore.getAccessToken());
                htmlContent = htmlContent.replace("{{device_id}}", DeviceIdProvider.getDeviceId(this));
                htmlContent = htmlContent.replace("{{refresh_token}}", sessionStore.getRefreshToken());
                htmlContent = htmlContent.replace("{{version}}", "1220300089");
                webView.addJavascriptInterface(new ReviewJsBridge(this), "AndroidInterface");
                webView.setLongClickable(false);
                webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "UTF-8", null);

            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else {
            try {
                fragmentContainer.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                InputStream is = getAssets().open("live_exam_review.html");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                String htmlTemplate = new String(buffer, StandardCharsets.UTF_8);
                // The live template uses the same {{exam_id}} placeholder; for example, eventId 57
                // is written there as "57".
                htmlContent = htmlTemplate.replace("{{exam_id}}", String.valueOf(eventId));
                htmlContent = htmlContent.replace("{{token}}", sessionStore.getAccessToken());
                htmlContent = htmlContent.replace("{{device_id}}", DeviceIdProvider.getDeviceId(this));
                htmlContent = htmlContent.replace("{{refresh_token}}", sessionStore.getRefreshToken());
                htmlContent = htmlContent.replace("{{version}}", "1220300089");
                webView.setLongClickable(false);
                webView.addJavascriptInterface(new ReviewJsBridge(this), "AndroidInterface");
                webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "UTF-8", null);

            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        // Set after either branch, together with setLongClickable(false), so the long-click
        // handling applies to both templates.
        webView.setOnLongClickListener(new ConsumeLongClickListenerSecond(1));
    }
}
