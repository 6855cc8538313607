/*
 * Shows a list of events split into past, current and future tabs, with an optional grade filter.
 * When the view is created, it wires up the tab views, adds a progress view and a clickable
 * transparent layer over the whole window, and starts an asynchronous events request whose
 * callback receives this fragment and its arguments. The public lists and the filter string are
 * the shared state: showCurrentTab parses raw JSON strings from currentEventsJson on every call,
 * while showPastTab renders ready-made EventItem objects from pastEvents. removeLoadingOverlay
 * takes the overlay off and resets overlayShown, so a later onCreateView can add it again.
 */
package app.events;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.MyCourse;
import com.sysavex.b2c.R;

import network.RetrofitClient;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import fonts.FontLoader;

import app.api.callback.ApiService;

import app.auth.TokenManager;

import session.UserSession;

import o1.DateFormatters;

import org.json.JSONException;
import org.json.JSONObject;
import common.AppConstants;

public class EventsFragment extends Fragment {

    public LayoutInflater inflater;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public LinearLayout eventContainer;
    public TextView pastTab, currentTab, futureTab;
    public View rootView;
    public TokenManager eventStore;
    public View loadingOverlay;
    public ViewGroup progressBar;
    /**
     * Guards against adding the progress view and touch-blocking layer to the window twice;
     * removeLoadingOverlay sets it back to false.
     */
    public boolean overlayShown = false;
    public Button gradeButton;
    public MyCourse myCourseActivity = null;
    public DashboardActivity dashboardActivity = null;
    /**
     * pastEvents holds parsed items whose startAt and endAt are already date-times, and
     * showPastTab renders straight from them.
     */
    public final ArrayList<EventItem> pastEvents = new ArrayList<>(), futureEvents = new ArrayList<>(), pendingEvents = new ArrayList<>();
    /**
     * Each entry is the raw JSON text of one current event, and showCurrentTab re-parses it each
     * time the tab is drawn.
     */
    public final ArrayList<String> currentEventsJson = new ArrayList<>();
    /**
     * An empty string shows every event; otherwise a row is shown only when this value fully
     * matches the row's grade label, i.e. the R.string.grade text, a space, then the number.
     */
    public String gradeFilter = "";
    /**
     * Read from the user session when the view is created.
     */
    public String userGrade = "";

