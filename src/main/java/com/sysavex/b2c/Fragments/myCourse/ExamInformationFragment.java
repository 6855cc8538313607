/*
 * Shows exam information inside ExamActivity. If its arguments carry a "start" payload, it turns
 * the host activity straight into the exam screen: it hides the info layout and loads the
 * mock_test.html asset into the activity's WebView, with placeholders filled from the payload and
 * stored tokens, behind a JavaScript bridge. Otherwise the start button's StartExamClickListener
 * fetches the exam, and ResponseCallback kind 2 repeats the WebView setup with exam.html. The
 * loading flag, progressContainer and overlayView are shared: StartExamClickListener adds the
 * spinner and overlay, and hideProgress removes them.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.auth.TokenManager;
import app.db.schema.DeviceIdProvider;
import app.exam.ConsumeLongClickListener;
import app.exam.ExamJsBridge;

import com.sysavex.b2c.Exercise.ExamActivity;
import com.sysavex.b2c.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ExamInformationFragment extends Fragment {

    public View view;

    public Button startExamButton;
    public FrameLayout closeButton;

    public int examId;
    /**
     * Set by StartExamClickListener when it adds the spinner and overlay, and cleared by
     * hideProgress; while true, a second click adds no second spinner.
     */
    public boolean loading = false;
    public ViewGroup progressContainer;
    public View overlayView;
    /**
     * Host activity, cast in onCreateView; attaching this fragment to any other activity type
     * fails there with ClassCastException.
     */
    public ExamActivity examActivity;

    public TokenManager sessionManager;

    public ExamInformationFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_exam_information, container, false);
        // The cast is done once here so the click listener and ResponseCallback can reach
        // examLayout, infoLayout, webView and startInProgress through this field.
        examActivity = (ExamActivity) requireActivity();

        startExamButton = view.findViewById(R.id.btn_start);
        closeButton = view.findViewById(R.id.frame_close);

        Bundle arguments = getArguments();
        sessionManager = new TokenManager(requireActivity());

        if (arguments != null) {

            // getInt returns 0 when the key is missing, so StartExamClickListener would then
            // request exam 0.
            examId = arguments.getInt("exam_id");
            arguments.getString("exam_name");

            // A "start" argument holds exam JSON already fetched by the caller, so the page is
            // built at once without the start button. The string is UTF-8 encoded and then Base64
            // encoded into {{exam_data}}. {{exam_id}} takes the activity's examId field, not the
            // examId this fragment just read.
            if (arguments.containsKey("start")) {
                ExamActivity activity = examActivity;
                String examData = arguments.getString("start");
                activity.examLayout.setVisibility(View.VISIBLE);
                activity.infoLayout.setVisibility(View.GONE);
                activity.webView.setVisibility(View.VISIBLE);
                activity.webView.getSettings().setJavaScriptEnabled(true);
                WebView.setWebContentsDebuggingEnabled(false);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                activity.tokenManager = new TokenManager(activity);
                try {
                    // The whole asset is read into one buffer sized by available() and decoded as
                    // UTF-8 before any placeholder is replaced.
                    InputStream stream = activity.getAssets().open("mock_test.html");
                    byte[] buffer = new byte[stream.available()];
                    stream.read(buffer);
                    stream.close();
                    activity.examHtml = new String(buffer, StandardCharsets.UTF_8);
                    byte[] bytes = examData.getBytes(StandardCharsets.UTF_8);
                    // Fill the page template placeholders
                    activity.examHtml = activity.examHtml.replace("{{exam_id}}", String.valueOf(activity.examId));
                    activity.examHtml = activity.examHtml.replace("{{token}}", activity.tokenManager.getAccessToken());
                    activity.examHtml = activity.examHtml.replace("{{version}}", "1220300089");
                    activity.examHtml = activity.examHtml.replace("{{exam_data}}", Base64.encodeToString(bytes, Base64.DEFAULT));
                    activity.examHtml = activity.examHtml.replace("{{device_id}}", DeviceIdProvider.getDeviceId(activity));
                    activity.examHtml = activity.examHtml.replace("{{refresh_token}}", activity.tokenManager.getRefreshToken());
                    activity.webView.setLongClickable(false);
                    activity.webView.addJavascriptInterface(new ExamJsBridge(activity, activity), "AndroidInterface");
                    activity.webView.loadDataWithBaseURL("file:///android_asset/", activity.examHtml, "text/html", "UTF-8", null);
                } catch (IOException e) {
                    // An asset read failure becomes an unchecked exception that propagates out of
                    // onCreateView.
                    throw new RuntimeException(e);
                }
                // The long-click listener is set even though long clicks are already disabled on
                // the line above.
                activity.webView.setOnLongClickListener(new ConsumeLongClickListener(1));
            }

        }

        closeButton.setOnClickListener(new NavigationClickListener2(0, this));
        startExamButton.setOnClickListener(new StartExamClickListener(this));

        return view;
    }

    /**
     * Removes the spinner and overlay that StartExamClickListener added. Calling it again is
     * harmless, because removeView ignores views that are not children. It does nothing while getActivity()
     * returns null, and loading then stays set.
     */
    public final void hideProgress() {
        if (getActivity() != null) {
            // The spinner and overlay were added to this same root view by StartExamClickListener,
            // so they are removed from here.
            ViewGroup rootContainer = (ViewGroup) getActivity().findViewById(android.R.id.content).getRootView();
            rootContainer.removeView(progressContainer);
            rootContainer.removeView(overlayView);

            loading = false;
        }
    }
}
