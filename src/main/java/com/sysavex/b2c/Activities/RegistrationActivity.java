/*
 * Entry screen that decides where the user starts. onCreate styles the window, requests
 * notification permission on Android 13 and later, calls v_2.k and d_2.e, resets the stored user
 * id and records the start time for CheckRecentRun. It then looks up an in-app update and routes
 * by the "profile" extra first, then by whether TokenManager holds an access token, and otherwise
 * falls back to LanguageFragment. The permission launcher is registered in the constructor.
 * onBackPressed pops fragments until one entry remains and then closes the activity, unless
 * skipBackHandling blocks it.
 */
package com.sysavex.b2c.Activities;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import c7.v_2;

import com.sysavex.b2c.API.service.CheckRecentRun;
import com.sysavex.b2c.R;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import d7.j_2;
import d7.k_2;

import n7.d_2;

import app.network.callbacks.ActiveLoginFragment;
import app.network.callbacks.LanguageFragment;
import app.network.callbacks.SignInFragment;

import permissions.PermissionResultCallback;

import interfaces.LanguageChangeListener;

import t4.o_2;

import update.UpdateInfoListener;

import app.auth.TokenManager;

public class RegistrationActivity extends AppCompatActivity implements LanguageChangeListener {
    public static final int UNSET_VALUE = 0;
    /**
     * registerForActivityResult must be called before the activity reaches STARTED; registering
     * during construction satisfies that, and onCreate later launches it.
     */
    public final ActivityResultLauncher<String> permissionLauncher;
    /**
     * While true, onBackPressed returns immediately, so back presses are ignored completely.
     */
    public Boolean skipBackHandling = false;
    /**
     * Holds the "profile" extra, or null when absent; it picks the starting fragment and decides
     * whether a final back press also moves the task to the background.
     */
    public String profileTag = null;

    public RegistrationActivity() {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                new PermissionResultCallback(27, this));
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();

        if (skipBackHandling) {
            return;
        }
        // The fragment added in onCreate also sits on the back stack, so only entries above it are
        // popped; popping that one would leave the container empty.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            if (skipBackHandling)
                return;

            finish();

            // A task opened without the profile extra is sent to the background as well; with the
            // extra, the activity only finishes.
            if (profileTag == null) {
                moveTaskToBack(true);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light-status-bar flag draws dark icons, which keeps them visible on the white status
        // bar set below.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Window window = this.getWindow();

        int sdkInt = Build.VERSION.SDK_INT;
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.white));

        setContentView(R.layout.activity_registration);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            profileTag = extras.getString("profile");
        }
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions never
        // ask; PermissionResultCallback receives the user's answer.
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            // Check for the permission
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
        v_2.k(getApplicationContext());

        Application app = getApplication();
        o_2 config = j_2.b;

        // Throws NullPointerException naming "application" if getApplication returned null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(app, "application");

        String key = k_2.c;

        d_2.e(app, null);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Overwritten with -1 on every creation, whatever was stored before; apply writes to disk
        // asynchronously.
        editor.putInt("USER_ID", -1);
        editor.apply();
        // CheckRecentRun measures the idle time from this start, kept in AppPrefs/lastRun.
        getSharedPreferences("AppPrefs", MODE_PRIVATE).edit().putLong("lastRun", System.currentTimeMillis()).apply();
        // apply updates the in-memory preferences at once, so within this process the service
        // started here sees the new lastRun.
        startService(new Intent(this, CheckRecentRun.class));

        TokenManager sessionManager = new TokenManager(this);
        String jwtToken = sessionManager.getAccessToken();


        String fingerprint = android.os.Build.FINGERPRINT;
        String model = android.os.Build.MODEL;
        String manufacturer = android.os.Build.MANUFACTURER;
        String brand = android.os.Build.BRAND;
        String device = android.os.Build.DEVICE;
        String product = android.os.Build.PRODUCT;

        // Any single match marks an emulator; a fingerprint starting with "generic", for example,
        // is enough. The result is only logged and does not affect routing.
        boolean isEmulator = fingerprint.startsWith("generic") ||
                fingerprint.startsWith("unknown") ||
                model.contains("google_sdk") ||
                model.contains("Emulator") ||
                model.contains("Android SDK built for x86") ||
                manufacturer.contains("Genymotion") ||
                (brand.startsWith("generic") && device.startsWith("generic")) ||
                "google_sdk".equals(product);

        String message = isEmulator ? "The device is an Emulator" : "The device is not an Emulator";
        Log.d("EmulatorCheck", message);

        // Check for an in-app update
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // Only success is handled, and it arrives asynchronously after onCreate has gone on; a
        // failed lookup leaves the routing below unaffected.
        appUpdateInfoTask.addOnSuccessListener(new UpdateInfoListener(
                this, appUpdateManager, 16));

        if (profileTag != null) {
            System.out.println("TAG is ->->->: " + profileTag);
            // matches tests the whole string against the pattern, so only exactly "profile"
            // selects ActiveLoginFragment; "profile2", for example, falls through to
            // SignInFragment.
            if (profileTag.matches("profile")) {
                // Replace the fragment with ActiveLoginFragment

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, new ActiveLoginFragment());
                // Added to the back stack, so with only this entry present a back press finishes
                // the activity.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else {
                // Fallback to SignInFragment if TAG doesn't match
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, new SignInFragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        } else if (jwtToken != null) {
            // NEW_TASK with CLEAR_TASK clears the existing task, so this activity does not stay
            // behind the dashboard even though finish is not called.
            Intent intent = new Intent(this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            // TAG is null, replace the fragment with LanguageFragment
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // With neither a profile extra nor a saved token, language selection comes first.
            fragmentTransaction.replace(R.id.fragment_container, new LanguageFragment());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }


    }
}
