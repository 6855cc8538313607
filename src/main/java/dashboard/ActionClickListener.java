/*
 * One click handler serves every listed view of MyCourse, with the code fixed per view when it is
 * created. Each click first closes the drawer if there is one, then acts on the code. Sign in
 * again and sign out share one path: it clears the stored tokens and starts RegistrationActivity
 * in a fresh task. The terms, support and privacy entries open their URL strings in whatever app
 * handles ACTION_VIEW.
 */
package dashboard;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.MyCourse;
import com.sysavex.b2c.Activities.PerformanceActivity;
import com.sysavex.b2c.Activities.RegistrationActivity;
import com.sysavex.b2c.Fragments.myCourse.DownloadManagerFragment;
import com.sysavex.b2c.R;

/**
 * MyCourse's drawer header entries and sign-in dialog buttons: 0 terms of service, 1 support,
 * 2 sign in again, 3 close the dialog, 4 sign out, 5 My Course (the dashboard), 6 performance,
 * 7 downloads, 8 the profile list, 9 privacy policy.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final MyCourse activity;
    public final int code;

    public ActionClickListener(MyCourse activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        // drawerLayout is checked for null, so clicks still work on a MyCourse that has no drawer.
        if (activity.drawerLayout != null) {
            activity.drawerLayout.closeDrawer(GravityCompat.START);
        }
        switch (code) {
            case 0 -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.terms_url))));
            case 1 -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.support_url))));
            // Codes 2 and 4 do the same thing. Tokens are cleared before the new screen starts,
            // and NEW_TASK with CLEAR_TASK removes every activity of the task, so Back cannot
            // return to a signed-in screen.
            case 2, 4 -> {
                activity.sessionManager.clearTokens();
                Intent intent = new Intent(activity, RegistrationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
            // popupDialog must already be set; a null dialog throws NullPointerException.
            case 3 -> activity.popupDialog.dismiss();
            case 5 -> {
                activity.startActivity(new Intent(activity, DashboardActivity.class));
                // MyCourse finishes so that Back from the dashboard does not return to it.
                activity.finish();
            }
            case 6 -> activity.startActivity(new Intent(activity, PerformanceActivity.class));
            // The downloads fragment replaces what fragment_container holds and goes on the back
            // stack, so Back brings the earlier content back.
            case 7 -> activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new DownloadManagerFragment())
                    .addToBackStack(null)
                    .commit();
            case 8 -> {
                Intent intent = new Intent(activity, RegistrationActivity.class);
                // RegistrationActivity gets the extra "profile" set to "profile". Unlike sign-out,
                // no tokens are cleared and MyCourse stays below it.
                intent.putExtra("profile", "profile");
                activity.startActivity(intent);
            }
            // Any unlisted code, not only 9, opens the privacy policy.
            default -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_url))));
        }
    }
}
