/*
 * Adds or removes a full-screen loading overlay on PaymentActivity. It touches views, so callers
 * post it with runOnUiThread. Showing inflates the progress_bar layout and a transparent clickable
 * view into the window's root, and stores both and the root on the activity. Removing takes both
 * views off that stored root.
 */
package app.billing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysavex.b2c.Payment.PaymentActivity;
import com.sysavex.b2c.R;

import network.RetrofitClient;

public final class PaymentOverlayTask implements Runnable {
    public final int action;
    public final PaymentActivity activity;

    public PaymentOverlayTask(PaymentActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Object loadingView;
        int action = this.action;
        PaymentActivity activity = this.activity;
        // 0 removes the loading overlay, any other value shows it
        switch (action) {
            case 0:
                loadingView=activity.loadingView;

                ((ViewGroup) loadingView).removeView(activity.overlayParent);
                ((ViewGroup) loadingView).removeView(activity.loadingOverlay);
                // Cleared so the next show inflates a fresh overlay.
                activity.wasStarted=false;
                break;
            default:
                // wasStarted makes showing repeat-safe: a second show while an overlay is attached
                // does nothing, so overlays never stack.
                if (!activity.wasStarted) {
                    activity.wasStarted=true;
                    LayoutInflater inflater = activity.getLayoutInflater();
                    activity.overlayParent=(ViewGroup) inflater.inflate(R.layout.progress_bar, null);
                    View rootView = activity.findViewById(android.R.id.content).getRootView();

                    ViewGroup loadingView2=(ViewGroup) rootView;
                    activity.loadingView=rootView;


                    loadingView2.addView(activity.overlayParent);
                    View view = new View(activity);
                    // -1 for both width and height matches the parent, so the view covers the
                    // whole root.
                    RetrofitClient.applyLayoutParams(-1, -1, view);
                    activity.loadingOverlay=view;
                    view.setBackgroundColor(0);
                    // Colour 0 is fully transparent, and because the view is clickable it takes
                    // every touch, keeping the screen beneath unusable while loading.
                    view.setClickable(true);
                    loadingView2.addView(view);
                }
                break;
        }
    }
}
