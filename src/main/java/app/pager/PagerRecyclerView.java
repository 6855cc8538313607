/*
 * RecyclerView that serves as the page list of a ViewPager2 and consults that pager's fields for
 * touch and accessibility. Touch interception and handling happen only while the pager's U flag is
 * true. Each accessibility event gets the pager's d as both its from and to index before W.B
 * receives it.
 */
package app.pager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerRecyclerView extends RecyclerView {
    public final ViewPager2 pager;

    public PagerRecyclerView(ViewPager2 viewPager2, Context context) {
        super(context, null);
        this.pager = viewPager2;
    }

    @Override
    public final CharSequence getAccessibilityClassName() {
        this.pager.W.getClass();
        return super.getAccessibilityClassName();
    }

    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(accessibilityEvent);
        ViewPager2 viewPager2 = this.pager;
        accessibilityEvent.setFromIndex(viewPager2.d);
        int i = viewPager2.d;
        accessibilityEvent.setToIndex(i);
        viewPager2.W.B(accessibilityEvent);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // With U false the && skips super, so the event is neither intercepted nor consumed here.
        return this.pager.U && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return this.pager.U && super.onTouchEvent(motionEvent);
    }
}
