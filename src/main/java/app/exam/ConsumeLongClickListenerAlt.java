/*
 * Long-press handler that always returns true, consuming every long click; the int passed to the
 * constructor is neither stored nor read.
 */
package app.exam;

import android.view.View;

public final class ConsumeLongClickListenerAlt implements View.OnLongClickListener {

    public ConsumeLongClickListenerAlt(int i) {
    }

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
