// Stand-in for androidx.core's WindowInsetsControllerCompat light-status-bar switch.
package app.auth;

import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

/** Stand-in for androidx.core's WindowInsetsControllerCompat light-status-bar switch. */
public final class WindowHelper {
    private WindowHelper() {
    }

    public static void setLightStatusBar(Window window, boolean light) {
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }
}
