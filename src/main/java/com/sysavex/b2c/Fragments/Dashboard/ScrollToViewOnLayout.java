/*
 * A one-shot layout listener. AllCoursesFragment's horizontal strip scrolls to a child only after
 * a layout pass has measured that child's position and width.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.view.View;
import android.view.ViewTreeObserver;

// Centers the given view in the horizontal scroll view once it has been laid out
public final class ScrollToViewOnLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View target;
    public final AllCoursesFragment fragment;

    public ScrollToViewOnLayout(AllCoursesFragment allCoursesFragment, View view) {
        this.fragment = allCoursesFragment;
        this.target = view;
    }

    @Override
    public final void onGlobalLayout() {
        View view = this.target;
        // Removed first so the scroll runs once, not on every later layout.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int left = view.getLeft();
        AllCoursesFragment allCoursesFragment = this.fragment;
        // The target x is left minus half the spare width. With left 600, strip width 400 and view
        // width 100, the result is 600 - 150 = 450.
        allCoursesFragment.horizontalScrollView.smoothScrollTo(left - ((allCoursesFragment.horizontalScrollView.getWidth() - view.getWidth()) / 2), 0);
    }
}
