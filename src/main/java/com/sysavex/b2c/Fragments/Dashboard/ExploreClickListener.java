/*
 * Handles three kinds of click, chosen by `mode`, with `owner` and `payload` cast to the types
 * each mode needs. Mode 0 opens a class picker dialog on the explore screen, using the payload as
 * the inflater for its rows. Mode 1 selects a price plan in the purchase bottom sheet. It greys
 * out every plan row, highlights the clicked one and the buttons, and records the price, id and
 * SKU at the index given by the clicked view's id minus one. The remaining mode starts payment,
 * but only once a plan click has tinted the payload button primary, so a plan must be selected
 * before payment can begin.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.callbacks.ApiCallback;
import com.sysavex.b2c.Payment.PaymentActivity;
import com.sysavex.b2c.R;
import androidx.core.content.ContextCompat;
import compat.TintHelper;

public final class ExploreClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    /**
     * The mode-specific extra: a LayoutInflater in mode 0, the clicked plan row in mode 1, and the
     * pay button otherwise.
     */
    public final Object payload;

    public ExploreClickListener(Object owner, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        int index = 0;
        Object payload = this.payload;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                {
                    // Class picker dialog with one entry per class (1 to 12)
                    Dialog dialog = new Dialog(((ExploreFragment) owner).requireActivity());
                    int classNo = 1;
                    // Feature 1 is `Window.FEATURE_NO_TITLE`. It must be requested before
                    // `setContentView`.
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.custom_dialog_layout);
                    ((TextView) dialog.findViewById(R.id.dialog_title)).setText(R.string.select_class);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                    dialog.setCancelable(true);
                    dialog.show();
                    ViewGroup group = (LinearLayout) dialog.findViewById(R.id.dialog_layout);
                    // Builds exactly 12 rows, for classes 1 to 12.
                    for (; classNo < 13; classNo++) {
                        View row = (LinearLayout) ((LayoutInflater) payload).inflate(R.layout.plane_textview, group, false);
                        TextView label = (TextView) row.findViewById(R.id.data);
                        // The view id carries the class number. The fifth row, for example, gets
                        // id 5 and the text "Class 5", and the row's click listener also receives
                        // the dialog.
                        label.setId(classNo);
                        label.setText("Class " + classNo);
                        group.addView(row);
                        label.setOnClickListener(new ProfileUpdateClickListener(this, dialog));
                    }
                    return;
                }
            case 1:
                {
                    System.out.println("Clicked");
                    ApiCallback holder;
                    Object fragment;
                    // Resets every plan row to grey so that only the row clicked now ends up
                    // highlighted.
                    while (true) {
                        holder = (ApiCallback) owner;
                        int childCount = ((BuyCourseBottomFragment) holder.owner).priceLayout.getChildCount();
                        fragment = holder.owner;
                        if (index >= childCount) {
                            break;
                        }
                        ((BuyCourseBottomFragment) fragment).priceLayout.getChildAt(index).setBackgroundColor(((BuyCourseBottomFragment) fragment).getResources().getColor(R.color.grey));
                        index++;
                    }
                    Object primary;
                    // The primary tint set here is what the payment branch checks before it starts
                    // payment.
                    Object secondary = primary = holder.helper;
                    ((Button) primary).setBackgroundTintList(ContextCompat.getColorStateList(((BuyCourseBottomFragment) fragment).hostActivity, R.color.primary));
                    ((Button) secondary).setTextColor(((BuyCourseBottomFragment) fragment).getResources().getColor(R.color.main_blue));
                    ((Button) holder.target).setTextColor(((BuyCourseBottomFragment) fragment).getResources().getColor(R.color.main_blue));
                    // Ids start at 1, so id 1 reads index 0. `priceItems`, `ownedItems` and
                    // `accessItems` must be parallel lists, and an id of 0 or one beyond their
                    // size throws IndexOutOfBoundsException.
                    Log.e("Price: ", String.valueOf(((BuyCourseBottomFragment) fragment).priceItems.get(view.getId() - 1)));
                    BuyCourseBottomFragment bottom = (BuyCourseBottomFragment) fragment;
                    bottom.totalAmountView.setText(String.valueOf(bottom.priceItems.get(view.getId() - 1)));
                    BuyCourseBottomFragment bottom1 = (BuyCourseBottomFragment) fragment;
                    bottom1.pendingId = (Integer) bottom1.ownedItems.get(view.getId() - 1);
                    BuyCourseBottomFragment bottom2 = (BuyCourseBottomFragment) fragment;
                    bottom2.courseSku = (String) bottom2.accessItems.get(view.getId() - 1);
                    ((LinearLayout) payload).setBackgroundColor(((BuyCourseBottomFragment) fragment).getResources().getColor(R.color.light_green));
                    return;
                }
            default:
                {
                    // Compares the button's current tint with the primary colour to detect whether
                    // a plan was picked. Without a selection, the click does nothing.
                    int defaultColor = ((Button) payload).getBackgroundTintList().getDefaultColor();
                    BuyCourseBottomFragment bottom = (BuyCourseBottomFragment) owner;
                    androidx.fragment.app.FragmentActivity hostActivity = bottom.hostActivity;
                    Object tint = TintHelper.LOCK;
                    // Only proceed to payment once a plan has been selected (button tinted primary)
                    if (defaultColor == ContextCompat.getColor(hostActivity, R.color.primary)) {
                        Log.e("Purchase id: testing  ", String.valueOf(bottom.pendingId));
                        // The sheet is dismissed before PaymentActivity starts, and the plan id
                        // and SKU chosen in mode 1 travel as the "id" and "sku" extras.
                        bottom.dismiss();
                        Intent intent = new Intent(bottom.hostActivity, PaymentActivity.class);
                        intent.putExtra("id", bottom.pendingId);
                        intent.putExtra("sku", bottom.courseSku);
                        bottom.startActivity(intent);
                    }
                    return;
                }
        }
    }
}
