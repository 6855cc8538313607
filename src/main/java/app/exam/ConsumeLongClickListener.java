/*
 * Long-press handler that always returns true, so every long click is consumed and no default
 * long-press action runs; the int argument is ignored.
 */
package app.exam;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {

    public ConsumeLongClickListener(int i) {
    }

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
