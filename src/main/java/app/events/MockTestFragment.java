/*
 * Shows upcoming and live mock tests for the user's grade. onCreateView inflates the layout and
 * posts UiRunnable 20 when no request is in flight. If UserSession then has a grade, it stores it
 * in userGrade and enqueues getEvents with an ExamEventCallback of kind 1. That callback's
 * populateEvents fills eventContainer, and its callbacks end in resetView.
 */
package app.events;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.api.callback.ApiService;

import com.sysavex.b2c.R;
import com.google.gson.JsonObject;

import java.util.List;

import network.RetrofitClient;
import retrofit2.Call;
import session.UserSession;
import ui.UiRunnable;
import common.AppConstants;

public class MockTestFragment extends Fragment {
    /**
     * Filled with rows by populateEvents. Its child count after the loop decides whether the empty
     * state is added.
     */
    public LinearLayout eventContainer;
    public ViewGroup overlayContainer;
    public View errorView;
    public String userGrade="";
    public View parentView;
    /**
     * populateEvents looks up the progress bar in this view, so it must be set before a response
     * arrives. It is assigned here before the call is enqueued.
     */
    public View rootView;
    public boolean requestInFlight=false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mock_test, container, false);
        eventContainer = rootView.findViewById(R.id.event_container);
        // Unlike the result screen, the flag is set and the runnable posted before the grade is
        // checked. Both therefore happen even when the profile grade is missing.
        if(!requestInFlight) {
            requestInFlight=true;
            requireActivity().runOnUiThread(new UiRunnable(20, this));
        }
        UserSession userSession= UserSession.getInstance(requireActivity());
        String grade=(String) userSession.grade;
        if (grade==null || grade.matches(""))
        {
            Toast.makeText(getActivity(), "Please complete your Profile", Toast.LENGTH_SHORT).show();
        }
        else {
            userGrade=grade;
            ApiService apiService = (ApiService) RetrofitClient.createService(RetrofitClient.buildRetrofit(AppConstants.BASE_URL), ApiService.class);
            // Passed as the tenant argument of getEvents, the same value the result screen uses.
            String tenantId = "1220300089";
            Call<List<JsonObject>> call = apiService.getEvents(tenantId);
            call.enqueue(new ExamEventCallback(1,this));
        }
        return rootView;
    }
    public final void resetView()
    {
        // parentView must already be set to a ViewGroup, or the cast fails. requestInFlight is
        // cleared only when isAdded() holds.
        if (isAdded()) {
            ((ViewGroup) parentView).removeView(overlayContainer);
            ((ViewGroup) parentView).removeView(errorView);
            requestInFlight=false;
        }
        else {
            Log.e("Activity is null","Activity is null");
        }
    }
}
