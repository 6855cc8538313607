/*
 * Shared by the dashboard's bottom bar and BillingManager. A tab selection replaces the content
 * with a new fragment for that tab, and the three purchase outcomes are only logged.
 */
package dashboard;

import android.util.Log;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Fragments.Dashboard.ExploreFragment;
import com.sysavex.b2c.Fragments.Dashboard.MyCourseFragment;
import com.sysavex.b2c.R;

import app.billing.AccessCallback;
import app.events.EventsTabsFragment;

/** Bottom tabs of the dashboard, and the dashboard's billing listener. */
public final class ItemListener implements NavigationBarView.OnItemSelectedListener, AccessCallback {
    public final DashboardActivity activity;

    public ItemListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every selection builds a new fragment, even when the same tab is chosen again.
        if (id == R.id.nav_library) {
            activity.showFragment(new MyCourseFragment());
        } else if (id == R.id.nav_course) {
            activity.showFragment(new ExploreFragment());
        } else if (id == R.id.nav_test) {
            activity.showFragment(new EventsTabsFragment());
        }
        // Returning true, even for an unknown id, lets the bar show the chosen item as selected.
        return true;
    }

    @Override
    public final void onPurchaseVerified() {
        Log.i("dashboard", "purchase verified");
    }

    @Override
    public final void onPurchasePending() {
        Log.i("dashboard", "purchase pending");
    }

    @Override
    public final void onPurchaseFailed() {
        Log.i("dashboard", "purchase failed");
    }
}
