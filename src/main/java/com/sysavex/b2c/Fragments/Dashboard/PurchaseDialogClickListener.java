package com.sysavex.b2c.Fragments.Dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.callbacks.ResponseHandler;

import com.sysavex.b2c.Payment.PaymentActivity;

/**
 * Buttons of the purchase dialog. Action 0 dismisses the dialog and opens PaymentActivity; any
 * other action only dismisses it.
 */
public final class PurchaseDialogClickListener implements View.OnClickListener {
    public final int action;
    public final AddToCartClickListener sourceFragment;
    public final Dialog dialog;

    public PurchaseDialogClickListener(AddToCartClickListener sourceFragment, Dialog dialog, int action) {

        this.action = action;
        this.sourceFragment = sourceFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action){
            case 0:


                dialog.dismiss();


                // The TryCourseFragment is reached through a chain of owners, and each cast throws
                // ClassCastException if the chain holds another type. Its pendingCount is sent as
                // "id" and pendingTitle as "sku".
                Intent intent = new Intent(((TryCourseFragment) ((ResponseHandler) ((TopicSection) ((ResponseHandler) ((HandlerHolder) this.sourceFragment.owner).target).owner).fragment.callback).owner).m(), PaymentActivity.class);

                HandlerHolder holder = (HandlerHolder) this.sourceFragment.owner;

                TryCourseFragment fragment = (TryCourseFragment) ((ResponseHandler) ((TopicSection) ((ResponseHandler) holder.target).owner).fragment.callback).owner;

                intent.putExtra("id",fragment.pendingCount);
                intent.putExtra("sku",fragment.pendingTitle);

                fragment.a0(intent);



                break;
            default:


                dialog.dismiss();



                break;
        }
    }
}
