/*
 * Routes taps on MyCourseFragment's header controls. The action codes are 0 for the hamburger
 * frame, 1 for tasks, 2 for notifications and 3 for the explore button. Each screen change
 * replaces the content of fragment_container through the activity's fragment manager and adds the
 * transaction to the back stack, so Back returns to the dashboard.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sysavex.b2c.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class DashboardNavClickListener implements View.OnClickListener {
    // 0: toggle drawer, 1: assignments, 2: notifications, other: explore all courses
    public final int action;
    public final MyCourseFragment fragment;

    public DashboardNavClickListener(MyCourseFragment myCourseFragment, int i) {
        this.action = i;
        this.fragment = myCourseFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        MyCourseFragment myCourseFragment = this.fragment;
        switch (i) {
            case 0:
                // Toggles on the drawer's current state. closeDrawer is told to animate, and
                // openDrawer(View) animates by default.
                if (myCourseFragment.drawerLayout.isDrawerOpen(myCourseFragment.navView)) {
                    myCourseFragment.drawerLayout.closeDrawer(myCourseFragment.navView, true);
                    return;
                } else {
                    myCourseFragment.drawerLayout.openDrawer(myCourseFragment.navView);
                    return;
                }
            case 1:
                AssignmentsFragment assignmentsFragment = new AssignmentsFragment();
                FragmentManager assignmentsManager = myCourseFragment.requireActivity().getSupportFragmentManager();
                FragmentTransaction assignmentsTransaction = assignmentsManager.beginTransaction();
                assignmentsTransaction.replace(R.id.fragment_container, assignmentsFragment);
                assignmentsTransaction.addToBackStack(null);
                assignmentsTransaction.commit();
                return;
            case 2:
                // isAdded guards requireActivity, which throws IllegalStateException when the
                // fragment has no activity. A tap while detached does nothing.
                if (myCourseFragment.isAdded()) {
                    NotificationFragment notificationFragment = new NotificationFragment();
                    FragmentManager notificationManager = myCourseFragment.requireActivity().getSupportFragmentManager();
                    FragmentTransaction notificationTransaction = notificationManager.beginTransaction();
                    notificationTransaction.replace(R.id.fragment_container, notificationFragment);
                    notificationTransaction.addToBackStack(null);
                    notificationTransaction.commit();
                    return;
                }
                return;
            default:
                // When attached, the nav_course item of the activity's bottom navigation is
                // checked first, so the highlighted tab matches the AllCoursesFragment that
                // replaces the dashboard.
                if (myCourseFragment.isAdded()) {
                    ((BottomNavigationView) myCourseFragment.requireActivity().findViewById(R.id.bottomNavigationView)).getMenu().findItem(R.id.nav_course).setChecked(true);
                    AllCoursesFragment allCoursesFragment = new AllCoursesFragment();
                    // getActivity cannot be null here because isAdded has just been checked.
                    FragmentManager coursesManager = myCourseFragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction coursesTransaction = coursesManager.beginTransaction();
                    coursesTransaction.replace(R.id.fragment_container, allCoursesFragment);
                    coursesTransaction.addToBackStack(null);
                    coursesTransaction.commit();
                    return;
                }
                return;
        }
    }
}
