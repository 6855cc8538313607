/*
 * One Retrofit callback type serves five requests, chosen by kind, with target holding the object
 * that sent the request. Kind 0 is MockTestResultsFragment's result list, kind 1 a
 * StartTestClickListener starting a test from CourseLessonFragment, and kind 2 a
 * StartExamClickListener fetching an exam for ExamInformationFragment. Kind 3 is
 * LibraryModeFragment's video list, and any other kind goes to LiveExamInfoFragment. Both
 * callbacks switch on the same kind and cast target to the matching type. Error bodies are scanned
 * for "progress" and "attempted" to pick a toast, and the loading kinds end by removing their
 * progress views and resetting their busy flags.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.auth.TokenManager;
import network.RetrofitClient;
import app.db.schema.DeviceIdProvider;
import app.exam.ConsumeLongClickListener;
import app.exam.ExamJsBridge;
import network.ResponseUtils;

import com.sysavex.b2c.Exercise.ExamActivity;
import com.sysavex.b2c.Exercise.ReviewActivity;
import com.sysavex.b2c.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseCallback implements Callback {
    /**
     * Selects the branch in both onFailure and onResponse; every value other than 0 to 3 falls to
     * the LiveExamInfoFragment branch.
     */
    public final int kind;
    /**
     * The requesting object. Its runtime type must match kind, since each branch casts it without
     * checking and a mismatch throws ClassCastException.
     */
    public final Object target;

    public ResponseCallback(int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable th) {
        int i2 = this.kind;
        Object obj = this.target;
        switch (i2) {
            case 0: {
                System.out.println("error is " + th.getMessage());
                String message = "Please connect to internet";
                FragmentActivity activity;
                // A message containing "resolve host" (DNS lookup failed) is taken as no network;
                // any other failure, including a null message, gets the generic text.
                if (th.getMessage() != null && th.getMessage().contains("resolve host")) {
                    activity = ((MockTestResultsFragment) obj).requireActivity();
                } else {
                    activity = ((MockTestResultsFragment) obj).requireActivity();
                    message = "Something went wrong. Please try again later";
                }
                // Duration 0 equals Toast.LENGTH_SHORT.
                Toast.makeText(activity, message, 0).show();
                MockTestResultsFragment fragment = (MockTestResultsFragment) obj;
                fragment.requireActivity();
                // Same cleanup as the end of kind 0 in onResponse: spinner and overlay leave
                // rootContainer and loaded is cleared.
                View view = fragment.rootContainer;
                ((ViewGroup) view).removeView(fragment.progressbar);
                ((ViewGroup) view).removeView(fragment.overlayView);
                fragment.loaded = false;
                return;
            }
            case 1: {
                System.out.println("error is " + th.getMessage());
                if (th.getMessage() != null && th.getMessage().contains("resolve host")) {
                    FragmentActivity activity = ((StartTestClickListener) obj).fragment.requireActivity();
                    Toast.makeText(activity, "Please connect to internet", 0).show();
                } else {
                    FragmentActivity activity = ((StartTestClickListener) obj).fragment.requireActivity();
                    Toast.makeText(activity, "Something went wrong. Please try again later", 0).show();
                }
                // Mirrors the end of kind 1 in onResponse: headerView and footerView come off
                // emptyView and loadRequested is reset.
                View view = ((StartTestClickListener) obj).fragment.emptyView;
                ((ViewGroup) view).removeView(((StartTestClickListener) obj).fragment.headerView);
                ((ViewGroup) view).removeView(((StartTestClickListener) obj).fragment.footerView);
                ((StartTestClickListener) obj).fragment.loadRequested = false;
                return;
            }
            case 2: {
                RetrofitClient.printError(th, new StringBuilder("error is "), System.out);
                ((StartExamClickListener) obj).fragment.examActivity.startInProgress = Boolean.FALSE;
                if (th.getMessage() != null && th.getMessage().contains("resolve host")) {
                    FragmentActivity activity = ((StartExamClickListener) obj).fragment.requireActivity();
                    Toast.makeText(activity, "Please connect to internet", 0).show();
                } else {
                    FragmentActivity activity = ((StartExamClickListener) obj).fragment.requireActivity();
                    Toast.makeText(activity, "Something went wrong. Please try again later", 0).show();
                }
                ((StartExamClickListener) obj).fragment.hideProgress();
                return;
            }
            case 3:
                // A failed video list request is only logged; LibraryModeFragment's lists keep
                // their earlier contents.
                Log.e("error", String.valueOf(th.getMessage()));
                return;
            default:
                RetrofitClient.printError(th, new StringBuilder("error is "), System.out);
                // The UI task is posted only while isAdded() returns true.
                if (((LiveExamInfoFragment) obj).isAdded()) {
                    ((LiveExamInfoFragment) obj).requireActivity().runOnUiThread(new UiTaskRunnable(2, this));
                }
                return;
        }
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        // Same kind-to-target pairing as onFailure.
        int i2 = this.kind;
        Object obj = this.target;
        switch (i2) {
            case 0: {
                MockTestResultsFragment fragment = (MockTestResultsFragment) obj;
                if (response.isSuccessful()) {

                    System.out.println("response code exam" + ((List) response.body()).toString());
                    // The body, already a List, is turned into a string and parsed back with Gson
                    // through the MockTestResults$2$1 token. The loop below casts each element to
                    // JsonObject.
                    String responseString = ((List) response.body()).toString();
                    TypeToken token = new MockTestResults$2$1();

                    List startExamDetails = (List) new Gson().fromJson(responseString, token.getType());

                    // An empty list shows noPolicy and adds no rows; the cleanup after the if-else
                    // still runs.
                    if (startExamDetails.size() == 0) {

                        fragment.noPolicy.setVisibility(View.VISIBLE);
                    } else {

                        // The first row inflated from mock_test_insight is a header with the fixed
                        // labels Title, Date and Score; its review cell keeps the layout's own
                        // text.
                        LinearLayout inflatedLayout = (LinearLayout) fragment.requireActivity().getLayoutInflater()
                                .inflate(R.layout.mock_test_insight, fragment.testResultLayout, false);
                        TextView topicText = inflatedLayout.findViewById(R.id.topic_name);
                        TextView tvDate = inflatedLayout.findViewById(R.id.tv_date);
                        TextView tvScore = inflatedLayout.findViewById(R.id.tv_score);
                        TextView tvReview = inflatedLayout.findViewById(R.id.tv_review);
                        topicText.setText("Title");
                        tvDate.setText("Date");
                        tvScore.setText("Score");
                        fragment.testResultLayout.addView(inflatedLayout);

                        for (int i = 0; i < startExamDetails.size(); i++) {

                            JsonObject singleExam = (JsonObject) startExamDetails.get(i);
                            Log.e("json object ", singleExam.toString());

                            LinearLayout inflatedLayout1 = (LinearLayout) fragment.requireActivity().getLayoutInflater()
                                    .inflate(R.layout.mock_test_insight, fragment.testResultLayout, false);
                            TextView topicText1 = inflatedLayout1.findViewById(R.id.topic_name);
                            TextView tvDate1 = inflatedLayout1.findViewById(R.id.tv_date);
                            TextView tvScore1 = inflatedLayout1.findViewById(R.id.tv_score);
                            TextView tvReview1 = inflatedLayout1.findViewById(R.id.tv_review);

                            // Rows are numbered from 1 in list order, so element 0 shows "Test 1".
                            topicText1.setText("Test " + (i + 1));

                            // The timestamp is ISO formatted; only the date part is shown
                            String[] split = singleExam.get("timestamp").getAsString().split("T");
                            String title = split[0];
                            tvDate1.setText(title);

                            tvReview1.setText("Review");
                            Log.e("check ", singleExam.get("total_correct").getAsString() + "  " + singleExam.get("total_questions").getAsString());
                            double d = 0.0;
                            int correct = singleExam.get("total_correct").getAsInt();
                            int num = singleExam.get("total_questions").getAsInt();

                            // Example: 7 correct of 9 gives 77.777…, formatted with Locale.US to
                            // "77.78" and parsed back, so the row shows "77.78 %". Locale.US keeps
                            // a dot separator that parseDouble accepts. With 0 questions, d stays
                            // 0.0 and the row shows "0.0 %", which avoids dividing by zero.
                            if (num > 0) {
                                Log.e("verify ", correct + " " + num);
                                d = ((double) correct / num) * 100;
                                Log.e("verify ", correct + " " + num + " " + d);

                                String formattedValue = String.format(Locale.US, "%.2f", d);
                                d = Double.parseDouble(formattedValue);

                            }

                            tvScore1.setText((d) + " %");

                            // The review cell is restyled as a button labelled Result, 50 pixels
                            // high with no top margin; setLayoutParams reapplies the changed
                            // height and margin.
                            tvReview1.getLayoutParams().height = 50;
                            ViewGroup.MarginLayoutParams inflateParams2 = (ViewGroup.MarginLayoutParams) tvReview1.getLayoutParams();
                            inflateParams2.topMargin = 0;
                            tvReview1.setLayoutParams(inflateParams2);
                            tvReview1.setBackground(fragment.getResources().getDrawable(R.drawable.curvy_rectangle));
                            tvReview1.setText("Result");
                            tvReview1.setTextColor(fragment.getResources().getColor(R.color.white));
                            tvReview1.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.main_blue));
                            // The button's id is the row's zero-based index i, and
                            // ActionClickListener receives the whole list along with this
                            // callback.
                            tvReview1.setId(i);
                            tvReview1.setGravity(Gravity.CENTER);
                            tvReview1.setPadding(0, 0, 0, 0);

                            tvReview1.setOnClickListener(new ActionClickListener(this, startExamDetails, 8));

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            // Margins are in pixels: 10 above and 10 below each result row.
                            layoutParams.setMargins(0, 10, 0, 10);
                            inflatedLayout1.setLayoutParams(layoutParams);

                            fragment.testResultLayout.addView(inflatedLayout1);

                        }

                    }

                } else {
                    try {
                        System.out.println("error code is " + response.code() + "  " + ResponseUtils.errorBodyString(response));
                        // An error body containing "progress" shows the in-progress toast.
                        // Otherwise, one containing "attempted" is parsed as JSON and its "detail"
                        // string is toasted. Any other error body shows nothing.
                        if (ResponseUtils.errorBodyString(response).contains("progress")) {
                            Toast.makeText(fragment.requireActivity(), "Your exam is already in progress. Try after sometime.", Toast.LENGTH_SHORT).show();

                        } else if (ResponseUtils.errorBodyString(response).contains("attempted")) {
                            String errorBody = response.errorBody().string();
                            JsonParser json = new JsonParser();
                            JsonObject start = (JsonObject) json.parse(errorBody);

                            Toast.makeText(fragment.requireActivity(), start.get("detail").getAsString(), Toast.LENGTH_SHORT).show();

                        }
                    } catch (IOException e) {
                        // A failure to read the error body becomes an unchecked exception, thrown
                        // on the thread that delivers the callback.
                        throw new RuntimeException(e);
                    }
                    if (response.body() != null) {
                        System.out.println("erorrrr");
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            Log.e("Error ", ResponseUtils.errorBodyString(response));

                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }

                }

                fragment.requireActivity();
                // Both the success and error paths end here: spinner and overlay leave
                // rootContainer and loaded is cleared.
                ViewGroup rootContainer = (ViewGroup) fragment.rootContainer;
                rootContainer.removeView(fragment.progressbar);
                rootContainer.removeView(fragment.overlayView);
                fragment.loaded = false;
                return;
            }
            case 1: {
                StartTestClickListener listener = (StartTestClickListener) obj;
                if (response.isSuccessful()) {
                    // The start response is serialized and parsed through SelectLessonFrag$2$1$1
                    // into a JsonObject. Its exam_id and the full JSON string go to ExamActivity
                    // as extras. The string is stored under "start", the same key
                    // ExamInformationFragment looks for in its arguments.
                    String responseString = ((JsonObject) response.body()).toString();
                    TypeToken token = new SelectLessonFrag$2$1$1();
                    JsonObject startExam = (JsonObject) new Gson().fromJson(responseString, token.getType());
                    Intent intent = new Intent(listener.fragment.getActivity(), ExamActivity.class);
                    intent.putExtra("exam_id", startExam.get("exam_id").getAsInt());
                    intent.putExtra("exam_name", "test");
                    intent.putExtra("start", responseString);
                    // With NO_HISTORY, ExamActivity is not kept in the back stack once the user
                    // leaves it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    listener.fragment.startActivity(intent);
                } else {
                    try {
                        System.out.println("error code is " + response.code() + "  " + ResponseUtils.errorBodyString(response));
                        if (ResponseUtils.errorBodyString(response).contains("progress")) {
                            Toast.makeText(listener.fragment.requireActivity(), "Your exam is already in progress. Try after sometime.", Toast.LENGTH_SHORT).show();
                        } else if (ResponseUtils.errorBodyString(response).contains("attempted")) {
                            JsonObject start = (JsonObject) new JsonParser().parse(response.errorBody().string());
                            Toast.makeText(listener.fragment.requireActivity(), start.get("detail").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                        // The 500 check runs after, not instead of, the word checks, so a 500 body
                        // containing "progress" or "attempted" shows two toasts.
                        if (response.code() == 500) {
                            Toast.makeText(listener.fragment.requireActivity(),
                                    "Something went wrong. Please try again later. Code: 500", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    if (response.body() != null) {
                        System.out.println("erorrrr");
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            Log.e("Error ", ResponseUtils.errorBodyString(response));
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                // Runs after success and error alike: headerView and footerView are removed from
                // emptyView and loadRequested is reset.
                CourseLessonFragment lessonFragment = listener.fragment;
                ViewGroup emptyView = (ViewGroup) lessonFragment.emptyView;
                emptyView.removeView(lessonFragment.headerView);
                emptyView.removeView(lessonFragment.footerView);
                lessonFragment.loadRequested = false;
                return;
            }
            case 2: {
                StartExamClickListener listener = (StartExamClickListener) obj;
                if (response.isSuccessful()) {
                    System.out.println("response code exam" + ((JsonObject) response.body()).toString());
                    Log.e("exam response", ((JsonObject) response.body()).toString());
                    // This builds the page as the "start" path in
                    // ExamInformationFragment.onCreateView does. It differs in the asset
                    // (exam.html instead of mock_test.html), in the extra WebView settings applied
                    // after the load, and in using ConsumeLongClickListener kind 0 instead of 1.
                    String examData = ((JsonObject) response.body()).toString();
                    ExamActivity activity = listener.fragment.examActivity;
                    activity.examLayout.setVisibility(View.VISIBLE);
                    activity.infoLayout.setVisibility(View.GONE);
                    activity.webView.setVisibility(View.VISIBLE);
                    activity.webView.getSettings().setJavaScriptEnabled(true);
                    WebView.setWebContentsDebuggingEnabled(false);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    activity.tokenManager = new TokenManager(activity);
                    try {
                        InputStream stream = activity.getAssets().open("exam.html");
                        byte[] buffer = new byte[stream.available()];
                        stream.read(buffer);
                        stream.close();
                        activity.examHtml = new String(buffer, StandardCharsets.UTF_8);
                        byte[] bytes = examData.getBytes(StandardCharsets.UTF_8);
                        // Fill the page template placeholders
                        activity.examHtml = activity.examHtml.replace("{{exam_id}}", String.valueOf(activity.examId));
                        activity.examHtml = activity.examHtml.replace("{{token}}", activity.tokenManager.getAccessToken());
                        activity.examHtml = activity.examHtml.replace("{{version}}", "1220300089");
                        // The exam JSON is UTF-8 encoded, then Base64 encoded with the DEFAULT
                        // flag, which inserts line breaks every 76 characters.
                        activity.examHtml = activity.examHtml.replace("{{exam_data}}", Base64.encodeToString(bytes, Base64.DEFAULT));
                        activity.examHtml = activity.examHtml.replace("{{device_id}}", DeviceIdProvider.getDeviceId(activity));
                        activity.examHtml = activity.examHtml.replace("{{refresh_token}}", activity.tokenManager.getRefreshToken());
                        activity.webView.setLongClickable(false);
                        activity.webView.addJavascriptInterface(new ExamJsBridge(activity, activity), "AndroidInterface");
                        activity.webView.loadDataWithBaseURL("file:///android_asset/", activity.examHtml, "text/html",
                                "UTF-8", null);
                        // These settings are applied after loadDataWithBaseURL. File and content
                        // access stay allowed, while file URLs may not read other file URLs.
                        activity.webView.getSettings().setAllowFileAccess(true);
                        activity.webView.getSettings().setAllowContentAccess(true);
                        activity.webView.getSettings().setAllowFileAccessFromFileURLs(false);
                        activity.webView.getSettings().setJavaScriptEnabled(true);
                        WebView.setWebContentsDebuggingEnabled(false);
                    } catch (IOException e1) {
                        throw new RuntimeException(e1);
                    }
                    activity.webView.setOnLongClickListener(new ConsumeLongClickListener(0));
                } else {
                    try {
                        System.out.println("error code is " + response.code() + "  " + ResponseUtils.errorBodyString(response));
                        if (ResponseUtils.errorBodyString(response).contains("progress")) {
                            Toast.makeText(listener.fragment.requireActivity(), "Your exam is already in progress. Try after sometime.",
                                    Toast.LENGTH_SHORT).show();
                        } else if (ResponseUtils.errorBodyString(response).contains("attempted")) {
                            JsonObject start = (JsonObject) new JsonParser().parse(response.errorBody().string());
                            Toast.makeText(listener.fragment.requireActivity(), start.get("detail").getAsString(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(listener.fragment.getActivity(), ReviewActivity.class);
                            intent.putExtra("exam_id", listener.fragment.examId);
                            listener.fragment.startActivity(intent);
                        }
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    if (response.body() != null) {
                        System.out.println("erorrrr");
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            Log.e("Error ", ResponseUtils.errorBodyString(response));
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                // After either outcome, startInProgress is reset and the progress views are
                // hidden, so the start button works again.
                ExamInformationFragment fragment = listener.fragment;
                fragment.examActivity.startInProgress = Boolean.FALSE;
                fragment.hideProgress();
                return;
            }
            case 3:
                // Success here also requires a non-null body; otherwise only the error body is
                // logged.
                if (response.isSuccessful() && response.body() != null) {
                    Log.e("response course videos", ((List) response.body()).toString());
                    List videos = (List) response.body();
                    LibraryModeFragment videosFragment = (LibraryModeFragment) obj;
                    // Both lists are cleared first and then refilled in step, so videoIds.get(i)
                    // and selectedIds.get(i) describe the same video; selectedIds holds names, not
                    // ids.
                    videosFragment.videoIds.clear();
                    videosFragment.selectedIds.clear();
                    for (int i = 0; i < videos.size(); i++) {
                        int id = ((JsonObject) videos.get(i)).get("id").getAsInt();
                        Log.e("useful video ids ", String.valueOf(id));
                        videosFragment.videoIds.add(Integer.valueOf(id));
                        videosFragment.selectedIds.add(((JsonObject) videos.get(i)).get("name").getAsString());
                        Log.e("addding vdeos", String.valueOf(id));
                    }
                } else {
                    // The lists are left untouched on error.
                    Log.e("Library_mode", "onResponse: " + response.errorBody());
                }
                return;
            default:
                if (response.isSuccessful()) {
                    // The UI work on success is done by LessonContentTask, which gets this
                    // callback and the response.
                    LiveExamInfoFragment fragment = (LiveExamInfoFragment) obj;
                    if (fragment.isAdded()) {
                        // The success UI work is posted only while isAdded() returns true.
                        fragment.requireActivity().runOnUiThread(new LessonContentTask(this, response, 6));
                    }
                } else {
                    try {
                        System.out.println("error code live " + response.code() + "  " + ResponseUtils.errorBodyString(response));
                        // These toasts use the fragment's string resources. The "attempted" detail
                        // is followed by the you_will_get_notified text.
                        if (ResponseUtils.errorBodyString(response).contains("progress")) {
                            Toast.makeText(((LiveExamInfoFragment) obj).requireActivity(),
                                    ((LiveExamInfoFragment) obj).getString(R.string.exam_already_in_progress), Toast.LENGTH_SHORT).show();
                        } else if (ResponseUtils.errorBodyString(response).contains("attempted")) {
                            JsonObject start = (JsonObject) new JsonParser().parse(response.errorBody().string());
                            Toast.makeText(((LiveExamInfoFragment) obj).requireActivity(),
                                    start.get("detail").getAsString() + " " + ((LiveExamInfoFragment) obj).getString(R.string.you_will_get_notified),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    if (response.body() != null) {
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            Log.e("Error live", ResponseUtils.errorBodyString(response));
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                return;
        }
    }
}
