/*
 * Shows one course's content, or the events list when it is launched without extras. With extras
 * it keeps the title, id and download flag and shows LibraryModeFragment. showFragment then copies
 * those fields into the fragment's arguments. It builds the same drawer header as the dashboard
 * but with ActionClickListener codes. As a ResultListener it redraws the course after a successful
 * refresh, or reports a failure with an error fragment or a sign-in dialog.
 */
package com.sysavex.b2c.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.sysavex.b2c.Fragments.myCourse.LibraryModeFragment;
import com.sysavex.b2c.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import g.t0_2;

import app.api.callback.ResultListener;
import app.db.schema.BottomTabListener;
import app.events.EventsFragment;
import app.performance.ErrorFragment;

import dashboard.ActionClickListener;
import dashboard.DrawerToggle;

import session.UserSession;

import app.auth.TokenManager;

public class MyCourse extends AppCompatActivity implements ResultListener {

    public static final int DEFAULT_FLAG = 0;

    public int courseId;
    public String title;
    public boolean hasTag = false;
    public boolean canDownload = false;
    /**
     * Holds the sign-in dialog from onResult so that onDone can dismiss it.
     */
    public Dialog popupDialog;

    public BottomNavigationView bottomNavigationView;

    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public DrawerToggle drawerToggle;
    /**
     * The same instance is shown in onCreate and again in onDone.
     */
    public LibraryModeFragment courseContentFragment;
    public ProgressBar progressBar;
    public TextView progressValue, classText;
    public TokenManager sessionManager;
    public Boolean isLoading = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_course);

        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.primary)); // Set the status bar color
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.grey));

        Log.e("My course ", "on create called");

        Bundle data = getIntent().getExtras();

        // Only the presence of the "TAG" key matters; its value is never read.
        if(data!=null && data.containsKey("TAG")){

            hasTag = true;
        }

        if(data !=null) {
            canDownload = data.getBoolean("can_download");
        }

        // title and courseId must be set before showFragment, because showFragment reads these
        // fields to build the fragment's arguments.
        if (data != null) {
            title = data.getString("title");
            courseId = data.getInt("course_id");
            courseContentFragment = new LibraryModeFragment();
            showFragment(courseContentFragment);
            Log.e("My course ", "token not expired");
        }else {
            // The views are looked up here because they are used before the lookups below
            navigationView = findViewById(R.id.nav_view);
            bottomNavigationView = findViewById(R.id.bottomNavigationView);
            navigationView.setVisibility(View.GONE);
            // The Events tab is checked by hand here, since this path does not go through a tab
            // listener.
            bottomNavigationView.getMenu().findItem(R.id.nav_test).setChecked(true);
            Fragment fragment = new EventsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("from", "my_course");
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
            // Passing null with POP_BACK_STACK_INCLUSIVE clears every back-stack entry. It runs
            // after the replace above, so the events fragment becomes the root of the container.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Log.e("My course ","opening events ");
        }


            Log.i("can download mycourse ", String.valueOf(canDownload));
            // Looked up again on both paths, so the field is set even when extras were present and
            // the events branch was skipped.
            bottomNavigationView = findViewById(R.id.bottomNavigationView);

        sessionManager = new TokenManager(MyCourse.this);

        // BottomTabListener receives the raw extras, which are null in the events case, along with
        // code 4.
        bottomNavigationView.setOnItemSelectedListener(new BottomTabListener(this, data, 4));

        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The screen closes and a fresh DashboardActivity is started, so back always lands
                // on the dashboard.
                finish();
                startActivity(new Intent(MyCourse.this, DashboardActivity.class));
            }
        });

        drawerLayout = findViewById(R.id.my_drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Flag 1 picks this screen's mode of DrawerToggle; the dashboard passes 0.
        drawerToggle = new DrawerToggle(this, this, drawerLayout, toolbar, 1);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();


        // Building the header only when none exists keeps the view from gaining a second copy.
        if (navigationView.getHeaderCount() == 0) {

            LayoutInflater inflater = LayoutInflater.from(MyCourse.this);
            RelativeLayout navHeader = (RelativeLayout) inflater.inflate(R.layout.custom_nav_layout, null, false);
            navigationView.addHeaderView(navHeader);

            TextView signout = navHeader.findViewById(R.id.signout);
            TextView mycourse = navHeader.findViewById(R.id.tv_my_course);
            TextView download = navHeader.findViewById(R.id.tv_download);
            TextView support = navHeader.findViewById(R.id.tv_support);
            TextView addProfile = navHeader.findViewById(R.id.tv_add_profile);
            TextView performance = navHeader.findViewById(R.id.tv_performance);
            TextView terms_service = navHeader.findViewById(R.id.terms_service);
            TextView privacy = navHeader.findViewById(R.id.privacy);
            classText = navHeader.findViewById(R.id.tv_class);
            TextView profile_name = navHeader.findViewById(R.id.tv_name);
            ImageView profile_avatar = navHeader.findViewById(R.id.avatar);
            progressBar = navHeader.findViewById(R.id.progressBar);
            progressValue = navHeader.findViewById(R.id.progress_value);
            RelativeLayout profileLayout = navHeader.findViewById(R.id.profile_layout);

            String username = UserSession.get(this).name;
            profile_name.setText(username);
            classText.setText("Class "+UserSession.get(this).className);

            int drawableId;

            // Avatar ids 1 to 6 map to avatar_1 to avatar_6; any other id keeps the layout's own
            // image.
            if(UserSession.get(this).avatarId == 1){
                drawableId = R.drawable.avatar_1;
                profile_avatar.setImageResource(drawableId);

            }
            else if(UserSession.get(this).avatarId == 2){
                drawableId = R.drawable.avatar_2;
                profile_avatar.setImageResource(drawableId);
            }
            else if(UserSession.get(this).avatarId == 3){
                drawableId = R.drawable.avatar_3;
                profile_avatar.setImageResource(drawableId);
            }
            else if(UserSession.get(this).avatarId == 4){
                drawableId = R.drawable.avatar_4;
                profile_avatar.setImageResource(drawableId);
            }
            else if(UserSession.get(this).avatarId == 5){
                drawableId = R.drawable.avatar_5;
                profile_avatar.setImageResource(drawableId);
            }
            else if(UserSession.get(this).avatarId == 6){
                drawableId = R.drawable.avatar_6;
                profile_avatar.setImageResource(drawableId);
            }


            // The ActionClickListener codes are shared with the dialog in onResult: the drawer
            // uses 0, 1 and 4 to 9, and the dialog buttons use 2 and 3. A new code must not
            // collide with those.
            signout.setOnClickListener(new ActionClickListener(this, 4));
            mycourse.setOnClickListener(new ActionClickListener(this, 5));
            performance.setOnClickListener(new ActionClickListener(this, 6));
            download.setOnClickListener(new ActionClickListener(this, 7));
            addProfile.setOnClickListener(new ActionClickListener(this, 8));
            privacy.setOnClickListener(new ActionClickListener(this, 9));
            terms_service.setOnClickListener(new ActionClickListener(this, 0));
            support.setOnClickListener(new ActionClickListener(this, 1));

        }
        navigationView.setNavigationItemSelectedListener(new t0_2(26, this));

    }
    @Override
    public final void onStart() {
        super.onStart();
        Log.e("My course ", "on start called");
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.e("destroyed ", "my_course");
    }

    /**
     * Puts the fragment in fragment_container with no back-stack entry, so it replaces whatever
     * was shown.
     */
    public final void showFragment(Fragment fragment) {
        Log.e("display fragment ", "called");

        FragmentTransaction fragmentTransaction;
        // matches() compares the whole simple class name, so only a class named exactly
        // VideoLibrary keeps its own arguments. Any other fragment gets a fresh Bundle;
        // LibraryModeFragment, for example, gets title, course_id and can_download from this
        // activity's fields.
        if (fragment.getClass().getSimpleName().matches("VideoLibrary")) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
        } else {
            Bundle dataBundle = new Bundle();
            dataBundle.putString("title", title);
            dataBundle.putInt("course_id", courseId);
            dataBundle.putBoolean("can_download", canDownload);

            fragment.setArguments(dataBundle);

            fragmentTransaction = getSupportFragmentManager().beginTransaction();

        }

        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Called through ResultListener after a successful refresh. It closes any sign-in dialog and
     * shows the stored course fragment again with the current fields.
     */
    @Override
    public final void onDone() {
        Log.e("all course ", "token refresher listener");

        if(popupDialog!=null) popupDialog.dismiss();
        showFragment(courseContentFragment);
    }

    @Override
    public final void onResult(String error) {

        // A message containing "host", such as one about an unresolved host, is taken as a network
        // failure and shows ErrorFragment instead of logging the user out.
        if (error.contains("host")) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, new ErrorFragment());
            // Unlike showFragment, this replace is pushed onto the back stack, so popping it
            // brings the previous fragment back.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else {
            popupDialog = new Dialog(MyCourse.this);
            popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            popupDialog.setContentView(R.layout.popup_dialog);

            popupDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);

            // The dialog cannot be cancelled and its cancel button is hidden, so the sign-in
            // button with code 2 is the user's only way out.
            popupDialog.setCancelable(false);
            popupDialog.show();

            TextView title = popupDialog.findViewById(R.id.title);
            TextView detail = popupDialog.findViewById(R.id.detail);

            Button action_button = popupDialog.findViewById(R.id.action_button);
            Button cancel_button = popupDialog.findViewById(R.id.cancel_button);

            cancel_button.setVisibility(View.GONE);

            title.setText(getString(R.string.sign_in));
            // The error text is shown as given, with the logout note added; for example, "Session
            // expired" becomes "Session expired. You have been logged out."
            detail.setText(error+". You have been logged out.");

            action_button.setText(getString(R.string.sign_in));

            action_button.setOnClickListener(new ActionClickListener(this, 2));

            cancel_button.setOnClickListener(new ActionClickListener(this, 3));

        }
    }
}
