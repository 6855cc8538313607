/*
 * Keeps the base behaviour of the hamburger icon and only adds a debug log line with the mode on
 * each open and close.
 */
package dashboard;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.sysavex.b2c.R;

/**
 * The hamburger toggle of the dashboard (mode 0) and of MyCourse (mode 1); both log opening and
 * closing.
 */
public final class DrawerToggle extends ActionBarDrawerToggle {
    public final int mode;
    public final Context context;

    public DrawerToggle(Activity activity, Context context, DrawerLayout drawerLayout, Toolbar toolbar, int mode) {
        // nav_open and nav_close are the accessibility descriptions the toggle announces for the
        // drawer's two states.
        super(activity, drawerLayout, toolbar, R.string.nav_open, R.string.nav_close);
        this.context = context;
        this.mode = mode;
    }

    @Override
    public final void onDrawerOpened(View view) {
        // super keeps the icon and the toggle's state in step with the drawer; the log line is
        // added after it.
        super.onDrawerOpened(view);
        Log.d("Drawer", "Opened " + mode);
    }

    @Override
    public final void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        Log.d("Drawer", "Closed " + mode);
    }
}
