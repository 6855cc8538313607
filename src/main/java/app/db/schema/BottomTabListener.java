/*
 * Routes bottom-navigation selections to DashboardActivity. Each selection builds one intent, adds
 * a deep link for two of the item ids, starts the dashboard and finishes the current activity.
 */
package app.db.schema;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationBarView;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.R;

/**
 * The bottom tabs of a screen other than the dashboard: each tab opens the dashboard on that tab
 * (My Course as is, Explore and Events through the dashboard's ?type= link), and closes the screen.
 */
public final class BottomTabListener implements NavigationBarView.OnItemSelectedListener {
    /**
     * The activity that starts the dashboard and is then finished.
     */
    public final Activity activity;
    public final Bundle extras;
    public final int source;

    public BottomTabListener(Activity activity, Bundle extras, int source) {
        this.activity = activity;
        this.extras = extras;
        this.source = source;
    }

    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // A new DashboardActivity is started on every selection; no flags are set.
        Intent intent = new Intent(activity, DashboardActivity.class);
        int id = item.getItemId();
        // nav_course sends the explore link and nav_test the events link; any other item id starts
        // the dashboard with no action or data.
        if (id == R.id.nav_course) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse("b2c://dashboard?type=explore"));
        } else if (id == R.id.nav_test) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse("b2c://dashboard?type=events"));
        }
        activity.startActivity(intent);
        // The current screen closes even when the selected tab is the one it shows.
        activity.finish();
        // Returning true tells NavigationBarView to show the item as selected, though the activity
        // is already finishing.
        return true;
    }
}
