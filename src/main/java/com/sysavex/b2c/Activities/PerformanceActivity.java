/*
 * Shows the user's performance screen inside a navigation-drawer shell. onCreate loads
 * PerformanceFragment into fragment_container, sets up the toolbar toggle and, only when the
 * drawer has no header yet, inflates a custom header filled from UserSession with seven click
 * targets. showFragment swaps fragments by replacing the container and pushing a back-stack entry
 * each time. As a ResultListener, onResult shows either ErrorFragment or a sign-in dialog that
 * cannot be cancelled, and onDone reloads PerformanceFragment. onBackPressed closes an open drawer
 * first, then pops only when PerformanceInsightsFragment is showing, and otherwise finishes unless
 * backDisabled is set.
 */
package com.sysavex.b2c.Activities;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.c_2;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sysavex.b2c.R;
import com.google.android.material.navigation.NavigationView;

import app.api.callback.ResultListener;

import dashboard.DrawerToggle;
import navigation.NavItemClickListener;

import session.UserSession;
import common.AppConstants;

import app.auth.TokenManager;

import app.performance.ErrorFragment;
import app.performance.PerformanceFragment;
import app.performance.PerformanceInsightsFragment;

import listeners.NavItemSelectedListener;

public class PerformanceActivity extends AppCompatActivity implements ResultListener {
    /**
     * onBackPressed reads drawerLayout and navigationView to decide whether a back press only
     * closes the drawer.
     */
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public DrawerToggle drawerToggle;
    public TokenManager session;
    /**
     * These header views are assigned only when onCreate inflates the header; if navigationView
     * already had a header they stay null.
     */
    public TextView progressValue,classText;
    public ProgressBar progressBar;
    /**
     * Must stay non-null, because onBackPressed compares it with false, which unboxes it; while
     * true, back presses do nothing except close an open drawer.
     */
    public Boolean backDisabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance);
        Window window = this.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.primary));
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FrameLayout fragmentContainer = findViewById(R.id.fragment_container);
        drawerLayout = findViewById(R.id.my_drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        session = new TokenManager(this);

        // This is the first back-stack entry, which is why onBackPressed finishes instead of
        // popping when any fragment other than the insights screen is showing.
        showFragment(new PerformanceFragment());


        setSupportActionBar(toolbar);

        drawerToggle = new DrawerToggle(this, PerformanceActivity.this, drawerLayout, toolbar, 2);
        Log.e("username ", AppConstants.username);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();


        // Guarding on the header count keeps the custom header from being added a second time if
        // the view already carries one.
        if (navigationView.getHeaderCount() == 0) {
            LayoutInflater inflater = LayoutInflater.from(this);

            // Inflated with a null parent, so the root's layout_ attributes are not applied until
            // addHeaderView attaches it.
            RelativeLayout headerLayout = (RelativeLayout) inflater.inflate(R.layout.custom_nav_layout, null, false);
            navigationView.addHeaderView(headerLayout);

            TextView sign_out = (TextView) headerLayout.findViewById(R.id.signout);
            TextView bt1 = (TextView) headerLayout.findViewById(R.id.tv_my_course);
            TextView perf=(TextView) headerLayout.findViewById(R.id.tv_performance);
            TextView add_profile = (TextView) headerLayout.findViewById(R.id.tv_add_profile);
            classText = (TextView) headerLayout.findViewById(R.id.tv_class);
            TextView name = (TextView) headerLayout.findViewById(R.id.tv_name);
            ImageView iv_avatar = (ImageView) headerLayout.findViewById(R.id.avatar);
            TextView privacy = (TextView) headerLayout.findViewById(R.id.privacy);
            TextView services = (TextView) headerLayout.findViewById(R.id.terms_service);
            TextView support = (TextView) headerLayout.findViewById(R.id.tv_support);
            progressBar = (ProgressBar) headerLayout.findViewById(R.id.progressBar);
            progressValue = (TextView) headerLayout.findViewById(R.id.progress_value);

            name.setText(UserSession.getSession(this).name);
            // A session grade of 7, for example, shows "Class 7".
            classText.setText("Class " + UserSession.getSession(this).grade);

            // Only avatarId values 1 to 6 pick a drawable; any other value leaves whatever image
            // the layout defines, and the session is fetched again for each comparison.
            if (UserSession.getSession(this).avatarId == 1) {
                iv_avatar.setImageResource(R.drawable.avatar_1);
            } else if (UserSession.getSession(this).avatarId == 2) {
                iv_avatar.setImageResource(R.drawable.avatar_2);
            } else if (UserSession.getSession(this).avatarId == 3) {
                iv_avatar.setImageResource(R.drawable.avatar_3);
            } else if (UserSession.getSession(this).avatarId == 4) {
                iv_avatar.setImageResource(R.drawable.avatar_4);
            } else if (UserSession.getSession(this).avatarId == 5) {
                iv_avatar.setImageResource(R.drawable.avatar_5);
            } else if (UserSession.getSession(this).avatarId == 6) {
                iv_avatar.setImageResource(R.drawable.avatar_6);
            }

            // Each entry gets its own index, in this order: sign out 0, my course 1, performance
            // 2, add profile 3, privacy 4, terms 5, support 6.
            sign_out.setOnClickListener(new NavItemClickListener(PerformanceActivity.this, 0));
            bt1.setOnClickListener(new NavItemClickListener(PerformanceActivity.this, 1));
            perf.setOnClickListener(new NavItemClickListener(PerformanceActivity.this,2));
            add_profile.setOnClickListener(new NavItemClickListener(PerformanceActivity.this, 3));
            privacy.setOnClickListener(new NavItemClickListener(PerformanceActivity.this, 4));
            services.setOnClickListener(new NavItemClickListener(PerformanceActivity.this, 5));
            support.setOnClickListener(new NavItemClickListener(PerformanceActivity.this, 6));
        }
        // Set outside the header guard, so menu item selection is wired on every creation.
        navigationView.setNavigationItemSelectedListener(new NavItemSelectedListener(28, this));
    }

    @Override
    public void onBackPressed() {

        // An open drawer consumes the back press, so no fragment is popped and the activity stays.
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawers();
        } else {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            System.out.println("current fragment is " + currentFragment);
            System.out.println(currentFragment instanceof PerformanceInsightsFragment);
            // With the insights screen showing, popping returns to the fragment beneath it; any
            // other fragment ends the activity, since popping the first entry would leave the
            // container empty.
            if (backDisabled == false && currentFragment instanceof PerformanceInsightsFragment) {
                getSupportFragmentManager().popBackStack();
            } else if (backDisabled == false) {
                finish();
            }
        }
    }

    /**
     * Every call adds a back-stack entry, so repeated calls grow the stack; commit runs
     * asynchronously and throws IllegalStateException if called after the state has been saved.
     */
    public void showFragment(Fragment fragment) {
        Log.e("display fragment perf", "called");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onResult(String result) {

        // A case-sensitive substring test: any message containing "host" anywhere goes to
        // ErrorFragment, and every other message produces the sign-out dialog.
        if (result.contains("host")) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, new ErrorFragment());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_dialog);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
            // Back presses and outside touches cannot dismiss the dialog, so it stays until the
            // action button's listener handles it.
            dialog.setCancelable(false);

            dialog.show();

            TextView titleTextView = dialog.findViewById(R.id.title);
            TextView detailTextView = dialog.findViewById(R.id.detail);
            Button actionButton = dialog.findViewById(R.id.action_button);

            // Hiding the cancel button leaves the action button as the only choice.
            Button cancelButton = dialog.findViewById(R.id.cancel_button);

            // Set visibility to GONE
            cancelButton.setVisibility(View.GONE);


            titleTextView.setText("Sign in");
            // A result of "Session expired", for example, reads "Session expired. You have been
            // logged out."
            detailTextView.setText(result + ". You have been logged out.");
            actionButton.setText("Sign in");


            // Set click listener for the action button
            actionButton.setOnClickListener(new c_2(PerformanceActivity.this, dialog, 2));

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Performance Activity ", "this is on resume");

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("Performance Activity ", "on start called");
    }

    @Override
    public void onDone() {
        // Pushes a fresh PerformanceFragment on top of the existing entries instead of popping
        // back to the earlier one.
        showFragment(new PerformanceFragment());
    }
}
