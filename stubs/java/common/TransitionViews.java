// Stand-in for androidx.transition's package-private ViewUtils (transition alpha of a view).
package common;

import android.os.Build;
import android.view.View;

/** Stand-in for androidx.transition's package-private ViewUtils (transition alpha of a view). */
public final class TransitionViews {
    public static final TransitionViews impl = new TransitionViews();

    public void setTransitionAlpha(View view, float alpha) {
        if (Build.VERSION.SDK_INT >= 29) {
            view.setTransitionAlpha(alpha);
        } else {
            view.setAlpha(alpha);
        }
    }
}
