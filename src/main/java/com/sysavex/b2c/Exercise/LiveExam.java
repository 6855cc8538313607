/*
 * Opens a live exam screen. onCreate takes the event id from the extras or the id in a view link,
 * sets the title, and wires the close button and back press to helper objects that receive this
 * activity. It then shows LiveExamInfoFragment while the exam layout and WebView stay hidden, with
 * JavaScript already enabled on the WebView for a later load. showReview hands the same event id
 * to ReviewActivity and finishes this screen.
 */
package com.sysavex.b2c.Exercise;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.i0_2;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.sysavex.b2c.Fragments.myCourse.LiveExamInfoFragment;
import com.sysavex.b2c.R;


import app.auth.TokenManager;

import security.ReviewCallbackHolder;

public class LiveExam extends AppCompatActivity {
    public WebView webView;
    public String html;

    public static final int NO_ID = 0;
    public int examId;
    /**
     * This is the default title, used when no link supplies a name.
     */
    public String examName = "Exam";
    public TokenManager tokenManager;
    public FrameLayout closeFrame;
    public RelativeLayout examLayout;
    public FrameLayout startLayout;
    public final ReviewCallbackHolder callbackHolder = new ReviewCallbackHolder(4, null);
    public Dialog exitDialog;
    public String data;
    public String accessToken;
    public TextView titleView;
    public final String separator = " ";


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_exam);

        getWindow().getDecorView().setSystemUiVisibility(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setStatusBarColor(ContextCompat.getColor(LiveExam.this, R.color.white));
        getWindow().setNavigationBarColor(ContextCompat.getColor(LiveExam.this, R.color.white));

        setContentView(R.layout.activity_exam);

        startLayout = findViewById(R.id.frameLayout);
        examLayout = findViewById(R.id.relativeLayout);
        webView = findViewById(R.id.webView);
        titleView = findViewById(R.id.exam_title);
        closeFrame = findViewById(R.id.frame_close);

        final Intent intent = getIntent();

        Bundle extras = intent.getExtras();


        if (extras != null) {
            // The id is read from "event_id"; without that key, examId stays 0.
            examId = extras.getInt("event_id");

        }


        webView.getSettings().setJavaScriptEnabled(true);
        // Remote WebView debugging follows the app's debuggable flag, so it is on only for
        // debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        tokenManager = new TokenManager(this);


        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                String examText = uri.getQueryParameter("id");
                String nameText = uri.getQueryParameter("name");
                Log.i("exam id in act", String.valueOf(examText));
                Log.i("exerciseName in act", String.valueOf(nameText));
                // Only the id is required here. When the id is present the link's name replaces
                // the default even if the link has none, which leaves examName null, and a
                // non-numeric id throws NumberFormatException.
                if (examText != null) {
                    examId = Integer.parseInt(examText);
                    examName = nameText;
                }
            }
        }


        titleView.setText(examName);



        closeFrame.setOnClickListener(new g.b_2(7, this));
        getOnBackPressedDispatcher().addCallback(this, new i0_2(5, this, true));


        // The info fragment fills the start container first and receives the id and name as
        // exam_id and exam_name.
        examLayout.setVisibility(View.GONE);
        startLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        Fragment examFragment = new LiveExamInfoFragment();
        Bundle bundle1= new Bundle();
        bundle1.putInt("exam_id",examId);
        bundle1.putString("exam_name",examName);
        examFragment.setArguments(bundle1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frameLayout,examFragment);
        transaction.addToBackStack(null);
        transaction.commit();


    }

    /** After the page submits: the live exam's result and review. */
    public final void showReview() {
        Intent intent = new Intent(this, ReviewActivity.class);
        // The id goes out under "event_id", the same key it came in under. finish keeps back
        // navigation from returning to the finished exam.
        intent.putExtra("event_id", examId);
        startActivity(intent);
        finish();
    }

}
