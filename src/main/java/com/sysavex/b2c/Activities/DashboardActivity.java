/*
 * Builds the main dashboard screen and decides what it shows first. If the key store has no key
 * pair, it starts a token refresh, fetches the current student and leaves the result to
 * ApiCallback. If a key pair exists, it opens MyCourseFragment, and a deep link can then swap in
 * the Events or Explore tab. The same onCreate asks for the notification permission and builds the
 * drawer with a profile header. It wires the bottom tabs and, when online, either connects billing
 * or refreshes the access token. Every tab change goes through showFragment, which keeps the
 * highlighted bottom item in step with the fragment in the container.
 */
package com.sysavex.b2c.Activities;

import messaging.TokenLogListener;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import messaging.FirebaseTokenCallback;

import com.sysavex.b2c.API.Models.Refresh_token;
import com.sysavex.b2c.Fragments.Dashboard.ExploreFragment;
import com.sysavex.b2c.Fragments.Dashboard.MyCourseFragment;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Utils.ApiSessionHolder;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;
import app.billing.BillingManager;
import app.db.schema.DeviceIdProvider;
import app.events.EventsTabsFragment;

import network.RetrofitClient;

import g.v0_2;

import network.NetworkUtils;

import dashboard.ApiCallback;
import dashboard.ActivityListener;
import dashboard.DrawerToggle;
import dashboard.MenuClickListener;
import dashboard.ItemListener;

import session.UserSession;

import common.AppConstants;

import okhttp3.OkHttpClient;

import qf.q_2;

import retrofit2.Call;
import retrofit2.Retrofit;

import keystore.KeyStoreHelper;

