/*
 * Drawer toggle that ties the activity's toolbar to a DrawerLayout, passing nav_open and nav_close
 * as the accessibility descriptions. After the base handling it logs "Opened" or "Closed" under
 * the "Drawer" tag. Both switch branches do the same work, so the mode value changes nothing in
 * these callbacks.
 */
package app.performance;

import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.app.ActionBarDrawerToggle;

import com.sysavex.b2c.R;

public final class DrawerToggle extends ActionBarDrawerToggle {
    public final int mode;

    public DrawerToggle(FragmentActivity activity, DrawerLayout drawerLayout, Toolbar toolbar, int mode) {
        super(activity, drawerLayout, toolbar, R.string.nav_open, R.string.nav_close);
        this.mode = mode;
    }

    @Override
    public final void onDrawerOpened(View view) {
        switch (this.mode) {
            case 0 -> {
                // super runs first so the toggle's indicator is updated before the log line.
                super.onDrawerOpened(view);
                Log.d("Drawer", "Opened");
            }
            default -> {
                super.onDrawerOpened(view);
                Log.d("Drawer", "Opened");
            }
        }
    }

    @Override
    public final void onDrawerClosed(View view) {
        switch (this.mode) {
            case 0 -> {
                super.onDrawerClosed(view);
                Log.d("Drawer", "Closed");
            }
            default -> {
                // Same order as on open: base close handling, then the log.
                super.onDrawerClosed(view);
                Log.d("Drawer", "Closed");
            }
        }
    }
}