    public EventsFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_event, container, false);
        gradeButton = rootView.findViewById(R.id.btn_select_grade);
        pastTab = rootView.findViewById(R.id.tv_past);
        currentTab = rootView.findViewById(R.id.tv_current);
        futureTab = rootView.findViewById(R.id.tv_future);
        eventContainer = rootView.findViewById(R.id.event_container);
        eventStore = new TokenManager(requireActivity());
        this.inflater = LayoutInflater.from(getActivity());
        userGrade = (String) UserSession.getInstance(requireActivity()).grade;

        if (getArguments() != null) {
            // When arguments are present they must carry a "from" string, and the host activity
            // must be the matching type for the cast below to succeed.
            if (getArguments().getString("from").matches("dashboard")) {
                dashboardActivity = (DashboardActivity) getActivity();
                dashboardActivity.pendingRefresh = true;
            } else if (getArguments().getString("from").matches("my_course")) {
                myCourseActivity = (MyCourse) getActivity();
                myCourseActivity.isLoading = true;
            }
        }
        // The progress view and a transparent, clickable full-size view are added to the window
        // root, so touches on the content underneath are absorbed while the request is in flight.
        if (!overlayShown) {
            overlayShown = true;
            progressBar = (ViewGroup) getLayoutInflater().inflate(R.layout.progress_bar, null);
            ViewGroup contentView = (ViewGroup) getActivity().findViewById(android.R.id.content).getRootView();
            contentView.addView(progressBar);
            loadingOverlay = new View(getActivity());
            RetrofitClient.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, loadingOverlay);
            loadingOverlay.setBackgroundColor(Color.TRANSPARENT);
            loadingOverlay.setClickable(true);
            contentView.addView(loadingOverlay);
        }
        ApiService apiService = (ApiService) RetrofitClient.createService(
                RetrofitClient.getClient(AppConstants.BASE_URL), ApiService.class);
        // The response is handled asynchronously by EventsResponseCallback, which is given this
        // fragment and the same arguments bundle.
        apiService.getEvents("1220300089").enqueue(new EventsResponseCallback(this, getArguments()));

        // Only the past tab starts underlined; the render methods later move the underline and
        // colours to the tab they draw.
        pastTab.setPaintFlags(pastTab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        pastTab.setOnClickListener(new EventClickListener(this, 0));
        currentTab.setOnClickListener(new EventClickListener(this, 1));
        futureTab.setOnClickListener(new EventClickListener(this, 2));
        gradeButton.setOnClickListener(new androidx.appcompat.widget.c_2(this, inflater, 18));
        return rootView;
    }

    /**
     * Restyles the tabs so that only the current tab is underlined and primary-coloured, then
     * rebuilds the container from currentEventsJson, applying gradeFilter and adding a placeholder
     * if no row is left.
     */
    public final void showCurrentTab() {
        currentTab.setPaintFlags(currentTab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        pastTab.setPaintFlags(pastTab.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        futureTab.setPaintFlags(futureTab.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        pastTab.setTextColor(getResources().getColor(R.color.secondary));
        futureTab.setTextColor(getResources().getColor(R.color.secondary));
        currentTab.setTextColor(getResources().getColor(R.color.primary));
        eventContainer.removeAllViewsInLayout();
        if (eventContainer.getChildCount() == 0) {
            for (int i = 0; i < currentEventsJson.size(); i++) {
                try {

                    // A missing field or a field of the wrong type throws JSONException, which is
                    // rethrown at the bottom of the loop and stops the whole rendering pass.
                    JSONObject jsonObject = new JSONObject(currentEventsJson.get(i).toString());
                    String event_type = jsonObject.getString("type");
                    String event_name = jsonObject.getString("name");
                    String event_description = jsonObject.getString("description");
                    String event_url = jsonObject.getString("url");
                    int event_grade = jsonObject.getInt("grade");
                    int event_id = jsonObject.getInt("id");
                    String event_start_date_time = jsonObject.getString("start_at");
                    String event_end_date_time = jsonObject.getString("end_at");
                    DateTimeFormatter ISO0_FORMATTER = DateFormatters.getDateTimeFormatter();
                    DateTimeFormatter ISO1_FORMATTER = DateFormatters.getAlternateFormatter();
                    DateTimeFormatter ISO2_FORMATTER = DateFormatters.getFallbackFormatter();

                    OffsetDateTime start_atDateTime = null;
                    OffsetDateTime end_atDateTime = null;

                    // Try each known date-time format in turn
                    try {
                        start_atDateTime = OffsetDateTime.parse(event_start_date_time, ISO0_FORMATTER);
                        end_atDateTime = OffsetDateTime.parse(event_end_date_time, ISO0_FORMATTER);
                    } catch (Exception e) {
                        try {
                            start_atDateTime = OffsetDateTime.parse(event_start_date_time, ISO1_FORMATTER);
                            end_atDateTime = OffsetDateTime.parse(event_end_date_time, ISO1_FORMATTER);
                        } catch (Exception e1) {
                            try {
                                start_atDateTime = OffsetDateTime.parse(event_start_date_time, ISO2_FORMATTER);
                                end_atDateTime = OffsetDateTime.parse(event_end_date_time, ISO2_FORMATTER);
                            } catch (Exception e2) {
                                Log.e("DateTimeParseError", "Failed to parse date-time: " + event_start_date_time + " or " + event_end_date_time, e2);
                                // Skips only this event; rows already added stay in the container.
                                continue;
                            }
                        }
                    }

                    try {
                        System.out.println("Parsed Start DateTime: " + start_atDateTime);
                        System.out.println("Parsed End DateTime: " + end_atDateTime);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }


                    LinearLayout lessonContainer = (LinearLayout) inflater.inflate(R.layout.event_item, eventContainer, false);
                    TextView t1 = lessonContainer.findViewById(R.id.tv_event_date);
                    TextView t2 = lessonContainer.findViewById(R.id.tv_event_time);
                    TextView t3 = lessonContainer.findViewById(R.id.tv_lesson_name);
                    TextView t4 = lessonContainer.findViewById(R.id.tv_lesson_grade);
                    TextView view = lessonContainer.findViewById(R.id.tv_view);

                    // The row id is the event's index in currentEventsJson, which counts skipped
                    // and filtered-out entries too.
                    lessonContainer.setId(i);
                    // The match must cover the whole type string; every other type, including
                    // unknown ones, is treated as a test.
                    if (event_type.matches("video")) {
                        lessonContainer.setTag("video"); // For video type
                        view.setText("Watch");
                    } else {
                        lessonContainer.setTag("test"); // For test type
                        view.setText("Attempt");
                    }
                    // The click handler is given this event's URL.
                    lessonContainer.setOnClickListener(new androidx.appcompat.widget.c_2(this, event_url, 19));
                    view.setBackgroundTintList(getResources().getColorStateList(R.color.reddish));
                    view.setTextColor(getResources().getColorStateList(R.color.white));

                    // Day and month are not zero-padded.
                    t1.setText(start_atDateTime.getDayOfMonth() + "/" + start_atDateTime.getMonthValue() + "/" + start_atDateTime.getYear());
                    // Hours are not padded but minutes are, so a start of 9 h 5 min and an end of
                    // 10 h 30 min give " 9:05 - 10:30".
                    t2.setText(" " + start_atDateTime.getHour() + ":" + String.format("%02d", start_atDateTime.getMinute()) + " - " + end_atDateTime.getHour() + ":" + String.format("%02d", end_atDateTime.getMinute()));
                    t3.setText(event_name);
                    t4.setText(getString(R.string.grade) + " " + event_grade);
                    System.out.println(" checking present " + gradeFilter + "====" + " Class " + event_grade + "   " + event_name);
                    // The row is always built, but it is only added when the filter is empty or
                    // matches this grade's label; the label string is used as the
                    // regular-expression pattern.
                    if (gradeFilter.matches("") || gradeFilter.matches(getString(R.string.grade) + " " + String.valueOf(event_grade)))
                        eventContainer.addView(lessonContainer);

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            // A placeholder image and a message are shown when no row was added, whether the list
            // was empty, every date failed to parse or the filter excluded everything.
            if (eventContainer.getChildCount() == 0) {
                ImageView errorImage = new ImageView(getActivity());
                errorImage.setImageResource(R.drawable.error);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                imageParams.gravity = Gravity.CENTER;
                errorImage.setLayoutParams(imageParams);
                // The same LayoutParams object is already attached to the image and is reused for
                // the message below, so this margin of 40 dp (80 px at a density of 2.0) applies
                // to both views.
                imageParams.topMargin = (int) (40 * getResources().getDisplayMetrics().density); // Adds 40dp margin on top


                TextView errorMessage = new TextView(getActivity());
                errorMessage.setText(getString(R.string.will_be_available_soon));
                // The custom typeface is applied only on API 26 and above; older devices keep the
                // default font.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    errorMessage.setTypeface(FontLoader.getTypeface(getResources()));
                }
                errorMessage.setTextSize(16);
                errorMessage.setLayoutParams(imageParams);
                errorMessage.setTextColor(getResources().getColor(R.color.main_blue));

                eventContainer.addView(errorImage);
                eventContainer.addView(errorMessage);
            }
        }
    }

    /**
     * Works like showCurrentTab but renders the already-parsed pastEvents, so no date parsing or
     * skipping happens here.
     */
    public final void showPastTab() {
        eventContainer.removeAllViewsInLayout();
        pastTab.setPaintFlags(pastTab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        currentTab.setPaintFlags(currentTab.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        futureTab.setPaintFlags(futureTab.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        currentTab.setTextColor(getResources().getColor(R.color.secondary));
        futureTab.setTextColor(getResources().getColor(R.color.secondary));
        pastTab.setTextColor(getResources().getColor(R.color.primary));
        eventContainer.removeAllViewsInLayout();
        System.out.println("size past events " + pastEvents.size());
        // Each row's id is its index in pastEvents, and every row gets the same listener kind
        // (code 3).
        for (int i = 0; i < pastEvents.size(); i++) {
            LinearLayout lessonContainer = (LinearLayout) inflater.inflate(R.layout.event_item, eventContainer, false);
            System.out.println("data checking " + pastEvents.get(i).type + "  " + pastEvents.get(i).name);
            TextView t1 = lessonContainer.findViewById(R.id.tv_event_date);
            TextView t2 = lessonContainer.findViewById(R.id.tv_event_time);
            TextView t3 = lessonContainer.findViewById(R.id.tv_lesson_name);
            TextView t4 = lessonContainer.findViewById(R.id.tv_lesson_grade);
            TextView view = lessonContainer.findViewById(R.id.tv_view);

            lessonContainer.setId(i);
            lessonContainer.setOnClickListener(new EventClickListener(this, 3));
            // Tests get the view-result label; other types keep the text defined in the item
            // layout.
            if (pastEvents.get(i).type.matches("test")) {
                view.setText(getString(R.string.view_result));
            }


            t1.setText(pastEvents.get(i).startAt.getDayOfMonth() + "/" + pastEvents.get(i).startAt.getMonthValue() + "/" + pastEvents.get(i).startAt.getYear());
            t2.setText(" " + pastEvents.get(i).startAt.getHour() + ":" + String.format("%02d", pastEvents.get(i).startAt.getMinute()) + " - " + pastEvents.get(i).endAt.getHour() + ":" + String.format("%02d", pastEvents.get(i).endAt.getMinute()));
            t3.setText(pastEvents.get(i).name);
            t4.setText(getString(R.string.grade) + " " + pastEvents.get(i).grade);

            // Uses the same filter rule as the current tab: an empty filter passes everything,
            // otherwise the grade label must match.
            if (gradeFilter.matches("") || gradeFilter.matches(getString(R.string.grade) + " " + pastEvents.get(i).grade))
                eventContainer.addView(lessonContainer);
        }


        // The same placeholder as the current tab, with one LayoutParams object shared by the
        // image and the message.
        if (eventContainer.getChildCount() == 0) {
            ImageView errorImage = new ImageView(getActivity());
            errorImage.setImageResource(R.drawable.error);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            imageParams.gravity = Gravity.CENTER;
            errorImage.setLayoutParams(imageParams);
            imageParams.topMargin = (int) (40 * getResources().getDisplayMetrics().density); // Adds 40dp margin on top


            TextView errorMessage = new TextView(getActivity());
            errorMessage.setText(getString(R.string.will_be_available_soon));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                errorMessage.setTypeface(FontLoader.getTypeface(getResources()));
            }
            errorMessage.setTextSize(16);
            errorMessage.setLayoutParams(imageParams);
            errorMessage.setTextColor(getResources().getColor(R.color.main_blue));

            eventContainer.addView(errorImage);
            eventContainer.addView(errorMessage);
        }
    }


    /**
     * Takes both overlay views off the window root and clears overlayShown; when the fragment is
     * detached there is no activity, so it only logs and the flag stays set.
     */
    public final void removeLoadingOverlay() {
        if (getActivity() != null) {
            ViewGroup contentView = (ViewGroup) getActivity().findViewById(android.R.id.content).getRootView();
            contentView.removeView(progressBar);
            contentView.removeView(loadingOverlay);
            overlayShown = false;
        } else {
            Log.e("Activity is null", "Activity is null");
        }
    }
}
