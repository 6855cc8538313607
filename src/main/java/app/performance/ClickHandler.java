/*
 * Routes clicks for PerformanceInsightsFragment by an action code fixed at construction. The tab
 * actions treat the clicked view's background tint as its selected state, and a click does nothing
 * while a load is running or when that view is already tinted primary. A switch restyles all three
 * tab labels, giving the selected one primary with white text and the others grey with main_blue
 * text. It then either calls loadVideoPerformance or sets isLoading, disables back on the
 * activity, shows the progress overlay and enqueues an API call whose callback reports the result.
 */
package app.performance;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import app.api.callback.ApiResponseCallback;
import app.compat.ContextCompatHelper;
import network.RetrofitClient;

import com.sysavex.b2c.R;
import com.google.android.material.navigation.NavigationView;

import retrofit2.Call;

/**
 * One click listener for the insights screen. Action 0 handles the drawer, 1 pops the
 * activity's back stack, 2 and 3 switch tabs, and any other value opens the exam tab.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final PerformanceInsightsFragment owner;

    public ClickHandler(PerformanceInsightsFragment fragment, int action) {
        this.action = action;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        int actionType = this.action;
        PerformanceInsightsFragment fragment = this.owner;
        switch (actionType) {
            case 0 -> {
                NavigationView navigationView = fragment.navView;
                if (fragment.drawerLayout.isDrawerOpen(navigationView)) {
                    // true asks for an animated close.
                    fragment.drawerLayout.closeDrawer(fragment.navView, true);
                } else {
                    fragment.drawerLayout.openDrawer(fragment.navView);
                    // The keyboard is hidden only on the opening path. It needs isAdded() true, an
                    // activity, and a focused view, since the window token comes from the focused
                    // view.
                    if (fragment.isAdded() && fragment.getActivity() != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null && fragment.getActivity().getCurrentFocus() != null) {
                            inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                        }
                    }
                }
            }
            case 1 -> {
                // Pops the top entry of the activity's support back stack; the fragment must still
                // have an activity, since getActivity() is dereferenced directly.
                fragment.getActivity().getSupportFragmentManager().popBackStack();
            }
            case 2 -> {
                // isLoading blocks tab switches while a request is running; the exercise and exam
                // branches set it, and ExerciseCallback clears it for the exercise tab.
                if (!fragment.isLoading) {
                    // Selection is read from the clicked view's tint: a tab already tinted primary
                    // is current, so clicking it again does nothing. The clicked view needs a
                    // non-null background tint list.
                    int currentTabTextColor = view.getBackgroundTintList().getDefaultColor();
                    FragmentActivity context = fragment.getActivity();
                    // The primary color is resolved as an int so it can be compared directly with
                    // the tint's default color.
                    if (currentTabTextColor != ContextCompatHelper.getColor(context, R.color.primary)) {
                        fragment.videoTextView.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.primary));
                        fragment.videoTextView.setTextColor(fragment.getResources().getColor(R.color.white));

                        fragment.exerciseTextView.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.grey));
                        fragment.exerciseTextView.setTextColor(fragment.getResources().getColor(R.color.main_blue));
                        fragment.examTextView.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.grey));
                        fragment.examTextView.setTextColor(fragment.getResources().getColor(R.color.main_blue));

                        // This branch does not clear videoPerformanceLayout or set isLoading or
                        // backDisabled before calling loadVideoPerformance.
                        fragment.loadVideoPerformance();
                    }
                }
            }
            case 3 -> {
                if (!fragment.isLoading) {
                    int currentTabTextColor = view.getBackgroundTintList().getDefaultColor();
                    FragmentActivity context = fragment.getActivity();
                    if (currentTabTextColor != ContextCompatHelper.getColor(context, R.color.primary)) {
                        // Old rows go first, so ExerciseCallback appends its header and rows to an
                        // empty layout.
                        fragment.videoPerformanceLayout.removeAllViewsInLayout();

                        fragment.exerciseTextView.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.primary));
                        fragment.exerciseTextView.setTextColor(fragment.getResources().getColor(R.color.white));

                        fragment.videoTextView.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.grey));
                        fragment.videoTextView.setTextColor(fragment.getResources().getColor(R.color.main_blue));
                        fragment.examTextView.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.grey));
                        fragment.examTextView.setTextColor(fragment.getResources().getColor(R.color.main_blue));
                        // ExerciseCallback clears both flags on each outcome that completes
                        // normally, whether success or failure.
                        fragment.isLoading = true;
                        fragment.activity.backDisabled = true;
                        fragment.showProgressOverlay();
                        // The Authorization value comes from appendToken with sessionManager and a
                        // "Bearer " prefix; "exercise" picks the usage type and courseId the
                        // course.
                        Call call = fragment.apiService.getPracticeUsage(RetrofitClient.appendToken(fragment.sessionManager, new StringBuilder("Bearer ")), "YOUR_APP_ID", "exercise", fragment.courseId);
                        call.enqueue(new ExerciseCallback(fragment));
                    }
                }
            }
            default -> {
                if (!fragment.isLoading) {
                    int currentTabTextColor = view.getBackgroundTintList().getDefaultColor();
                    FragmentActivity context = fragment.getActivity();
                    if (currentTabTextColor != ContextCompatHelper.getColor(context, R.color.primary)) {
                        fragment.videoPerformanceLayout.removeAllViewsInLayout();
                        // Same restyling as the exercise tab, with the exam label now primary with
                        // white text.
                        fragment.examTextView.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.primary));
                        fragment.examTextView.setTextColor(fragment.getResources().getColor(R.color.white));

                        fragment.exerciseTextView.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.grey));
                        fragment.exerciseTextView.setTextColor(fragment.getResources().getColor(R.color.main_blue));

                        fragment.videoTextView.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.grey));
                        fragment.videoTextView.setTextColor(fragment.getResources().getColor(R.color.main_blue));
                        fragment.isLoading = true;
                        fragment.activity.backDisabled = true;
                        // The flags and the overlay are set before enqueue, so back navigation and
                        // further tab clicks wait for the reply.
                        fragment.showProgressOverlay();
                        Call call = fragment.apiService.getExamHistory(RetrofitClient.appendToken(fragment.sessionManager, new StringBuilder("Bearer ")), "YOUR_APP_ID", fragment.courseId);
                        // The exam history reply goes to ApiResponseCallback with code 27 and this
                        // fragment.
                        call.enqueue(new ApiResponseCallback(27, fragment));
                    }
                }
            }
        }
    }
}
