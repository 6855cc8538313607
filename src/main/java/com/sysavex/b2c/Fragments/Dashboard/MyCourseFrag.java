/*
 * Drives the My Course dashboard screen. onCreateView inflates the layout, writes a greeting
 * chosen by the hour of day, refreshes the unread-notification badge, wires the tap and
 * pull-to-refresh listeners, and then loads categories either through a fresh request or from the
 * cache. addButtonToLayout turns a category name and id into a tinted, clickable TextView in a
 * row. getCourses clears the course lists and queues a course request for a category id on the
 * course repository's executor. An update receiver is registered once in onCreateView and removed
 * in onDestroy, and the repositories must be built in onCreateView before any load method runs.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.Cursor;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.R;
import com.google.android.material.navigation.NavigationView;

import f.h0_2;

import java.util.ArrayList;

public class MyCourseFrag extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    DashboardActivity dashboardActivity;
    private Button btn_explore_crs;
    private FrameLayout btn_hamburger;
    LinearLayout parentLayout,linearLayout;

    View v;
    TextView course_selection,course_info;
    private FrameLayout notification;
    int tracking_id = 0;

    LayoutInflater Inflater;
    AutoCompleteTextView autoCompleteTextView, autoCompleteTextView1;
    private BroadcastReceiver updateReceiver;


    // Lists holding the loaded categories and courses
    final ArrayList<String> category_list = new ArrayList<>();
    /**
     * Cleared together with image_list and category_id at the start of getCourses, before each new
     * course request is queued.
     */
    final ArrayList<String> course_list = new ArrayList<>();
    final ArrayList<String> image_list = new ArrayList<>();

    // category ids of the loaded courses
    final ArrayList<Integer> category_id = new ArrayList<>();
    final ArrayList<Boolean> can_download_list = new ArrayList<>();
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    public SwipeRefreshLayout swipeRefreshLayout;
    String title="";
    RelativeLayout layout_no_course;
    /**
     * Guards showProgressingView, so a second call made while this is true posts nothing.
     */
    boolean isProgressShowing=false;
    com.sysavex.b2c.Repository.o_2 myCourseRepo;
    ViewGroup progressView;
    View overlayView;
    private com.sysavex.b2c.Repository.l_2 myCategoryRepo;
    private FrameLayout tasks;
    private com.sysavex.b2c.Utils.c_2 deviceInfo;
    Bundle bundle;
    private com.sysavex.b2c.Utils.f_2 refreshCacheManager;
    private TextView greeting_Text;

    private String mParam1;
    private String mParam2;


    public MyCourseFrag() {
        // Required empty public constructor
    }
    private TextView textCartItemCount;
    /**
     * Holds the unread count from the last setupBadge call.
     */
    private int mCartItemCount = 0;
    private View view;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_my_course, container, false);
        // This is the same Bundle that newInstance filled, so it also carries the param1 and
        // param2 strings.
        bundle = getArguments();
        drawerLayout = view.findViewById(R.id.my_drawer_layout);
        Toolbar toolbar =view.findViewById(R.id.toolbar);
        linearLayout= view.findViewById(R.id.linear_layout_buttons);
        course_selection= view.findViewById(R.id.course_selection);
        course_info= view.findViewById(R.id.course_info);
        greeting_Text = view.findViewById(R.id.greetings);
        parentLayout= view.findViewById(R.id.dashbord_item_layout);
        autoCompleteTextView= view.findViewById(R.id.autoCompleteTextView);
        autoCompleteTextView1= view.findViewById(R.id.autoCompleteTextView2);
        notification= view.findViewById(R.id.notification_background);
        textCartItemCount =  view.findViewById(R.id.cart_badge);
        Inflater = getLayoutInflater();
        dashboardActivity= (DashboardActivity) getActivity();
        layout_no_course= view.findViewById(R.id.layout_no_course);
        btn_explore_crs=view.findViewById(R.id.explore_courses);
        swipeRefreshLayout=view.findViewById(R.id.refreshLayout);
        tasks=view.findViewById(R.id.tasks);
        // The bottom navigation belongs to the host activity, so it is made visible again each
        // time this view is created.
        requireActivity().findViewById(R.id.bottomNavigationView).setVisibility(View.VISIBLE);
        deviceInfo=new com.sysavex.b2c.Utils.c_2();

        // The repositories are created here, so the category loads at the end of this method and
        // any later getCourses call depend on onCreateView having run.
        myCategoryRepo = new com.sysavex.b2c.Repository.l_2(requireActivity());
        myCourseRepo = new com.sysavex.b2c.Repository.o_2(requireActivity());  // Initialize the repository
        refreshCacheManager = new com.sysavex.b2c.Utils.f_2(requireActivity());
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23 in the default time zone, so the four branches below cover
        // every hour.
        int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        // Only the first space-separated word is kept, so a two-word value yields just its first
        // word, while a value with no space is used whole.
        String name= ((String) y8.h_2.A(getActivity()).d).contains(" ") ? ((String) y8.h_2.A(getActivity()).d).split(" ")[0] : (String) y8.h_2.A(getActivity()).d;
        // Boundaries are half-open: 11 gives morning, 12 to 15 give afternoon, 16 to 20 give
        // evening, and 21 to 23 give night, so an hour of 15 selects good_afternoon.
        if(timeOfDay>=0 && timeOfDay<12){
            greeting_Text.setText( getString(R.string.good_morning)+" "+name+"!");
        }else if(timeOfDay >=12 && timeOfDay<16){
            greeting_Text.setText(getString(R.string.good_afternoon)+" "+name+"!");
        }else if(timeOfDay >=16 && timeOfDay<21){
            greeting_Text.setText(getString(R.string.good_evening)+" "+name+"!");
        }else if(timeOfDay >=21 && timeOfDay<24){
            greeting_Text.setText(getString(R.string.good_night)+" "+name+"!");

        }

        // Counts unread rows now, so the badge is correct as soon as the view appears.
        setupBadge();


        // The null check makes registration happen once per fragment instance, even if
        // onCreateView runs again after the view is recreated; onDestroy removes it.
        if (this.updateReceiver == null) {
            this.updateReceiver = new h0_2(7,this);
            // Register the receiver with the local broadcast manager
            e1.b_2 localBroadcastManager = e1.b_2.a(getContext());
            BroadcastReceiver broadcastReceiver = this.updateReceiver;
            IntentFilter intentFilter = new IntentFilter("ACTION_UPDATE_FRAGMENT");
            // All changes to both maps happen under the lock on b, which keeps register and
            // unregister from interleaving.
            synchronized (localBroadcastManager.b) {
                e1.a_2 receiverRecord = new e1.a_2(broadcastReceiver, intentFilter);
                // Map b groups records by receiver, and map c groups the same record objects by
                // action string, so one record is reachable from both sides.
                ArrayList receiverRecords = (ArrayList) localBroadcastManager.b.get(broadcastReceiver);
                if (receiverRecords == null) {
                    receiverRecords = new ArrayList(1);
                    localBroadcastManager.b.put(broadcastReceiver, receiverRecords);
                }
                receiverRecords.add(receiverRecord);
                // The filter has a single action here, so the loop runs once and files the record
                // under ACTION_UPDATE_FRAGMENT.
                for (int actionIndex = 0; actionIndex < intentFilter.countActions(); actionIndex++) {
                    String action = intentFilter.getAction(actionIndex);
                    ArrayList actionRecords = (ArrayList) localBroadcastManager.c.get(action);
                    if (actionRecords == null) {
                        actionRecords = new ArrayList(1);
                        localBroadcastManager.c.put(action, actionRecords);
                    }
                    actionRecords.add(receiverRecord);
                }
            }
        }
        // This replaces the drawer found in the fragment's own layout above with the activity's
        // drawer, and the activity's drawer is the one kept from here on.
        drawerLayout = getActivity().findViewById(R.id.my_drawer_layout);
        navigationView = getActivity().findViewById(R.id.nav_view);
        btn_hamburger= view.findViewById(R.id.frame_hamburger);


