/*
 * Builds a list of assignment entries inside a fragment, with a spinner that offers the mastery
 * levels from a string-array resource. onCreateView inflates the layout, caches the container,
 * spinner and error views and a TokenManager, attaches a MasteryFilterListener, and then starts
 * the first load. loadAssignments empties taskContainer, puts a progress overlay and a
 * touch-blocking view over the activity's root view, and queues an authenticated assignments
 * request whose reply goes to an ExploreCallback. addHeader and addTaskItem append views to the
 * same taskContainer, so they depend on onCreateView having set it and the inflater.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sysavex.b2c.API.Models.Content;
import com.sysavex.b2c.R;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;
import listeners.ActionClickListener;
import okhttp3.OkHttpClient;
import androidx.core.content.res.ResourcesCompat;
import utils.LogUtils;
import network.RetrofitClient;

import java.util.ArrayList;
import java.util.List;
import common.AppConstants;

public class AssignmentsFragment extends androidx.fragment.app.Fragment {

    public LinearLayout taskContainer;

    public TokenManager sessionManager;

    public LayoutInflater inflater;



    public View rootView;

    public Spinner masterySpinner;

    public List items;

    public LinearLayout errorLayout;
    public View contentRootView;
    public ViewGroup progressOverlay;
    public View blockingView;
    /**
     * loadAssignments sets this to true when it adds the overlay and the blocking view. While it
     * stays true, later calls add no second pair.
     */
    public boolean progressShowing = false;


    public ApiService apiService;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         rootView =inflater.inflate(R.layout.fragment_assignments, container, false);
        // addTaskItem inflates rows with this activity-based inflater, not with the parameter of
        // onCreateView, so it must be set before any row is added.
        this.inflater= LayoutInflater.from(getActivity());

        sessionManager = new TokenManager(requireActivity());


        taskContainer = rootView.findViewById(R.id.task_container);

        masterySpinner = rootView.findViewById(R.id.spinner);

        errorLayout=rootView.findViewById(R.id.ll_error);

        // The spinner entries come from the mastery_levels array. The closed spinner uses
        // dropdown_item and the open list uses the platform's simple dropdown row.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter
                .createFromResource(requireActivity(),
                        R.array.mastery_levels, R.layout.dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        masterySpinner.setAdapter(adapter);
        masterySpinner.setOnItemSelectedListener(new MasteryFilterListener(this));

        // This call comes last so that taskContainer, which loadAssignments clears first, is
        // already bound.
        loadAssignments();

        return rootView;
    }

    public AssignmentsFragment() {
        new ArrayList<>();
    }

    public static final int DEFAULT_TAB = 0;

    /**
     * Appends a centred, bold label that wraps its text to the end of taskContainer.
     * setTextSize(14) is in scaled pixels. The padding of 15 by 10 and the margins of 15 above and
     * 10 below are raw pixels, so they look smaller on denser screens.
     */
    public final void addHeader(String header) {
        TextView headerView = new TextView(requireActivity());
        headerView.setText(header);
        headerView.setBackgroundResource(R.drawable.rectangle_347);
        headerView.setBackgroundTintList(getResources().getColorStateList(R.color.white));
        headerView.setTextSize(14);
        headerView.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.poppins_bold));
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(getResources().getColor(R.color.main_blue));
        headerView.setPadding(15, 10, 15, 10);

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        headerParams.gravity = Gravity.CENTER_HORIZONTAL;
        headerParams.setMargins(0, 15, 0, 10);
        headerView.setLayoutParams(headerParams);

        taskContainer.addView(headerView);
    }

    /**
     * Inflates one task_item row, passing the container as parent only for layout parameters. It
     * fills in name, type and status, gives the row the caller's id, and appends it. The exercise
     * type must not be null, because equals is called on it.
     */
    public final void addTaskItem(Content item, int id) {

        RelativeLayout taskItem = (RelativeLayout) inflater.inflate(R.layout.task_item, taskContainer, false);

        TextView itemName = taskItem.findViewById(R.id.item_name);
        TextView itemType = taskItem.findViewById(R.id.item_type);
        TextView itemStatus = taskItem.findViewById(R.id.item_status);
        ImageView itemAvatar = taskItem.findViewById(R.id.item_avatar);

        itemAvatar.setImageResource(R.drawable.task_icon);

        itemName.setText(item.getName());
        itemType.setText(item.getExercise_type());
        taskItem.setId(id);

        // Practice items show a mastery label. Any other type shows only whether it was attempted.
        if (item.getExercise_type().equals("practice")) {
            // Levels -1 to 3 map to five labels, and only level 3 also recolours the status text.
            // Any other level leaves the status view as the layout inflated it.
            switch (item.getMastery_level()) {
                case -1:
                    itemStatus.setText("Not Attempted");
                    break;
                case 0:
                    itemStatus.setText("Attempted");
                    break;
                case 1:
                    itemStatus.setText("Familiar");
                    break;
                case 2:
                    itemStatus.setText("Proficient");
                    break;
                case 3:
                    itemStatus.setText("Mastered");
                    itemStatus.setTextColor(getResources().getColor(R.color.primary));
                    break;
            }
        } else {

                itemStatus.setText(item.getIs_attempted() ? "Attempted" : "Not Attempted");


        }


        // The row's click handler is an ActionClickListener with action 3 and this fragment as its
        // host.
        taskItem.setOnClickListener(new ActionClickListener(3,this));

        taskContainer.addView(taskItem);
    }


    /**
     * Each call does four things: it builds a new HTTP client with a TokenAuthenticator for this
     * activity, replaces apiService, shows the loading overlay if it is not already up, and queues
     * the request. ExploreCallback handles the reply asynchronously.
     */
    public final void loadAssignments(){

        // The container is emptied first so that a reload does not append a second copy of every
        // header and row.
        taskContainer.removeAllViews();

        // Create client builder with authentication
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp consults the authenticator when a response is an HTTP 401 challenge.
        builder.authenticator(new TokenAuthenticator(requireActivity()));

        apiService = (ApiService) LogUtils.createService(
                RetrofitClient.buildRetrofit(AppConstants.BASE_URL, builder.build()),
                ApiService.class);

        if(!progressShowing){
            progressShowing=true;
            // The overlay is inflated with no parent, so the layout's root parameters are not
            // applied. It is then added on top of the activity's root view.
            progressOverlay = (ViewGroup) getLayoutInflater().inflate(R.layout.progress_bar, null);

            contentRootView = getActivity().findViewById(android.R.id.content).getRootView();
            ((ViewGroup) contentRootView).addView(progressOverlay);
            // This full-screen, transparent, clickable view is added last, so it sits above
            // everything and consumes touches. The screen beneath cannot be used while loading.
            blockingView = new View(getActivity());
            LogUtils.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, blockingView);
            blockingView.setBackgroundColor(Color.TRANSPARENT);
            blockingView.setClickable(true);
            ((ViewGroup) contentRootView).addView(blockingView);
        }

        // The access token is sent as a Bearer header on every request, together with a fixed
        // second argument.
        apiService.getAssignments("Bearer "+sessionManager.getAccessToken(), "1220300089").enqueue(new ExploreCallback(0, this));

    }

}
