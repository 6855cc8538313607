/*
 * Receives the event list returned by getEvents and renders it as rows in either the mock-result
 * screen or the mock-test screen. kind picks the host: 0 means fragment is a MockResultFragment
 * that lists finished tests with a View Result button. Any other kind means a MockTestFragment,
 * handled by populateEvents, that lists upcoming and live tests. Each event's start_at and end_at
 * are parsed as ISO offset date-times and compared with the current UTC time. Only events whose
 * grade equals the host's userGrade, or is 0, can appear. Every path that returns normally, on
 * success or failure, calls the host's resetView.
 */
package app.events;

import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.c_2;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sysavex.b2c.R;
import com.google.gson.JsonObject;

import app.performance.ErrorFragment;
import network.RetrofitClient;
import ui.ClickHandler;
import ui.UiRunnable;
import common.AppConstants;

import java.io.IOException;
import java.io.PrintStream;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ExamEventCallback implements Callback {
    /**
     * Must agree with the fragment's class, because each branch casts fragment without checking
     * its type.
     */
    public final int kind;
    /**
     * The screen that enqueued the request. Its views are changed directly from these callbacks.
     */
    public final Fragment fragment;

    public ExamEventCallback(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Builds the mock-test list from a response. It adds an Upcoming or a Live row for each
     * qualifying event, may add an empty state, and always ends with resetView unless an exception
     * escapes first.
     */
    private void populateEvents(Response response) {
        Fragment host = this.fragment;
        MockTestFragment mockTestFragment = (MockTestFragment) host;
        ((ProgressBar) mockTestFragment.rootView.findViewById(R.id.progressBar)).setVisibility(8);
        if (response.isSuccessful()) {
            System.out.println("Response code get events: " + response.code());
            mockTestFragment.eventContainer.setVisibility(View.VISIBLE);
            // The body is a list of Gson objects. Each one is re-serialised and parsed again as an
            // org.json JSONObject below.
            List<JsonObject> events = (List<JsonObject>) response.body();
            // Rows are built only while isAdded() holds. Otherwise the body is read, nothing is added
            // and the empty-state check is skipped.
            if (mockTestFragment.isAdded()) {
                for (int i = 0; i < events.size(); i++) {
                    try {
                        // A missing key, or a grade or id that is not an int, throws
                        // JSONException. It is rethrown unchecked, so later events are not
                        // rendered and resetView is not reached.
                        JSONObject jsonObject = new JSONObject(events.get(i).toString());
                        String type = jsonObject.getString("type");
                        String name = jsonObject.getString("name");
                        String description = jsonObject.getString("description");
                        String url = jsonObject.getString("url");
                        String start_at = jsonObject.getString("start_at");
                        String end_at = jsonObject.getString("end_at");
                        int grade = jsonObject.getInt("grade");
                        int id = jsonObject.getInt("id");

                        System.out.println("data checking " + description + "  " + name);

                        // Inflated with attachToRoot false, so a row stays detached until an
                        // addView below. Rows that match no branch are simply dropped.
                        LinearLayout eventLayout = (LinearLayout) mockTestFragment.getLayoutInflater().inflate(R.layout.result_event, mockTestFragment.eventContainer, false);
                        TextView date = eventLayout.findViewById(R.id.tv_date);
                        TextView time = eventLayout.findViewById(R.id.tv_time);
                        TextView examName = eventLayout.findViewById(R.id.tv_examName);
                        TextView questions = eventLayout.findViewById(R.id.tv_questions);
                        TextView marks = eventLayout.findViewById(R.id.tv_marks);
                        TextView mins = eventLayout.findViewById(R.id.tv_mins);
                        Button registerNow = eventLayout.findViewById(R.id.btn_attempt);
                        Button icon = eventLayout.findViewById(R.id.btn_syllabus);
                        Button btnStartExam = eventLayout.findViewById(R.id.btn_start_exam);
                        TextView sno = eventLayout.findViewById(R.id.tv_sno);
                        TextView awards = eventLayout.findViewById(R.id.tv_awards);

                        // java.time needs API 26, so on older devices the loop builds no rows at
                        // all.
                        if (Build.VERSION.SDK_INT >= 26) {
                            String pattern = "dd/MM/yyyy HH:mm";
                            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);

                            try {
                                // isBefore and isAfter compare instants, so the offsets written in
                                // start_at and end_at are honoured. A string without an offset
                                // throws DateTimeParseException, which is caught below for this
                                // event only.
                                OffsetDateTime startTime = OffsetDateTime.parse(start_at, DateTimeFormatter.ISO_OFFSET_DATE_TIME);
                                OffsetDateTime endTime = OffsetDateTime.parse(end_at, DateTimeFormatter.ISO_OFFSET_DATE_TIME);
                                OffsetDateTime currentUtcTime = OffsetDateTime.now(ZoneOffset.UTC);
                                // Grade 0 marks an event open to every grade
                                if (type.matches("test") && currentUtcTime.isBefore(startTime) && (grade == Integer.parseInt(mockTestFragment.userGrade) || grade == 0)) {
                                    Log.d("EventCheck", "Event is in the future.");
                                    // Uses the start time's local date in its own offset,
                                    // formatted with the pattern dd MMM, for example 05 Mar.
                                    date.setText(startTime.toLocalDateTime().format(DateTimeFormatter.ofPattern("dd MMM")));
                                    examName.setText(name);
                                    // description is itself a JSON string. total_marks, duration
                                    // and total_questions are required; sno and prize are
                                    // optional.
                                    JSONObject descriptionJson = new JSONObject(description);
                                    marks.setText(descriptionJson.getInt("total_marks") + " Marks");
                                    mins.setText(descriptionJson.getInt("duration") + " Mins");
                                    questions.setText(descriptionJson.getInt("total_questions") + " Questions");
                                    if (descriptionJson.has("sno")) {
                                        sno.setText("Test: " + descriptionJson.getInt("sno"));
                                    }
                                    if (descriptionJson.has("prize")) {
                                        awards.setVisibility(View.VISIBLE);
                                    }
                                    registerNow.setText("Upcoming");
                                    // Only upcoming rows give the syllabus button the event id as
                                    // its view id.
                                    icon.setId(id);
                                    btnStartExam.setBackgroundTintList(mockTestFragment.getResources().getColorStateList(R.color.light_green));
                                    btnStartExam.setTextColor(mockTestFragment.getResources().getColor(R.color.main_blue));
                                    // The start button gets a c_2 built with the date view and 22.
                                    // The syllabus button opens SyllabusFragment in mode 0, which
                                    // marks the event as future.
                                    btnStartExam.setOnClickListener(new c_2(this, date, 22));
                                    icon.setOnClickListener(new EventClickListener2(this, descriptionJson, id, 0));
                                    mockTestFragment.eventContainer.addView(eventLayout);
                                } else if (type.matches("test") && currentUtcTime.isAfter(endTime) && (grade == Integer.parseInt(mockTestFragment.userGrade) || grade == 0)) {
                                    Log.d("EventCheck", "Event is in the past.");
                                } else {
                                    Log.e("type is ", type);
                                    // Reached for non-test types, for tests whose grade does not
                                    // match, and for tests with start <= now <= end. Only the last
                                    // case yields a Live row. Example: start 10:00Z, end 11:00Z
                                    // and now 10:30Z give Live, and so does now exactly 10:00Z.
                                    if (type.matches("test")) {
                                        if (grade == Integer.parseInt(mockTestFragment.userGrade) || grade == 0) {
                                            Log.d("EventCheck", "Event is currently ongoing. " + startTime + " " + endTime + "  " + currentUtcTime);
                                            date.setText(startTime.toLocalDateTime().format(DateTimeFormatter.ofPattern("dd MMM")));
                                            registerNow.setText("Live");
                                            JSONObject descriptionJson = new JSONObject(description);
                                            marks.setText(descriptionJson.getInt("total_marks") + " Marks");
                                            mins.setText(descriptionJson.getInt("duration") + " Mins");
                                            questions.setText(descriptionJson.getInt("total_questions") + " Questions");
                                            if (descriptionJson.has("sno")) {
                                                sno.setText("Test: " + descriptionJson.getInt("sno"));
                                            }
                                            examName.setText(name);
                                            mockTestFragment.eventContainer.addView(eventLayout);

                                            // Live rows open the syllabus in mode 1, without the
                                            // future flag. The start button launches LiveExam for
                                            // this id through EventActionListener index 0.
                                            icon.setOnClickListener(new EventClickListener2(this, descriptionJson, id, 1));
                                            btnStartExam.setOnClickListener(new EventActionListener(id, 0, this));
                                        }
                                    }
                                }
                            } catch (DateTimeParseException e) {
                                // Only this event is skipped; the loop goes on with the next one.
                                Log.e("DateTimeParsingError", "Error parsing date-time string: " + e.getMessage());
                            }
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                // The empty-state image and text are added only when exactly one child remains in
                // eventContainer after the loop. Any other count leaves the container as it is.
                if (mockTestFragment.eventContainer.getChildCount() == 1) {
                    ImageView errorImg = new ImageView(mockTestFragment.getActivity());
                    errorImg.setImageResource(R.drawable.error);
                    LinearLayout.LayoutParams layoutParamsOther = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParamsOther.gravity = Gravity.CENTER;
                    errorImg.setLayoutParams(layoutParamsOther);
                    float scale = mockTestFragment.getResources().getDisplayMetrics().density;
                    // Converts 40 dp to pixels; for example, density 2.75 gives 110 px. Setting
                    // topMargin after setLayoutParams still takes effect because errorImg holds
                    // this same params object. The text view reuses it too, so both views share
                    // the margin and centring.
                    int topMargin = (int) (scale * 40.0f);
                    layoutParamsOther.topMargin = topMargin;

                    TextView contentEmpty = new TextView(mockTestFragment.getActivity());
                    contentEmpty.setText("Will be available soon");
                    if (Build.VERSION.SDK_INT >= 26) {
                        // getFont on Resources needs API 26, so older devices keep the default
                        // typeface.
                        contentEmpty.setTypeface(mockTestFragment.getResources().getFont(R.font.poppins_medium));
                    }
                    // setTextSize(float) takes sp, so this is 16 sp.
                    contentEmpty.setTextSize(16);
                    contentEmpty.setLayoutParams(layoutParamsOther);
                    contentEmpty.setTextColor(mockTestFragment.getResources().getColor(R.color.main_blue));
                    mockTestFragment.eventContainer.addView(errorImg);
                    mockTestFragment.eventContainer.addView(contentEmpty);

                }

            }
        } else {
            // On a failed response, a toast is shown only if an activity is still attached, and
            // the error body is logged only when one exists. An IOException while reading the body
            // is rethrown unchecked.
            System.out.println("Error response code event: " + response.code());
            if (mockTestFragment.getActivity() != null) {
                Toast.makeText(mockTestFragment.getActivity(), "Error fetching events", Toast.LENGTH_SHORT).show();
            }
            if (response.errorBody() != null) {
                try {
                    Log.e("Error response body event: ", AppConstants.readErrorBody(response));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

            }
        }
        // Runs after both outcomes. It removes the overlay and error views and clears
        // requestInFlight.
        mockTestFragment.resetView();
    }

    /**
     * Handles transport failures. A message containing resolve host, as reported by a failed host
     * lookup, replaces fragment_container with ErrorFragment and adds the change to the back
     * stack, so Back returns to the list.
     */
    @Override
    public final void onFailure(Call call, Throwable th) {
        int i = this.kind;
        Fragment host = this.fragment;
        // Same host rule as onResponse: kind 0 casts to MockResultFragment, and any other kind to
        // MockTestFragment.
        switch (i) {
            case 0:
                MockResultFragment mockResultFragment = (MockResultFragment) host;
                // Result host: the error screen needs the fragment added and an activity present.
                // Other failures show nothing, but resetView still runs.
                if (mockResultFragment.isAdded()) {
                    if (mockResultFragment.getActivity() != null && th.getMessage() != null && th.getMessage().contains("resolve host")) {
                        FragmentManager supportFragmentManager = mockResultFragment.getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        ErrorFragment errorFragment = new ErrorFragment();
                        int containerId = R.id.fragment_container;
                        transaction.replace(containerId, errorFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
                mockResultFragment.resetView();
                break;
            default:
                MockTestFragment mockTestFragment = (MockTestFragment) host;
                // Test host, three outcomes. An added fragment with a host-lookup failure gets the
                // error screen. An added fragment with any other failure gets nothing. A fragment
                // that is not added but still has an activity gets a toast.
                if (mockTestFragment.isAdded() && mockTestFragment.getActivity() != null) {
                    if (th.getMessage() != null && th.getMessage().contains("resolve host")) {
                        FragmentManager supportFragmentManager2 = mockTestFragment.getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction2 = supportFragmentManager2.beginTransaction();
                        ErrorFragment errorFragment2 = new ErrorFragment();
                        int containerId2 = R.id.fragment_container;
                        transaction2.replace(containerId2, errorFragment2);
                        transaction2.addToBackStack(null);
                        transaction2.commit();
                    }
                } else {
                    if (mockTestFragment.getActivity() != null) {
                        Toast.makeText(mockTestFragment.getActivity(), "Error fetching events", Toast.LENGTH_SHORT).show();
                    }
                }
                mockTestFragment.resetView();
                // Posted to the activity's UI thread after resetView has run.
                if (mockTestFragment.getActivity() != null) {
                    mockTestFragment.getActivity().runOnUiThread(new UiRunnable(19, this));
                }
                break;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // kind 0 renders the result list inline; every other kind goes to populateEvents.
        switch (kind) {
            case 0:
                if (response.isSuccessful()) {
                    MockResultFragment mockResultFragment = (MockResultFragment) this.fragment;
                    // Unlike populateEvents, this path hides no progress bar and shows no toast on
                    // failure.
                    mockResultFragment.eventContainer.setVisibility(View.VISIBLE);
                    List<JsonObject> events = (List<JsonObject>) response.body();
                    if (mockResultFragment.isAdded()) {
                        for (int i = 0; i < events.size(); i++) {
                            try {
                                JSONObject jsonObject = new JSONObject(events.get(i).toString());
                                String type = jsonObject.getString("type");
                                String name = jsonObject.getString("name");
                                String description = jsonObject.getString("description");
                                String url = jsonObject.getString("url");
                                String start_at = jsonObject.getString("start_at");
                                String end_at = jsonObject.getString("end_at");
                                Log.e("Response Events ", type + " " + name + " " + description + " " + url + " " + start_at + " " + end_at);
                                int grade = jsonObject.getInt("grade");
                                int id = jsonObject.getInt("id");

                                System.out.println("data checking " + description + "  " + name);

                                LinearLayout eventLayout = (LinearLayout) mockResultFragment.getLayoutInflater().inflate(R.layout.result_event, mockResultFragment.eventContainer, false);
                                TextView date = eventLayout.findViewById(R.id.tv_date);
                                TextView time = eventLayout.findViewById(R.id.tv_time);
                                TextView examName = eventLayout.findViewById(R.id.tv_examName);
                                TextView questions = eventLayout.findViewById(R.id.tv_questions);
                                TextView marks = eventLayout.findViewById(R.id.tv_marks);
                                TextView mins = eventLayout.findViewById(R.id.tv_mins);
                                Button registerNow = eventLayout.findViewById(R.id.btn_attempt);
                                Button icon = eventLayout.findViewById(R.id.btn_syllabus);
                                Button btnStartExam = eventLayout.findViewById(R.id.btn_start_exam);
                                TextView sno = eventLayout.findViewById(R.id.tv_sno);

                                // The event id is put on the start button as its view id and on
                                // the syllabus button as its tag. This happens before the row is
                                // classified.
                                btnStartExam.setId(id);
                                icon.setTag(id);
                                if (Build.VERSION.SDK_INT >= 26) {
                                    String pattern = "dd/MM/yyyy HH:mm";
                                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);

                                    try {
                                        OffsetDateTime startTime = OffsetDateTime.parse(start_at, DateTimeFormatter.ISO_OFFSET_DATE_TIME);
                                        OffsetDateTime endTime = OffsetDateTime.parse(end_at, DateTimeFormatter.ISO_OFFSET_DATE_TIME);
                                        OffsetDateTime currentUtcTime = OffsetDateTime.now(ZoneOffset.UTC);
                                        // Upcoming events are not shown among the results
                                        if (currentUtcTime.isBefore(startTime) && (grade == Integer.parseInt(mockResultFragment.userGrade) || grade == 0)) {
                                        } else if (type.matches("test") && currentUtcTime.isAfter(endTime) && (grade == Integer.parseInt(mockResultFragment.userGrade) || grade == 0)) {
                                            // A row appears only for a test that is past end_at
                                            // and whose grade matches or is 0. Tests still
                                            // running, and every non-test event, produce nothing.
                                            // Example: end 11:00Z, now 12:00Z and grade 0 show the
                                            // row.
                                            Log.d("EventCheck", "Event is in Past");
                                            date.setText(startTime.toLocalDateTime().format(DateTimeFormatter.ofPattern("dd MMM")));
                                            // The attempt button is removed from the layout and
                                            // the syllabus button is hidden, leaving View Result
                                            // as the only visible action.
                                            registerNow.setVisibility(View.GONE);
                                            JSONObject descriptionJson = new JSONObject(description);
                                            marks.setText(descriptionJson.getInt("total_marks") + " Marks");
                                            mins.setText(descriptionJson.getInt("duration") + " Mins");
                                            questions.setText(descriptionJson.getInt("total_questions") + " Questions");
                                            if (descriptionJson.has("sno")) {
                                                sno.setText("Test: " + descriptionJson.getInt("sno"));
                                            }
                                            examName.setText(name);
                                            mockResultFragment.eventContainer.addView(eventLayout);

                                            icon.setOnClickListener(new c_2(this, descriptionJson, 21));
                                            icon.setVisibility(View.GONE);
                                            btnStartExam.setText("View Result");
                                            // The View Result handler is a ClickHandler of kind 17
                                            // that holds this callback.
                                            btnStartExam.setOnClickListener(new ClickHandler(17, this));
                                        }
                                    } catch (DateTimeParseException e) {
                                        Log.e("DateTimeParsingError", "Error parsing date-time string: " + e.getMessage());
                                    }

                                }
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        // Here the empty state is added only when no row at all was added, that
                        // is, when there are zero children.
                        if (mockResultFragment.eventContainer.getChildCount() == 0) {
                            ImageView errorImg = new ImageView(mockResultFragment.getActivity());
                            errorImg.setImageResource(R.drawable.error);
                            LinearLayout.LayoutParams layoutParamsOther = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParamsOther.gravity = Gravity.CENTER;
                            errorImg.setLayoutParams(layoutParamsOther);
                            float scale = mockResultFragment.getResources().getDisplayMetrics().density;
                            int topMargin = (int) (scale * 40.0f);
                            layoutParamsOther.topMargin = topMargin;

                            TextView contentEmpty = new TextView(mockResultFragment.getActivity());
                            contentEmpty.setText("Will be available soon");
                            if (Build.VERSION.SDK_INT >= 26) {
                                contentEmpty.setTypeface(mockResultFragment.getResources().getFont(R.font.poppins_medium));
                            }
                            contentEmpty.setTextSize(16);
                            contentEmpty.setLayoutParams(layoutParamsOther);
                            contentEmpty.setTextColor(mockResultFragment.getResources().getColor(R.color.main_blue));
                            mockResultFragment.eventContainer.addView(errorImg);
                            mockResultFragment.eventContainer.addView(contentEmpty);

                        }
                    }
                } else {
                    PrintStream out = System.out;
                    // The error body is logged only when logCodeAndGetErrorBody, given the prefix
                    // builder and System.out, returns non-null. In either branch, resetView runs
                    // afterwards.
                    if (RetrofitClient.logCodeAndGetErrorBody(response, new StringBuilder("Error response code event: "), out) != null) {
                        try {
                            Log.e("Error response body event: ", AppConstants.readErrorBody(response));
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }

                    }
                }
                ((MockResultFragment) this.fragment).resetView();
                break;
            default:
                populateEvents(response);
                break;
        }
    }
}