public class DashboardActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;


    public int defaultTab = 2;
    public Intent intent;
    public BottomNavigationView bottomNavigationView;

    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public DrawerToggle drawerToggle;
    public ViewGroup contentContainer;
    public View navHeaderView;
    public View navFooterView;

    public ProgressBar progressBar;
    public TextView progressValue;
    public TextView classText;
    /**
     * Public flags that the listener and callback objects given this activity can read or change;
     * nothing in this class reads pendingRefresh.
     */
    public Boolean pendingRefresh = false;
    public TokenManager sessionManager;
    /**
     * Guards the UI-thread task posted in onCreate so one activity instance posts it only once;
     * nothing in this class sets it back to false.
     */
    public boolean tokenRefreshing = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard2);

        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.primary)); // Set the status bar color
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //lock screen as portrait

        intent = getIntent();
        bottomNavigationView =  findViewById(R.id.bottomNavigationView);
        Log.e("all course ", "this is on create");


        sessionManager = new TokenManager(DashboardActivity.this);
        // Every launch asks for the messaging token and hands the result to TokenLogListener.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenLogListener());

        // A launch carrying the "fcm_refresh" extra starts a second token fetch, and
        // FirebaseTokenCallback handles it with an ApiSessionHolder built on this activity.
        if(intent!=null && intent.hasExtra("fcm_refresh")){
            ApiSessionHolder apiSession = new ApiSessionHolder(this);
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FirebaseTokenCallback(0, apiSession));
        }

        Bundle bundle = new Bundle();
        // With no stored key pair, no fragment is shown here, so the container stays empty until
        // ApiCallback acts on the student request.
        if(!KeyStoreHelper.hasKeyPair()){

            if (!tokenRefreshing) {
                tokenRefreshing = true;
                runOnUiThread(new v0_2(14, this));
            }

            // The TokenAuthenticator is attached to the OkHttp client, so OkHttp passes
            // authentication challenges on this client's requests to it.
            OkHttpClient client = new OkHttpClient.Builder()
                    .authenticator(new TokenAuthenticator(this))
                    .build();

            Retrofit retrofit = RetrofitClient.builder(common.AppConstants.BASE_URL, client);
            ApiService retroFitApi = retrofit.create(ApiService.class);

            // Sends the current access token as a Bearer header, and ApiCallback handles the reply
            // in mode 1.
            retroFitApi.getCurrentStudent("Bearer "+sessionManager.getAccessToken(),"1220300089").enqueue(new ApiCallback(this, 1));

        } else {
            if (intent != null) {
                Log.i("dashboard activity", "key store exist");

                // The "new" extra is checked first, so an intent carrying both "new" and
                // "refresh_required" only passes "new" to MyCourseFragment.
                if (intent.hasExtra("new")) {
                    bundle.putString("new", "new");
                    Fragment new_myCourseFragment = new MyCourseFragment();
                    new_myCourseFragment.setArguments(bundle);
                    showFragment(new_myCourseFragment);

                }
                else if(intent.hasExtra("refresh_required")){
                    Log.e("refresh required", "refresh required");
                    bundle.putString("refresh_required", "yes");
                    Fragment new_myCourseFragment = new MyCourseFragment();
                    new_myCourseFragment.setArguments(bundle);
                    showFragment(new_myCourseFragment);
                }
                else  {
                    showFragment(new MyCourseFragment());
                }
            }
        }

        // This runs after the first fragment was committed, and commits apply in order. A matching
        // deep link therefore replaces MyCourseFragment with its own tab.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                String username = data.getQueryParameter("type");
                // Links without a "type" parameter open nothing
                if(username != null && username.matches("events")){

                    showFragment(new EventsTabsFragment());
                }
                else if(username != null && username.matches("explore")){
                    showFragment(new ExploreFragment());
                }
            }
        }
        // Back always closes the dashboard; it does not step back through the tabs.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });

        // Ask for the notification permission on Android 13 and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                // The outcome goes to the ActivityListener registered in
                // requestPermissionLauncher.
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }

        drawerLayout = findViewById(R.id.my_drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Flag 0 picks the dashboard's mode of DrawerToggle; MyCourse passes 1 for its own screen.
        drawerToggle= new DrawerToggle(this,this,drawerLayout,toolbar, DEFAULT_FLAG);

        Log.e("username ", AppConstants.username);

        drawerLayout.addDrawerListener(drawerToggle);
        // The toggle is added as a drawer listener and synced before the toolbar is shown, so the
        // hamburger icon matches the drawer's current open or closed state.
        drawerToggle.syncState();

        // Offline, neither billing nor the refresh request is started.
        if(NetworkUtils.isNetworkAvailable(this)){
            // The result of q_2.R on the access token chooses between connecting to Play Billing
            // and sending a refresh request.
            if(!q_2.R(sessionManager.getAccessToken())) {
                BillingManager.getInstance(this, new ItemListener(DashboardActivity.this));
                Log.e("DashboardActivity", "Requesting connection to Play Billing");
            }
            else {

                ApiService api = RetrofitClient.getClient(common.AppConstants.BASE_URL).create(ApiService.class);
                // The request pairs the stored refresh token with this device's id, and
                // ApiCallback handles the reply in mode 0.
                Call<Refresh_token> call = api.refreshTokenRequest(
                        new Refresh_token(
                                sessionManager.getRefreshToken(),
                                DeviceIdProvider.getDeviceId(this)
                        )
                );
                call.enqueue(new ApiCallback(this, DEFAULT_FLAG));
            }
        }



        // The header is built only when the NavigationView has none, which stops a second copy
        // from being stacked onto the same view.
        if (navigationView.getHeaderCount() == 0) {
            LayoutInflater inflater = LayoutInflater.from(DashboardActivity.this);
            RelativeLayout navHeader = (RelativeLayout) inflater.inflate(R.layout.custom_nav_layout, null, false);
            navigationView.addHeaderView(navHeader);

            TextView signout = navHeader.findViewById(R.id.signout);
            TextView mycourse = navHeader.findViewById(R.id.tv_my_course);
            TextView download = navHeader.findViewById(R.id.tv_download);
            TextView support = navHeader.findViewById(R.id.tv_support);
            TextView addProfile = navHeader.findViewById(R.id.tv_add_profile);
            TextView performance = navHeader.findViewById(R.id.tv_performance);
            TextView privacy = navHeader.findViewById(R.id.privacy);
            TextView terms_service = navHeader.findViewById(R.id.terms_service);

            // classText, progressBar and progressValue are kept in fields so code outside onCreate
            // can update the header later.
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

            // Avatar ids 1 to 6 map to avatar_1 to avatar_6. Any other id leaves the image the
            // layout declares.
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

            // One MenuClickListener class serves every drawer row and chooses its action from the
            // code. The codes 0 to 8 are each used once here, so changing a code changes what that
            // row does.
            profileLayout.setOnClickListener(new MenuClickListener(this, 2));
            signout.setOnClickListener(new MenuClickListener(this, 3));
            download.setOnClickListener(new MenuClickListener(this, 4));
            addProfile.setOnClickListener(new MenuClickListener(this, 5));
            mycourse.setOnClickListener(new MenuClickListener(this, 6));
            performance.setOnClickListener(new MenuClickListener(this, 7));
            privacy.setOnClickListener(new MenuClickListener(this, 8));
            terms_service.setOnClickListener(new MenuClickListener(this, 0));
            support.setOnClickListener(new MenuClickListener(this, 1));
        }
        navigationView.setNavigationItemSelectedListener(new ActivityListener(this));

        // ItemListener handles bottom-tab taps, and a separate ItemListener was handed to
        // BillingManager above.
        bottomNavigationView.setOnItemSelectedListener(new ItemListener(this));


    }

    /**
     * Shows one of the three tab fragments in fragment_container and checks the matching bottom
     * menu item. For example, passing an ExploreFragment checks nav_course and then replaces the
     * container.
     */
    public final void showFragment(Fragment fragment) {
        Menu menu = bottomNavigationView.getMenu();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Determine which tab to highlight based on the fragment instance
        int menuItemId;
        if (fragment instanceof MyCourseFragment) {
            menuItemId = R.id.nav_library; // My Course tab
            Log.i("dash act", "my course frag");
        } else if (fragment instanceof ExploreFragment) {
            menuItemId = R.id.nav_course; // Explore tab
            Log.i("dash act", "explore fragment");
        } else if (fragment instanceof EventsTabsFragment) {
            menuItemId = R.id.nav_test; // Events tab
            Log.i("dash act", "lumora events fragment");
        } else {
            // Unknown fragment: log it and show nothing
            String fragmentName = fragment.getClass().getName();
            Log.e("dashboard act", "Unknown fragment type: " + fragmentName);
            return;
        }

        // Check the corresponding menu item
        menu.findItem(menuItemId).setChecked(true);

        // Replace fragment only if the FragmentManager is not destroyed
        if (!fragmentManager.isDestroyed()) {
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
        } else {
            Log.e("fragment manager", "is destroyed");
            Toast.makeText(this, "Fragment manager destroyed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * As a field initializer it is registered while the activity is being constructed, before it
     * starts, which registerForActivityResult requires.
     */
    public final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityListener(this));
}
