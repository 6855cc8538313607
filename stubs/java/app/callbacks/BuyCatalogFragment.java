// Stand-in for RecyclerView's package-private FastScroller, which FadeListener mode 0 settles at the end of its show/hide animation.
package app.callbacks;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Stand-in for RecyclerView's package-private FastScroller, which FadeListener mode 0 settles at
 * the end of its show/hide animation.
 */
public class BuyCatalogFragment {
    public final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public int animationState;
    public View hostView;

    /**
     * The state argument is dropped and animationState is left unchanged, whereas RecyclerView's
     * FastScroller.setState stores the new state and shows or hides the scrollbar.
     */
    public void setState(int state) {
        if (hostView != null) {
            hostView.invalidate();
        }
    }
}
