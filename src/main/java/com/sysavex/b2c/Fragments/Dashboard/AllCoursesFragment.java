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

import config.FeatureFlags;
import network.NetworkUtils;
import session.UserSession;

import java.util.ArrayList;
import common.AppConstants;

/**
 * Dashboard tab with a greeting, search fields, a category list and pull-to-refresh.
 */
public class AllCoursesFragment extends Fragment {
    public static final int INITIAL_TAB = 0;
    public AutoCompleteTextView autoCompleteTextView, autoCompleteTextView2;
    public CourseRepository progressRepository;
    public CategoryRepository courseRepository;
    public Button buy_catalog_button;
    public SwipeRefreshLayout swipeRefreshLayout;
    public HorizontalScrollView horizontal_scroll_view;
    public LayoutInflater inflater;
    public TextView course_selection_text,course_info_text,greetings_text;
    public LinearLayout linear_layout_buttons,dashboard_items_layout;
    public int selected_filter = 0;
    public DashboardActivity dashboardActivity;
    public FeatureFlags featureFlags;
    public final ArrayList<Course> courses = new ArrayList<>();
    public final ArrayList<Course> practiceCourses = new ArrayList<>();
    public final ArrayList<String> categoriesList = new ArrayList<>();
    public final ArrayList<String> topicsList = new ArrayList<>();

    public String searchText="";
    public AllCoursesFragment() {
        // Required empty public constructor
    }

    @Override
    public void C(Bundle savedInstanceState) {
        super.C(savedInstanceState);
        if (f != null) {
            String mParam1 = f.getString("param1");
            String mParam2 = f.getString("param2");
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
        linear_layout_buttons = view.findViewById(R.id.linear_layout_buttons);
        TextView select_catalog_text = view.findViewById(R.id.select_catalog);
        course_selection_text = view.findViewById(R.id.course_selection);
        course_info_text = view.findViewById(R.id.course_info);
        greetings_text = view.findViewById(R.id.greetings);
        dashboard_items_layout = view.findViewById(R.id.dashbord_item_layout);
        autoCompleteTextView = view.findViewById(R.id.autoCompleteTextView);
        autoCompleteTextView2 = view.findViewById(R.id.autoCompleteTextView2);
        buy_catalog_button = view.findViewById(R.id.buy_catalog);
        horizontal_scroll_view = view.findViewById(R.id.horizontal_scroll_view);
        swipeRefreshLayout = view.findViewById(R.id.refreshLayout);

        // The bottom navigation belongs to the host activity, not this layout. It is made visible
        // again every time this view is created.
        View bottomNavigationView = T().findViewById(R.id.bottomNavigationView);
        bottomNavigationView.setVisibility(View.VISIBLE);

        // Update LayoutInflater for your current context if needed
        this.inflater = p();
        // The cast assumes the host is DashboardActivity. Any other host throws
        // ClassCastException.
        dashboardActivity = (DashboardActivity) m();
        featureFlags = new FeatureFlags(T(),1);

        course_info_text.setText(R.string.all_categories);

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // userName must be non-null. A multi-word name is cut to its first word, e.g. "First Last"
        // becomes "First".
        String name = (String) UserSession.getInstance(T()).userName;
        if (name.contains(" ")) {
            name = name.split(" ")[0]; // Get the first name
        }
        
        // The four ranges cover every HOUR_OF_DAY value from 0 to 23: 0-11 morning, 12-15
        // afternoon, 16-20 evening, 21-23 night. For example, 15:59 gives afternoon and 16:00
        // gives evening.
        if (hour >= 0 && hour < 12) {
            // Morning (12 AM to 12 PM)
            greetings_text.setText(w(R.string.good_morning) + " " + name + "!");
        } else if (hour >= 12 && hour < 16) {
            // Afternoon (12 PM to 4 PM)
            greetings_text.setText(w(R.string.good_afternoon) + " " + name + "!");
        } else if (hour >= 16 && hour < 21) {
            // Evening (4 PM to 9 PM)
            greetings_text.setText(w(R.string.good_evening) + " " + name + "!");
        } else if (hour >= 21 && hour < 24) {
            // Night (9 PM to 12 AM)
            greetings_text.setText(w(R.string.good_night) + " " + name + "!");
        }

        courseRepository = new CategoryRepository(T());
        progressRepository = new CourseRepository(T());

        // The "/category" path is appended to this base for both loads below.
        String base_url = AppConstants.BASE_URL + "service/cms/api/v1";

        // Pull-to-refresh uses the handler with mode 1, not either of the modes used for the first
        // load.
        swipeRefreshLayout.setOnRefreshListener(new CategoryResponseHandler(this,1));

        // When the device is offline or the "all_category" flag is off, the task gets handler mode
        // 0 and last argument 0. Otherwise it gets mode 2 and 1. Both go through the repository's
        // executor.
        if (!NetworkUtils.isConnected(T()) || !featureFlags.isEnabled("all_category")) {

            courseRepository.executor.execute(new CategoryCacheTask(courseRepository,base_url+"/category", new CategoryResponseHandler(this,0),0));
        }else{

            courseRepository.executor.execute(new CategoryCacheTask(courseRepository,base_url+"/category", new CategoryResponseHandler(this,2),1));
        }

        return view;
    }

}
