/*
 * Snap helper for a ViewPager2 whose findSnapView uses the base lookup unless the
 * CategoryClickListener at pager.Q.c has snapSuppressed set. Q.c must hold that type or the cast
 * throws.
 */
package app.pager;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.callbacks.BaseLayoutManager;
import app.callbacks.BaseSnapHelper;

public final class PagerSnapper extends BaseSnapHelper {
    public final ViewPager2 pager;

    public PagerSnapper(ViewPager2 viewPager2) {
        this.pager = viewPager2;
    }

    @Override
    public final View findSnapView(BaseLayoutManager layoutManager) {
        // No snap target while snapping is suppressed
        return ((CategoryClickListener) this.pager.Q.c).snapSuppressed ? null : super.findSnapView(layoutManager);
    }
}
