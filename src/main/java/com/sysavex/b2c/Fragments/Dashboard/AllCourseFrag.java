/*
 * Builds the course dashboard: a time-of-day greeting with the user's first name, a horizontal
 * strip of category chips, and a swipe-to-refresh list whose data comes from background repository
 * tasks. onCreateView binds the views, creates both repositories and then starts one category
 * load, choosing a forced refresh or a normal fetch from RefreshCacheManager. Listener objects
 * such as CategoryListener, CategoryClickListener and ScrollListener receive this fragment and
 * work on its public fields and layouts. Progress display is guarded by the isProgressShowing flag
 * and always posted to the UI thread.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.icu.util.Calendar;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.CategoryRepository;
import com.sysavex.b2c.Repository.CategoryTask;
import com.sysavex.b2c.Repository.CourseRepository;
import com.sysavex.b2c.Repository.CourseTask;
import com.sysavex.b2c.Utils.RefreshCacheManager;

import java.util.ArrayList;

import a5.UiUtils;
import y8.SessionManager;

public class AllCourseFrag extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    LayoutInflater Inflater;
    private TextView greeting_Text;
    int tracking_id =0;

    private CategoryRepository allCategoryRepo;

    private CourseRepository courseRepository;
    private DrawerLayout drawerLayout;
    ViewGroup progressView;
    View view;
    View overlayView,v ;

    boolean isProgressShowing =false;

    public final ArrayList<String> category_list = new ArrayList<>();
    final ArrayList<String> course_list = new ArrayList<>();
    public final ArrayList<String> image_list = new ArrayList<>();
    public final ArrayList<Integer> category_id = new ArrayList<>();
    // Variables to hold fragment parameters
    private String mParam1;
    private String mParam2;
    AutoCompleteTextView autoCompleteTextView,autoCompleteTextView1;
    Button btn_buy_catalog;
    public String title = "";

    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView  course_info;

    private RefreshCacheManager refreshCacheManager;

    private TextView  select_catalog;
    TextView course_selection;
    public LinearLayout parentLayout ,linearLayout;

    HorizontalScrollView horizontalScrollView;

   DashboardActivity dashboardActivity;


    /**
     * Every view reference is looked up here before any load starts, because the loads and
     * listeners started at the end of this method are given this fragment and can reach these
     * fields.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_all_course, container, false);
        // BuyCatalog hides the activity's bottom navigation, so this screen shows it again each
        // time its view is built.
        requireActivity().findViewById(R.id.bottomNavigationView).setVisibility(View.VISIBLE);

        drawerLayout = view.findViewById(R.id.my_drawer_layout);


        Toolbar toolbar = view.findViewById(R.id.toolbar);


        linearLayout =view.findViewById(R.id.linear_layout_buttons);
        select_catalog = view.findViewById(R.id.select_catalog);

        course_selection = view.findViewById(R.id.course_selection);
        course_info  =    view.findViewById(R.id.course_info);
        greeting_Text =   view.findViewById(R.id.greetings);

        parentLayout = view.findViewById(R.id.dashbord_item_layout);

        autoCompleteTextView = view.findViewById(R.id.autoCompleteTextView);
        autoCompleteTextView1 = view.findViewById(R.id.autoCompleteTextView2);

        btn_buy_catalog = view.findViewById(R.id.buy_catalog);

        horizontalScrollView = view.findViewById(R.id.horizontal_scroll_view);
        Inflater =getLayoutInflater();

        swipeRefreshLayout = view.findViewById(R.id.refreshLayout);

        // The cast requires the host activity to be a DashboardActivity; any other host throws
        // ClassCastException here.
        dashboardActivity = (DashboardActivity) getActivity();
        refreshCacheManager = new RefreshCacheManager(requireActivity());

        course_info.setText(R.string.all_categories);

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Only the text before the first space is kept, so a user name of "Ana Lee" greets as
        // "Ana", and a name without spaces is used whole.
        String firstName =  ((String) SessionManager.getInstance(getActivity()).userName).contains(" ") ? ((String) SessionManager.getInstance(getActivity()).userName).split(" ")[0] : (String) SessionManager.getInstance(getActivity()).userName;
        // The hour buckets are 0–11 morning, 12–15 afternoon, 16–20 evening and 21–23 night, so
        // hour 14 gives the afternoon greeting; together they cover the full 0–23 range of
        // HOUR_OF_DAY.
        if (hour >= 0 && hour < 12) {
            greeting_Text.setText(getString(R.string.good_morning) + " " + firstName + "!");
        } else if (hour >= 12 && hour < 16) {
            greeting_Text.setText(getString(R.string.good_afternoon) + " " + firstName + "!");
        } else if (hour >= 16 && hour < 21) {
            greeting_Text.setText(getString(R.string.good_evening) + " " + firstName + "!");
        } else if (hour >= 21 && hour < 24) {
            greeting_Text.setText(getString(R.string.good_night) + " " + firstName + "!");
        }

        allCategoryRepo =new CategoryRepository(requireActivity());
        courseRepository = new CourseRepository(requireActivity());

        // Pull-to-refresh uses a CategoryListener built with mode 1, unlike the initial loads
        // below, which use modes 2 and 0.
        swipeRefreshLayout.setOnRefreshListener(new CategoryListener(this,1));
        // When the "all_category" cache is due for refresh, the forced-refresh task runs;
        // otherwise the normal category fetch runs. Only one of the two starts.
        if (refreshCacheManager.shouldRefresh("all_category")) {
            refreshCourses("https://api.courses.example/service/cms/api/v1/category");

        }
        else {
            getCategories("https://api.courses.example/service/cms/api/v1/category");
        }

        return view;
    }

    public AllCourseFrag() {
        // Required empty public constructor
    }

    /**
     * Factory method to create a new instance of this fragment with provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AllCourseFrag.
     */
    public static AllCourseFrag newInstance(String param1, String param2) {
        // The two strings are stored under ARG_PARAM1 and ARG_PARAM2 so that onCreate can read
        // them back into mParam1 and mParam2.
        AllCourseFrag fragment = new AllCourseFrag();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds one tappable category chip to the given layout. The chip's view id is the category id,
     * and its click listener receives the layout, both tint colours and the chip itself.
     */
    public final void addButtonToLayout(LinearLayout linearLayout1, String buttonText, int id) {
        // Returns without adding anything once the fragment is detached, because every step below
        // needs an activity Context.
        if(getActivity()==null ||!isAdded()){
            return;
        }
        Context context = getActivity();
        TextView categoryChip = new TextView(context);
        categoryChip.setText(truncateLongWords(buttonText,15));
        categoryChip.setId(id); // category id as view id
        categoryChip.setBackgroundResource(R.drawable.curvy_rectangle);
        categoryChip.setContentDescription("category "+buttonText+" in horizontal scroll view");
        categoryChip.setTextColor(context.getResources().getColor(R.color.white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Typeface typeface = UiUtils.getTypeface(context.getResources());
            categoryChip.setTypeface(typeface);
        }
        categoryChip.setTextSize(15);
        categoryChip.setAllCaps(false);
        categoryChip.setGravity(Gravity.CENTER);

        // Convert dp to pixels
        float scale = context.getResources().getDisplayMetrics().density;
        // Converts 20dp to pixels, rounding to nearest: at density 2.0, 20 × 2.0 + 0.5 = 40.5,
        // which truncates to 40px. The chip height below uses the same formula for 48dp.
        int paddingPixels = (int) (20 * scale + 0.5f);
        categoryChip.setPadding(paddingPixels, 0, paddingPixels, 0);
        int main_blue  = context.getResources().getColor(R.color.main_blue);
        int primary = context.getResources().getColor(R.color.primary);

        // Set layout params to wrap content and a fixed height
        ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (48 * scale + 0.5f) // e.g., 48dp height
        );
        // Set background tint based on category selection
        categoryChip.setBackgroundTintList(buttonText.matches("All Categories") ? ColorStateList.valueOf(main_blue) : ColorStateList.valueOf(primary));

        // These 8 units are raw pixels and are not scaled by density, unlike the padding and
        // height.
        marginParams.setMargins(0, 0, 8, 0); // 8px margin between items
        categoryChip.setLayoutParams(marginParams);

        // The listener mode passed here is 0; its colour arguments let a tap re-tint chips between
        // main_blue, used only by "All Categories", and primary.
        categoryChip.setOnClickListener(new CategoryClickListener(this,linearLayout1,primary,categoryChip,main_blue,0));

        linearLayout1.addView(categoryChip);
    }

    /**
     * Splits on single spaces and shortens each word longer than wordLength to its first
     * wordLength characters plus "...". With 15, "Internationalization" becomes
     * "Internationaliz...". Repeated spaces produce empty words, which keep the inner gaps; only
     * the trailing space is removed.
     */
    public static String truncateLongWords(String str, int wordLength) {
        StringBuilder result = new StringBuilder();
        String[] words = str.split(" ");

        for (String word : words) {
            if (word.length() > wordLength) {
                word = word.substring(0, wordLength) + "...";
            }
            result.append(word).append(" "); // Add a space after each word
        }

        // Trim the trailing space
        return result.toString().trim();
    }

    private void getCategories( String url) {
        // Queues a category fetch on the repository's executor with task flag 0; the result goes
        // to a CategoryListener in mode 0.
        allCategoryRepo.executor.execute(new CategoryTask(allCategoryRepo, url, new CategoryListener(this,0), 0));
    }

    final void getCourses(int id, String url) {
        // Course fetches for one category are handed to a g0.CourseCallback built with mode 5 and
        // the category id.
        courseRepository.executor.execute(new CourseTask(courseRepository, url, new g0.CourseCallback(id,5,this), 1));
    }

    final void refreshCourses(String url) {
        // The forced refresh differs from getCategories only in task flag 1 and listener mode 2.
        allCategoryRepo.executor.execute(new CategoryTask(allCategoryRepo, url, new CategoryListener(this,2), 1));
    }

    /**
     * Does nothing when position is outside the chip strip, because getChildAt returns null. The
     * scroll itself is done by ScrollListener on the next global layout, once the chip has been
     * measured.
     */
    final void scrollToCategory(int position){
        View childView = linearLayout.getChildAt(position);
        if (childView != null) {
            childView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollListener(this,childView));
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    /**
     * isProgressShowing stops a second overlay from being requested while one is already pending
     * or shown.
     */
    public void showProgressingView(){
        if(!isProgressShowing) {
            isProgressShowing = true;
            getActivity().runOnUiThread(new ProgressRunnable(this,1));
        }
    }

    /**
     * Hiding is skipped, with only a log entry, when the fragment has no activity.
     */
    public void hideProgressingView() {
        if(getActivity()!=null) {
            getActivity().runOnUiThread(new ProgressRunnable(this,0));
        }
        else {
            Log.e("Activity is null","Activity is null");
        }
    }

    /**
     * Default ViewModel factories for this fragment get empty creation extras, so they do not
     * receive the fragment's arguments.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

}
