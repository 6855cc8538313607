/*
 * Long-press handler that returns true for every view, so long clicks are always consumed; the
 * constructor's int argument has no effect.
 */
package app.exam;

import android.view.View;

public final class ConsumeLongClickListenerSecond implements View.OnLongClickListener {

    public ConsumeLongClickListenerSecond(int i) {
    }

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
