/*
 * Builds the dashboard screen that lists all categories. onCreateView inflates the layout and
 * binds its views into public fields. It shows a greeting chosen by the hour, with the user's
 * first name, and creates the two repositories. It then queues one CategoryCacheTask on the
 * category repository's executor. When NetworkUtils reports no connection or the "all_category"
 * refresh is not due, the task gets last argument 0 and a handler built with code 0. Otherwise the
 * task gets argument 1 and handler code 2. Swipe-to-refresh gets its own handler with code 1, and
 * each handler receives this fragment, so it can reach the public fields.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.icu.util.Calendar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.CategoryCacheTask;
import com.sysavex.b2c.Repository.CategoryRepository;
import com.sysavex.b2c.Repository.CourseRepository;

import media.FeatureFlags;
import network.NetworkUtils;
import session.UserSession;

import java.util.ArrayList;
import common.AppConstants;

public class AllCoursesFragment extends Fragment {
    public static final int INITIAL_TAB = 0;
    /**
     * Views and state are public, so any object given this fragment, such as the handlers created
     * in onCreateView, can read and change them.
     */
    public AutoCompleteTextView catalogDropdown, courseDropdown;
    /**
     * Mind the types: progressRepository holds a CourseRepository and courseRepository holds a
     * CategoryRepository, and the category requests below go through courseRepository.
     */
    public CourseRepository progressRepository;
    public CategoryRepository courseRepository;
    public Button buyCatalogButton;
    public SwipeRefreshLayout swipeRefresh;
    public HorizontalScrollView horizontalScrollView;
    public LayoutInflater layoutInflater;
    public TextView courseSelectionView,courseInfoView,greetings_text;
    public LinearLayout buttonsLayout,dashboardItemLayout;
    public int selectedFilter = 0;
    public DashboardActivity dashboardActivity;
    public FeatureFlags featureFlags;
    /**
     * These lists start empty and are final, so the references never change and holders of the
     * fragment fill or clear them in place.
     */
    public final ArrayList<String> categoryItems = new ArrayList<>();
    public final ArrayList<String> practiceCourses = new ArrayList<>();
    public final ArrayList<String> categoriesList = new ArrayList<>();
    public final ArrayList<Integer> topicItems = new ArrayList<>();

    public String searchQuery="";
    public AllCoursesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

    }
    public View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_all_course, container, false);
        DrawerLayout drawerLayout = view.findViewById(R.id.my_drawer_layout);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        buttonsLayout = view.findViewById(R.id.linear_layout_buttons);
        TextView select_catalog_text = view.findViewById(R.id.select_catalog);
        courseSelectionView = view.findViewById(R.id.course_selection);
        courseInfoView = view.findViewById(R.id.course_info);
        greetings_text = view.findViewById(R.id.greetings);
        dashboardItemLayout = view.findViewById(R.id.dashbord_item_layout);
        catalogDropdown = view.findViewById(R.id.autoCompleteTextView);
        courseDropdown = view.findViewById(R.id.autoCompleteTextView2);
        buyCatalogButton = view.findViewById(R.id.buy_catalog);
        horizontalScrollView = view.findViewById(R.id.horizontal_scroll_view);
        swipeRefresh = view.findViewById(R.id.refreshLayout);

        // This view is looked up on the host activity, not on this fragment's view, so the
        // activity layout must contain it; otherwise findViewById returns null and setVisibility
        // throws.
        View bottomNavigationView = requireActivity().findViewById(R.id.bottomNavigationView);
        bottomNavigationView.setVisibility(View.VISIBLE);

        // Update LayoutInflater for your current context if needed
        this.layoutInflater = getLayoutInflater();
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        dashboardActivity = (DashboardActivity) getActivity();
        featureFlags = new FeatureFlags(requireActivity(),1);

        courseInfoView.setText(R.string.all_categories);

        // HOUR_OF_DAY runs 0 to 23, so the four ranges below cover every value and exactly one
        // greeting is set. For example, hour 15 falls in 12 to 15 and gives the afternoon text,
        // and hour 21 gives the night text.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The session name is cast and used directly, so a null name makes contains throw.
        String name = (String) UserSession.getInstance(requireActivity()).name;
        // Only the text before the first space is kept: a two-word name gives its first word,
        // while a name starting with a space gives an empty string.
        if (name.contains(" ")) {
            name = name.split(" ")[0]; // Get the first name
        }
        
        if (hour >= 0 && hour < 12) {
            // Morning (12 AM to 12 PM)
            greetings_text.setText(getString(R.string.good_morning) + " " + name + "!");
        } else if (hour >= 12 && hour < 16) {
            // Afternoon (12 PM to 4 PM)
            greetings_text.setText(getString(R.string.good_afternoon) + " " + name + "!");
        } else if (hour >= 16 && hour < 21) {
            // Evening (4 PM to 9 PM)
            greetings_text.setText(getString(R.string.good_evening) + " " + name + "!");
        } else if (hour >= 21 && hour < 24) {
            // Night (9 PM to 12 AM)
            greetings_text.setText(getString(R.string.good_night) + " " + name + "!");
        }

        courseRepository = new CategoryRepository(requireActivity());
        progressRepository = new CourseRepository(requireActivity());

        // All category requests share this prefix, and the tasks below append "/category" to it.
        String base_url = AppConstants.BASE_URL + "service/cms/api/v1";

        // Code 1 marks the refresh handler, while the startup loads below use codes 0 and 2.
        swipeRefresh.setOnRefreshListener(new CategoryResponseHandler(this,1));

        // The second branch runs only when connected and the refresh is due; any other case takes
        // the first branch, with task argument 0 and handler code 0.
        if (!NetworkUtils.isConnected(requireActivity()) || !featureFlags.isRefreshDue("all_category")) {

            courseRepository.executor.execute(new CategoryCacheTask(courseRepository,base_url+"/category", new CategoryResponseHandler(this,0),0));
        }else{

            courseRepository.executor.execute(new CategoryCacheTask(courseRepository,base_url+"/category", new CategoryResponseHandler(this,2),1));
        }

        return view;
    }

}
