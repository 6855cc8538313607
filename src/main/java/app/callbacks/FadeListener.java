/*
 * Animator listener with two behaviours, fixed by which constructor ran. Mode 0 drives a
 * BuyCatalogFragment's fade state. Mode 1 manages one View's alpha and hardware layer during a
 * fade. The cancelled flag carries a fact from one callback to a later one: in mode 0 that the
 * animation was cancelled, and in mode 1 that onAnimationStart added a layer that onAnimationEnd
 * must remove.
 */
package app.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.util.WeakHashMap;

import common.TransitionViews;
import compat.ViewHelpers;

public final class FadeListener extends AnimatorListenerAdapter {
    // In mode 1 this marks that a hardware layer was set when the animation started.
    public boolean cancelled;
    public final int mode;
    public final Object target;

    public FadeListener(BuyCatalogFragment teacherCatalogFragment) {
        super();
        cancelled = false;
        mode = 0;
        this.target = teacherCatalogFragment;
    }

    public FadeListener(View view) {
        super();
        this.cancelled = false;
        this.mode = 1;
        this.target = view;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        switch (mode) {
            case 0:
                // The framework still calls onAnimationEnd after a cancel, so recording the cancel
                // here lets that end call skip the state change once and reset the flag.
                this.cancelled = true;
                break;

            default:
                super.onAnimationCancel(animator);
                break;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0:
                if (this.cancelled) {
                    this.cancelled = false;
                }
                else {
                    BuyCatalogFragment catalogFragment = (BuyCatalogFragment) this.target;
                    // A final animated value of exactly 0.0 means the fade ran to fully hidden, so
                    // state 0 is applied. Any other value sets animationState 2 and only redraws
                    // the host view.
                    if (((Float) catalogFragment.animator.getAnimatedValue()).floatValue() == 0.0f) {
                        catalogFragment.animationState = 0;
                        catalogFragment.setState(0);
                    } else {
                        catalogFragment.animationState = 2;
                        catalogFragment.hostView.invalidate();
                    }
                }
                return;

            default:
                View view = (View) this.target;
                // Alpha goes back to 1 whether the animation ended normally or was cancelled.
                TransitionViews.impl.setTransitionAlpha(view, 1.0f);
                if (this.cancelled) {
                    view.setLayerType(0, null);
                }
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (mode) {
            case 1:
                View view = (View) this.target;
                WeakHashMap weakHashMap = ViewHelpers.animatorMap;
                // Layer type 2 is View.LAYER_TYPE_HARDWARE. It is set only on overlapping views
                // that had no layer (0), so onAnimationEnd removes only a layer this listener
                // added.
                if (view.hasOverlappingRendering() && view.getLayerType() == 0) {
                    this.cancelled = true;
                    view.setLayerType(2, null);
                    return;
                }
                return;

            default:
                super.onAnimationStart(animator);
                break;
        }
    }
}
