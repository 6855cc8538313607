/*
 * Handles clicks on a catalog page's buttons, chosen by action. Action 0 goes back through the
 * dashboard activity. Any other value opens the catalog's courses when host.hasAccess is true, and
 * starts a purchase otherwise. All of its state is read from the BuyCatalogFragment passed in.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sysavex.b2c.R;

public final class CatalogButtonClickListener implements View.OnClickListener {
    public final int action;
    public final BuyCatalogFragment host;

    public CatalogButtonClickListener(BuyCatalogFragment host, int action) {

        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action){
            case 0:

                host.dashboardActivity.onBackPressed();

                break;

            default:

                // When access is missing, the purchase is started with host.secondaryTitle.
                // OfferCallback sets that field to the offer's Google SKU; until that reply
                // arrives, the field holds whatever value it had before.
                if(host.hasAccess){

                    // The course fragment receives the host's categoryId under the key catalogId.
                    // It replaces the current page in fragment_container, and the transaction is
                    // not added to the back stack.
                    androidx.fragment.app.Fragment targetFragment = new MyCourseFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("catalogId", host.categoryId);

                    targetFragment.setArguments(bundle);

                    FragmentManager fragmentManager = host.requireActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fragment_container, targetFragment);
                    transaction.commit();
                }
                else
                    host.accessChecker.launchPurchase(host.secondaryTitle);


                break;
        }
    }
}
