package com.sysavex.b2c.Exercise;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.a_2;
import androidx.fragment.app.i0_2;
import androidx.fragment.app.o0_2;
import androidx.fragment.app.u_2;

import c0.b_2;
import c0.f_2;

import com.sysavex.b2c.Fragments.myCourse.LiveExamInfoFragment;
import com.sysavex.b2c.R;

import g.p_2;

import app.auth.TokenManager;

import review.ReviewCallbackHolder;

public class LiveExam extends p_2 {
    public WebView webView;
    public String html;

    public static final int NO_ID = 0;
    public int examId;
    public String examName = "Exam";
    public TokenManager tokenManager;
    public FrameLayout closeFrame;
    public RelativeLayout relativeLayout;
    public FrameLayout frameLayout;
    public final ReviewCallbackHolder callbackHolder = new ReviewCallbackHolder(4, null);
    public Dialog dialog;
    public String label;
    public TextView titleView;
    public final String separator = " ";


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_exam);

        getWindow().getDecorView().setSystemUiVisibility(WindowManager.LayoutParams.FLAG_SECURE);
        Object lock = f_2.a;
        getWindow().setStatusBarColor(b_2.a(LiveExam.this, R.color.white));
        getWindow().setNavigationBarColor(b_2.a(LiveExam.this, R.color.white));

        setContentView(R.layout.activity_exam);

        frameLayout = findViewById(R.id.frameLayout);
        relativeLayout = findViewById(R.id.relativeLayout);
        webView = findViewById(R.id.webView);
        titleView = findViewById(R.id.exam_title);
        closeFrame = findViewById(R.id.frame_close);

        final Intent intent = getIntent();

        Bundle extras = intent.getExtras();


        if (extras != null) {
            examId = extras.getInt("event_id");

        }


        webView.getSettings().setJavaScriptEnabled(true);
        WebView.setWebContentsDebuggingEnabled(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        tokenManager = new TokenManager(this);


        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                String examText = uri.getQueryParameter("id");
                String nameText = uri.getQueryParameter("name");
                Log.i("exam id in act", String.valueOf(examText));
                Log.i("exerciseName in act", String.valueOf(nameText));
                if (examText != null) {
                    examId = Integer.parseInt(examText);
                    examName = nameText;
                }
            }
        }


        titleView.setText(examName);



        closeFrame.setOnClickListener(new g.b_2(7, this));
        n().a(this, new i0_2(5, this, true));


        relativeLayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        u_2 examFragment = new LiveExamInfoFragment();
        Bundle bundle1= new Bundle();
        bundle1.putInt("exam_id",examId);
        bundle1.putString("exam_name",examName);
        examFragment.Y(bundle1);
        o0_2 fragmentManager = q();
        a_2 transaction = new a_2(fragmentManager);
        transaction.k(R.id.frameLayout,examFragment);
        transaction.c(null);
        transaction.e(false);


    }


}
