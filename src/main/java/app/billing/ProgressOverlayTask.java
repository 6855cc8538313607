/*
 * Shows or removes a progress overlay for BillingManager on the UI thread. The overlay is a
 * progress_bar layout plus a transparent touch-blocking view, placed on the root view of the
 * manager's context, which must be an Activity. The manager's progressView, overlayView, rootView
 * and progressShowing fields carry the state from a show to the matching removal.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysavex.b2c.R;

import network.RetrofitClient;

public final class ProgressOverlayTask implements Runnable {
    public final int action;
    public final BillingManager manager;

    public ProgressOverlayTask(BillingManager manager, int action) {
        this.action = action;
        this.manager = manager;
    }

    @Override
    public final void run() {
        Object rootView;
        int action = this.action;
        BillingManager instance = this.manager;
        // 0 removes the progress overlay, any other value shows it
        switch (action) {
            case 0:
                // Removal uses the root saved at show time, not a fresh lookup.
                rootView=instance.rootView;

                ((ViewGroup) rootView).removeView(instance.progressView);
                ((ViewGroup) rootView).removeView(instance.overlayView);
                // Reset so a later show builds new views.
                instance.progressShowing = false;
                break;
            default:
                // progressShowing stops a second overlay from being attached while one is shown.
                if (!instance.progressShowing) {
                    instance.progressShowing = true;
                    Context context = instance.context;
                    // The context is cast to Activity to get the inflater and to look up the
                    // content view.
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    instance.progressView=(ViewGroup) inflater.inflate(R.layout.progress_bar, null);
                    View rootView1 = ((Activity) context).findViewById(android.R.id.content).getRootView();
                    ViewGroup rootViewGroup = (ViewGroup) rootView1;
                    instance.rootView=rootView1;

                    rootViewGroup.addView(instance.progressView);
                    View view = new View(context);
                    // -1 for width and height makes the blocker fill the root.
                    RetrofitClient.applyLayoutParams(-1, -1, view);
                    instance.overlayView=view;
                    view.setBackgroundColor(0);
                    // It is transparent (colour 0) but clickable, so taps never reach the UI
                    // underneath.
                    view.setClickable(true);
                    rootViewGroup.addView(view);
                }
                break;
        }
    }
}
