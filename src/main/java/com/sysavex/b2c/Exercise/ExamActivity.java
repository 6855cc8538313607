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

import com.sysavex.b2c.Fragments.myCourse.ExamInformationFragment;
import com.sysavex.b2c.R;

import g.p_2;

import app.api.callback.ResultListener;

import app.auth.TokenManager;

import app.exam.ExamSubmitClickListener;

import review.ReviewCallbackHolder;

public class ExamActivity extends p_2 implements ResultListener {
    public WebView webView;
    public String html;
    public Bundle extras;
    public int examId;
    public String examName = null;
    public Boolean active = false;
    public TokenManager tokenManager;
    public FrameLayout closeFrame;
    public TextView titleView;
    public FrameLayout frameLayout;
    public RelativeLayout relativeLayout;
    public ReviewCallbackHolder callbackHolder;
    public Dialog dialog;
    public String label;


    @Override
    public final void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_exam);

        getWindow().getDecorView().setSystemUiVisibility(WindowManager.LayoutParams.FLAG_SECURE);
        Object lock = f_2.a;
        getWindow().setStatusBarColor(b_2.a(ExamActivity.this, R.color.white));
        getWindow().setNavigationBarColor(b_2.a(ExamActivity.this, R.color.white));

        final Intent intent = getIntent();
        extras = intent.getExtras();


        if (extras != null) {
            examId = extras.getInt("exam_id");
            examName = extras.getString("exam_name");


        }

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                String  examText = uri.getQueryParameter("id");
                String nameText = uri.getQueryParameter("name");
                Log.i("exam id in act", String.valueOf(examText));
                Log.i("exerciseName in act", String.valueOf(nameText));
                if (examText != null && nameText != null) {
                    examId = Integer.parseInt(examText);
                    examName = nameText;
                }
            }
        }



        webView = findViewById(R.id.webView);
        titleView = findViewById(R.id.exam_title);
        closeFrame = findViewById(R.id.frame_close);
        frameLayout = findViewById(R.id.frameLayout);
        relativeLayout = findViewById(R.id.relativeLayout);
        callbackHolder = new ReviewCallbackHolder(4, null);



        relativeLayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);


        u_2 examFragment = new ExamInformationFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("exam_id", examId);
        bundle1.putString("exam_name", examName);

        if (extras != null && extras.containsKey("start")) {
            bundle1.putString("start", extras.getString("start"));
        }
        examFragment.Y(bundle1);
        o0_2 fragmentManager = q();
        a_2 transaction = new a_2(fragmentManager);
        transaction.k(R.id.frameLayout, examFragment);
        transaction.c(null);
        transaction.e(false);

        titleView.setText(examName);


        n().a(this, new i0_2(4, this, true));


        closeFrame.setOnClickListener(new ExamSubmitClickListener(this, 0));


    }


    @Override
    public final void onDone() {

    }

    @Override
    public final void onResult(String value) {

    }

}
