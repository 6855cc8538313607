/*
 * Runs the drawer-header action chosen by code when an entry is clicked, and every code closes the
 * drawer first. Codes 0 and 1 finish this activity, code 3 leaves it on the back stack, and codes
 * 4 to 6 open a URL from string resources in whichever app handles ACTION_VIEW.
 */
package navigation;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.PerformanceActivity;
import com.sysavex.b2c.Activities.RegistrationActivity;
import com.sysavex.b2c.R;

/**
 * PerformanceActivity's drawer header entries: 0 sign out, 1 My Course (the dashboard),
 * 2 performance (this screen again), 3 add a profile (the profile list), 4 privacy policy,
 * 5 terms of service, 6 support.
 */
public final class NavItemClickListener implements View.OnClickListener {
    public final PerformanceActivity activity;
    public final int code;

    public NavItemClickListener(PerformanceActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        switch (code) {
            case 0 -> {
                activity.session.clearTokens();
                Intent intent = new Intent(activity, RegistrationActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the registration
                // screen cannot return to any screen of the ended session.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
            case 1 -> {
                activity.startActivity(new Intent(activity, DashboardActivity.class));
                activity.finish();
            }
            // This screen is already showing, so only the drawer closes.
            case 2 -> {
            }
            case 3 -> {
                Intent intent = new Intent(activity, RegistrationActivity.class);
                // This activity is not finished here, so Back from the profile screen returns to
                // it.
                intent.putExtra("profile", "profile");
                activity.startActivity(intent);
            }
            case 4 -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_url))));
            case 5 -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.terms_url))));
            // Any code other than 0 to 5 opens the support URL. If no app handles ACTION_VIEW,
            // startActivity throws ActivityNotFoundException.
            default -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.support_url))));
        }
    }
}
