/*
 * Start screen for a live exam. onCreateView inflates the layout, reads the exam id from the
 * arguments, and casts the host activity to LiveExam. It then creates the TokenManager that
 * ExamButtonClickListener reads from the progressDialog field, and attaches that listener in mode
 * 0 to the start button and mode 1 to the close frame. Its ResultListener callbacks take no
 * action.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.sysavex.b2c.Exercise.LiveExam;
import com.sysavex.b2c.R;

import app.api.callback.ResultListener;
import app.auth.TokenManager;

/**
 * Information + start screen for a live exam.
 *
 * The start button is handled by {@link ExamButtonClickListener}, which calls
 * {@code getEventExam(...)} with a bearer token built from {@link TokenManager}.
 */
public class LiveExamInfoFragment extends Fragment implements ResultListener {

    public View rootView;
    public Button startButton;
    public FrameLayout closeFrame;

    public LiveExam liveExam;

    /**
     * Despite its name, this field holds the TokenManager that the start listener passes to
     * RetrofitClient.getAuthHeader.
     */
    public TokenManager progressDialog;

    /**
     * Set from the "exam_id" argument and read by the start listener when the button is clicked;
     * it stays 0 if the argument is absent.
     */
    public int examId;
    public String examName;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public LiveExamInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_exam_information, container, false);

        startButton = rootView.findViewById(R.id.btn_start);
        closeFrame = rootView.findViewById(R.id.frame_close);

        Bundle bundle=getArguments();

        // The fragment must be hosted by a LiveExam activity, or this cast throws
        // ClassCastException.
        liveExam = (LiveExam) requireActivity();

        if(bundle!=null) {
            examId = bundle.getInt("exam_id");
            bundle.getString("exam_name");

        }

        // It must be assigned before a click can happen, because the start listener reads it on
        // every click.
        progressDialog = new TokenManager((Context) requireActivity());

        startButton.setOnClickListener(new ExamButtonClickListener(this, 0));
        closeFrame.setOnClickListener(new ExamButtonClickListener(this, 1));

        return rootView;
    }

    /**
     * Result and completion notifications are accepted but change nothing on this screen.
     */
    @Override
    public void onResult(String result) {

    }

    @Override
    public void onDone() {

    }
}
