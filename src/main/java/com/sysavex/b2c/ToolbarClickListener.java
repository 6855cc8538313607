/*
 * Handles toolbar-area clicks by mode. Mode 0 finishes the hosting activity. Any other mode shows
 * or hides the five overlay controls together, so tapping the panel toggles them.
 */
package com.sysavex.b2c;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int mode;

    public final CustomPlayerUiController controller;

    public ToolbarClickListener(CustomPlayerUiController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0:
                // The result is unused; only the Activity check below has an effect.
                this.controller.context.getApplicationContext();
                Context context = this.controller.context;
                // The controller's context comes in as a FragmentActivity, so this check passes
                // when the controller is built that way.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                return;
            default:
                 // 0 is View.VISIBLE. The play button alone decides the direction, and all five
                 // views are then set to the same visibility.
                 if (this.controller.playPauseButton.getVisibility() == 0) {
                     this.controller.playPauseButton.setVisibility(View.GONE);
                     this.controller.seekBar.setVisibility(View.GONE);
                     this.controller.playPauseBackground.setVisibility(View.GONE);
                     this.controller.backButton.setVisibility(View.GONE);
                     this.controller.titleBackground.setVisibility(View.GONE);

                } else {
                     this.controller.playPauseButton.setVisibility(View.VISIBLE);
                     this.controller.seekBar.setVisibility(View.VISIBLE);
                     this.controller.playPauseBackground.setVisibility(View.VISIBLE);
                     this.controller.backButton.setVisibility(View.VISIBLE);
                     this.controller.titleBackground.setVisibility(View.VISIBLE);
                }
                return;
        }
    }
}
