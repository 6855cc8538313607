/*
 * Handles clicks on a purchase dialog's buttons. Action 0 dismisses the dialog and opens
 * PaymentActivity for the course held by a TryCourseFragment; any other value only dismisses it.
 * The fragment is reached through a fixed chain of owner and target fields that starts at the
 * ContentClickListener.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.callbacks.ResponseHandler;

import com.sysavex.b2c.Payment.PaymentActivity;

public final class PurchaseDialogClickListener implements View.OnClickListener {
    public final int action;
    public final ContentClickListener sourceFragment;
    public final Dialog dialog;

    public PurchaseDialogClickListener(ContentClickListener sourceFragment, Dialog dialog, int action) {

        this.action = action;
        this.sourceFragment = sourceFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action){
            case 0:


                dialog.dismiss();


                // The chain runs from the ResponseTask owner to its ResponseHandler target, then
                // to that handler's LessonToggleListener owner and its fragment's ResponseHandler
                // target, and ends at that handler's owner. Every cast must match, or a
                // ClassCastException is thrown.
                Intent intent = new Intent(((TryCourseFragment) ((ResponseHandler) ((LessonToggleListener) ((ResponseHandler) ((ResponseTask) this.sourceFragment.owner).target).owner).fragment.target).owner).getActivity(), PaymentActivity.class);

                ResponseTask holder = (ResponseTask) this.sourceFragment.owner;

                TryCourseFragment fragment = (TryCourseFragment) ((ResponseHandler) ((LessonToggleListener) ((ResponseHandler) holder.target).owner).fragment.target).owner;

                // PaymentActivity receives the fragment's pendingCount as id and its pendingTitle
                // as sku.
                intent.putExtra("id",fragment.pendingCount);
                intent.putExtra("sku",fragment.pendingTitle);

                fragment.startActivity(intent);



                break;
            default:


                dialog.dismiss();



                break;
        }
    }
}
