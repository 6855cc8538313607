/*
 * Dashboard screen for the user's course categories and courses. onCreateView binds the views and
 * greets the user by first name according to the hour. It also shows the unread-notification
 * count, registers a local receiver for ACTION_UPDATE_FRAGMENT, and attaches
 * DashboardNavClickListener and CourseLoadCallback instances that read and call back into this
 * fragment's fields. Data then loads either through refreshCourses, which asks for the user's
 * categories and then their courses, or through categoryRepo.loadCategories. The choice depends on
 * connectivity, the 'my_category' refresh check and a refresh_required argument. Picking a
 * category tab calls loadCourseTopics, which clears the parallel course lists that
 * CategoryItemClickListener later reads by position.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.CategoryRepository2;
import com.sysavex.b2c.Repository.TopicRepository;
import com.sysavex.b2c.Utils.CompositeHelper;
import com.sysavex.b2c.Utils.CryptoUtils;
import com.sysavex.b2c.Utils.IntegrityChecker;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import database.AppDatabaseHelper;
import app.core.DispatchHolder;
import media.FeatureFlags;
import network.NetworkUtils;
import receivers.UpdateReceiver;
import session.UserSession;
import common.AppConstants;

public class MyCourseFragment extends Fragment {
    public static final int DEFAULT_SELECTION = 0;
    public LayoutInflater inflater;
    Bundle arguments;
    LinearLayout buttonsLayout;
    private FeatureFlags categoryCache;
    TextView cartBadge;
    CategoryRepository2 categoryRepo;
    public TextView courseInfo;
    public TextView greetingView;
    LinearLayout itemLayout;
    Button exploreButton;
    TextView courseSelection;
    public com.sysavex.b2c.Repository.MyCourseRepository courseRepo;
    public AutoCompleteTextView searchView;
    public SwipeRefreshLayout refreshLayout;
    String courseTitle = "";
    View rootView;
    FrameLayout notificationBackground;
    RelativeLayout noCourseLayout;
    DrawerLayout drawerLayout;
    NavigationView navView;
    FrameLayout tasksFrame;
    DashboardActivity dashboardActivity;
    UpdateReceiver notificationReceiver;
    /**
     * View id of the highlighted category tab. TabClickListener resets an earlier tab's tint only
     * when this is above 0, and treats 900000 as the catalog tab.
     */
    public int selectedId = 0;
    ArrayList categoryItems = new ArrayList<>();
    /**
     * courseNames, courseIds and canDownload are parallel lists indexed by row.
     * CategoryItemClickListener reads entry i of each for the tapped course, and loadCourseTopics
     * clears them together.
     */
    ArrayList<String> courseNames = new ArrayList<>(), itemNames = new ArrayList<>();
    ArrayList<Integer> courseIds = new ArrayList<>();
    ArrayList<Boolean> canDownload = new ArrayList<>();

    /**
     * Switches the dashboard to another category. It sets the activity's defaultTab to 2 and
     * clears the four lists and the item views, so nothing from the previous category remains. It
     * then starts a topic load through the TopicRepository held by a new IntegrityChecker. Finally
     * it asks courseRepo to load the user's courses with a DispatchHolder carrying the category
     * id, the code 10 and this fragment.
     */
    public static void loadCourseTopics(MyCourseFragment fragment, int categoryId) {
        fragment.dashboardActivity.defaultTab = 2;
        fragment.courseNames.clear();
        fragment.itemNames.clear();
        fragment.courseIds.clear();
        fragment.canDownload.clear();
        fragment.itemLayout.removeAllViewsInLayout();
        IntegrityChecker checker = new IntegrityChecker(fragment.requireActivity(), 1);
        ((TopicRepository)checker.store)
            .loadTopics(2, AppConstants.BASE_URL + "service/cms/api/v1/topic/", new CompositeHelper(1, checker));
        Log.e("mycourse size", "" + CryptoUtils.getInstance((Context) checker.context).getCurrentDownloads().size());
        DispatchHolder mError = new DispatchHolder(categoryId, 10, fragment);
        fragment.courseRepo.loadMyCourses(mError);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            String mParam1 = this.getArguments().getString("param1");
            String mParam2 = this.getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_course, container, false);
        arguments = getArguments();
        drawerLayout = rootView.findViewById(R.id.my_drawer_layout);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        buttonsLayout = rootView.findViewById(R.id.linear_layout_buttons);
        courseSelection = rootView.findViewById(R.id.course_selection);
        courseInfo = rootView.findViewById(R.id.course_info);
        greetingView = rootView.findViewById(R.id.greetings);
        itemLayout = rootView.findViewById(R.id.dashbord_item_layout);
        searchView = rootView.findViewById(R.id.autoCompleteTextView);
        notificationBackground = rootView.findViewById(R.id.notification_background);
        cartBadge = rootView.findViewById(R.id.cart_badge);
        this.inflater = getLayoutInflater();
        this.dashboardActivity = (DashboardActivity) getActivity();
        noCourseLayout = rootView.findViewById(R.id.layout_no_course);
        exploreButton = rootView.findViewById(R.id.explore_courses);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        tasksFrame = rootView.findViewById(R.id.tasks);
        // 0 is View.VISIBLE, so the activity's bottom navigation is shown again each time this
        // screen builds its view.
        requireActivity().findViewById(R.id.bottomNavigationView).setVisibility(0);
        categoryRepo = new CategoryRepository2(requireActivity());
        courseRepo = new com.sysavex.b2c.Repository.MyCourseRepository(requireActivity());
        categoryCache = new FeatureFlags(requireActivity(), 1);

        // Calculate the appropriate welcome message based on the time of the day
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23, so the four ranges below cover every hour. For example,
        // hour 14 falls in 12 to 15 and gives the afternoon greeting.
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        // Only the text before the first space is used, so a two-word name keeps its first word
        // and a name without spaces is used whole.
        String firstName = ((String) UserSession.get(getActivity()).name).contains(" ") ? ((String) UserSession.get(getActivity()).name).split(" ")[0] : (String) UserSession.get(getActivity()).name;
        // Set initial welcome message
        if (currentHour >= 0 && currentHour < 12) {
            greetingView.setText(new StringBuilder().append(getString(R.string.good_morning)).append(" ").append(firstName).append("!").toString());
        } else if (currentHour >= 12 && currentHour < 16) {
            greetingView.setText(new StringBuilder().append(getString(R.string.good_afternoon)).append(" ").append(firstName).append("!").toString());
        } else if (currentHour >= 16 && currentHour < 21) {
            greetingView.setText(new StringBuilder().append(getString(R.string.good_evening)).append(" ").append(firstName).append("!").toString());
        } else if (currentHour >= 21 && currentHour < 24) {
            greetingView.setText(new StringBuilder().append(getString(R.string.good_night)).append(" ").append(firstName).append("!").toString());
        }

        updateNotificationBadge();
        if (notificationReceiver != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(notificationReceiver);
        }
        notificationReceiver = new UpdateReceiver(7, this);
        // Paired with the unregister call in onDestroy. Each view creation registers a new receiver
        // instance, after unregistering the one an earlier view registered.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(notificationReceiver, new IntentFilter("ACTION_UPDATE_FRAGMENT"));
        // drawerLayout and navView are taken from the activity, replacing the drawerLayout found
        // in rootView above, so the hamburger listener toggles the activity's drawer.
        drawerLayout = getActivity().findViewById(R.id.my_drawer_layout);
        navView = getActivity().findViewById(R.id.nav_view);
        ((FrameLayout) rootView.findViewById(R.id.frame_hamburger)).setOnClickListener(new DashboardNavClickListener(this, 0));
        tasksFrame.setOnClickListener(new DashboardNavClickListener(this, 1));
        notificationBackground.setOnClickListener(new DashboardNavClickListener(this, 2));
        exploreButton.setOnClickListener(new DashboardNavClickListener(this, 3));
        // Used here only as a refresh listener, whose onRefresh calls refreshCourses.
        refreshLayout.setOnRefreshListener(
            new CourseLoadCallback(this, 0)
        );

        // When online and 'my_category' is due for refresh, fresh data is fetched. Otherwise a
        // refresh_required argument forces refreshCourses, and without it categories load through
        // categoryRepo with callback action 1. For example, offline with no arguments takes the
        // loadCategories path.
        if (!NetworkUtils.isOnline(requireActivity()) || !categoryCache.isRefreshDue("my_category")) {
            if (arguments != null && arguments.containsKey("refresh_required")) {
                Log.e("refresh requireed", "refreshing");
                refreshCourses();
            } else {
                this.categoryRepo.loadCategories(
                    new CourseLoadCallback(this, 1)
                );
            }
        } else {
            this.refreshCourses();
        }
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreateView. getContext is still set here, since
        // onDestroy runs before the fragment detaches.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(notificationReceiver);
    }

    /**
     * Starts the dashboard refresh chain. The task run on categoryRepo's executor gets the
     * my-category URL and a CourseLoadCallback with action 2. That callback's onSuccess fetches
     * the user's courses, and its onError stops the refresh spinner.
     */
    public final void refreshCourses() {
        CategoryRepository2 categoryRepo = this.categoryRepo;
        CourseLoadCallback callback = new CourseLoadCallback(this, 2);
        Log.e("MyCategoryRepo", "refreshCourses: " + AppConstants.BASE_URL + "service/cms/api/v1/category/my");
        categoryRepo.executor.execute(
            new androidx.emoji2.text.n_2(
                    categoryRepo,
                    AppConstants.BASE_URL + "service/cms/api/v1/category/my",
                    callback, 12
            )
        );
    }

    public final void updateNotificationBadge() {
        // Counts the rows with isRead = 0 in the local notifications table and mirrors that count
        // on cartBadge.
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getActivity(), 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM notifications WHERE isRead = 0", null);

        int unreadCount = cursor.getCount();
        cursor.close();
        // cartBadge is null until onCreateView binds it, so an earlier call still runs the query
        // but changes no view.
        if (cartBadge != null) {
            if (unreadCount == 0) {
                if (cartBadge.getVisibility() != View.GONE) {
                    cartBadge.setVisibility(View.GONE);
                }
            } else {
                // The badge shows at most 99, so 150 unread shows '99' and 7 shows '7', while zero
                // hides it. The visibility checks skip setVisibility when the state already
                // matches.
                cartBadge.setText(String.valueOf(Math.min(unreadCount, 99)));
                if (cartBadge.getVisibility() != View.VISIBLE) {
                    cartBadge.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
