/*
 * Closes PerformanceActivity's navigation drawer on any menu selection. Whatever the kind, target
 * is cast to PerformanceActivity, so any other target throws ClassCastException when an item is
 * picked.
 */
package listeners;

import android.view.MenuItem;

import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;
import com.sysavex.b2c.Activities.PerformanceActivity;

/**
 * Navigation menu selections, by kind: 28 PerformanceActivity's drawer (its entries are the
 * header's; a menu item only closes the drawer).
 */
public final class NavItemSelectedListener implements NavigationView.OnNavigationItemSelectedListener {
    public final int kind;
    public final Object target;

    public NavItemSelectedListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        ((PerformanceActivity) target).drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true marks the selection as handled, so NavigationView shows the item as
        // selected.
        return true;
    }
}
