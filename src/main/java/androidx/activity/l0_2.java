/*
 * Routes a back press to the newest enabled callback in list b, and otherwise to the fallback
 * Runnable a. Callers attach lifecycle-bound callbacks through a(), which then calls e(). e()
 * recomputes whether any callback is enabled and, on API 33 and above, calls d() to register or
 * unregister the platform OnBackInvokedCallback with dispatcher e to match. c() does the dispatch:
 * it prefers the callback remembered in c, else searches b from its end, clears c, and switches on
 * the callback's kind to drive a fragment manager, a navigation controller or one of the app's
 * activities. Field f lets d() avoid registering twice.
 */
package androidx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.drawerlayout.widget.DrawerLayout;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.MyCourse;
import com.sysavex.b2c.Exercise.ExamActivity;
import com.sysavex.b2c.Exercise.LiveExam;
import com.sysavex.b2c.Exercise.ReviewActivity;
import com.sysavex.b2c.Fragments.Dashboard.ExploreFragment;
import com.sysavex.b2c.Fragments.Dashboard.MyCourseFragment;
import com.sysavex.b2c.Fragments.Dashboard.NotificationFragment;
import com.sysavex.b2c.Fragments.myCourse.DownloadManagerFragment;
import com.sysavex.b2c.Fragments.myCourse.LessonDownloadFragment;
import com.sysavex.b2c.Fragments.myCourse.LibraryModeFragment;
import com.sysavex.b2c.Fragments.myCourse.VideoLibraryFragment;
import com.sysavex.b2c.R;

import dialogs.DismissDialogClickListener;
import dialogs.SubmitLiveExamClickListener;
import app.events.EventsTabsFragment;
import app.exam.ExamSubmitClickListener;
import app.network.callbacks.StudentProfileFragment;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.Objects;

/**
 * Dispatches system back presses to the newest enabled callback, or to the fallback
 * {@link Runnable} when no callback is enabled.
 */
public final class l0_2 {

    /**
     * Run by c() only when no enabled callback is found; when null, c() does nothing for that
     * press.
     */
    public final Runnable a;
    /**
     * Callbacks in the order they were added; c() reads it from the end, so the last-added enabled
     * callback wins.
     */
    public final me.g_2 b;
    /**
     * Callback chosen ahead of a dispatch; c() uses it instead of searching b, and both c() and
     * b() reset it to null.
     */
    public c0_2 c;
    /**
     * Platform dispatcher; d() returns at once until this is set.
     */
    public OnBackInvokedDispatcher e;
    /**
     * Platform callback built in the constructor on API 33 and above; it stays null below that,
     * which also makes d() return at once.
     */
    public OnBackInvokedCallback d;
    /**
     * Whether d is currently registered with e; d() flips it only right after the matching
     * register or unregister call.
     */
    public boolean f;
    /**
     * Result of the last scan in e() for an enabled callback, kept so e() can detect a change.
     */
    public boolean g;

