/*
 * Handles two DashboardActivity requests, chosen by flag: 1 takes the current student, and any
 * other value takes a refreshed token pair. Both cases need a 2xx status and a non-null body;
 * otherwise they only log the status code. A transport failure of either is logged and never
 * retried. The body is cast to the type of its branch, so the flag must match the call it was
 * enqueued on, or a ClassCastException follows.
 */
package dashboard;

import android.util.Log;

import com.sysavex.b2c.API.Models.Refresh_token;
import com.sysavex.b2c.API.Models.Register;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Fragments.Dashboard.MyCourseFragment;
import com.sysavex.b2c.R;

import app.billing.BillingManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import session.UserSession;

/**
 * Replies for the dashboard: flag 0 the token refresh (the new pair is stored, then billing is set
 * up), flag 1 the current student (stored in the session, then My Course is shown again).
 */
public final class ApiCallback implements Callback {
    public final DashboardActivity activity;
    public final int flag;

    public ApiCallback(DashboardActivity activity, int flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (flag) {
            case 1 -> {
                if (response.isSuccessful() && response.body() != null) {
                    Register student = (Register) response.body();
                    // The stored name is the first and last names joined by one space; a missing
                    // part shows as "null".
                    UserSession.saveStudent(activity, student.getStudentId(),
                            student.getFirstName() + " " + student.getLastName(),
                            student.getClass_(), student.getAvatarId(), student.getBoard(), student.school_id);
                    // My Course is shown again with the stored student; a tab opened by a deep link stays.
                    if (activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MyCourseFragment) {
                        activity.showFragment(new MyCourseFragment());
                    }
                } else {
                    Log.e("dashboard", "current student: " + response.code());
                }
            }
            default -> {
                if (response.isSuccessful() && response.body() != null) {
                    Refresh_token tokens = (Refresh_token) response.body();
                    // Billing is set up only after a successful refresh. The ItemListener passed
                    // here receives the purchase outcomes, which it only logs.
                    activity.sessionManager.saveTokens(tokens.getToken(), tokens.getRefreshToken());
                    BillingManager.getInstance(activity, new ItemListener(activity));
                } else {
                    Log.e("dashboard", "token refresh: " + response.code());
                }
            }
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Network errors under both flags end here, and the dashboard keeps what it already shows.
        Log.e("dashboard", "request failed: " + t.getMessage());
    }
}
