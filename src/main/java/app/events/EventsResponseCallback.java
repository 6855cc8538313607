/*
 * Takes the result of the events request for an EventsFragment, fills the fragment's four lists
 * from it, then ends the loading state of whichever screen started the request. On success it
 * clears the lists and the grade filter. It sorts each event by comparing its start and end with
 * the current UTC time, and keeps only events for the user's grade or for grade 0. The "from"
 * argument decides whether the dashboard or the course screen has its loading flag cleared. When
 * the fragment is detached, it also decides which fragment is shown instead. Network failures
 * clear the same flag and can swap in an error fragment.
 */
package app.events;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import network.ResponseUtils;
import network.RetrofitClient;
import app.performance.ErrorFragment;

import com.sysavex.b2c.Fragments.Dashboard.MyCourseFragment;
import com.sysavex.b2c.Fragments.myCourse.LibraryModeFragment;
import com.sysavex.b2c.R;
import com.google.gson.JsonObject;

import java.io.IOException;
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

public final class EventsResponseCallback implements Callback {
    public final EventsFragment fragment;
    /**
     * Must contain a "from" string: "dashboard" selects the dashboard activity, and any other
     * value selects the course activity.
     */
    public final Bundle arguments;

    public EventsResponseCallback(EventsFragment eventsFragment, Bundle arguments) {
        fragment = eventsFragment;
        this.arguments = arguments;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {

            // Handle the success response
            System.out.println("Response code get events: " + response.code());
            try {
                // Everything is reset first, so a repeated request replaces the earlier results
                // rather than adding to them.
                fragment.currentEventsJson.clear();
                fragment.pastEvents.clear();
                fragment.futureEvents.clear();
                fragment.pendingEvents.clear();
                fragment.gradeFilter = "";
                fragment.eventContainer.setVisibility(View.VISIBLE);
                List<JsonObject> myEventsList = (List<JsonObject>) response.body();
                JSONObject jsonObject;

                // An empty list puts a placeholder image and message in the container. The 40dp
                // top margin is scaled by density, for example to 120 pixels at density 3.
                if (myEventsList.size() == 0) {
                    ImageView imageView = new ImageView(fragment.getActivity());
                    imageView.setImageResource(R.drawable.error);
                    LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    imageLayoutParams.gravity = Gravity.CENTER;
                    imageView.setLayoutParams(imageLayoutParams);

                    // Add a top margin of 40dp
                    float scale = fragment.getResources().getDisplayMetrics().density;
                    int marginInDp = 40;
                    int marginInPixels = (int) (marginInDp * scale);

                    // Update the existing imageLayoutParams
                    imageLayoutParams.topMargin = marginInPixels;

                    // Create a TextView
                    TextView textView = new TextView(fragment.getActivity());
                    textView.setText("Will be available soon");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Typeface customFont = fragment.getResources().getFont(R.font.poppins_medium);
                        textView.setTypeface(customFont);
                    }
                    textView.setTextSize(16);
                    // The text shares the image's layout params, so both are centred with the same
                    // top margin.
                    textView.setLayoutParams(imageLayoutParams);
                    textView.setTextColor(fragment.getResources().getColor(R.color.main_blue));

                    fragment.eventContainer.addView(imageView);
                    fragment.eventContainer.addView(textView);
                }
                // An empty list reads no event here but ends the loading like a full one.
                if (myEventsList.size() == 0 || fragment.isAdded()) {
                    for (int i = 0; i < myEventsList.size(); i++) {
                        // Each element is re-parsed from its toString() text. A missing key or a
                        // non-integer grade or id throws JSONException, which skips only that
                        // event.
                        jsonObject = new JSONObject(myEventsList.get(i).toString());
                        try {
                        String type = jsonObject.getString("type");
                        String name = jsonObject.getString("name");
                        String description = jsonObject.getString("description");
                        String url = jsonObject.getString("url");
                        String startTime = jsonObject.getString("start_at");
                        String endTime = jsonObject.getString("end_at");
                        int grade = jsonObject.getInt("grade");
                        int id = jsonObject.getInt("id");
                        System.out.println("data checking " + myEventsList.size() + "  " + name);

                        // Below API level O this block is skipped, so no event is sorted and all
                        // lists stay empty.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
                            try {
                                // Both strings must carry an explicit offset, as
                                // ISO_OFFSET_DATE_TIME requires. A string without one throws
                                // DateTimeParseException, and only this event is dropped.
                                OffsetDateTime start = OffsetDateTime.parse(startTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME);
                                OffsetDateTime end = OffsetDateTime.parse(endTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME);
                                // isBefore and isAfter compare instants, so taking now in UTC
                                // works whatever offset the event strings use.
                                OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC);

                                // An event is pending while now is before its start and past once
                                // now is after its end; otherwise it counts as ongoing. The
                                // boundaries count as ongoing, so an event whose end equals now is
                                // still ongoing.
                                if (now.isBefore(start)) {
                                    // Grade 0 keeps the event for every user. With a userGrade of
                                    // "7", grades 7 and 0 are kept and grade 8 is dropped;
                                    // userGrade must be an integer string for parseInt.
                                    if (grade == Integer.parseInt(fragment.userGrade) || grade == 0) {
                                        Log.d("EventCheck", "Event is in the future.");
                                        // toLocalDateTime keeps the clock time as written and
                                        // drops the offset, so a start of "10:00+05:30" is stored
                                        // and later shown as 10:00.
                                        fragment.pendingEvents.add(new EventItem(id, name, grade, start.toLocalDateTime(), end.toLocalDateTime(), type, url));
                                    }
                                } else if (now.isAfter(end)) {
                                    if (grade == Integer.parseInt(fragment.userGrade) || grade == 0) {
                                        Log.d("EventCheck", "Event is in the past.");
                                        fragment.pastEvents.add(new EventItem(id, name, grade, start.toLocalDateTime(), end.toLocalDateTime(), type, url));
                                    }
                                } else if (grade == Integer.parseInt(fragment.userGrade) || grade == 0) {
                                    // Ongoing events go into futureEvents, and their raw JSON text
                                    // is also kept in currentEventsJson.
                                    fragment.currentEventsJson.add(myEventsList.get(i).toString());
                                    Log.d("EventCheck", "Event is currently ongoing. " + start + " " + end + "  " + now);
                                    fragment.futureEvents.add(new EventItem(id, name, grade, start.toLocalDateTime(), end.toLocalDateTime(), type, url));

                                }
                            } catch (DateTimeParseException e) {
                                Log.e("DateTimeParsingError", "Error parsing date-time string: " + e.getMessage());
                            }
                        }
                        } catch (JSONException e) {
                            Log.e("EventParsingError", "Skipping malformed event: " + e.getMessage());
                        }

                    }

                        // Runs once after the loop for empty and full lists alike, clearing the
                        // starting screen's flag before the overlay is removed.
                        if (arguments.getString("from").matches("dashboard")) {
                            fragment.dashboardActivity.pendingRefresh = false;

                        } else {
                            fragment.myCourseActivity.isLoading = false;
                        }
                        fragment.removeLoadingOverlay();
                }
                else {
                    // Reached only for a non-empty list while the fragment is detached. No event
                    // is read, and the starting screen is shown a new fragment instead.
                    fragment.removeLoadingOverlay();
                    if (arguments.getString("from").matches("dashboard")) {
                        fragment.dashboardActivity.pendingRefresh = false;
                        fragment.dashboardActivity.showFragment(new MyCourseFragment());
                    } else {
                        fragment.myCourseActivity.isLoading = false;
                        fragment.myCourseActivity.showFragment(new LibraryModeFragment());
                    }

                }

            } catch (JSONException e) {
                // Only a JSONException raised outside the per-event try, such as by the JSONObject
                // constructor, reaches here; it is rethrown unchecked.
                throw new RuntimeException(e);
            }


        } else {
            // Handle the error response
            if (RetrofitClient.logErrorResponse(response, new StringBuilder("Error response code event: "), System.out) != null) {
                try {
                    Log.e("Error response body event: ", ResponseUtils.readErrorBody(response));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            // Error responses keep the earlier list contents, since the lists are cleared only on
            // success.
            fragment.removeLoadingOverlay();
            if (arguments.getString("from").matches("dashboard")) {
                fragment.dashboardActivity.pendingRefresh = false;

            } else {
                fragment.myCourseActivity.isLoading = false;
            }
        }
        // Runs after both successful and error responses, but not after onFailure.
        fragment.showCurrentTab();
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Handle network failure
        if (arguments.getString("from").matches("dashboard")) {
            this.fragment.dashboardActivity.pendingRefresh = false;
        } else {
            this.fragment.myCourseActivity.isLoading = false;
        }
        System.out.println("Error failure event: " + t.getMessage());
        fragment.removeLoadingOverlay();

        // A detached fragment has no activity, so the error screen is opened only while attached.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            // Only failures whose message contains "resolve host", as when a host-name lookup
            // fails, open the error screen; other failures only remove the overlay.
            if (t.getMessage() != null && t.getMessage().contains("resolve host")) {
                // Load the ErrorFragment
                FragmentActivity activity = (FragmentActivity) fragment.getActivity();
                FragmentManager fragmentManager = activity.getSupportFragmentManager();

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_container, new ErrorFragment());
                // Added to the back stack so Back returns to the screen that was replaced.
                transaction.addToBackStack(null);
                transaction.commit();

            }
        }
    }
}
