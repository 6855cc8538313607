/*
 * Builds the event-videos view and starts the events request at once, leaving all the filling to
 * the shared ApiResponseCallback. The fields are public so that callback, which is handed this
 * fragment, can reach the layout, the grade and the spinner.
 */
package events;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;

import com.sysavex.b2c.R;

import common.AppConstants;
import network.RetrofitClient;
import session.UserSession;

/**
 * The Events tab's event videos: the events list is fetched and ApiResponseCallback (kind 25) adds a
 * YouTube player to eventsLayout for each "video" event of the student's grade (or grade 0).
 */
public class AdapterHolder extends Fragment {
    public LinearLayout eventsLayout;
    public String grade;
    public View progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event_videos, container, false);
        eventsLayout = rootView.findViewById(R.id.events_layout);
        progressBar = rootView.findViewById(R.id.progressBar);
        // The grade is read before the request is sent, so it is already set when the callback
        // filters events by it.
        grade = UserSession.get(requireActivity()).grade;
        ApiService apiService = (ApiService) RetrofitClient.createService(RetrofitClient.getClient(AppConstants.BASE_URL), ApiService.class);
        // enqueue returns at once and the response arrives on the callback, so the view is
        // returned with the spinner still showing.
        apiService.getEvents("1220300089").enqueue(new ApiResponseCallback(25, this));
        return rootView;
    }

    public final void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }
}
