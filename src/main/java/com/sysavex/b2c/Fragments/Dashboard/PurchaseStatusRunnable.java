/*
 * Applies a purchase-status change to the TryCourseFragment reached through a PriceFetchCallback.
 * It touches views, so it is posted with runOnUiThread. Action 0 shows the not-available state,
 * and every other value shows the already-owned state.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.view.View;
import android.widget.Toast;

public final class PurchaseStatusRunnable implements Runnable {
    public final PriceFetchCallback callback;
    public final int action;

    public PurchaseStatusRunnable(PriceFetchCallback callback, int action) {
        super();
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                showNotAvailable(this.callback);
                break;
            default:
                showAlreadyOwned(this.callback);
                break;
        }
    }

    /**
     * Hides the buy button and the time label after the toast, leaving the price labels as they
     * were.
     */
    private static void showNotAvailable(PriceFetchCallback callback) {
        Toast.makeText(callback.fragment.requireActivity(), "Course is not available for purchase. Try purchasing catalog", Toast.LENGTH_SHORT).show();
        callback.fragment.buyButton.setVisibility(View.GONE);
        callback.fragment.timeLeftLabel.setVisibility(View.GONE);
    }

    /**
     * Replaces the price area with an ownership message and relabels the buy button for opening
     * the course.
     */
    private static void showAlreadyOwned(PriceFetchCallback callback) {
        callback.fragment.discountLabel.setVisibility(View.GONE);
        callback.fragment.originalPriceLabel.setVisibility(View.GONE);
        callback.fragment.newPriceLabel.setText("You already own \nthis course");
        callback.fragment.timeLeftLabel.setVisibility(View.GONE);
        callback.fragment.buyButton.setText("Access Course");
    }
}