    /**
     * @param fallbackOnBackPressed A fallback Runnable to invoke when there is no enabled
     *                              callback. A null argument results in the fallback being a no-op.
     */
    public l0_2(Runnable fallbackOnBackPressed) {
        this.a = fallbackOnBackPressed;
        b = new me.g_2();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 33) {
            // On API 34 and above the platform callback is built from four handlers: two d0_2 and
            // two e0_2 instances with indexes 0 and 1, each holding this dispatcher. On API 33 a
            // single e0_2 with index 2 is used.
            d = sdkInt >= 34
                    ? i0_2.a.a(new d0_2(this, 0), new d0_2(this, 1), new e0_2(this, 0), new e0_2(this, 1))
                    : g0_2.a.a(new e0_2(this, 2));
        }
    }

    /**
     * Adds a callback that is only active for the lifetime of the given owner's lifecycle.
     *
     * @param owner owner whose lifecycle bounds the callback
     * @param onBackPressedCallback The callback to add
     */
    public final void a(
            androidx.lifecycle.s_2 owner,
            androidx.fragment.app.i0_2 onBackPressedCallback) {
        z8.a_2.i(owner, "owner");
        z8.a_2.i(onBackPressedCallback, "onBackPressedCallback");
        androidx.lifecycle.u_2 lifecycle = owner.j();
        // When the owner's lifecycle state is already DESTROYED, neither the cancellable nor the
        // k0_2 hook is attached and e() is not run.
        if (lifecycle.f == androidx.lifecycle.n_2.DESTROYED) {
            // Already destroyed, nothing to do.
            return;
        }
        // Tie the callback to the owner's lifecycle.
        onBackPressedCallback.b.add(new OnBackPressedDispatcher$LifecycleOnBackPressedCancellable(this, lifecycle, onBackPressedCallback));
        // Recomputes the enabled state right after the cancellable is attached, so the platform
        // registration in d() follows the current set of enabled callbacks.
        e();
        onBackPressedCallback.c = new k0_2(0, this);
    }

    /**
     * Resets c to null so that the next c() call searches b afresh.
     */
    public final void b() {
        if (c == null) {
            ListIterator iterator = b.listIterator(b.size());
            while (iterator.hasPrevious()) {
                c0_2 callback = (c0_2) iterator.previous();
                if (callback.a) {
                    break;
                }
            }
        }
        c = null;
    }

    /**
     * Dispatches the back event to the newest enabled callback, or runs the fallback.
     */
    public final void c() {
        // A callback already held in c wins. Otherwise b is walked backward from index b.c, so
        // with callbacks X, Y and Z added in that order and only X and Y enabled, Y is chosen.
        c0_2 callback = c;
        if (callback == null) {
            ListIterator iterator = b.listIterator(b.c);
            while (iterator.hasPrevious()) {
                c0_2 candidate = (c0_2) iterator.previous();
                if (candidate.a) {
                    callback = candidate;
                    break;
                }
            }
        }
        // Cleared before the dispatch runs, so a remembered callback serves at most one press.
        c = null;
        if (callback != null) {
            androidx.fragment.app.i0_2 fragmentCallback = (androidx.fragment.app.i0_2) callback;
            Object target = fragmentCallback.e;
            // The callback's d field selects what to drive, and its e field holds the target, cast
            // to match: 0 a fragment manager, 1 a navigation controller, 2 DashboardActivity, 3
            // MyCourse, 4 ExamActivity, 5 LiveExam, and any other value ReviewActivity.
            switch (fragmentCallback.d) {
                case 0: {
                    androidx.fragment.app.o0_2 fragmentManager = (androidx.fragment.app.o0_2) target;
                    // After w(true), the manager calls P() when its own callback h is enabled;
                    // otherwise it passes the press to its own dispatcher g.
                    fragmentManager.w(true);
                    if (fragmentManager.h.a) {
                        fragmentManager.P();
                        break;
                    }
                    fragmentManager.g.c();
                    break;
                }
                case 1:
                    ((androidx.navigation.h_2) target).e();
                    break;
                case 2: {
                    DashboardActivity activity = (DashboardActivity) target;
                    // An open navigation drawer takes priority, and this press only closes it.
                    if (DrawerLayout.n(activity.navigationView)) {
                        activity.drawerLayout.d(false);
                        break;
                    }
                    androidx.fragment.app.u_2 current = activity.q().B(R.id.fragment_container);
                    if (current instanceof ExploreFragment) {
                        // Second press within the delay leaves the app, the first one only warns.
                        if (activity.backPressCount == 1) {
                            activity.moveTaskToBack(true);
                            break;
                        }
                        // With backPressCount at 0, the first press sets it to 1, shows the toast
                        // and posts j_2 to run 2000 ms later. A second press while the count is
                        // still 1 moves the task to the back and does not finish the activity.
                        activity.backPressCount = 1;
                        Toast.makeText(activity, "Press again to exit", 0).show();
                        new Handler().postDelayed(new j_2(20, activity), 2000L);
                        break;
                    }
                    // MyCourseFragment, EventsTabsFragment, NotificationFragment and
                    // StudentProfileFragment all select nav_library and load a new
                    // ExploreFragment. DownloadManagerFragment goes to VideoLibraryFragment
                    // instead, and any other fragment finishes the activity.
                    ExploreFragment home;
                    if (current instanceof MyCourseFragment) {
                        activity.bottomNavigationView.setSelectedItemId(R.id.nav_library);
                        home = new ExploreFragment();
                    } else if (current instanceof DownloadManagerFragment) {
                        androidx.fragment.app.o0_2 fragmentManager = activity.q();
                        // The transaction is skipped when the activity is finishing or the
                        // manager's C flag is set; in both cases nothing else happens on this
                        // press.
                        if (!activity.isFinishing() && !fragmentManager.C) {
                            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                            transaction.k(R.id.fragment_container, new VideoLibraryFragment());
                            transaction.c(null);
                            transaction.e(true);
                        }
                        break;
                    } else if (current instanceof EventsTabsFragment) {
                        activity.bottomNavigationView.setSelectedItemId(R.id.nav_library);
                        home = new ExploreFragment();
                    } else if (current instanceof NotificationFragment) {
                        activity.bottomNavigationView.setSelectedItemId(R.id.nav_library);
                        home = new ExploreFragment();
                    } else if (current instanceof StudentProfileFragment) {
                        activity.bottomNavigationView.setSelectedItemId(R.id.nav_library);
                        home = new ExploreFragment();
                    } else {
                        activity.finish();
                        break;
                    }
                    activity.loadFragment(home);
                    break;
                }
                case 3: {
                    MyCourse course = (MyCourse) target;
                    androidx.fragment.app.u_2 current = course.q().B(R.id.fragment_container);
                    if (DrawerLayout.n(course.navigationView)) {
                        course.drawerLayout.d(false);
                        break;
                    }
                    // Unless finishOnBack is set, leaving LessonDownloadFragment rebuilds
                    // LibraryModeFragment from the course's title, id and download flag, under the
                    // keys title, course_id and can_download. That fragment replaces the current
                    // one and MyCourse stays open.
                    if (!course.finishOnBack && current instanceof LessonDownloadFragment) {
                        androidx.fragment.app.u_2 courseFragment = new LibraryModeFragment();
                        Bundle args = new Bundle();
                        args.putString("title", course.courseTitle);
                        args.putInt("course_id", course.courseId);
                        args.putBoolean("can_download", course.canDownload);
                        courseFragment.Y(args);
                        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(course.q());
                        transaction.k(R.id.fragment_container, courseFragment);
                        transaction.e(false);
                        break;
                    }
                    // From LibraryModeFragment with openDashboardOnBack set, DashboardActivity is
                    // started with fixed flags and MyCourse is not finished here. Every remaining
                    // case finishes MyCourse.
                    if (!course.finishOnBack && current instanceof LibraryModeFragment && course.openDashboardOnBack) {
                        Intent intent = new Intent(course, DashboardActivity.class);
                        intent.addFlags(268468224);
                        course.startActivity(intent);
                        break;
                    }
                    course.finish();
                    break;
                }
                case 4: {
                    ExamActivity activity = (ExamActivity) target;
                    // The confirmation dialog is kept in the activity's submitDialog field. Its
                    // action button gets ExamSubmitClickListener mode 1 and its cancel button mode
                    // 2. If the dialog has no window, requireNonNull throws before the dialog is
                    // shown.
                    if (activity.submitView.getVisibility() == 0) {
                        // Ask for confirmation before leaving a running exam.
                        (activity.submitDialog = new Dialog(activity)).requestWindowFeature(1);
                        activity.submitDialog.setContentView(R.layout.popup_dialog);
                        Window window = activity.submitDialog.getWindow();
                        Objects.requireNonNull(window);
                        window.setBackgroundDrawableResource(R.drawable.dialog_background);
                        activity.submitDialog.setCancelable(true);
                        activity.submitDialog.show();
                        TextView title = (TextView) activity.submitDialog.findViewById(R.id.title);
                        TextView detail = (TextView) activity.submitDialog.findViewById(R.id.detail);
                        Button actionButton = (Button) activity.submitDialog.findViewById(R.id.action_button);
                        Button cancelButton = (Button) activity.submitDialog.findViewById(R.id.cancel_button);
                        title.setText(activity.getString(R.string.submit_exam));
                        detail.setText(R.string.are_you_sure_want_to_finish_exam);
                        actionButton.setText(activity.getString(R.string.submit));
                        actionButton.setOnClickListener(new ExamSubmitClickListener(activity, 1));
                        cancelButton.setOnClickListener(new ExamSubmitClickListener(activity, 2));
                        break;
                    }
                    activity.finish();
                    break;
                }
                case 5: {
                    LiveExam exam = (LiveExam) target;
                    // A LiveExam opened by a VIEW intent starts DashboardActivity instead; it
                    // neither finishes itself nor shows the submit dialog.
                    if ("android.intent.action.VIEW".equals(exam.getIntent().getAction())) {
                        Intent intent = new Intent(exam, DashboardActivity.class);
                        intent.addFlags(335577088);
                        exam.startActivity(intent);
                        break;
                    }
                    // When the submit view's visibility is 8, the manager's P() runs before
                    // finish(). Otherwise a confirmation dialog held only in a local variable is
                    // shown, with SubmitLiveExamClickListener on submit and
                    // DismissDialogClickListener on cancel.
                    if (exam.submitView.getVisibility() == 8) {
                        exam.q().P();
                        exam.finish();
                        break;
                    }
                    Dialog dialog = new Dialog(exam);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.popup_dialog);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                    dialog.setCancelable(true);
                    dialog.show();
                    TextView title = (TextView) dialog.findViewById(R.id.title);
                    TextView detail = (TextView) dialog.findViewById(R.id.detail);
                    Button actionButton = (Button) dialog.findViewById(R.id.action_button);
                    Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
                    title.setText(exam.getString(R.string.submit_exam));
                    detail.setText(exam.getString(R.string.are_you_sure_want_to_finish_exam));
                    actionButton.setText(exam.getString(R.string.submit));
                    actionButton.setOnClickListener(new SubmitLiveExamClickListener(exam, dialog, 1));
                    cancelButton.setOnClickListener(new DismissDialogClickListener(dialog, 1));
                    break;
                }
                default: {
                    ReviewActivity activity = (ReviewActivity) target;
                    // With blockBackPress set, the press is consumed: nothing finishes, and the
                    // fallback does not run either.
                    if (!activity.blockBackPress) {
                        activity.finish();
                    }
                    break;
                }
            }
            // Returning here means the fallback runs only when no enabled callback was found.
            return;
        }
        Runnable fallback = a;
        if (fallback != null) {
            fallback.run();
        }
    }

    /**
     * Keeps the platform registration in step with newHasEnableCallbacks. It registers d on e,
     * passing 0, when the value becomes true, and unregisters it when the value becomes false.
     * Nothing happens until both e and d exist, and f turns a repeated call with an unchanged
     * value into a no-op.
     */
    public final void d(boolean newHasEnableCallbacks) {
        OnBackInvokedDispatcher invokedDispatcher = this.e;
        if (invokedDispatcher == null) {
            return;
        }
        OnBackInvokedCallback onBackInvokedCallback = this.d;
        if (onBackInvokedCallback == null) {
            return;
        }
        g0_2 impl = g0_2.a;
        if (newHasEnableCallbacks && !f) {
            impl.b(invokedDispatcher, 0, onBackInvokedCallback);
            f = true;
        } else if (!newHasEnableCallbacks && f) {
            impl.c(invokedDispatcher, onBackInvokedCallback);
            f = false;
        }
    }

    /**
     * Scans b front to back for any enabled callback, stores the answer in g, and calls d() only
     * on a change. For example, with g false and one callback just enabled, g becomes true and, on
     * API 33 and above, d(true) registers the platform callback. Below API 33 only g is updated.
     */
    public final void e() {
        // Previous value of g, compared with the fresh scan below.
        boolean newHasEnabledCallbacks = g;
        boolean hasEnabledOnBackPressedCallbacks = false;
        Iterator iterator = b.iterator();
        while (iterator.hasNext()) {
            if (((c0_2) iterator.next()).a) {
                hasEnabledOnBackPressedCallbacks = true;
                break;
            }
        }
        this.g = hasEnabledOnBackPressedCallbacks;
        if (hasEnabledOnBackPressedCallbacks == newHasEnabledCallbacks) {
            return;
        }
        // Report the new enabled state to the platform dispatcher
        if (Build.VERSION.SDK_INT >= 33) {
            d(hasEnabledOnBackPressedCallbacks);
        }
    }
}
