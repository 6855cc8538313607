/*
 * Shows or hides loading indicators on the UI thread for fragments and category repositories, with
 * kind picking the case. The overlay cases reuse DispatchRunnable's helpers and store the root,
 * progress layout and shield on the target's fields, so later code can remove the same views. Kind
 * 21 and any other unlisted kind match no case and do nothing.
 */
package ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.sysavex.b2c.Repository.CategoryByClassRepository;
import com.sysavex.b2c.Repository.CategoryRepository;

/**
 * Runnables posted to the UI thread, one class; kind selects the case.
 * Kind 22: CategoryRepository's loading overlay, 23: CategoryByClassRepository's (shown as
 * DispatchRunnable shows the other repositories' ones; the response callbacks remove them).
 * Kinds 18 and 20: MockResultFragment's and MockTestFragment's loading overlay (their resetView
 * removes it); 19: after a failed events request MockTestFragment's spinner is hidden.
 */
public final class UiRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UiRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 18: {
                app.events.MockResultFragment fragment = (app.events.MockResultFragment) target;
                // requireActivity throws if the fragment is no longer attached, so this must run
                // while it is. parentView holds the window root, overlayContainer the progress
                // layout and errorView the shield.
                fragment.parentView = DispatchRunnable.rootOf(fragment.requireActivity());
                fragment.overlayContainer = (ViewGroup) DispatchRunnable.progressOf(fragment.requireActivity());
                fragment.errorView = DispatchRunnable.shieldOf(fragment.requireActivity());
                DispatchRunnable.show((ViewGroup) fragment.parentView, fragment.overlayContainer, fragment.errorView);
                return;
            }
            // Here target is the ExamEventCallback, not the fragment, and the fragment's rootView
            // must already be set when this runs.
            case 19:
                ((app.events.MockTestFragment) ((app.events.ExamEventCallback) target).fragment).rootView
                        .findViewById(com.sysavex.b2c.R.id.progressBar).setVisibility(android.view.View.GONE);
                return;
            case 20: {
                app.events.MockTestFragment fragment = (app.events.MockTestFragment) target;
                // Same steps as kind 18, stored on MockTestFragment's fields.
                fragment.parentView = DispatchRunnable.rootOf(fragment.requireActivity());
                fragment.overlayContainer = (ViewGroup) DispatchRunnable.progressOf(fragment.requireActivity());
                fragment.errorView = DispatchRunnable.shieldOf(fragment.requireActivity());
                DispatchRunnable.show((ViewGroup) fragment.parentView, fragment.overlayContainer, fragment.errorView);
                return;
            }
            case 22: {
                CategoryRepository repo = (CategoryRepository) target;
                // CategoryRepository keeps the root in emptyView, the progress layout in
                // progressView and the shield in contentView.
                repo.emptyView = DispatchRunnable.rootOf((Activity) repo.context);
                repo.progressView = DispatchRunnable.progressOf((Activity) repo.context);
                repo.contentView = DispatchRunnable.shieldOf((Activity) repo.context);
                DispatchRunnable.show((ViewGroup) repo.emptyView, repo.progressView, repo.contentView);
                return;
            }
            case 23: {
                CategoryByClassRepository repo = (CategoryByClassRepository) target;
                // CategoryByClassRepository's fields differ again: emptyView holds the root,
                // container the progress layout and progressView the shield, and its response
                // callback must remove them under these names.
                repo.emptyView = DispatchRunnable.rootOf((Activity) repo.context);
                repo.container = (ViewGroup) DispatchRunnable.progressOf((Activity) repo.context);
                repo.progressView = DispatchRunnable.shieldOf((Activity) repo.context);
                DispatchRunnable.show((ViewGroup) repo.emptyView, repo.container, repo.progressView);
                return;
            }
        }
    }
}
