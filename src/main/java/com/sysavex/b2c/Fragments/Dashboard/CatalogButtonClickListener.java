package com.sysavex.b2c.Fragments.Dashboard;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.a_2;
import androidx.fragment.app.o0_2;
import androidx.fragment.app.u_2;

import com.sysavex.b2c.R;

/**
 * Action 0 goes back. Any other action opens the catalog's courses when access is granted, and
 * otherwise starts a purchase.
 */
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

                // secondaryTitle holds the Google SKU that OfferCallback takes from the catalog's
                // first offer.
                if(host.hasAccess){

                    u_2 targetFragment = new MyCourseFragment();
                    Bundle bundle = new Bundle();
                    // The category id is passed under the key "catalogId".
                    bundle.putInt("catalogId", host.categoryId);

                    targetFragment.Y(bundle);

                    o0_2 fragmentManager = host.T().q();
                    a_2 transaction = new a_2(fragmentManager);
                    transaction.k(R.id.fragment_container, targetFragment);
                    transaction.e(false);
                }
                else
                    host.accessChecker.launchPurchase(host.secondaryTitle);


                break;
        }
    }
}
