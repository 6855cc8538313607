/*
 * Serves two DashboardActivity callbacks: a drawer item selection, which only closes the drawer,
 * and the answer to the notification permission request, which is only logged.
 */
package dashboard;

import android.util.Log;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;
import com.sysavex.b2c.Activities.DashboardActivity;

/** The drawer's menu items (they close the drawer) and the notification permission's answer. */
public final class ActivityListener implements NavigationView.OnNavigationItemSelectedListener, ActivityResultCallback<Boolean> {
    public final DashboardActivity activity;

    public ActivityListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true lets the NavigationView show the item as selected; no screen changes
        // here.
        return true;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        // Either answer is only logged; nothing else depends on it.
        Log.i("dashboard", "notification permission granted: " + granted);
    }
}
