/*
 * Each drawer header entry of DashboardActivity gets its own instance with its code. A click
 * always closes the drawer first, and drawerLayout is not null-checked, so it must be set before
 * any click. The profile and downloads entries go through open, which puts the transaction on the
 * back stack; My Course goes through showFragment instead.
 */
package dashboard;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.PerformanceActivity;
import com.sysavex.b2c.Activities.RegistrationActivity;
import com.sysavex.b2c.Fragments.Dashboard.MyCourseFragment;
import com.sysavex.b2c.Fragments.myCourse.DownloadManagerFragment;
import com.sysavex.b2c.R;

import app.network.callbacks.StudentProfileFragment;

/**
 * The drawer header's entries: 0 terms of service, 1 support, 2 the student's profile, 3 sign out,
 * 4 downloads, 5 the profile list, 6 My Course, 7 performance, 8 privacy policy.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final DashboardActivity activity;
    public final int code;

    public MenuClickListener(DashboardActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        switch (code) {
            case 0 -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.terms_url))));
            case 1 -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.support_url))));
            case 2 -> open(new StudentProfileFragment());
            // Tokens are cleared first. NEW_TASK with CLEAR_TASK then removes every activity of
            // the task, so Back cannot return to the dashboard.
            case 3 -> {
                activity.sessionManager.clearTokens();
                Intent intent = new Intent(activity, RegistrationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
            case 4 -> open(new DownloadManagerFragment());
            case 5 -> {
                Intent intent = new Intent(activity, RegistrationActivity.class);
                // RegistrationActivity gets the extra "profile"; tokens stay, and the dashboard
                // stays below it.
                intent.putExtra("profile", "profile");
                activity.startActivity(intent);
            }
            case 6 -> activity.showFragment(new MyCourseFragment());
            case 7 -> activity.startActivity(new Intent(activity, PerformanceActivity.class));
            // Code 8 and any unlisted code open the privacy policy.
            default -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_url))));
        }
    }

    /**
     * replace removes whatever fragment_container holds, and addToBackStack lets Back restore it.
     * commit only schedules the change; it does not run at once.
     */
    private void open(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
