/*
 * Runs one of two UI actions, chosen by `mode`. Mode 0 covers the explore screen with an inflated
 * progress bar and a full-size transparent view that consumes touches. It stores both, and their
 * parent, in the fragment's fields so they can be removed later. The other mode is posted after a
 * course list refresh: it finds MyCourseFragment through the posting ExploreCallback's
 * CourseLoadCallback and asks its category repository to load again.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.view.View;
import android.view.ViewGroup;

import com.sysavex.b2c.R;
import network.RetrofitClient;

public final class ExploreRunnable implements Runnable {
    public final int mode;
    public final Object owner;

    public ExploreRunnable(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                {
                    // Show a progress bar with a transparent click-blocking view over the activity
                    ExploreFragment fragment = (ExploreFragment) owner;
                    fragment.progressView = (ViewGroup) fragment.requireActivity().getLayoutInflater().inflate(R.layout.progress_bar, null);
                    // `getRootView` returns the window's top view, so the overlay covers the whole
                    // screen and not only this fragment.
                    ViewGroup group = (ViewGroup) (fragment.contentRoot = fragment.requireActivity().findViewById(android.R.id.content).getRootView());
                    group.addView(fragment.progressView);
                    // -1 is the value of MATCH_PARENT, so the blocker fills both dimensions.
                    RetrofitClient.setLayoutSize(-1, -1, fragment.blockerView = new View(fragment.requireActivity()));
                    fragment.blockerView.setBackgroundColor(0);
                    fragment.blockerView.setClickable(true);
                    // Added after the progress bar, so it sits on top and its clickable state
                    // takes every touch until it is removed.
                    group.addView(fragment.blockerView);
                    return;
                }
            default:
                {
                    // Only works when the owner is an ExploreCallback whose own owner is a
                    // CourseLoadCallback, as set up by ExploreCallback's refresh branch.
                    MyCourseFragment fragment = ((CourseLoadCallback) ((ExploreCallback) owner).owner).fragment;
                    int defaultSelection = MyCourseFragment.DEFAULT_SELECTION;
                    fragment.categoryRepo.loadCategories(new CourseLoadCallback(fragment, 1));
                    return;
                }
        }
    }
}