//        hamburger tap listener
        btn_hamburger.setOnClickListener(new q_2(this,0));

//        task tap listener
        tasks.setOnClickListener(new q_2(this,1));


        notification.setOnClickListener(new q_2(this,2));
//        EXPLORE COURSE TAP LISTENER
        btn_explore_crs.setOnClickListener(new q_2(this,3));

        swipeRefreshLayout.setOnRefreshListener(new r(this,1));
        // check if categories cache expire or not
        if(refreshCacheManager.a("my_category")){
            // A true result skips the cached copy and always queues a request; otherwise
            // get_myCategories serves the cache when one exists.
            refreshCategories("https://mobile.learning.example/service/cms/api/v1/category/my");
        }else{
            get_myCategories("https://mobile.learning.example/service/cms/api/v1/category/my");
        }

        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister the receiver from the local broadcast manager
        e1.b_2 localBroadcastManager = e1.b_2.a(getContext());
        BroadcastReceiver broadcastReceiver = this.updateReceiver;
        // Unregistration mirrors registration: it removes the receiver's entry from b, then strips
        // its records from every action list in c.
        synchronized (localBroadcastManager.b) {
            ArrayList receiverRecords = (ArrayList) localBroadcastManager.b.remove(broadcastReceiver);
            if (receiverRecords != null) {
                for (int size = receiverRecords.size() - 1; size >= 0; size--) {
                    e1.a_2 receiverRecord = (e1.a_2) receiverRecords.get(size);
                    // Flag d is set on each removed record, both here and on the matching action
                    // records below.
                    receiverRecord.d = true;
                    int actionIndex = 0;
                    while (actionIndex < receiverRecord.a.countActions()) {
                        String action = receiverRecord.a.getAction(actionIndex);
                        ArrayList actionRecords = (ArrayList) localBroadcastManager.c.get(action);
                        if (actionRecords != null) {
                            int recordIndex = actionRecords.size() - 1;
                            // Walking backwards keeps the indices still to be visited unchanged
                            // when remove shifts the later elements down.
                            while (recordIndex >= 0) {
                                e1.a_2 actionRecord = (e1.a_2) actionRecords.get(recordIndex);
                                // Reference comparison, so only records that hold this exact
                                // receiver object are dropped.
                                if (actionRecord.b == broadcastReceiver) {
                                    actionRecord.d = true;
                                    actionRecords.remove(recordIndex);
                                }
                                recordIndex--;
                            }
                            // An action with no records left is removed from c entirely, so no
                            // empty lists remain.
                            if (actionRecords.size() <= 0) {
                                localBroadcastManager.c.remove(action);
                            }
                        }
                        actionIndex++;
                    }
                }
            }
        }
    }

    /**
     * The request runs on executor c and returns through the callback later, so the lists are
     * empty until that callback fills them.
     */
    final void getCourses( int id,String s) {
        dashboardActivity.S=2;
        course_list.clear();
        image_list.clear();
        category_id.clear();

        System.out.println("id is -> " + id);
        myCourseRepo.c.execute(new com.sysavex.b2c.Repository.m_2(myCourseRepo, s, new g0.g_2(id,7,this), 1));
    }


    private void get_myCategories(String s) {
        r callback = new r(this,0);
        // A non-null cached string is delivered to the callback at once on the calling thread,
        // with no background work.
        String cachedData = myCategoryRepo.d.a(s);
        if (cachedData != null) {
            System.out.println("Using cached data");
            callback.a(cachedData);
        } else {
            System.out.println("No cached data found");
            // On a cache miss the same callback is used, but it runs after the task finishes on
            // executor b.
            myCategoryRepo.b.execute(new androidx.emoji2.text.o_2(myCategoryRepo, s, callback, 11));
        }
    }

    /**
     * Always queues a request and never reads the cache; its callback is r(this,2), not the
     * r(this,0) used by get_myCategories.
     */
    public void refreshCategories(String s){
        myCategoryRepo.b.execute(new androidx.emoji2.text.o_2(myCategoryRepo, s, new r(this,2), 11));
    }

    /**
     * Runs the query on the calling thread and closes the cursor before it touches the view.
     */
    public void setupBadge() {
        k1.c_2 unreadCountHelper = new k1.c_2(getActivity(), 1);
        String selectQuery = "SELECT * FROM notifications WHERE isRead = 0";
        Cursor cursor = unreadCountHelper.getReadableDatabase().rawQuery(selectQuery, null);
        int unreadCount = cursor.getCount();
        cursor.close();

        mCartItemCount = unreadCount;
        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                // Counts are capped for display, so 150 unread rows show as 99, while 0 hides the
                // badge entirely.
                textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99))); // mCartItemCount is the unread count
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    // Method to add a category button to the layout
    @SuppressLint({"MissingInflatedId", "ResourceAsColor"})
    final void addButtonToLayout(LinearLayout parentLayout, String name, int id) {
        // Does nothing when the fragment is detached, so a late callback cannot inflate views
        // without a context.
        if (getActivity() != null && isAdded()) {
            final Context context = getActivity();
            int blueColor = context.getResources().getColor(R.color.main_blue);

            int whiteColor = context.getResources().getColor(R.color.primary);
            TextView textView = new TextView(context);
            textView.setText(MyCourseFrag.truncateLongWords(name, 15));
            textView.setId(id);
            textView.setBackgroundResource(R.drawable.curvy_rectangle);
            textView.setContentDescription("category " + name + " in horizontal scroll view");
            textView.setTextColor(context.getResources().getColor(R.color.white));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                textView.setTypeface(a5.k_2.d(context.getResources()));
            }
            textView.setTextSize(15);
            textView.setAllCaps(false);
            textView.setGravity(Gravity.CENTER);
            int paddingDp = 20;
            float density = context.getResources().getDisplayMetrics().density;
            // Converts dp to pixels and rounds to the nearest value: at density 2.75, 20dp becomes
            // 55.5 and is cast to 55.
            int paddingPixel = (int) (paddingDp * density + 0.5f);
            textView.setPadding(paddingPixel, 0, paddingPixel, 0);

            int heightDp = 48;
            // Same rounding: at density 2.75, 48dp gives 132.5, so the button is 132 pixels tall.
            int heightPixel = (int) (heightDp * density + 0.5f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, heightPixel);

            // The pattern holds no regex metacharacters, so this is an exact whole-string match;
            // only the label All Categories starts with the blue tint.
            if (name.matches("All Categories")) {
                textView.setBackgroundTintList(ColorStateList.valueOf(blueColor));
            } else {
                textView.setBackgroundTintList(ColorStateList.valueOf(whiteColor));
            }

            // This value is applied as raw pixels, without the density scaling used for padding
            // and height.
            int marginPx = 8;
            params.setMargins(0, 0, marginPx, 0);
            textView.setLayoutParams(params);

            // The listener receives the parent row, both colors and this view, so a tap can
            // re-tint the buttons in that row.
            textView.setOnClickListener(new b_2(this, parentLayout, whiteColor, textView, blueColor,1));

            parentLayout.addView(textView);
        }
    }


    /**
     * The two strings are stored under param1 and param2, and onCreate reads them back into
     * mParam1 and mParam2.
     */
    public static MyCourseFrag newInstance(String param1, String param2) {
        MyCourseFrag fragment = new MyCourseFrag();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each space-separated word longer than the limit is cut and given an ellipsis; with a limit
     * of 5, "Programming in Java" becomes "Progr... in Java".
     */
    public static String truncateLongWords(String text, int maxWordLength) {
        String[] words = text.split(" ");
        StringBuilder result = new StringBuilder();
        for (String word : words) {
            if (word.length() > maxWordLength) {
                word = word.substring(0, maxWordLength) + "...";
            }
            result.append(word).append(" ");
        }
        // trim removes the trailing space left by the loop, along with any spaces at either end of
        // the input.
        return result.toString().trim();
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void hideProgressingView() {
        if (getActivity() != null) {
            // The work is posted to the UI thread, so this method can be called from the
            // repositories' background callbacks.
            getActivity().runOnUiThread(new p_2(this,0));
        } else {
            Log.e("Activity is null", "Activity is null");
        }
    }

    @Override
    public b1.b_2 getDefaultViewModelCreationExtras() {
        // Returns the same static instance on every call instead of building extras from the
        // arguments.
        return b1.a_2.b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are absent when the fragment is built with the empty constructor, so both
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void showProgressingView() {
        // The flag is set before the post, so a second call made before the posted task runs is
        // also ignored.
        if (!isProgressShowing) {
            isProgressShowing = true;
            getActivity().runOnUiThread(new p_2(this,1));
        }
    }

}
