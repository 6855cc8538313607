/*
 * Runs an exam screen in two stages. onCreate reads the exam id and name from the extras or, for a
 * view intent, from the link's query, then shows ExamInformationFragment while the exam layout and
 * WebView stay hidden. Back presses and the close button are handed to helper objects that receive
 * this activity. showReview later replaces this screen with ReviewActivity for the same exam.
 */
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.i0_2;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.sysavex.b2c.Fragments.myCourse.ExamInformationFragment;
import com.sysavex.b2c.R;


import app.api.callback.ResultListener;

import app.auth.TokenManager;

import app.exam.ExamSubmitClickListener;

import security.ReviewCallbackHolder;

public class ExamActivity extends AppCompatActivity implements ResultListener {
    public WebView webView;
    public String examHtml;
    public Bundle extras;
    public int examId;
    public String examName = null;
    public Boolean startInProgress = false;
    public TokenManager tokenManager;
    public FrameLayout closeFrame;
    public TextView titleView;
    public FrameLayout infoLayout;
    public RelativeLayout examLayout;
    public ReviewCallbackHolder callbackHolder;
    public Dialog examDialog;
    public String accessToken;
    public String label;


    @Override
    public final void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the exam out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_exam);

        getWindow().getDecorView().setSystemUiVisibility(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setStatusBarColor(ContextCompat.getColor(ExamActivity.this, R.color.white));
        getWindow().setNavigationBarColor(ContextCompat.getColor(ExamActivity.this, R.color.white));

        final Intent intent = getIntent();
        extras = intent.getExtras();


        if (extras != null) {
            // A missing key leaves examId at 0 and examName null.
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
                // Link values replace the extras only when both id and name are present; for
                // example, ?id=12&name=Quiz gives examId 12. A non-numeric id makes parseInt throw
                // NumberFormatException.
                if (examText != null && nameText != null) {
                    examId = Integer.parseInt(examText);
                    examName = nameText;
                }
            }
        }



        webView = findViewById(R.id.webView);
        titleView = findViewById(R.id.exam_title);
        closeFrame = findViewById(R.id.frame_close);
        infoLayout = findViewById(R.id.frameLayout);
        examLayout = findViewById(R.id.relativeLayout);
        callbackHolder = new ReviewCallbackHolder(4, null);



        // Only the information container is visible at first. The exam layout and WebView stay
        // gone until something else switches them on.
        examLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);


        Fragment examFragment = new ExamInformationFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("exam_id", examId);
        bundle1.putString("exam_name", examName);

        // The optional "start" extra is passed through to the fragment and later decides whether
        // the review opens as a mock test.
        if (extras != null && extras.containsKey("start")) {
            bundle1.putString("start", extras.getString("start"));
        }
        examFragment.setArguments(bundle1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frameLayout, examFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        titleView.setText(examName);


        // The callback is registered with this activity as its lifecycle owner, so it is removed
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new i0_2(4, this, true));


        closeFrame.setOnClickListener(new ExamSubmitClickListener(this, 0));


    }


    /** After the page reports "submitted": the review of this exam (a mock test's when started from one). */
    public final void showReview() {
        Intent intent = new Intent(this, ReviewActivity.class);
        intent.putExtra("exam_id", examId);
        // Only the presence of the "start" key counts and its value is ignored; mock_test is
        // always sent as the string "true".
        if (extras != null && extras.containsKey("start")) {
            intent.putExtra("mock_test", "true");
        }
        startActivity(intent);
        // finish removes the exam from the task, so going back from the review does not return to
        // it.
        finish();
    }

    @Override
    public final void onDone() {

    }

    @Override
    public final void onResult(String value) {

    }

}
